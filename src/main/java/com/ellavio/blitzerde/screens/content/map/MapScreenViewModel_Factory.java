/*
 * Builds MapScreenViewModel for Dagger from nineteen dependencies. create stores one Provider per
 * constructor argument. Each get call asks every provider for a value in constructor parameter
 * order and passes the results to newInstance, which calls the view model constructor directly.
 * The three methods must keep the same argument order, because the slots are matched only by
 * position and two of them share the type RouteMapDataHandler, so swapping those two would still
 * compile.
 */
package com.ellavio.blitzerde.screens.content.map;

import com.ellavio.blitzerde.feature.roadlabel.MapLibreTileRoadDataProvider;
import com.ellavio.blitzerde.map.MapFpsLimitObserver;
import com.ellavio.blitzerde.map.data.CustomLocationMapDataHandler;
import com.ellavio.blitzerde.map.data.DestinationMapDataHandler;
import com.ellavio.blitzerde.map.data.RouteMapDataHandler;
import com.ellavio.blitzerde.map.data.WarningMapDataHandler;
import com.ellavio.blitzerde.shared.audio.AudioStateRepository;
import com.ellavio.blitzerde.shared.map.camera.CameraComponent;
import com.ellavio.blitzerde.shared.map.style.LayerVisibilityHandler;
import com.ellavio.blitzerde.shared.map.style.StyleUrlProvider;
import com.ellavio.blitzerde.shared.usecases.IsReportingAvailableUseCase;
import com.ellavio.blitzerde.views.navigation.preview.NavigationIntentRequests;
import com.ellavio.blitzerde.views.navigation.preview.PreviewRouteProvider;

import dagger.internal.Factory;
import dagger.internal.Provider;

import de.valsavik.infotainment.ui.map.InfotainmentMapLayer;

