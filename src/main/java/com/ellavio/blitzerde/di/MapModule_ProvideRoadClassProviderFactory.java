/*
 * Exposes a MapLibreTileRoadDataProvider as a RoadClassProvider through
 * MapModule.provideRoadClassProvider. The road name and speed limit factories take the same
 * MapLibreTileRoadDataProvider type, so all three road-data views start from one kind of source.
 * Whether they share one instance depends on the provider passed to create.
 */
package com.ellavio.blitzerde.di;

import com.ellavio.blitzerde.feature.roadlabel.MapLibreTileRoadDataProvider;
import com.ellavio.blitzerde.shared.feature.roaddata.RoadClassProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class MapModule_ProvideRoadClassProviderFactory implements Factory<RoadClassProvider> {
  private final MapModule module;

  private final Provider<MapLibreTileRoadDataProvider> mapLibreRoadDataProvider;

  private MapModule_ProvideRoadClassProviderFactory(MapModule module,
      Provider<MapLibreTileRoadDataProvider> mapLibreRoadDataProvider) {
    this.module = module;
    this.mapLibreRoadDataProvider = mapLibreRoadDataProvider;
  }

  @Override
  public RoadClassProvider get() {
    // Each call fetches the source again and re-runs the module method, since no result is stored.
    return provideRoadClassProvider(module, mapLibreRoadDataProvider.get());
  }

  public static MapModule_ProvideRoadClassProviderFactory create(MapModule module,
      Provider<MapLibreTileRoadDataProvider> mapLibreRoadDataProvider) {
    return new MapModule_ProvideRoadClassProviderFactory(module, mapLibreRoadDataProvider);
  }

  public static RoadClassProvider provideRoadClassProvider(MapModule instance,
      MapLibreTileRoadDataProvider mapLibreRoadDataProvider) {
    return Preconditions.checkNotNullFromProvides(instance.provideRoadClassProvider(mapLibreRoadDataProvider));
  }
}
