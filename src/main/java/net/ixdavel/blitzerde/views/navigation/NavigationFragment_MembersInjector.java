/*
 * Fills the twenty-two dependency fields of a NavigationFragment from stored providers. The
 * constructor and create only record one provider per field; nothing is resolved until
 * injectMembers runs. injectMembers walks the providers in a fixed order, calls get on each and
 * passes the value to the matching static setter, which assigns the fragment field directly. The
 * setters also work on their own, so a single field can be set without going through any provider.
 */
package net.ixdavel.blitzerde.views.navigation;

import android.os.Handler;

import dagger.MembersInjector;

import javax.inject.Named;
import javax.inject.Provider;

import net.ixdavel.blitzerde.BlitzerdeSdk;
import net.ixdavel.blitzerde.communication.search.AutocompleteSearch;
import net.ixdavel.blitzerde.map.handler.DestinationLayerHandler;
import net.ixdavel.blitzerde.map.handler.LocationLayerHandler;
import net.ixdavel.blitzerde.map.handler.ManeuverMapHandler;
import net.ixdavel.blitzerde.map.handler.RouteLayerHandler;
import net.ixdavel.blitzerde.map.handler.TrackedWarningMapHandler;
import net.ixdavel.blitzerde.map.layer.LayerVisibilityHandler;
import net.ixdavel.blitzerde.map.style.StyleProvider;
import net.ixdavel.blitzerde.roadlabel.RoadLabelProvider;
import net.ixdavel.blitzerde.views.MapboxLocalizationHandler;
import net.ixdavel.blitzerde.views.StatusBarViewHandler;
import net.ixdavel.blitzerde.views.navigation.map.cache.MapCacheHandler;
import net.ixdavel.blitzerde.views.navigation.preview.PreviewRouteProvider;
import net.ixdavel.blitzerde.views.navigation.search.HistorySearchItemProvider;
import net.ixdavel.multiplatform.core.location.LocationProvider;
import net.ixdavel.multiplatform.navigation.ui.camera.CameraComponent;
import net.ixdavel.multiplatform.navigation.ui.formatter.DistanceConverter;
import net.ixdavel.multiplatform.navigation.ui.formatter.DurationConverter;
import net.ixdavel.multiplatform.navigation.ui.maneuver.ManeuverResourceProvider;
import net.ixdavel.multiplatform.navigation.ui.voice.instructions.VoiceInstructionHandler;

public final class NavigationFragment_MembersInjector implements MembersInjector<NavigationFragment> {
  /**
   * One provider per injected field, held for the injector's whole lifetime; the field order
   * mirrors the constructor parameters and the sequence in injectMembers, which keeps the three
   * lists easy to compare when adding or removing a dependency.
   */
  private final Provider<PreviewRouteProvider> previewRouteProvider;

  private final Provider<ManeuverResourceProvider> maneuverResourceProvider;

  private final Provider<HistorySearchItemProvider> historySearchItemProvider;

  private final Provider<DistanceConverter> distanceConverterProvider;

  private final Provider<DurationConverter> durationConverterProvider;

  private final Provider<RouteLayerHandler> routeLayerHandlerProvider;

  private final Provider<ManeuverMapHandler> maneuverMapHandlerProvider;

  private final Provider<DestinationLayerHandler> destinationLayerHandlerProvider;

  private final Provider<TrackedWarningMapHandler> trackedWarningMapHandlerProvider;

  private final Provider<AutocompleteSearch> autocompleteSearchProvider;

  private final Provider<CameraComponent> cameraComponentProvider;

  private final Provider<MapCacheHandler> mapCacheHandlerProvider;

  private final Provider<LocationLayerHandler> locationLayerHandlerProvider;

  private final Provider<BlitzerdeSdk> blitzerdeSdkProvider;

  private final Provider<RoadLabelProvider> roadLabelProvider;

  private final Provider<Handler> handlerProvider;

  private final Provider<LayerVisibilityHandler> layerVisibilityHandlerProvider;

  private final Provider<StyleProvider> styleProvider;

  private final Provider<LocationProvider> locationProvider;

  private final Provider<MapboxLocalizationHandler> mapboxLocalizationHandlerProvider;

  private final Provider<StatusBarViewHandler> statusBarViewHandlerProvider;

  private final Provider<VoiceInstructionHandler> voiceInstructionHandlerProvider;

