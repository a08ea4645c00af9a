/*
 * Supplies a TimeOfDayHandler that MapModule.provideTimeOfDayProvider builds from a
 * LocationProvider. The location provider is pulled only when get() runs. Each call goes through
 * the module again, and a null result is rejected with an exception.
 */
package net.ixdavel.blitzerde.map;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import net.ixdavel.blitzerde.map.style.timeofday.TimeOfDayHandler;
import net.ixdavel.multiplatform.core.location.LocationProvider;

public final class MapModule_ProvideTimeOfDayProviderFactory implements Factory<TimeOfDayHandler> {
  private final MapModule module;

  private final Provider<LocationProvider> locationProvider;

  public MapModule_ProvideTimeOfDayProviderFactory(MapModule module,
      Provider<LocationProvider> locationProvider) {
    this.module = module;
    this.locationProvider = locationProvider;
  }

  @Override
  public TimeOfDayHandler get() {
    return provideTimeOfDayProvider(module, locationProvider.get());
  }

  public static MapModule_ProvideTimeOfDayProviderFactory create(MapModule module,
      Provider<LocationProvider> locationProvider) {
    return new MapModule_ProvideTimeOfDayProviderFactory(module, locationProvider);
  }

  /**
   * Static form for callers that already hold a LocationProvider; it shares the null check with
   * get().
   */
  public static TimeOfDayHandler provideTimeOfDayProvider(MapModule instance,
      LocationProvider locationProvider) {
    return Preconditions.checkNotNullFromProvides(instance.provideTimeOfDayProvider(locationProvider));
  }
}
