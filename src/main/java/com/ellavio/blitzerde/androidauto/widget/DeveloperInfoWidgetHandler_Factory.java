/*
 * Builds DeveloperInfoWidgetHandler objects for Dagger from a DeveloperInfoProvider and a
 * CarMapTileRoadDataProvider. create() stores the providers unresolved. get() resolves both on
 * each call and passes them to newInstance(), which runs the constructor; newInstance() can be
 * used directly when both objects already exist.
 */
package com.ellavio.blitzerde.androidauto.widget;

import com.ellavio.blitzerde.androidauto.feature.roaddata.CarMapTileRoadDataProvider;
import com.ellavio.blitzerde.shared.feature.info.DeveloperInfoProvider;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class DeveloperInfoWidgetHandler_Factory implements Factory<DeveloperInfoWidgetHandler> {
  private final Provider<DeveloperInfoProvider> developerInfoProvider;

  /**
   * The field name differs from the type name, but it carries the road data provider that becomes
   * the constructor's second argument.
   */
  private final Provider<CarMapTileRoadDataProvider> carMapRoadDataProvider;

  private DeveloperInfoWidgetHandler_Factory(
      Provider<DeveloperInfoProvider> developerInfoProvider,
      Provider<CarMapTileRoadDataProvider> carMapRoadDataProvider) {
    this.developerInfoProvider = developerInfoProvider;
    this.carMapRoadDataProvider = carMapRoadDataProvider;
  }

  @Override
  public DeveloperInfoWidgetHandler get() {
    // Developer info is requested first, then road data, and every call returns a new handler.
    return newInstance(developerInfoProvider.get(), carMapRoadDataProvider.get());
  }

  public static DeveloperInfoWidgetHandler_Factory create(
      Provider<DeveloperInfoProvider> developerInfoProvider,
      Provider<CarMapTileRoadDataProvider> carMapRoadDataProvider) {
    return new DeveloperInfoWidgetHandler_Factory(developerInfoProvider, carMapRoadDataProvider);
  }

  public static DeveloperInfoWidgetHandler newInstance(
      DeveloperInfoProvider developerInfoProvider,
      CarMapTileRoadDataProvider carMapRoadDataProvider) {
    return new DeveloperInfoWidgetHandler(developerInfoProvider, carMapRoadDataProvider);
  }
}
