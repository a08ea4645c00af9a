/*
 * Fills a NavigationFragment's injected members from nineteen Dagger providers. The constructor is
 * private, so the static create method is the only way to build an instance, and it stores the
 * providers unchanged. Each injectMembers call asks every provider for one value. It hands the
 * first eight values to the static setters of BaseCenterFragment_MembersInjector and
 * BaseMapFragment_MembersInjector, and the rest to this class's own static setters, which write
 * the fragment's fields directly. Each static setter can also be called on its own to set one
 * field.
 */
package com.ellavio.blitzerde.views.navigation;

import com.ellavio.blitzerde.activity.webview.QueryParamProvider;
import com.ellavio.blitzerde.feature.radio.IsRadioNewBatchVisibleUseCase;
import com.ellavio.blitzerde.feature.roadlabel.MapLibreTileRoadDataProvider;
import com.ellavio.blitzerde.feature.statusbar.StatusBarViewHandler;
import com.ellavio.blitzerde.map.MapFpsLimitObserver;
import com.ellavio.blitzerde.map.data.CustomLocationMapDataHandler;
import com.ellavio.blitzerde.map.data.DestinationMapDataHandler;
import com.ellavio.blitzerde.map.data.ManeuverMapDataHandler;
import com.ellavio.blitzerde.map.data.RouteMapDataHandler;
import com.ellavio.blitzerde.map.data.WarningMapDataHandler;
import com.ellavio.blitzerde.shared.map.camera.CameraComponent;
import com.ellavio.blitzerde.shared.map.map.cache.MapCacheHandler;
import com.ellavio.blitzerde.shared.map.style.LayerVisibilityHandler;
import com.ellavio.blitzerde.shared.map.style.StyleUrlProvider;
import com.ellavio.blitzerde.views.BaseCenterFragment_MembersInjector;
import com.ellavio.blitzerde.views.BaseMapFragment_MembersInjector;
import com.ellavio.blitzerde.views.MapboxLocalizationHandler;

import dagger.MembersInjector;
import dagger.internal.Provider;

import de.valsavik.infotainment.ui.map.InfotainmentMapLayer;

import net.ixdavel.multiplatform.navigation.ui.formatter.DistanceConverter;
import net.ixdavel.multiplatform.navigation.ui.formatter.DurationConverter;
import net.ixdavel.multiplatform.navigation.ui.voice.instructions.VoiceInstructionHandler;

