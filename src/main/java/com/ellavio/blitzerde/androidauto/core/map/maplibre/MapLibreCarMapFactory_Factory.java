/*
 * Builds MapLibreCarMapFactory objects for Dagger from a MapLibreInitializer, a
 * MapLibreLocationComponentDelegate, a TimeOfDayProvider and StyleUris. create stores one provider
 * per dependency, get resolves all four at call time, and newInstance passes them to the
 * constructor in the order get supplies them. The factory holds only these four providers, so any
 * reuse of the built map factory is left to whoever calls get.
 */
package com.ellavio.blitzerde.androidauto.core.map.maplibre;

import com.ellavio.blitzerde.shared.map.MapLibreInitializer;
import com.ellavio.blitzerde.shared.map.location.maplibre.MapLibreLocationComponentDelegate;
import com.ellavio.blitzerde.shared.map.style.StyleUris;
import com.ellavio.blitzerde.shared.map.style.timeofday.TimeOfDayProvider;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class MapLibreCarMapFactory_Factory implements Factory<MapLibreCarMapFactory> {
  private final Provider<MapLibreInitializer> mapLibreInitializerProvider;

  private final Provider<MapLibreLocationComponentDelegate> mapLibreLocationComponentDelegateProvider;

  private final Provider<TimeOfDayProvider> timeOfDayProvider;

  private final Provider<StyleUris> styleUrisProvider;

  /**
   * The constructor is private, so create is the only way to get this factory. The providers are
   * not checked for null, so a missing one fails only when get runs.
   */
  private MapLibreCarMapFactory_Factory(Provider<MapLibreInitializer> mapLibreInitializerProvider,
      Provider<MapLibreLocationComponentDelegate> mapLibreLocationComponentDelegateProvider,
      Provider<TimeOfDayProvider> timeOfDayProvider, Provider<StyleUris> styleUrisProvider) {
    this.mapLibreInitializerProvider = mapLibreInitializerProvider;
    this.mapLibreLocationComponentDelegateProvider = mapLibreLocationComponentDelegateProvider;
    this.timeOfDayProvider = timeOfDayProvider;
    this.styleUrisProvider = styleUrisProvider;
  }

  @Override
  public MapLibreCarMapFactory get() {
    // Each call resolves all four providers and builds a new MapLibreCarMapFactory. The order here
    // must match newInstance's parameters.
    return newInstance(mapLibreInitializerProvider.get(), mapLibreLocationComponentDelegateProvider.get(), timeOfDayProvider.get(), styleUrisProvider.get());
  }

  public static MapLibreCarMapFactory_Factory create(
      Provider<MapLibreInitializer> mapLibreInitializerProvider,
      Provider<MapLibreLocationComponentDelegate> mapLibreLocationComponentDelegateProvider,
      Provider<TimeOfDayProvider> timeOfDayProvider, Provider<StyleUris> styleUrisProvider) {
    return new MapLibreCarMapFactory_Factory(mapLibreInitializerProvider, mapLibreLocationComponentDelegateProvider, timeOfDayProvider, styleUrisProvider);
  }

  public static MapLibreCarMapFactory newInstance(MapLibreInitializer mapLibreInitializer,
      MapLibreLocationComponentDelegate mapLibreLocationComponentDelegate,
      TimeOfDayProvider timeOfDayProvider, StyleUris styleUris) {
    return new MapLibreCarMapFactory(mapLibreInitializer, mapLibreLocationComponentDelegate, timeOfDayProvider, styleUris);
  }
}
