/*
 * Builds KeepScreenOnHandler objects for the dependency graph from four providers, one per
 * constructor argument. Callers can obtain the factory only through the static create, since the
 * constructor is private, and then call get each time a handler is needed. get pulls a value from
 * every provider and hands them to newInstance, which is the single place that calls the handler's
 * constructor.
 */
package com.ellavio.blitzerde.feature.waking;

import android.content.Context;

import com.ellavio.blitzerde.androidauto.core.connection.AndroidAutoSessionState;
import com.ellavio.blitzerde.feature.notification.lifecycle.BackgroundVoiceNotificationHandler;

import dagger.internal.Factory;
import dagger.internal.Provider;

import net.ixdavel.blitzerde.BlitzerdeSdk;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class KeepScreenOnHandler_Factory implements Factory<KeepScreenOnHandler> {
  private final Provider<Context> contextProvider;

  private final Provider<BlitzerdeSdk> blitzerdeSdkProvider;

  private final Provider<BackgroundVoiceNotificationHandler> backgroundVoiceNotificationHandlerProvider;

  private final Provider<AndroidAutoSessionState> androidAutoSessionStateProvider;

  private KeepScreenOnHandler_Factory(Provider<Context> contextProvider,
      Provider<BlitzerdeSdk> blitzerdeSdkProvider,
      Provider<BackgroundVoiceNotificationHandler> backgroundVoiceNotificationHandlerProvider,
      Provider<AndroidAutoSessionState> androidAutoSessionStateProvider) {
    this.contextProvider = contextProvider;
    this.blitzerdeSdkProvider = blitzerdeSdkProvider;
    this.backgroundVoiceNotificationHandlerProvider = backgroundVoiceNotificationHandlerProvider;
    this.androidAutoSessionStateProvider = androidAutoSessionStateProvider;
  }

  @Override
  public KeepScreenOnHandler get() {
    // Every call asks all four providers again and builds a new handler; Java evaluates arguments
    // left to right, so the providers are queried in parameter order, context first.
    return newInstance(contextProvider.get(), blitzerdeSdkProvider.get(), backgroundVoiceNotificationHandlerProvider.get(), androidAutoSessionStateProvider.get());
  }

  public static KeepScreenOnHandler_Factory create(Provider<Context> contextProvider,
      Provider<BlitzerdeSdk> blitzerdeSdkProvider,
      Provider<BackgroundVoiceNotificationHandler> backgroundVoiceNotificationHandlerProvider,
      Provider<AndroidAutoSessionState> androidAutoSessionStateProvider) {
    return new KeepScreenOnHandler_Factory(contextProvider, blitzerdeSdkProvider, backgroundVoiceNotificationHandlerProvider, androidAutoSessionStateProvider);
  }

  // Takes ready-made values instead of providers, so code that already holds the four objects can
  // build a handler without wrapping them.
  public static KeepScreenOnHandler newInstance(Context context, BlitzerdeSdk blitzerdeSdk,
      BackgroundVoiceNotificationHandler backgroundVoiceNotificationHandler,
      AndroidAutoSessionState androidAutoSessionState) {
    return new KeepScreenOnHandler(context, blitzerdeSdk, backgroundVoiceNotificationHandler, androidAutoSessionState);
  }
}
