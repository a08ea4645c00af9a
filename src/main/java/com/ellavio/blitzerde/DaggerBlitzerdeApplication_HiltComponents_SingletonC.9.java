package com.ellavio.blitzerde;

import com.ellavio.blitzerde.activity.main.MainViewSelectionHandler;
import com.ellavio.blitzerde.activity.main.drawer.DrawerModule;
import com.ellavio.blitzerde.activity.main.drawer.navigation.greeting.DrawerGreetingProvider;
import com.ellavio.blitzerde.activity.webview.InAppUrlRedirectOverride;
import com.ellavio.blitzerde.androidauto.core.AndroidAutoBackgroundTracker;
import com.ellavio.blitzerde.androidauto.core.map.data.WarningCarMapDataHandler;
import com.ellavio.blitzerde.androidauto.core.map.location.LocationIconResProvider;
import com.ellavio.blitzerde.androidauto.core.map.maplibre.MapLibreCarMapFactory;
import com.ellavio.blitzerde.androidauto.core.map.maplibre.data.LocationComponentCarMapDataHandler;
import com.ellavio.blitzerde.androidauto.di.CarMapModule;
import com.ellavio.blitzerde.androidauto.di.MapDataHandlerModule;
import com.ellavio.blitzerde.androidauto.screen.main.navigation.NavigationManagerHandler;
import com.ellavio.blitzerde.audio.config.usecases.IsAudioFocusAvailableUseCase;
import com.ellavio.blitzerde.audio.config.usecases.IsDeviceSpeakerFallbackAvailableUseCase;
import com.ellavio.blitzerde.audio.config.usecases.IsHfpDelayAvailableUseCase;
import com.ellavio.blitzerde.di.AndroidAutoModule;
import com.ellavio.blitzerde.di.AppModule;
import com.ellavio.blitzerde.di.AudioModule;
import com.ellavio.blitzerde.di.BlitzerdeSdkModule;
import com.ellavio.blitzerde.di.CameraModule;
import com.ellavio.blitzerde.di.DeveloperInfoModule;
import com.ellavio.blitzerde.di.HistoryModule;
import com.ellavio.blitzerde.di.InfotainmentModule;
import com.ellavio.blitzerde.di.LocationModule;
import com.ellavio.blitzerde.di.MainScreenModule;
import com.ellavio.blitzerde.di.MapLayerModule;
import com.ellavio.blitzerde.di.MapModule;
import com.ellavio.blitzerde.di.NavigationModule;
import com.ellavio.blitzerde.di.NewsModule;
import com.ellavio.blitzerde.di.RadioModule;
import com.ellavio.blitzerde.di.SearchModule;
import com.ellavio.blitzerde.di.TextToSpeechModule;
import com.ellavio.blitzerde.di.UseCaseModule;
import com.ellavio.blitzerde.di.VoiceInstructionsModule;
import com.ellavio.blitzerde.di.WarningModule;
import com.ellavio.blitzerde.feature.appicon.AppIconChanger;
import com.ellavio.blitzerde.feature.battery.BatteryOptimizationModule;
import com.ellavio.blitzerde.feature.battery.BatteryOptimizationPreferenceProvider;
import com.ellavio.blitzerde.feature.drivecast.ui.IsInfotainmentNewBatchVisibleUseCase;
import com.ellavio.blitzerde.feature.notification.InAppNotificationRepository;
import com.ellavio.blitzerde.feature.radio.IsRadioNewBatchVisibleUseCase;
import com.ellavio.blitzerde.feature.statusbar.StatusBarViewHandler;
import com.ellavio.blitzerde.map.MapFpsLimitObserver;
import com.ellavio.blitzerde.map.data.CustomLocationMapDataHandler;
import com.ellavio.blitzerde.map.data.DestinationMapDataHandler;
import com.ellavio.blitzerde.map.data.ManeuverMapDataHandler;
import com.ellavio.blitzerde.map.data.RouteMapDataHandler;
import com.ellavio.blitzerde.map.data.WarningMapDataHandler;
import com.ellavio.blitzerde.miniapp.di.MiniAppModule;
import com.ellavio.blitzerde.preferences.DynamicPreference;
import com.ellavio.blitzerde.shared.audio.usecase.ObserveStreamMutedUseCase;
import com.ellavio.blitzerde.shared.config.AppConfigRepository;
import com.ellavio.blitzerde.shared.feature.roaddata.RoadLabelProvider;
import com.ellavio.blitzerde.shared.feature.search.GeoCoder;
import com.ellavio.blitzerde.shared.location.provider.LocationProvider;
import com.ellavio.blitzerde.shared.map.MapLibreInitializer;
import com.ellavio.blitzerde.shared.map.camera.CameraComponent;
import com.ellavio.blitzerde.shared.map.location.maplibre.MapLibreLocationEngine;
import com.ellavio.blitzerde.shared.map.style.IsLightStyleActiveUseCase;
import com.ellavio.blitzerde.shared.map.style.LayerVisibilityHandler;
import com.ellavio.blitzerde.shared.map.style.StyleUris;
import com.ellavio.blitzerde.shared.map.style.StyleUrlProvider;
import com.ellavio.blitzerde.shared.metrics.MetaDataInterceptor;
import com.ellavio.blitzerde.shared.usecases.IsConnectedUseCase;
import com.ellavio.blitzerde.shared.usecases.IsGpsAccurateUseCase;
import com.ellavio.blitzerde.shared.usecases.IsReportingAvailableUseCase;
import com.ellavio.blitzerde.shared.usecases.ObserveRichNewsUseCase;
import com.ellavio.blitzerde.views.MapboxLocalizationHandler;
import com.ellavio.blitzerde.views.navigation.preview.PreviewRouteProvider;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.internal.DoubleCheck;
import dagger.internal.Provider;
import de.valsavik.infotainment.ui.billing.IsPurchaseAcknowledgementRequiredUseCase;
import de.valsavik.infotainment.ui.map.InfotainmentMapLayer;

