/*
 * Supplies WakeupHandler instances to Dagger from a Context provider and a BlitzerdeSdk provider.
 * get() resolves both providers on each call and hands the values to newInstance(), so every call
 * constructs a separate handler even when the providers return shared dependencies.
 */
package com.ellavio.blitzerde.feature.waking;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import net.ixdavel.blitzerde.BlitzerdeSdk;

public final class WakeupHandler_Factory implements Factory<WakeupHandler> {
  private final Provider<Context> contextProvider;

  private final Provider<BlitzerdeSdk> blitzerdeSdkProvider;

  public WakeupHandler_Factory(Provider<Context> contextProvider,
      Provider<BlitzerdeSdk> blitzerdeSdkProvider) {
    this.contextProvider = contextProvider;
    this.blitzerdeSdkProvider = blitzerdeSdkProvider;
  }

  @Override
  public WakeupHandler get() {
    // An exception thrown by either provider propagates out before any handler is constructed.
    return newInstance(contextProvider.get(), blitzerdeSdkProvider.get());
  }

  public static WakeupHandler_Factory create(Provider<Context> contextProvider,
      Provider<BlitzerdeSdk> blitzerdeSdkProvider) {
    return new WakeupHandler_Factory(contextProvider, blitzerdeSdkProvider);
  }

  /**
   * Lets callers with concrete dependencies build the handler without going through providers.
   */
  public static WakeupHandler newInstance(Context context, BlitzerdeSdk blitzerdeSdk) {
    return new WakeupHandler(context, blitzerdeSdk);
  }
}
