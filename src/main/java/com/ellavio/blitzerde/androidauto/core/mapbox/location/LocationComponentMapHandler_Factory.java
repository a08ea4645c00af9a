/*
 * Builds LocationComponentMapHandler objects from a LocationProvider and a
 * LocationIconResProvider. get() fetches one of each from the stored providers and forwards them
 * to newInstance, which calls the constructor. The static methods let callers build either the
 * factory or the handler without an instance.
 */
package com.ellavio.blitzerde.androidauto.core.mapbox.location;

import com.ellavio.blitzerde.shared.location.provider.LocationProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LocationComponentMapHandler_Factory implements Factory<LocationComponentMapHandler> {
  private final Provider<LocationProvider> locationProvider;

  private final Provider<LocationIconResProvider> locationIconResProvider;

  public LocationComponentMapHandler_Factory(Provider<LocationProvider> locationProvider,
      Provider<LocationIconResProvider> locationIconResProvider) {
    this.locationProvider = locationProvider;
    this.locationIconResProvider = locationIconResProvider;
  }

  @Override
  public LocationComponentMapHandler get() {
    // Nothing is cached, so each call produces a separate handler holding whatever the two
    // providers return at that moment.
    return newInstance(locationProvider.get(), locationIconResProvider.get());
  }

  public static LocationComponentMapHandler_Factory create(
      Provider<LocationProvider> locationProvider,
      Provider<LocationIconResProvider> locationIconResProvider) {
    return new LocationComponentMapHandler_Factory(locationProvider, locationIconResProvider);
  }

  public static LocationComponentMapHandler newInstance(LocationProvider locationProvider,
      LocationIconResProvider locationIconResProvider) {
    return new LocationComponentMapHandler(locationProvider, locationIconResProvider);
  }
}
