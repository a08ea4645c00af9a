/*
 * Creates AndroidGpsStateProvider objects from a Context supplied by a provider, resolving the
 * Context only when get() is called.
 */
package net.ixdavel.blitzerde.core.common.location.state;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AndroidGpsStateProvider_Factory implements Factory<AndroidGpsStateProvider> {
  private final Provider<Context> contextProvider;

  public AndroidGpsStateProvider_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public AndroidGpsStateProvider get() {
    // Nothing is cached, so every call returns a new AndroidGpsStateProvider built on whatever
    // Context the provider yields.
    return newInstance(contextProvider.get());
  }

  public static AndroidGpsStateProvider_Factory create(Provider<Context> contextProvider) {
    return new AndroidGpsStateProvider_Factory(contextProvider);
  }

  public static AndroidGpsStateProvider newInstance(Context context) {
    return new AndroidGpsStateProvider(context);
  }
}