import java.util.List;
import net.ixdavel.multiplatform.navigation.ui.formatter.DistanceConverter;
import net.ixdavel.multiplatform.navigation.ui.formatter.DurationConverter;

/**
 * Holds the application-wide component for this program. All bindings created through it live as
 * long as the component itself.
 */
public final class DaggerBlitzerdeApplication_HiltComponents_SingletonC {
  /**
   * The nested implementation is private and static, so code outside reaches it only through the
   * SingletonC type it extends.
   */
  private static final class SingletonCImpl extends BlitzerdeApplication_HiltComponents.SingletonC {
    /**
     * This self-reference is what every SwitchingProvider below receives. All providers therefore
     * point back to this same component instance.
     */
    private final SingletonCImpl singletonCImpl = this;

    /**
     * These fields are package-private and non-final. They stay null until the matching initialize
     * method has assigned them. Each holds at most one instance of its type for the component's
     * lifetime, because every one is wrapped in DoubleCheck.
     */
    Provider<NavigationManagerHandler> navigationManagerHandlerProvider;

    Provider<MapLibreCarMapFactory> mapLibreCarMapFactoryProvider;

    Provider<MapLibreLocationEngine> mapLibreLocationEngineProvider;

    Provider<StyleUris> provideStyleUrisProvider;

    Provider<WarningCarMapDataHandler> warningCarMapDataHandlerProvider;

    Provider<LocationComponentCarMapDataHandler> locationComponentCarMapDataHandlerProvider;

    Provider<AppConfigRepository> providerAppConfigRepositoryProvider;

    Provider<StyleUrlProvider> styleUrlProvider;

    Provider<InAppNotificationRepository> inAppNotificationRepositoryProvider;

    Provider<MapLibreInitializer> mapLibreInitializerProvider;

    Provider<MetaDataInterceptor> provideMetaDataInterceptorProvider;

    Provider<AppIconChanger> appIconChangerProvider;