  /**
   * Stores the providers without calling any of them. All twenty-two parameter types differ, so a
   * misordered argument list fails to compile rather than silently crossing two fields; a newly
   * added dependency needs a parameter here, in create, a field and a step in injectMembers.
   */
  public NavigationFragment_MembersInjector(
      Provider<PreviewRouteProvider> previewRouteProvider,
      Provider<ManeuverResourceProvider> maneuverResourceProvider,
      Provider<HistorySearchItemProvider> historySearchItemProvider,
      Provider<DistanceConverter> distanceConverterProvider,
      Provider<DurationConverter> durationConverterProvider,
      Provider<RouteLayerHandler> routeLayerHandlerProvider,
      Provider<ManeuverMapHandler> maneuverMapHandlerProvider,
      Provider<DestinationLayerHandler> destinationLayerHandlerProvider,
      Provider<TrackedWarningMapHandler> trackedWarningMapHandlerProvider,
      Provider<AutocompleteSearch> autocompleteSearchProvider,
      Provider<CameraComponent> cameraComponentProvider,
      Provider<MapCacheHandler> mapCacheHandlerProvider,
      Provider<LocationLayerHandler> locationLayerHandlerProvider,
      Provider<BlitzerdeSdk> blitzerdeSdkProvider, Provider<RoadLabelProvider> roadLabelProvider,
      Provider<Handler> handlerProvider,
      Provider<LayerVisibilityHandler> layerVisibilityHandlerProvider,
      Provider<StyleProvider> styleProvider, Provider<LocationProvider> locationProvider,
      Provider<MapboxLocalizationHandler> mapboxLocalizationHandlerProvider,
      Provider<StatusBarViewHandler> statusBarViewHandlerProvider,
      Provider<VoiceInstructionHandler> voiceInstructionHandlerProvider) {
    this.previewRouteProvider = previewRouteProvider;
    this.maneuverResourceProvider = maneuverResourceProvider;
    this.historySearchItemProvider = historySearchItemProvider;
    this.distanceConverterProvider = distanceConverterProvider;
    this.durationConverterProvider = durationConverterProvider;
    this.routeLayerHandlerProvider = routeLayerHandlerProvider;
    this.maneuverMapHandlerProvider = maneuverMapHandlerProvider;
    this.destinationLayerHandlerProvider = destinationLayerHandlerProvider;
    this.trackedWarningMapHandlerProvider = trackedWarningMapHandlerProvider;
    this.autocompleteSearchProvider = autocompleteSearchProvider;
    this.cameraComponentProvider = cameraComponentProvider;
    this.mapCacheHandlerProvider = mapCacheHandlerProvider;
    this.locationLayerHandlerProvider = locationLayerHandlerProvider;
    this.blitzerdeSdkProvider = blitzerdeSdkProvider;
    this.roadLabelProvider = roadLabelProvider;
    this.handlerProvider = handlerProvider;
    this.layerVisibilityHandlerProvider = layerVisibilityHandlerProvider;
    this.styleProvider = styleProvider;
    this.locationProvider = locationProvider;
    this.mapboxLocalizationHandlerProvider = mapboxLocalizationHandlerProvider;
    this.statusBarViewHandlerProvider = statusBarViewHandlerProvider;
    this.voiceInstructionHandlerProvider = voiceInstructionHandlerProvider;
  }