import net.ixdavel.blitzerde.BlitzerdeSdk;
import net.ixdavel.multiplatform.navigation.NavigationSdk;
import net.ixdavel.multiplatform.navigation.ui.formatter.DistanceConverter;
import net.ixdavel.multiplatform.navigation.ui.formatter.DurationConverter;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class MapScreenViewModel_Factory implements Factory<MapScreenViewModel> {
  // Every field holds a provider rather than a value, so nothing is resolved when the factory is
  // built; each get call resolves all nineteen again.
  private final Provider<BlitzerdeSdk> blitzerdeSdkProvider;

  private final Provider<NavigationSdk> navigationSdkProvider;

  // Despite its name, this is a Dagger Provider wrapping a StyleUrlProvider; get unwraps it once
  // and passes the StyleUrlProvider object itself to the view model.
  private final Provider<StyleUrlProvider> styleUrlProvider;

  private final Provider<CameraComponent> cameraComponentProvider;

  private final Provider<IsReportingAvailableUseCase> isReportingAvailableUseCaseProvider;

  private final Provider<CustomLocationMapDataHandler> locationMapDataHandlerProvider;

  // Like styleUrlProvider, this field wraps a provider-named type, and only the unwrapped
  // MapLibreTileRoadDataProvider reaches the view model.
  private final Provider<MapLibreTileRoadDataProvider> mapLibreTileRoadDataProvider;

  private final Provider<WarningMapDataHandler> warningMapHandlerProvider;

  // Feeds the ninth constructor argument. It has the same type as the next field, so the two are
  // told apart only by their position in create, get and newInstance.
  private final Provider<RouteMapDataHandler> routeMapDataHandlerProvider;

  // Feeds the tenth constructor argument. Whether it yields a different handler from the field
  // above depends only on the provider the caller passes to create in this slot.
  private final Provider<RouteMapDataHandler> previewRouteLayerHandlerProvider;

  private final Provider<InfotainmentMapLayer> infotainmentMapLayerProvider;

  private final Provider<DestinationMapDataHandler> destinationMapDataHandlerProvider;

  private final Provider<LayerVisibilityHandler> layerVisibilityHandlerProvider;

  private final Provider<AudioStateRepository> audioStateRepositoryProvider;

  // Another Provider wrapping a provider-named type; the view model receives the
  // PreviewRouteProvider, not this wrapper.
  private final Provider<PreviewRouteProvider> previewRouteProvider;

  private final Provider<NavigationIntentRequests> navigationIntentRequestsProvider;

  private final Provider<DistanceConverter> distanceConverterProvider;

  private final Provider<DurationConverter> durationConverterProvider;

  private final Provider<MapFpsLimitObserver> mapFpsLimitObserverProvider;

  // Private, so instances come only from create. It just stores the providers and calls none of
  // them, so no dependency is created here.
  private MapScreenViewModel_Factory(Provider<BlitzerdeSdk> blitzerdeSdkProvider,
      Provider<NavigationSdk> navigationSdkProvider,
      Provider<StyleUrlProvider> styleUrlProvider,
      Provider<CameraComponent> cameraComponentProvider,
      Provider<IsReportingAvailableUseCase> isReportingAvailableUseCaseProvider,
      Provider<CustomLocationMapDataHandler> locationMapDataHandlerProvider,
      Provider<MapLibreTileRoadDataProvider> mapLibreTileRoadDataProvider,
      Provider<WarningMapDataHandler> warningMapHandlerProvider,
      Provider<RouteMapDataHandler> routeMapDataHandlerProvider,
      Provider<RouteMapDataHandler> previewRouteLayerHandlerProvider,
      Provider<InfotainmentMapLayer> infotainmentMapLayerProvider,
      Provider<DestinationMapDataHandler> destinationMapDataHandlerProvider,
      Provider<LayerVisibilityHandler> layerVisibilityHandlerProvider,
      Provider<AudioStateRepository> audioStateRepositoryProvider,
      Provider<PreviewRouteProvider> previewRouteProvider,
      Provider<NavigationIntentRequests> navigationIntentRequestsProvider,
      Provider<DistanceConverter> distanceConverterProvider,
      Provider<DurationConverter> durationConverterProvider,
      Provider<MapFpsLimitObserver> mapFpsLimitObserverProvider) {
    this.blitzerdeSdkProvider = blitzerdeSdkProvider;
    this.navigationSdkProvider = navigationSdkProvider;
    this.styleUrlProvider = styleUrlProvider;
    this.cameraComponentProvider = cameraComponentProvider;
    this.isReportingAvailableUseCaseProvider = isReportingAvailableUseCaseProvider;
    this.locationMapDataHandlerProvider = locationMapDataHandlerProvider;
    this.mapLibreTileRoadDataProvider = mapLibreTileRoadDataProvider;
    this.warningMapHandlerProvider = warningMapHandlerProvider;
    this.routeMapDataHandlerProvider = routeMapDataHandlerProvider;
    this.previewRouteLayerHandlerProvider = previewRouteLayerHandlerProvider;
    this.infotainmentMapLayerProvider = infotainmentMapLayerProvider;
    this.destinationMapDataHandlerProvider = destinationMapDataHandlerProvider;
    this.layerVisibilityHandlerProvider = layerVisibilityHandlerProvider;
    this.audioStateRepositoryProvider = audioStateRepositoryProvider;
    this.previewRouteProvider = previewRouteProvider;
    this.navigationIntentRequestsProvider = navigationIntentRequestsProvider;
    this.distanceConverterProvider = distanceConverterProvider;
    this.durationConverterProvider = durationConverterProvider;
    this.mapFpsLimitObserverProvider = mapFpsLimitObserverProvider;
  }

  @Override
  public MapScreenViewModel get() {
    // Java evaluates these arguments left to right, so the providers are queried in parameter
    // order on every call. An unscoped binding therefore yields a fresh dependency for each view
    // model, while a scoped one returns its shared instance. If any provider throws, no view model
    // is built and the later providers are not queried.
    return newInstance(blitzerdeSdkProvider.get(), navigationSdkProvider.get(), styleUrlProvider.get(), cameraComponentProvider.get(), isReportingAvailableUseCaseProvider.get(), locationMapDataHandlerProvider.get(), mapLibreTileRoadDataProvider.get(), warningMapHandlerProvider.get(), routeMapDataHandlerProvider.get(), previewRouteLayerHandlerProvider.get(), infotainmentMapLayerProvider.get(), destinationMapDataHandlerProvider.get(), layerVisibilityHandlerProvider.get(), audioStateRepositoryProvider.get(), previewRouteProvider.get(), navigationIntentRequestsProvider.get(), distanceConverterProvider.get(), durationConverterProvider.get(), mapFpsLimitObserverProvider.get());
  }

  // Static entry point for building the factory. It checks nothing, so a null provider is stored
  // as is and fails only when get calls it.
  public static MapScreenViewModel_Factory create(
      Provider<BlitzerdeSdk> blitzerdeSdkProvider,
      Provider<NavigationSdk> navigationSdkProvider,
      Provider<StyleUrlProvider> styleUrlProvider,
      Provider<CameraComponent> cameraComponentProvider,
      Provider<IsReportingAvailableUseCase> isReportingAvailableUseCaseProvider,
      Provider<CustomLocationMapDataHandler> locationMapDataHandlerProvider,
      Provider<MapLibreTileRoadDataProvider> mapLibreTileRoadDataProvider,
      Provider<WarningMapDataHandler> warningMapHandlerProvider,
      Provider<RouteMapDataHandler> routeMapDataHandlerProvider,
      Provider<RouteMapDataHandler> previewRouteLayerHandlerProvider,
      Provider<InfotainmentMapLayer> infotainmentMapLayerProvider,
      Provider<DestinationMapDataHandler> destinationMapDataHandlerProvider,
      Provider<LayerVisibilityHandler> layerVisibilityHandlerProvider,
      Provider<AudioStateRepository> audioStateRepositoryProvider,
      Provider<PreviewRouteProvider> previewRouteProvider,
      Provider<NavigationIntentRequests> navigationIntentRequestsProvider,
      Provider<DistanceConverter> distanceConverterProvider,
      Provider<DurationConverter> durationConverterProvider,
      Provider<MapFpsLimitObserver> mapFpsLimitObserverProvider) {
    // Arguments are forwarded in the same order the constructor assigns them; reordering here
    // without changing the constructor would mix up the two RouteMapDataHandler slots.
    return new MapScreenViewModel_Factory(blitzerdeSdkProvider, navigationSdkProvider, styleUrlProvider, cameraComponentProvider, isReportingAvailableUseCaseProvider, locationMapDataHandlerProvider, mapLibreTileRoadDataProvider, warningMapHandlerProvider, routeMapDataHandlerProvider, previewRouteLayerHandlerProvider, infotainmentMapLayerProvider, destinationMapDataHandlerProvider, layerVisibilityHandlerProvider, audioStateRepositoryProvider, previewRouteProvider, navigationIntentRequestsProvider, distanceConverterProvider, durationConverterProvider, mapFpsLimitObserverProvider);
  }

  // Builds the view model from values that are already resolved and skips the providers entirely,
  // so callers can pass dependencies they made themselves. The parameter list mirrors the view
  // model constructor one to one.
  public static MapScreenViewModel newInstance(BlitzerdeSdk blitzerdeSdk,
      NavigationSdk navigationSdk, StyleUrlProvider styleUrlProvider,
      CameraComponent cameraComponent, IsReportingAvailableUseCase isReportingAvailableUseCase,
      CustomLocationMapDataHandler locationMapDataHandler,
      MapLibreTileRoadDataProvider mapLibreTileRoadDataProvider,
      WarningMapDataHandler warningMapHandler, RouteMapDataHandler routeMapDataHandler,
      RouteMapDataHandler previewRouteLayerHandler,
      InfotainmentMapLayer infotainmentMapLayer,
      DestinationMapDataHandler destinationMapDataHandler,
      LayerVisibilityHandler layerVisibilityHandler, AudioStateRepository audioStateRepository,
      PreviewRouteProvider previewRouteProvider,
      NavigationIntentRequests navigationIntentRequests, DistanceConverter distanceConverter,
      DurationConverter durationConverter, MapFpsLimitObserver mapFpsLimitObserver) {
    return new MapScreenViewModel(blitzerdeSdk, navigationSdk, styleUrlProvider, cameraComponent, isReportingAvailableUseCase, locationMapDataHandler, mapLibreTileRoadDataProvider, warningMapHandler, routeMapDataHandler, previewRouteLayerHandler, infotainmentMapLayer, destinationMapDataHandler, layerVisibilityHandler, audioStateRepository, previewRouteProvider, navigationIntentRequests, distanceConverter, durationConverter, mapFpsLimitObserver);
  }
}