    Provider<InAppUrlRedirectOverride> inAppUrlRedirectOverrideProvider;

    Provider<DrawerGreetingProvider> provideDrawerGreetingProvider;

    Provider<IsInfotainmentNewBatchVisibleUseCase> isInfotainmentNewBatchVisibleUseCaseProvider;

    Provider<List<DynamicPreference>> provideConfigurationsProvider;

    Provider<BatteryOptimizationPreferenceProvider> batteryOptimizationPreferenceProvider;

    Provider<IsHfpDelayAvailableUseCase> isHfpDelayAvailableUseCaseProvider;

    Provider<IsAudioFocusAvailableUseCase> isAudioFocusAvailableUseCaseProvider;

    Provider<IsDeviceSpeakerFallbackAvailableUseCase> isDeviceSpeakerFallbackAvailableUseCaseProvider;

    Provider<RoadLabelProvider> provideRoadNameProvider;

    Provider<com.ellavio.blitzerde.feature.statusbar.StatusBarViewModel> statusBarViewModelProvider;

    Provider<StatusBarViewHandler> statusBarViewHandlerProvider;

    Provider<CameraComponent> provideCameraComponentProvider;

    Provider<MapboxLocalizationHandler> provideMapboxLocalizationHandlerProvider;

    Provider<MapFpsLimitObserver> mapFpsLimitObserverProvider;

    Provider<DistanceConverter> provideDistanceConverterProvider;

    Provider<DurationConverter> provideDurationConverterProvider;

    Provider<InfotainmentMapLayer> provideActivityMapLayerProvider;

    Provider<RouteMapDataHandler> provideRouteLayerHandlerProvider;

    Provider<ManeuverMapDataHandler> provideManeuverLayerHandlerProvider;

    Provider<DestinationMapDataHandler> provideDestinationLayerHandlerProvider;

    Provider<WarningMapDataHandler> provideTrackedWarningMapHandlerProvider;

    Provider<IsRadioNewBatchVisibleUseCase> isRadioNewBatchVisibleUseCaseProvider;

    Provider<CustomLocationMapDataHandler> provideLocationLayerHandlerProvider;

    Provider<LocationIconResProvider> locationIconResProvider;

    Provider<IsLightStyleActiveUseCase> isLightStyleActiveUseCaseProvider;

    Provider<LocationProvider> provideMapLocationProvider;

    Provider<LayerVisibilityHandler> provideLayerVisibilityHandlerProvider2;

    Provider<IsConnectedUseCase> isConnectedUseCaseProvider;

    Provider<IsGpsAccurateUseCase> isGpsAccurateUseCaseProvider;

    Provider<IsReportingAvailableUseCase> isReportingAvailableUseCaseProvider;

    Provider<IsPurchaseAcknowledgementRequiredUseCase> isPurchaseAcknowledgementRequiredUseCaseProvider;

    Provider<ObserveStreamMutedUseCase> observeStreamMutedUseCaseProvider;

    Provider<MainViewSelectionHandler> mainViewSelectionHandlerProvider;

    /**
     * Shares its type with provideRouteLayerHandlerProvider. A request by type alone cannot tell
     * the two apart, so code needing the preview handler must use this field.
     */
    Provider<RouteMapDataHandler> providePreviewRouteLayerHandlerProvider;

    Provider<PreviewRouteProvider> providePreviewRouteProvider;

    Provider<ObserveRichNewsUseCase> observeRichNewsUseCaseProvider;

    Provider<GeoCoder> provideGeoCoderProvider;

    Provider<AndroidAutoBackgroundTracker> androidAutoBackgroundTrackerProvider;

