/*
 * Builds RoadDataWidgetHandler objects for Dagger from a CarMapTileRoadDataProvider. create()
 * stores the provider, and get() resolves it and constructs the handler through newInstance().
 */
package com.ellavio.blitzerde.androidauto.widget;

import com.ellavio.blitzerde.androidauto.feature.roaddata.CarMapTileRoadDataProvider;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class RoadDataWidgetHandler_Factory implements Factory<RoadDataWidgetHandler> {
  private final Provider<CarMapTileRoadDataProvider> carMapRoadDataProvider;

  private RoadDataWidgetHandler_Factory(
      Provider<CarMapTileRoadDataProvider> carMapRoadDataProvider) {
    this.carMapRoadDataProvider = carMapRoadDataProvider;
  }

  @Override
  public RoadDataWidgetHandler get() {
    // Each call produces a new handler; whether the road data provider is shared depends on what
    // the provider returns.
    return newInstance(carMapRoadDataProvider.get());
  }

  public static RoadDataWidgetHandler_Factory create(
      Provider<CarMapTileRoadDataProvider> carMapRoadDataProvider) {
    return new RoadDataWidgetHandler_Factory(carMapRoadDataProvider);
  }

  public static RoadDataWidgetHandler newInstance(CarMapTileRoadDataProvider carMapRoadDataProvider) {
    return new RoadDataWidgetHandler(carMapRoadDataProvider);
  }
}
