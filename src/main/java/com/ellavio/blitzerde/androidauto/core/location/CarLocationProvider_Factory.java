/*
 * Creates CarLocationProvider objects for Dagger: the factory keeps a provider of
 * CarContextProvider, and get resolves it and passes the result to newInstance, which calls the
 * constructor.
 */
package com.ellavio.blitzerde.androidauto.core.location;

import com.ellavio.blitzerde.androidauto.core.CarContextProvider;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class CarLocationProvider_Factory implements Factory<CarLocationProvider> {
  private final Provider<CarContextProvider> carContextProvider;

  private CarLocationProvider_Factory(Provider<CarContextProvider> carContextProvider) {
    this.carContextProvider = carContextProvider;
  }

  @Override
  public CarLocationProvider get() {
    // Nothing is cached here: every call builds a new CarLocationProvider around the value the
    // provider returns at that moment.
    return newInstance(carContextProvider.get());
  }

  public static CarLocationProvider_Factory create(
      Provider<CarContextProvider> carContextProvider) {
    return new CarLocationProvider_Factory(carContextProvider);
  }

  public static CarLocationProvider newInstance(CarContextProvider carContextProvider) {
    return new CarLocationProvider(carContextProvider);
  }
}
