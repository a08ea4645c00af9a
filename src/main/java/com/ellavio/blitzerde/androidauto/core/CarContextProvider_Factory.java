/*
 * Hands out new CarContextProvider objects, one per get call, through a single factory object that
 * create returns every time.
 */
package com.ellavio.blitzerde.androidauto.core;

import dagger.internal.Factory;

public final class CarContextProvider_Factory implements Factory<CarContextProvider> {
  @Override
  public CarContextProvider get() {
    return newInstance();
  }

  public static CarContextProvider_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static CarContextProvider newInstance() {
    return new CarContextProvider();
  }

  /**
   * This holder is loaded lazily, so the shared factory exists only after create first runs.
   */
  private static final class InstanceHolder {
    static final CarContextProvider_Factory INSTANCE = new CarContextProvider_Factory();
  }
}