/**
 * Silences unchecked, raw-type and Kotlin-internal access warnings for the whole class. The class
 * is final, so no subclass can change the injection order.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class NavigationFragment_MembersInjector implements MembersInjector<NavigationFragment> {
  // Each provider field is set once in the constructor and read only in injectMembers. The first
  // three feed members that are set through BaseCenterFragment_MembersInjector.
  private final Provider<StatusBarViewHandler> statusBarViewHandlerProvider;

  private final Provider<MapLibreTileRoadDataProvider> mapLibreRoadDataProvider;

  private final Provider<QueryParamProvider> queryParamProvider;

  // These five providers feed members set through BaseMapFragment_MembersInjector.
  private final Provider<CameraComponent> cameraComponentProvider;

  private final Provider<StyleUrlProvider> styleUrlProvider;

  private final Provider<MapCacheHandler> mapCacheHandlerProvider;

  private final Provider<MapboxLocalizationHandler> mapboxLocalizationHandlerProvider;

  private final Provider<MapFpsLimitObserver> mapFpsLimitObserverProvider;

  // From here on, the providers feed NavigationFragment's own fields, which the static setters at
  // the end of this class write.
  private final Provider<DistanceConverter> distanceConverterProvider;

  private final Provider<DurationConverter> durationConverterProvider;

  private final Provider<InfotainmentMapLayer> infotainmentMapLayerProvider;

  private final Provider<RouteMapDataHandler> routeLayerHandlerProvider;

  private final Provider<ManeuverMapDataHandler> maneuverMapHandlerProvider;

  private final Provider<DestinationMapDataHandler> destinationLayerHandlerProvider;

  private final Provider<WarningMapDataHandler> warningMapHandlerProvider;

  private final Provider<IsRadioNewBatchVisibleUseCase> isRadioNewBatchVisibleUseCaseProvider;

  private final Provider<CustomLocationMapDataHandler> locationLayerHandlerProvider;

  private final Provider<LayerVisibilityHandler> layerVisibilityHandlerProvider;

  private final Provider<VoiceInstructionHandler> voiceInstructionHandlerProvider;

  // Private, so construction goes through create. Every provider type is distinct, so passing two
  // arguments in swapped positions fails to compile instead of crossing dependencies.
  private NavigationFragment_MembersInjector(
      Provider<StatusBarViewHandler> statusBarViewHandlerProvider,
      Provider<MapLibreTileRoadDataProvider> mapLibreRoadDataProvider,
      Provider<QueryParamProvider> queryParamProvider,
      Provider<CameraComponent> cameraComponentProvider,
      Provider<StyleUrlProvider> styleUrlProvider,
      Provider<MapCacheHandler> mapCacheHandlerProvider,
      Provider<MapboxLocalizationHandler> mapboxLocalizationHandlerProvider,
      Provider<MapFpsLimitObserver> mapFpsLimitObserverProvider,
      Provider<DistanceConverter> distanceConverterProvider,
      Provider<DurationConverter> durationConverterProvider,
      Provider<InfotainmentMapLayer> infotainmentMapLayerProvider,
      Provider<RouteMapDataHandler> routeLayerHandlerProvider,
      Provider<ManeuverMapDataHandler> maneuverMapHandlerProvider,
      Provider<DestinationMapDataHandler> destinationLayerHandlerProvider,
      Provider<WarningMapDataHandler> warningMapHandlerProvider,
      Provider<IsRadioNewBatchVisibleUseCase> isRadioNewBatchVisibleUseCaseProvider,
      Provider<CustomLocationMapDataHandler> locationLayerHandlerProvider,
      Provider<LayerVisibilityHandler> layerVisibilityHandlerProvider,
      Provider<VoiceInstructionHandler> voiceInstructionHandlerProvider) {
    // Providers are stored without a null check. A null provider only shows up later, as a
    // NullPointerException when injectMembers calls get on it.
    this.statusBarViewHandlerProvider = statusBarViewHandlerProvider;
    this.mapLibreRoadDataProvider = mapLibreRoadDataProvider;
    this.queryParamProvider = queryParamProvider;
    this.cameraComponentProvider = cameraComponentProvider;
    this.styleUrlProvider = styleUrlProvider;
    this.mapCacheHandlerProvider = mapCacheHandlerProvider;
    this.mapboxLocalizationHandlerProvider = mapboxLocalizationHandlerProvider;
    this.mapFpsLimitObserverProvider = mapFpsLimitObserverProvider;
    this.distanceConverterProvider = distanceConverterProvider;
    this.durationConverterProvider = durationConverterProvider;
    this.infotainmentMapLayerProvider = infotainmentMapLayerProvider;
    this.routeLayerHandlerProvider = routeLayerHandlerProvider;
    this.maneuverMapHandlerProvider = maneuverMapHandlerProvider;
    this.destinationLayerHandlerProvider = destinationLayerHandlerProvider;
    this.warningMapHandlerProvider = warningMapHandlerProvider;
    this.isRadioNewBatchVisibleUseCaseProvider = isRadioNewBatchVisibleUseCaseProvider;
    this.locationLayerHandlerProvider = locationLayerHandlerProvider;
    this.layerVisibilityHandlerProvider = layerVisibilityHandlerProvider;
    this.voiceInstructionHandlerProvider = voiceInstructionHandlerProvider;
  }

  // Calls get on every provider once per call, in field order, so each injection fetches nineteen
  // values. Whether get returns a shared or a fresh object depends on the provider passed to
  // create.
  @Override
  public void injectMembers(NavigationFragment instance) {
    // Base members are set first, through the two base injectors, so they are in place before any
    // of NavigationFragment's own fields. Nothing here checks the values, so a null returned by
    // get is passed on unchanged.
    BaseCenterFragment_MembersInjector.injectStatusBarViewHandler(instance, statusBarViewHandlerProvider.get());
    BaseCenterFragment_MembersInjector.injectMapLibreRoadDataProvider(instance, mapLibreRoadDataProvider.get());
    BaseCenterFragment_MembersInjector.injectQueryParamProvider(instance, queryParamProvider.get());
    BaseMapFragment_MembersInjector.injectCameraComponent(instance, cameraComponentProvider.get());
    BaseMapFragment_MembersInjector.injectStyleUrlProvider(instance, styleUrlProvider.get());
    BaseMapFragment_MembersInjector.injectMapCacheHandler(instance, mapCacheHandlerProvider.get());
    BaseMapFragment_MembersInjector.injectMapboxLocalizationHandler(instance, mapboxLocalizationHandlerProvider.get());
    BaseMapFragment_MembersInjector.injectMapFpsLimitObserver(instance, mapFpsLimitObserverProvider.get());
    // The remaining eleven values go through this class's static setters. If any get call throws,
    // injection stops at that point and the later fields stay unset.
    injectDistanceConverter(instance, distanceConverterProvider.get());
    injectDurationConverter(instance, durationConverterProvider.get());
    injectInfotainmentMapLayer(instance, infotainmentMapLayerProvider.get());
    injectRouteLayerHandler(instance, routeLayerHandlerProvider.get());
    injectManeuverMapHandler(instance, maneuverMapHandlerProvider.get());
    injectDestinationLayerHandler(instance, destinationLayerHandlerProvider.get());
    injectWarningMapHandler(instance, warningMapHandlerProvider.get());
    injectIsRadioNewBatchVisibleUseCase(instance, isRadioNewBatchVisibleUseCaseProvider.get());
    injectLocationLayerHandler(instance, locationLayerHandlerProvider.get());
    injectLayerVisibilityHandler(instance, layerVisibilityHandlerProvider.get());
    injectVoiceInstructionHandler(instance, voiceInstructionHandlerProvider.get());
  }

  // Public entry point for building an injector. The nineteen arguments go to the constructor in
  // the same order.
  public static MembersInjector<NavigationFragment> create(
      Provider<StatusBarViewHandler> statusBarViewHandlerProvider,
      Provider<MapLibreTileRoadDataProvider> mapLibreRoadDataProvider,
      Provider<QueryParamProvider> queryParamProvider,
      Provider<CameraComponent> cameraComponentProvider,
      Provider<StyleUrlProvider> styleUrlProvider,
      Provider<MapCacheHandler> mapCacheHandlerProvider,
      Provider<MapboxLocalizationHandler> mapboxLocalizationHandlerProvider,
      Provider<MapFpsLimitObserver> mapFpsLimitObserverProvider,
      Provider<DistanceConverter> distanceConverterProvider,
      Provider<DurationConverter> durationConverterProvider,
      Provider<InfotainmentMapLayer> infotainmentMapLayerProvider,
      Provider<RouteMapDataHandler> routeLayerHandlerProvider,
      Provider<ManeuverMapDataHandler> maneuverMapHandlerProvider,
      Provider<DestinationMapDataHandler> destinationLayerHandlerProvider,
      Provider<WarningMapDataHandler> warningMapHandlerProvider,
      Provider<IsRadioNewBatchVisibleUseCase> isRadioNewBatchVisibleUseCaseProvider,
      Provider<CustomLocationMapDataHandler> locationLayerHandlerProvider,
      Provider<LayerVisibilityHandler> layerVisibilityHandlerProvider,
      Provider<VoiceInstructionHandler> voiceInstructionHandlerProvider) {
    return new NavigationFragment_MembersInjector(statusBarViewHandlerProvider, mapLibreRoadDataProvider, queryParamProvider, cameraComponentProvider, styleUrlProvider, mapCacheHandlerProvider, mapboxLocalizationHandlerProvider, mapFpsLimitObserverProvider, distanceConverterProvider, durationConverterProvider, infotainmentMapLayerProvider, routeLayerHandlerProvider, maneuverMapHandlerProvider, destinationLayerHandlerProvider, warningMapHandlerProvider, isRadioNewBatchVisibleUseCaseProvider, locationLayerHandlerProvider, layerVisibilityHandlerProvider, voiceInstructionHandlerProvider);
  }

  // Writes the field directly, so the distanceConverter field must be visible from this package.
  // The setter does no null check and overwrites any earlier value.
  public static void injectDistanceConverter(NavigationFragment instance,
      DistanceConverter distanceConverter) {
    instance.distanceConverter = distanceConverter;
  }

  // Same direct field write, for the duration converter; calling it again replaces the earlier
  // value.
  public static void injectDurationConverter(NavigationFragment instance,
      DurationConverter durationConverter) {
    instance.durationConverter = durationConverter;
  }

  // Assigns the map layer as given; the setter does not create or configure the layer itself.
  public static void injectInfotainmentMapLayer(NavigationFragment instance,
      InfotainmentMapLayer infotainmentMapLayer) {
    instance.infotainmentMapLayer = infotainmentMapLayer;
  }

  // The type is RouteMapDataHandler, but the setter, the field and the provider all use the name
  // routeLayerHandler, so a search by the type's name will not reach this field.
  public static void injectRouteLayerHandler(NavigationFragment instance,
      RouteMapDataHandler routeLayerHandler) {
    instance.routeLayerHandler = routeLayerHandler;
  }

  // Stores the maneuver handler in maneuverMapHandler without touching any other field.
  public static void injectManeuverMapHandler(NavigationFragment instance,
      ManeuverMapDataHandler maneuverMapHandler) {
    instance.maneuverMapHandler = maneuverMapHandler;
  }

  // Stores the DestinationMapDataHandler under the name destinationLayerHandler.
  public static void injectDestinationLayerHandler(NavigationFragment instance,
      DestinationMapDataHandler destinationLayerHandler) {
    instance.destinationLayerHandler = destinationLayerHandler;
  }

  // Stores the warning handler as given; a repeated call replaces the earlier value.
  public static void injectWarningMapHandler(NavigationFragment instance,
      WarningMapDataHandler warningMapHandler) {
    instance.warningMapHandler = warningMapHandler;
  }

  // Stores the use case object itself; nothing in this class runs it.
  public static void injectIsRadioNewBatchVisibleUseCase(NavigationFragment instance,
      IsRadioNewBatchVisibleUseCase isRadioNewBatchVisibleUseCase) {
    instance.isRadioNewBatchVisibleUseCase = isRadioNewBatchVisibleUseCase;
  }

  // The type is CustomLocationMapDataHandler, but the field and the setter use the name
  // locationLayerHandler.
  public static void injectLocationLayerHandler(NavigationFragment instance,
      CustomLocationMapDataHandler locationLayerHandler) {
    instance.locationLayerHandler = locationLayerHandler;
  }

  // Stores the visibility handler as given, with no null check.
  public static void injectLayerVisibilityHandler(NavigationFragment instance,
      LayerVisibilityHandler layerVisibilityHandler) {
    instance.layerVisibilityHandler = layerVisibilityHandler;
  }

  // This is the last setter injectMembers calls, so the voice instruction handler is the final
  // field assigned on the fragment.
  public static void injectVoiceInstructionHandler(NavigationFragment instance,
      VoiceInstructionHandler voiceInstructionHandler) {
    instance.voiceInstructionHandler = voiceInstructionHandler;
  }
}
