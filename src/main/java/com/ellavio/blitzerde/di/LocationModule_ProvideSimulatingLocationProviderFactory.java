/*
 * Builds a SimulatingLocationProvider by passing a LocationProvider from an injected Provider to
 * LocationModule. get() resolves that dependency and delegates to the static method, which callers
 * with ready instances can also call directly.
 */
package com.ellavio.blitzerde.di;

import com.ellavio.blitzerde.shared.location.provider.SimulatingLocationProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import net.ixdavel.multiplatform.core.location.LocationProvider;

public final class LocationModule_ProvideSimulatingLocationProviderFactory
    implements Factory<SimulatingLocationProvider> {
  private final LocationModule module;

  private final Provider<LocationProvider> locationProvider;

  public LocationModule_ProvideSimulatingLocationProviderFactory(
      LocationModule module, Provider<LocationProvider> locationProvider) {
    this.module = module;
    this.locationProvider = locationProvider;
  }

  @Override
  public SimulatingLocationProvider get() {
    // locationProvider.get() runs before the module method on each call. Whether the same
    // LocationProvider comes back depends on that binding's scope, not on this class.
    return provideSimulatingLocationProvider(module, locationProvider.get());
  }

  public static LocationModule_ProvideSimulatingLocationProviderFactory create(
      LocationModule module, Provider<LocationProvider> locationProvider) {
    return new LocationModule_ProvideSimulatingLocationProviderFactory(module, locationProvider);
  }

  public static SimulatingLocationProvider provideSimulatingLocationProvider(
      LocationModule instance, LocationProvider locationProvider) {
    // Throws if the module returns null.
    return Preconditions.checkNotNullFromProvides(
        instance.provideSimulatingLocationProvider(locationProvider));
  }
}