  /**
   * Static factory equal to calling the constructor; it exposes the result only as
   * MembersInjector<NavigationFragment>, so callers cannot reach the stored providers.
   */
  public static MembersInjector<NavigationFragment> create(
      Provider<PreviewRouteProvider> previewRouteProvider,
      Provider<ManeuverResourceProvider> maneuverResourceProvider,
      Provider<HistorySearchItemProvider> historySearchItemProvider,
      Provider<DistanceConverter> distanceConverterProvider,
      Provider<DurationConverter> durationConverterProvider,
      Provider<RouteLayerHandler> routeLayerHandlerProvider,
      Provider<ManeuverMapHandler> maneuverMapHandlerProvider,
      Provider<DestinationLayerHandler> destinationLayerHandlerProvider,
      Provider<TrackedWarningMapHandler> trackedWarningMapHandlerProvider,
      Provider<AutocompleteSearch> autocompleteSearchProvider,
      Provider<CameraComponent> cameraComponentProvider,
      Provider<MapCacheHandler> mapCacheHandlerProvider,
      Provider<LocationLayerHandler> locationLayerHandlerProvider,
      Provider<BlitzerdeSdk> blitzerdeSdkProvider, Provider<RoadLabelProvider> roadLabelProvider,
      Provider<Handler> handlerProvider,
      Provider<LayerVisibilityHandler> layerVisibilityHandlerProvider,
      Provider<StyleProvider> styleProvider, Provider<LocationProvider> locationProvider,
      Provider<MapboxLocalizationHandler> mapboxLocalizationHandlerProvider,
      Provider<StatusBarViewHandler> statusBarViewHandlerProvider,
      Provider<VoiceInstructionHandler> voiceInstructionHandlerProvider) {
    return new NavigationFragment_MembersInjector(previewRouteProvider, maneuverResourceProvider, historySearchItemProvider, distanceConverterProvider, durationConverterProvider, routeLayerHandlerProvider, maneuverMapHandlerProvider, destinationLayerHandlerProvider, trackedWarningMapHandlerProvider, autocompleteSearchProvider, cameraComponentProvider, mapCacheHandlerProvider, locationLayerHandlerProvider, blitzerdeSdkProvider, roadLabelProvider, handlerProvider, layerVisibilityHandlerProvider, styleProvider, locationProvider, mapboxLocalizationHandlerProvider, statusBarViewHandlerProvider, voiceInstructionHandlerProvider);
  }

  @Override
  public void injectMembers(NavigationFragment instance) {
    // The first step; the steps are independent assignments, so their order only decides which
    // fields are already set when a later provider fails.
    injectPreviewRouteProvider(instance, previewRouteProvider.get());
    injectManeuverResourceProvider(instance, maneuverResourceProvider.get());
    injectHistorySearchItemProvider(instance, historySearchItemProvider.get());
    injectDistanceConverter(instance, distanceConverterProvider.get());
    injectDurationConverter(instance, durationConverterProvider.get());
    injectRouteLayerHandler(instance, routeLayerHandlerProvider.get());
    injectManeuverMapHandler(instance, maneuverMapHandlerProvider.get());
    injectDestinationLayerHandler(instance, destinationLayerHandlerProvider.get());
    injectTrackedWarningMapHandler(instance, trackedWarningMapHandlerProvider.get());
    injectAutocompleteSearch(instance, autocompleteSearchProvider.get());
    injectCameraComponent(instance, cameraComponentProvider.get());
    injectMapCacheHandler(instance, mapCacheHandlerProvider.get());
    injectLocationLayerHandler(instance, locationLayerHandlerProvider.get());
    // From here on come the shared services; for example, if blitzerdeSdkProvider throws, the
    // thirteen fields set before it stay filled while the remaining eight are not touched.
    injectBlitzerdeSdk(instance, blitzerdeSdkProvider.get());
    injectRoadLabelProvider(instance, roadLabelProvider.get());
    injectHandler(instance, handlerProvider.get());
    injectLayerVisibilityHandler(instance, layerVisibilityHandlerProvider.get());
    injectStyleProvider(instance, styleProvider.get());
    // The value comes from locationProvider, the qualified provider, so the fragment receives the
    // predicted-location binding and not a plain LocationProvider.
    injectLocationProvider(instance, locationProvider.get());
    injectMapboxLocalizationHandler(instance, mapboxLocalizationHandlerProvider.get());
    injectStatusBarViewHandler(instance, statusBarViewHandlerProvider.get());
    // The last step; once it returns, every one of the twenty-two fields has been assigned in this
    // call.
    injectVoiceInstructionHandler(instance, voiceInstructionHandlerProvider.get());
  }

  /**
   * Each static setter below is a bare field assignment with no null check: a null value is stored
   * as is, and a null instance throws NullPointerException. Because they write the field directly,
   * every target field in NavigationFragment must stay visible within this package.
   */
  public static void injectPreviewRouteProvider(NavigationFragment instance,
      PreviewRouteProvider previewRouteProvider) {
    instance.previewRouteProvider = previewRouteProvider;
  }

  public static void injectManeuverResourceProvider(NavigationFragment instance,
      ManeuverResourceProvider maneuverResourceProvider) {
    instance.maneuverResourceProvider = maneuverResourceProvider;
  }

  public static void injectHistorySearchItemProvider(NavigationFragment instance,
      HistorySearchItemProvider historySearchItemProvider) {
    instance.historySearchItemProvider = historySearchItemProvider;
  }

