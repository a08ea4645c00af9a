/*
 * Supplies a RoadLabelProvider by handing a MapLibreTileRoadDataProvider to
 * MapModule.provideRoadNameProvider and rejecting a null result.
 */
package com.ellavio.blitzerde.di;

import com.ellavio.blitzerde.feature.roadlabel.MapLibreTileRoadDataProvider;
import com.ellavio.blitzerde.shared.feature.roaddata.RoadLabelProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class MapModule_ProvideRoadNameProviderFactory implements Factory<RoadLabelProvider> {
  private final MapModule module;

  /**
   * This field provides the MapLibreTileRoadDataProvider source, not a RoadLabelProvider; the
   * label provider is what get returns.
   */
  private final Provider<MapLibreTileRoadDataProvider> roadLabelProvider;

  private MapModule_ProvideRoadNameProviderFactory(MapModule module,
      Provider<MapLibreTileRoadDataProvider> roadLabelProvider) {
    this.module = module;
    this.roadLabelProvider = roadLabelProvider;
  }

  @Override
  public RoadLabelProvider get() {
    // The source is resolved on every call and nothing is cached, so each get call runs the module
    // method anew.
    return provideRoadNameProvider(module, roadLabelProvider.get());
  }

  public static MapModule_ProvideRoadNameProviderFactory create(MapModule module,
      Provider<MapLibreTileRoadDataProvider> roadLabelProvider) {
    return new MapModule_ProvideRoadNameProviderFactory(module, roadLabelProvider);
  }

  public static RoadLabelProvider provideRoadNameProvider(MapModule instance,
      MapLibreTileRoadDataProvider roadLabelProvider) {
    return Preconditions.checkNotNullFromProvides(instance.provideRoadNameProvider(roadLabelProvider));
  }
}
