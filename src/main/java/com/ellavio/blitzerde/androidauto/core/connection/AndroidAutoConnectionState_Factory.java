package com.ellavio.blitzerde.androidauto.core.connection;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds an AndroidAutoConnectionState from a Context.
 */
public final class AndroidAutoConnectionState_Factory implements Factory<AndroidAutoConnectionState> {
  private final Provider<Context> contextProvider;

  public AndroidAutoConnectionState_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public AndroidAutoConnectionState get() {
    // Each call yields a distinct state object, even if the provider returns the same Context as
    // before.
    return newInstance(contextProvider.get());
  }

  public static AndroidAutoConnectionState_Factory create(Provider<Context> contextProvider) {
    return new AndroidAutoConnectionState_Factory(contextProvider);
  }

  public static AndroidAutoConnectionState newInstance(Context context) {
    return new AndroidAutoConnectionState(context);
  }
}
