/*
 * Builds SpeedWidgetHandler objects for Dagger from the SDK. create() stores the SDK provider, and
 * get() resolves it on each call and passes it to newInstance(), which calls the constructor.
 */
package com.ellavio.blitzerde.androidauto.widget;

import dagger.internal.Factory;
import dagger.internal.Provider;

import net.ixdavel.blitzerde.BlitzerdeSdk;

public final class SpeedWidgetHandler_Factory implements Factory<SpeedWidgetHandler> {
  private final Provider<BlitzerdeSdk> blitzerdeSdkProvider;

  private SpeedWidgetHandler_Factory(Provider<BlitzerdeSdk> blitzerdeSdkProvider) {
    this.blitzerdeSdkProvider = blitzerdeSdkProvider;
  }

  @Override
  public SpeedWidgetHandler get() {
    return newInstance(blitzerdeSdkProvider.get());
  }

  /**
   * A new factory is created on every call; no instance is cached here.
   */
  public static SpeedWidgetHandler_Factory create(Provider<BlitzerdeSdk> blitzerdeSdkProvider) {
    return new SpeedWidgetHandler_Factory(blitzerdeSdkProvider);
  }

  public static SpeedWidgetHandler newInstance(BlitzerdeSdk blitzerdeSdk) {
    return new SpeedWidgetHandler(blitzerdeSdk);
  }
}
