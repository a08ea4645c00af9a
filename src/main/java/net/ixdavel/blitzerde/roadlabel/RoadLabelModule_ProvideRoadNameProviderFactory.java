/*
 * Obtains a RoadLabelProvider from RoadLabelModule, built from a MapTileRoadLabelProvider. get()
 * fetches the map-tile provider from the stored Provider and hands it to the static method, which
 * calls the module and rejects a null result.
 */
package net.ixdavel.blitzerde.roadlabel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import net.ixdavel.blitzerde.roadlabel.map.MapTileRoadLabelProvider;

public final class RoadLabelModule_ProvideRoadNameProviderFactory implements Factory<RoadLabelProvider> {
  private final RoadLabelModule module;

  private final Provider<MapTileRoadLabelProvider> roadLabelProvider;

  public RoadLabelModule_ProvideRoadNameProviderFactory(RoadLabelModule module,
      Provider<MapTileRoadLabelProvider> roadLabelProvider) {
    this.module = module;
    this.roadLabelProvider = roadLabelProvider;
  }

  @Override
  public RoadLabelProvider get() {
    // The map-tile provider is requested on every call, so any reuse depends on how that Provider
    // is bound.
    return provideRoadNameProvider(module, roadLabelProvider.get());
  }

  public static RoadLabelModule_ProvideRoadNameProviderFactory create(RoadLabelModule module,
      Provider<MapTileRoadLabelProvider> roadLabelProvider) {
    return new RoadLabelModule_ProvideRoadNameProviderFactory(module, roadLabelProvider);
  }

  public static RoadLabelProvider provideRoadNameProvider(RoadLabelModule instance,
      MapTileRoadLabelProvider roadLabelProvider) {
    return Preconditions.checkNotNullFromProvides(instance.provideRoadNameProvider(roadLabelProvider));
  }
}
