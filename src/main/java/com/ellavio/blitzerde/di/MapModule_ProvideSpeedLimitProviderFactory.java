/*
 * Supplies a SpeedLimitProvider by passing a MapLibreTileRoadDataProvider, resolved from its
 * provider, to MapModule.provideSpeedLimitProvider. It takes the same source type as the road
 * class and road name factories, and like them it stores only the module and the provider, so each
 * get call builds again through the module.
 */
package com.ellavio.blitzerde.di;

import com.ellavio.blitzerde.feature.roadlabel.MapLibreTileRoadDataProvider;
import com.ellavio.blitzerde.shared.feature.roaddata.SpeedLimitProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class MapModule_ProvideSpeedLimitProviderFactory implements Factory<SpeedLimitProvider> {
  private final MapModule module;

  private final Provider<MapLibreTileRoadDataProvider> mapLibreRoadDataProvider;

  private MapModule_ProvideSpeedLimitProviderFactory(MapModule module,
      Provider<MapLibreTileRoadDataProvider> mapLibreRoadDataProvider) {
    this.module = module;
    this.mapLibreRoadDataProvider = mapLibreRoadDataProvider;
  }

  @Override
  public SpeedLimitProvider get() {
    return provideSpeedLimitProvider(module, mapLibreRoadDataProvider.get());
  }

  public static MapModule_ProvideSpeedLimitProviderFactory create(MapModule module,
      Provider<MapLibreTileRoadDataProvider> mapLibreRoadDataProvider) {
    return new MapModule_ProvideSpeedLimitProviderFactory(module, mapLibreRoadDataProvider);
  }

  public static SpeedLimitProvider provideSpeedLimitProvider(MapModule instance,
      MapLibreTileRoadDataProvider mapLibreRoadDataProvider) {
    // checkNotNullFromProvides turns a null from the module into a NullPointerException, so get
    // never returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideSpeedLimitProvider(mapLibreRoadDataProvider));
  }
}
