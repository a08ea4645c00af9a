/*
 * Supplies TimeOfDayProvider to Dagger through MapModule.provideTimeOfDayProvider, which is given
 * the injected LocationProvider. Each get() resolves the location provider first and then calls
 * the module, and create() only keeps both references.
 */
package com.ellavio.blitzerde.di;

import com.ellavio.blitzerde.map.style.timeofday.TimeOfDayProvider;
import com.ellavio.blitzerde.shared.location.provider.LocationProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MapModule_ProvideTimeOfDayProviderFactory implements Factory<TimeOfDayProvider> {
  private final MapModule module;

  private final Provider<LocationProvider> locationProvider;

  public MapModule_ProvideTimeOfDayProviderFactory(MapModule module,
      Provider<LocationProvider> locationProvider) {
    this.module = module;
    this.locationProvider = locationProvider;
  }

  @Override
  public TimeOfDayProvider get() {
    return provideTimeOfDayProvider(module, locationProvider.get());
  }

  public static MapModule_ProvideTimeOfDayProviderFactory create(MapModule module,
      Provider<LocationProvider> locationProvider) {
    return new MapModule_ProvideTimeOfDayProviderFactory(module, locationProvider);
  }

  public static TimeOfDayProvider provideTimeOfDayProvider(MapModule instance,
      LocationProvider locationProvider) {
    // checkNotNullFromProvides turns a null module result into a NullPointerException, so
    // consumers either get a provider or injection fails.
    return Preconditions.checkNotNullFromProvides(instance.provideTimeOfDayProvider(locationProvider));
  }
}