  public static void injectDistanceConverter(NavigationFragment instance,
      DistanceConverter distanceConverter) {
    instance.distanceConverter = distanceConverter;
  }

  public static void injectDurationConverter(NavigationFragment instance,
      DurationConverter durationConverter) {
    instance.durationConverter = durationConverter;
  }

  /**
   * Assigns only the reference; the handler is not started or attached to any map here, so any
   * setup it needs must happen in the fragment afterwards.
   */
  public static void injectRouteLayerHandler(NavigationFragment instance,
      RouteLayerHandler routeLayerHandler) {
    instance.routeLayerHandler = routeLayerHandler;
  }

  public static void injectManeuverMapHandler(NavigationFragment instance,
      ManeuverMapHandler maneuverMapHandler) {
    instance.maneuverMapHandler = maneuverMapHandler;
  }

  public static void injectDestinationLayerHandler(NavigationFragment instance,
      DestinationLayerHandler destinationLayerHandler) {
    instance.destinationLayerHandler = destinationLayerHandler;
  }

  public static void injectTrackedWarningMapHandler(NavigationFragment instance,
      TrackedWarningMapHandler trackedWarningMapHandler) {
    instance.trackedWarningMapHandler = trackedWarningMapHandler;
  }

  public static void injectAutocompleteSearch(NavigationFragment instance,
      AutocompleteSearch autocompleteSearch) {
    instance.autocompleteSearch = autocompleteSearch;
  }

  /**
   * Like the other setters, replacing the field here leaves any earlier camera component
   * untouched, so the fragment holds only the newest one it was given.
   */
  public static void injectCameraComponent(NavigationFragment instance,
      CameraComponent cameraComponent) {
    instance.cameraComponent = cameraComponent;
  }

  public static void injectMapCacheHandler(NavigationFragment instance,
      MapCacheHandler mapCacheHandler) {
    instance.mapCacheHandler = mapCacheHandler;
  }

  public static void injectLocationLayerHandler(NavigationFragment instance,
      LocationLayerHandler locationLayerHandler) {
    instance.locationLayerHandler = locationLayerHandler;
  }

  /**
   * Same shape as the setter of the same name in the classic fragment's injector, but it writes
   * NavigationFragment's own field; each fragment gets its own assignment, and whether both see
   * one object depends on how the SDK binding is scoped.
   */
  public static void injectBlitzerdeSdk(NavigationFragment instance, BlitzerdeSdk blitzerdeSdk) {
    instance.blitzerdeSdk = blitzerdeSdk;
  }

  public static void injectRoadLabelProvider(NavigationFragment instance,
      RoadLabelProvider roadLabelProvider) {
    instance.roadLabelProvider = roadLabelProvider;
  }

  /**
   * Takes an android.os.Handler and passes through whatever instance the provider returned; this
   * class does not pick or create its Looper.
   */
  public static void injectHandler(NavigationFragment instance, Handler handler) {
    instance.handler = handler;
  }

  public static void injectLayerVisibilityHandler(NavigationFragment instance,
      LayerVisibilityHandler layerVisibilityHandler) {
    instance.layerVisibilityHandler = layerVisibilityHandler;
  }

  public static void injectStyleProvider(NavigationFragment instance, StyleProvider styleProvider) {
    instance.styleProvider = styleProvider;
  }

  @Named("PredictedLocationProvider")
  public static void injectLocationProvider(NavigationFragment instance,
      LocationProvider locationProvider) {
    instance.locationProvider = locationProvider;
  }

  public static void injectMapboxLocalizationHandler(NavigationFragment instance,
      MapboxLocalizationHandler mapboxLocalizationHandler) {
    instance.mapboxLocalizationHandler = mapboxLocalizationHandler;
  }

  public static void injectStatusBarViewHandler(NavigationFragment instance,
      StatusBarViewHandler statusBarViewHandler) {
    instance.statusBarViewHandler = statusBarViewHandler;
  }

  /**
   * Last setter in the sequence; it mirrors the final step of injectMembers and is the place to
   * copy when adding another injected field.
   */
  public static void injectVoiceInstructionHandler(NavigationFragment instance,
      VoiceInstructionHandler voiceInstructionHandler) {
    instance.voiceInstructionHandler = voiceInstructionHandler;
  }
}
