/*
 * Builds TimeOfDayProvider objects for the dependency graph. create stores a provider of
 * LocationProvider, and each get pulls a LocationProvider from it and passes it to newInstance,
 * which calls the constructor directly.
 */
package com.ellavio.blitzerde.shared.map.style.timeofday;

import com.ellavio.blitzerde.shared.location.provider.LocationProvider;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class TimeOfDayProvider_Factory implements Factory<TimeOfDayProvider> {
  private final Provider<LocationProvider> locationProvider;

  private TimeOfDayProvider_Factory(Provider<LocationProvider> locationProvider) {
    this.locationProvider = locationProvider;
  }

  @Override
  public TimeOfDayProvider get() {
    // The provider is queried again on every call and nothing is cached here, so each get returns
    // a new TimeOfDayProvider.
    return newInstance(locationProvider.get());
  }

  public static TimeOfDayProvider_Factory create(Provider<LocationProvider> locationProvider) {
    return new TimeOfDayProvider_Factory(locationProvider);
  }

  public static TimeOfDayProvider newInstance(LocationProvider locationProvider) {
    return new TimeOfDayProvider(locationProvider);
  }
}
