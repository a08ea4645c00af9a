/*
 * Builds MiniAppLifecycleObserver objects from a Context, an androidx Lifecycle and the Android
 * Auto session state, each taken from its own provider. Callers reach the factory through create,
 * then call get, which resolves all three providers and passes the values to newInstance.
 */
package com.ellavio.blitzerde.miniapp;

import android.content.Context;

import androidx.lifecycle.Lifecycle;

import com.ellavio.blitzerde.androidauto.core.connection.AndroidAutoSessionState;

import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class MiniAppLifecycleObserver_Factory implements Factory<MiniAppLifecycleObserver> {
  private final Provider<Context> contextProvider;

  // Provider for the Lifecycle handed to the observer's constructor; which owner that lifecycle
  // belongs to is decided by whoever supplies this provider.
  private final Provider<Lifecycle> lifecycleProvider;

  private final Provider<AndroidAutoSessionState> androidAutoSessionStateProvider;

  private MiniAppLifecycleObserver_Factory(Provider<Context> contextProvider,
      Provider<Lifecycle> lifecycleProvider,
      Provider<AndroidAutoSessionState> androidAutoSessionStateProvider) {
    this.contextProvider = contextProvider;
    this.lifecycleProvider = lifecycleProvider;
    this.androidAutoSessionStateProvider = androidAutoSessionStateProvider;
  }

  @Override
  public MiniAppLifecycleObserver get() {
    // Each call builds a separate observer with freshly fetched arguments.
    return newInstance(contextProvider.get(), lifecycleProvider.get(), androidAutoSessionStateProvider.get());
  }

  public static MiniAppLifecycleObserver_Factory create(Provider<Context> contextProvider,
      Provider<Lifecycle> lifecycleProvider,
      Provider<AndroidAutoSessionState> androidAutoSessionStateProvider) {
    return new MiniAppLifecycleObserver_Factory(contextProvider, lifecycleProvider, androidAutoSessionStateProvider);
  }

  public static MiniAppLifecycleObserver newInstance(Context context, Lifecycle lifecycle,
      AndroidAutoSessionState androidAutoSessionState) {
    return new MiniAppLifecycleObserver(context, lifecycle, androidAutoSessionState);
  }
}
