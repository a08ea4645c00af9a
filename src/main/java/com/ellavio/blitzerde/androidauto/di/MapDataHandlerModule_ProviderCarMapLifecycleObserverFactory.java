/*
 * Assembles the CarMapLifecycleObserver array for the car map. Seven collaborators are wired in:
 * warning, route, destination, location-component and custom-location data handlers, the Android
 * Auto camera controller and the tile road-data provider. Each get resolves all seven providers
 * and passes them, with the module, to providerCarMapLifecycleObserver. That method forwards them
 * by position to the module method of the same name and rejects a null array. The module decides
 * which objects go into the array and in what order, not this class.
 */
package com.ellavio.blitzerde.androidauto.di;

import com.ellavio.blitzerde.androidauto.core.map.CarMapLifecycleObserver;
import com.ellavio.blitzerde.androidauto.core.map.camera.AndroidAutoCameraController;
import com.ellavio.blitzerde.androidauto.core.map.data.DestinationCarMapDataHandler;
import com.ellavio.blitzerde.androidauto.core.map.data.RouteCarMapDataHandler;
import com.ellavio.blitzerde.androidauto.core.map.data.WarningCarMapDataHandler;
import com.ellavio.blitzerde.androidauto.core.map.maplibre.data.CustomLocationCarMapDataHandler;
import com.ellavio.blitzerde.androidauto.core.map.maplibre.data.LocationComponentCarMapDataHandler;
import com.ellavio.blitzerde.androidauto.feature.roaddata.CarMapTileRoadDataProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * The bound type is an array, so consumers receive the whole array as one value. The array itself
 * is null-checked, but its elements are not checked here.
 */
public final class MapDataHandlerModule_ProviderCarMapLifecycleObserverFactory implements Factory<CarMapLifecycleObserver[]> {
  private final MapDataHandlerModule module;

  private final Provider<WarningCarMapDataHandler> warningMapDataHandlerProvider;

  private final Provider<RouteCarMapDataHandler> mapboxRouteMapDataHandlerProvider;

  private final Provider<DestinationCarMapDataHandler> destinationMapDataHandlerProvider;

  private final Provider<LocationComponentCarMapDataHandler> locationComponentMapDataHandlerProvider;

  private final Provider<CustomLocationCarMapDataHandler> customLocationCarMapDataHandlerProvider;

  private final Provider<AndroidAutoCameraController> androidAutoCameraControllerProvider;

  private final Provider<CarMapTileRoadDataProvider> carMapTileRoadDataProvider;

  private MapDataHandlerModule_ProviderCarMapLifecycleObserverFactory(
      MapDataHandlerModule module,
      Provider<WarningCarMapDataHandler> warningMapDataHandlerProvider,
      Provider<RouteCarMapDataHandler> mapboxRouteMapDataHandlerProvider,
      Provider<DestinationCarMapDataHandler> destinationMapDataHandlerProvider,
      Provider<LocationComponentCarMapDataHandler> locationComponentMapDataHandlerProvider,
      Provider<CustomLocationCarMapDataHandler> customLocationCarMapDataHandlerProvider,
      Provider<AndroidAutoCameraController> androidAutoCameraControllerProvider,
      Provider<CarMapTileRoadDataProvider> carMapTileRoadDataProvider) {
    this.module = module;
    this.warningMapDataHandlerProvider = warningMapDataHandlerProvider;
    this.mapboxRouteMapDataHandlerProvider = mapboxRouteMapDataHandlerProvider;
    this.destinationMapDataHandlerProvider = destinationMapDataHandlerProvider;
    this.locationComponentMapDataHandlerProvider = locationComponentMapDataHandlerProvider;
    this.customLocationCarMapDataHandlerProvider = customLocationCarMapDataHandlerProvider;
    this.androidAutoCameraControllerProvider = androidAutoCameraControllerProvider;
    this.carMapTileRoadDataProvider = carMapTileRoadDataProvider;
  }

  @Override
  public CarMapLifecycleObserver[] get() {
    // All seven providers are resolved on each call, in parameter order from the warning handler
    // to the road-data provider, before the module method runs. An exception from any provider
    // ends the call with no array built.
    return providerCarMapLifecycleObserver(module, warningMapDataHandlerProvider.get(), mapboxRouteMapDataHandlerProvider.get(), destinationMapDataHandlerProvider.get(), locationComponentMapDataHandlerProvider.get(), customLocationCarMapDataHandlerProvider.get(), androidAutoCameraControllerProvider.get(), carMapTileRoadDataProvider.get());
  }

  /**
   * This pairs with the private constructor as the only way to obtain the factory. The providers
   * passed here are the ones queried by every later get.
   */
  public static MapDataHandlerModule_ProviderCarMapLifecycleObserverFactory create(
      MapDataHandlerModule module,
      Provider<WarningCarMapDataHandler> warningMapDataHandlerProvider,
      Provider<RouteCarMapDataHandler> mapboxRouteMapDataHandlerProvider,
      Provider<DestinationCarMapDataHandler> destinationMapDataHandlerProvider,
      Provider<LocationComponentCarMapDataHandler> locationComponentMapDataHandlerProvider,
      Provider<CustomLocationCarMapDataHandler> customLocationCarMapDataHandlerProvider,
      Provider<AndroidAutoCameraController> androidAutoCameraControllerProvider,
      Provider<CarMapTileRoadDataProvider> carMapTileRoadDataProvider) {
    return new MapDataHandlerModule_ProviderCarMapLifecycleObserverFactory(module, warningMapDataHandlerProvider, mapboxRouteMapDataHandlerProvider, destinationMapDataHandlerProvider, locationComponentMapDataHandlerProvider, customLocationCarMapDataHandlerProvider, androidAutoCameraControllerProvider, carMapTileRoadDataProvider);
  }

  /**
   * The method is static, so code holding the seven dependencies can build the array without
   * providers. The argument order must match the module method, because the call passes the values
   * by position.
   */
  public static CarMapLifecycleObserver[] providerCarMapLifecycleObserver(
      MapDataHandlerModule instance, WarningCarMapDataHandler warningMapDataHandler,
      RouteCarMapDataHandler mapboxRouteMapDataHandler,
      DestinationCarMapDataHandler destinationMapDataHandler,
      LocationComponentCarMapDataHandler locationComponentMapDataHandler,
      CustomLocationCarMapDataHandler customLocationCarMapDataHandler,
      AndroidAutoCameraController androidAutoCameraController,
      CarMapTileRoadDataProvider carMapTileRoadDataProvider) {
    // checkNotNullFromProvides checks only the array reference. A null element or an empty array
    // passes through unchanged.
    return Preconditions.checkNotNullFromProvides(instance.providerCarMapLifecycleObserver(warningMapDataHandler, mapboxRouteMapDataHandler, destinationMapDataHandler, locationComponentMapDataHandler, customLocationCarMapDataHandler, androidAutoCameraController, carMapTileRoadDataProvider));
  }
}
