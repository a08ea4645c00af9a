/*
 * Supplies LocationComponentCarMapDataHandler objects to Dagger. On each get call it resolves a
 * LocationProvider and a LocationIconResProvider and hands them to newInstance, which runs the
 * constructor.
 */
package com.ellavio.blitzerde.androidauto.core.map.maplibre.data;

import com.ellavio.blitzerde.androidauto.core.map.location.LocationIconResProvider;
import com.ellavio.blitzerde.shared.location.provider.LocationProvider;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class LocationComponentCarMapDataHandler_Factory implements Factory<LocationComponentCarMapDataHandler> {
  private final Provider<LocationProvider> locationProvider;

  private final Provider<LocationIconResProvider> locationIconResProvider;

  private LocationComponentCarMapDataHandler_Factory(Provider<LocationProvider> locationProvider,
      Provider<LocationIconResProvider> locationIconResProvider) {
    this.locationProvider = locationProvider;
    this.locationIconResProvider = locationIconResProvider;
  }

  @Override
  public LocationComponentCarMapDataHandler get() {
    return newInstance(locationProvider.get(), locationIconResProvider.get());
  }

  /**
   * The constructor is private, so this static method is the only way to obtain the factory.
   */
  public static LocationComponentCarMapDataHandler_Factory create(
      Provider<LocationProvider> locationProvider,
      Provider<LocationIconResProvider> locationIconResProvider) {
    return new LocationComponentCarMapDataHandler_Factory(locationProvider, locationIconResProvider);
  }

  public static LocationComponentCarMapDataHandler newInstance(LocationProvider locationProvider,
      LocationIconResProvider locationIconResProvider) {
    return new LocationComponentCarMapDataHandler(locationProvider, locationIconResProvider);
  }
}