    /**
     * Wraps each binding in DoubleCheck.provider, so a binding is built on the first get() and
     * every later get() returns that same object. Concurrent first calls still yield a single
     * instance. Nothing here is constructed yet; this only installs lazy providers.
     */
    private void initialize7(final AndroidAutoModule androidAutoModuleParam,
        final AppModule appModuleParam, final ApplicationContextModule applicationContextModuleParam,
        final AudioModule audioModuleParam, final BatteryOptimizationModule batteryOptimizationModuleParam,
        final BlitzerdeSdkModule blitzerdeSdkModuleParam, final CameraModule cameraModuleParam,
        final CarMapModule carMapModuleParam, final DeveloperInfoModule developerInfoModuleParam,
        final DrawerModule drawerModuleParam, final HistoryModule historyModuleParam,
        final InfotainmentModule infotainmentModuleParam, final LocationModule locationModuleParam,
        final MainScreenModule mainScreenModuleParam,
        final MapDataHandlerModule mapDataHandlerModuleParam, final MapLayerModule mapLayerModuleParam,
        final MapModule mapModuleParam, final MiniAppModule miniAppModuleParam,
        final NavigationModule navigationModuleParam, final NewsModule newsModuleParam,
        final RadioModule radioModuleParam, final SearchModule searchModuleParam,
        final TextToSpeechModule textToSpeechModuleParam, final UseCaseModule useCaseModuleParam,
        final VoiceInstructionsModule voiceInstructionsModuleParam,
        final WarningModule warningModuleParam) {
      // The second argument is the key SwitchingProvider is built with. Each key must stay unique
      // and stay paired with the type parameter beside it, or get() hands back an object of the
      // wrong type.
      this.providerAppConfigRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<AppConfigRepository>(singletonCImpl, 149));
      // Assignments here do not follow key order (149 is set before 147, 152 before 151). Every
      // field stays null until its line runs, so any provider that reads another field must not be
      // asked for a value before both are assigned.
      this.styleUrlProvider = DoubleCheck.provider(new SwitchingProvider<StyleUrlProvider>(singletonCImpl, 147));
      this.inAppNotificationRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<InAppNotificationRepository>(singletonCImpl, 150));
      this.provideMetaDataInterceptorProvider = DoubleCheck.provider(new SwitchingProvider<MetaDataInterceptor>(singletonCImpl, 152));
      this.mapLibreInitializerProvider = DoubleCheck.provider(new SwitchingProvider<MapLibreInitializer>(singletonCImpl, 151));
      this.appIconChangerProvider = DoubleCheck.provider(new SwitchingProvider<AppIconChanger>(singletonCImpl, 153));
      this.inAppUrlRedirectOverrideProvider = DoubleCheck.provider(new SwitchingProvider<InAppUrlRedirectOverride>(singletonCImpl, 154));
      this.provideDrawerGreetingProvider = DoubleCheck.provider(new SwitchingProvider<DrawerGreetingProvider>(singletonCImpl, 155));
      this.isInfotainmentNewBatchVisibleUseCaseProvider = DoubleCheck.provider(new SwitchingProvider<IsInfotainmentNewBatchVisibleUseCase>(singletonCImpl, 156));
      this.batteryOptimizationPreferenceProvider = DoubleCheck.provider(new SwitchingProvider<BatteryOptimizationPreferenceProvider>(singletonCImpl, 158));
      // The element type of this List is erased at runtime. Only the declared field type and the
      // key keep it tied to DynamicPreference, so a mismatch would surface as a ClassCastException
      // at the point of use.
      this.provideConfigurationsProvider = DoubleCheck.provider(new SwitchingProvider<List<DynamicPreference>>(singletonCImpl, 157));
      this.isHfpDelayAvailableUseCaseProvider = DoubleCheck.provider(new SwitchingProvider<IsHfpDelayAvailableUseCase>(singletonCImpl, 159));
      this.isAudioFocusAvailableUseCaseProvider = DoubleCheck.provider(new SwitchingProvider<IsAudioFocusAvailableUseCase>(singletonCImpl, 160));
      this.isDeviceSpeakerFallbackAvailableUseCaseProvider = DoubleCheck.provider(new SwitchingProvider<IsDeviceSpeakerFallbackAvailableUseCase>(singletonCImpl, 161));
      this.provideRoadNameProvider = DoubleCheck.provider(new SwitchingProvider<RoadLabelProvider>(singletonCImpl, 164));
      // The three status-bar entries are assigned in descending key order (164, 163, 162). Keep
      // that order when adding to or moving this group.
      this.statusBarViewModelProvider = DoubleCheck.provider(new SwitchingProvider<com.ellavio.blitzerde.feature.statusbar.StatusBarViewModel>(singletonCImpl, 163));
      this.statusBarViewHandlerProvider = DoubleCheck.provider(new SwitchingProvider<StatusBarViewHandler>(singletonCImpl, 162));
      this.provideCameraComponentProvider = DoubleCheck.provider(new SwitchingProvider<CameraComponent>(singletonCImpl, 165));
      this.provideMapboxLocalizationHandlerProvider = DoubleCheck.provider(new SwitchingProvider<MapboxLocalizationHandler>(singletonCImpl, 166));
      this.mapFpsLimitObserverProvider = DoubleCheck.provider(new SwitchingProvider<MapFpsLimitObserver>(singletonCImpl, 167));
      this.provideDistanceConverterProvider = DoubleCheck.provider(new SwitchingProvider<DistanceConverter>(singletonCImpl, 168));
      this.provideDurationConverterProvider = DoubleCheck.provider(new SwitchingProvider<DurationConverter>(singletonCImpl, 169));
      this.provideActivityMapLayerProvider = DoubleCheck.provider(new SwitchingProvider<InfotainmentMapLayer>(singletonCImpl, 170));
      this.provideRouteLayerHandlerProvider = DoubleCheck.provider(new SwitchingProvider<RouteMapDataHandler>(singletonCImpl, 171));
      this.provideManeuverLayerHandlerProvider = DoubleCheck.provider(new SwitchingProvider<ManeuverMapDataHandler>(singletonCImpl, 172));
    }

    /**
     * Continues initialize7 with the next range of keys (173 to 198), for the same component. It
     * must run after initialize7 has finished.
     */
    private void initialize8(final AndroidAutoModule androidAutoModuleParam,
        final AppModule appModuleParam, final ApplicationContextModule applicationContextModuleParam,
        final AudioModule audioModuleParam, final BatteryOptimizationModule batteryOptimizationModuleParam,
        final BlitzerdeSdkModule blitzerdeSdkModuleParam, final CameraModule cameraModuleParam,
        final CarMapModule carMapModuleParam, final DeveloperInfoModule developerInfoModuleParam,
        final DrawerModule drawerModuleParam, final HistoryModule historyModuleParam,
        final InfotainmentModule infotainmentModuleParam, final LocationModule locationModuleParam,
        final MainScreenModule mainScreenModuleParam,
        final MapDataHandlerModule mapDataHandlerModuleParam, final MapLayerModule mapLayerModuleParam,
        final MapModule mapModuleParam, final MiniAppModule miniAppModuleParam,
        final NavigationModule navigationModuleParam, final NewsModule newsModuleParam,
        final RadioModule radioModuleParam, final SearchModule searchModuleParam,
        final TextToSpeechModule textToSpeechModuleParam, final UseCaseModule useCaseModuleParam,
        final VoiceInstructionsModule voiceInstructionsModuleParam,
        final WarningModule warningModuleParam) {
      this.provideDestinationLayerHandlerProvider = DoubleCheck.provider(new SwitchingProvider<DestinationMapDataHandler>(singletonCImpl, 173));
      this.provideTrackedWarningMapHandlerProvider = DoubleCheck.provider(new SwitchingProvider<WarningMapDataHandler>(singletonCImpl, 174));
      this.isRadioNewBatchVisibleUseCaseProvider = DoubleCheck.provider(new SwitchingProvider<IsRadioNewBatchVisibleUseCase>(singletonCImpl, 175));
      // The four location-layer entries are assigned in the order 178, 177, 179, 176. The handler
      // with key 176 comes after the other three.
      this.isLightStyleActiveUseCaseProvider = DoubleCheck.provider(new SwitchingProvider<IsLightStyleActiveUseCase>(singletonCImpl, 178));
      this.locationIconResProvider = DoubleCheck.provider(new SwitchingProvider<LocationIconResProvider>(singletonCImpl, 177));
      this.provideMapLocationProvider = DoubleCheck.provider(new SwitchingProvider<LocationProvider>(singletonCImpl, 179));
      this.provideLocationLayerHandlerProvider = DoubleCheck.provider(new SwitchingProvider<CustomLocationMapDataHandler>(singletonCImpl, 176));
      this.provideLayerVisibilityHandlerProvider2 = DoubleCheck.provider(new SwitchingProvider<LayerVisibilityHandler>(singletonCImpl, 180));
      this.isConnectedUseCaseProvider = DoubleCheck.provider(new SwitchingProvider<IsConnectedUseCase>(singletonCImpl, 181));
      this.isGpsAccurateUseCaseProvider = DoubleCheck.provider(new SwitchingProvider<IsGpsAccurateUseCase>(singletonCImpl, 182));
      this.isReportingAvailableUseCaseProvider = DoubleCheck.provider(new SwitchingProvider<IsReportingAvailableUseCase>(singletonCImpl, 183));
      this.isPurchaseAcknowledgementRequiredUseCaseProvider = DoubleCheck.provider(new SwitchingProvider<IsPurchaseAcknowledgementRequiredUseCase>(singletonCImpl, 184));
      this.observeStreamMutedUseCaseProvider = DoubleCheck.provider(new SwitchingProvider<ObserveStreamMutedUseCase>(singletonCImpl, 185));
      this.mainViewSelectionHandlerProvider = DoubleCheck.provider(new SwitchingProvider<MainViewSelectionHandler>(singletonCImpl, 186));
      // This is a second RouteMapDataHandler with its own DoubleCheck. It caches an instance
      // separate from provideRouteLayerHandlerProvider (key 171), so the preview route and the
      // main route never share a handler.
      this.providePreviewRouteLayerHandlerProvider = DoubleCheck.provider(new SwitchingProvider<RouteMapDataHandler>(singletonCImpl, 187));
      this.providePreviewRouteProvider = DoubleCheck.provider(new SwitchingProvider<PreviewRouteProvider>(singletonCImpl, 188));
      this.observeRichNewsUseCaseProvider = DoubleCheck.provider(new SwitchingProvider<ObserveRichNewsUseCase>(singletonCImpl, 189));
      this.provideGeoCoderProvider = DoubleCheck.provider(new SwitchingProvider<GeoCoder>(singletonCImpl, 190));
      this.androidAutoBackgroundTrackerProvider = DoubleCheck.provider(new SwitchingProvider<AndroidAutoBackgroundTracker>(singletonCImpl, 191));
      this.navigationManagerHandlerProvider = DoubleCheck.provider(new SwitchingProvider<NavigationManagerHandler>(singletonCImpl, 192));
      this.mapLibreLocationEngineProvider = DoubleCheck.provider(new SwitchingProvider<MapLibreLocationEngine>(singletonCImpl, 194));
      this.provideStyleUrisProvider = DoubleCheck.provider(new SwitchingProvider<StyleUris>(singletonCImpl, 195));
      // The car map factory (193) is assigned after the location engine (194) and the style URIs
      // (195), not in key order.
      this.mapLibreCarMapFactoryProvider = DoubleCheck.provider(new SwitchingProvider<MapLibreCarMapFactory>(singletonCImpl, 193));
      this.warningCarMapDataHandlerProvider = DoubleCheck.provider(new SwitchingProvider<WarningCarMapDataHandler>(singletonCImpl, 197));
      this.locationComponentCarMapDataHandlerProvider = DoubleCheck.provider(new SwitchingProvider<LocationComponentCarMapDataHandler>(singletonCImpl, 198));
    }
  }
}
