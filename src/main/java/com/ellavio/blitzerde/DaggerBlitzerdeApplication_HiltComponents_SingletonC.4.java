package com.ellavio.blitzerde;

import android.content.Context;
import com.ellavio.blitzerde.activity.main.drawer.navigation.greeting.DrawerGreetingProvider;
import com.ellavio.blitzerde.activity.splash.StartUpTypeProvider;
import com.ellavio.blitzerde.activity.webview.QueryParamProvider;
import com.ellavio.blitzerde.androidauto.core.ForegroundServiceStarter;
import com.ellavio.blitzerde.androidauto.core.ItemProvider;
import com.ellavio.blitzerde.androidauto.core.SplitScreenTracker;
import com.ellavio.blitzerde.androidauto.core.UiModeTracker;
import com.ellavio.blitzerde.androidauto.core.map.CarMapLifecycleObserver;
import com.ellavio.blitzerde.androidauto.core.map.data.DestinationCarMapDataHandler;
import com.ellavio.blitzerde.androidauto.core.map.data.RouteCarMapDataHandler;
import com.ellavio.blitzerde.androidauto.core.map.data.WarningCarMapDataHandler;
import com.ellavio.blitzerde.androidauto.di.CarMapModule;
import com.ellavio.blitzerde.androidauto.di.MapDataHandlerModule;
import com.ellavio.blitzerde.androidauto.feature.radio.RadioAutoStartNotificationExtenderProvider;
import com.ellavio.blitzerde.androidauto.feature.sleepmode.SleepModeHandler;
import com.ellavio.blitzerde.androidauto.feature.warning.notification.WarningNotificationExtenderProvider;
import com.ellavio.blitzerde.androidauto.screen.search.SearchViewModel;
import com.ellavio.blitzerde.androidauto.screen.settings.FaqDelegate;
import com.ellavio.blitzerde.androidauto.usacases.IsNavigationFeatureEnabledUseCase;
import com.ellavio.blitzerde.androidauto.usacases.ShowVersionDeprecationUseCase;
import com.ellavio.blitzerde.androidauto.widget.RoadDataWidgetHandler;
import com.ellavio.blitzerde.androidauto.widget.SafeAreaWidgetHandler;
import com.ellavio.blitzerde.androidauto.widget.SleepModeWidgetHandler;
import com.ellavio.blitzerde.androidauto.widget.SpeedWidgetHandler;
import com.ellavio.blitzerde.androidauto.widget.StatusBarWidgetHandler;
import com.ellavio.blitzerde.androidauto.widget.StatusBarWidgetViewModel;
import com.ellavio.blitzerde.androidauto.widget.WatermarkWidgetHandler;
import com.ellavio.blitzerde.androidauto.widget.WidgetHandler;
import com.ellavio.blitzerde.di.AndroidAutoModule;
import com.ellavio.blitzerde.di.AppModule;
import com.ellavio.blitzerde.di.BlitzerdeSdkModule;
import com.ellavio.blitzerde.di.DeveloperInfoModule;
import com.ellavio.blitzerde.di.HistoryModule;
import com.ellavio.blitzerde.di.LocationModule;
import com.ellavio.blitzerde.di.MainScreenModule;
import com.ellavio.blitzerde.di.MapModule;
import com.ellavio.blitzerde.di.NavigationModule;
import com.ellavio.blitzerde.di.SearchModule;
import com.ellavio.blitzerde.di.UseCaseModule;
import com.ellavio.blitzerde.di.WarningProviderDelegate;
import com.ellavio.blitzerde.feature.blackmode.BlackModeHandler;
import com.ellavio.blitzerde.feature.statusbar.StatusBarViewHandler;
import com.ellavio.blitzerde.intent.IntentHandler;
import com.ellavio.blitzerde.map.data.CustomLocationMapDataHandler;
import com.ellavio.blitzerde.map.data.DestinationMapDataHandler;
import com.ellavio.blitzerde.map.data.ManeuverMapDataHandler;
import com.ellavio.blitzerde.map.data.RouteMapDataHandler;
import com.ellavio.blitzerde.map.data.WarningMapDataHandler;
import com.ellavio.blitzerde.miniapp.MiniAppSplashHandler;
import com.ellavio.blitzerde.miniapp.ui.screens.warning.WarningViewModel;
import com.ellavio.blitzerde.preferences.DynamicPreference;
import com.ellavio.blitzerde.shared.ResourcesProvider;
import com.ellavio.blitzerde.shared.analytics.MetricHandler;
import com.ellavio.blitzerde.shared.audio.StartupAudioAnnouncementHandler;
import com.ellavio.blitzerde.shared.audio.config.AudioConfigProvider;
import com.ellavio.blitzerde.shared.audio.media.MediaPlayerHandler;
import com.ellavio.blitzerde.shared.audio.media.interceptor.volume.VolumeTooLowWarningInterceptor;
import com.ellavio.blitzerde.shared.audio.player.AudioPlayer;
import com.ellavio.blitzerde.shared.audio.tts.TextToSpeechHandler;
import com.ellavio.blitzerde.shared.audio.tts.TextToSpeechJobFactory;
import com.ellavio.blitzerde.shared.car.CarConnectionState;
import com.ellavio.blitzerde.shared.car.CarSessionState;
import com.ellavio.blitzerde.shared.communication.grpc.GrpcConfig;
import com.ellavio.blitzerde.shared.communication.grpc.idle.IdleConnectionTracker;
import com.ellavio.blitzerde.shared.config.AppConfigRepository;
import com.ellavio.blitzerde.shared.config.ServiceUrlUpdater;
import com.ellavio.blitzerde.shared.feature.confirmation.ConfirmationNotificationHandler;
import com.ellavio.blitzerde.shared.feature.drivecast.InfotainmentFeatureHandler;
import com.ellavio.blitzerde.shared.feature.history.HistoryRepository;
import com.ellavio.blitzerde.shared.feature.history.room.RoomHistoryStorage;
import com.ellavio.blitzerde.shared.feature.info.DeveloperInfoActivityDelegate;
import com.ellavio.blitzerde.shared.feature.notification.ServiceConnectionAudioNotificationHandler;
import com.ellavio.blitzerde.shared.feature.radio.RadioAutoStartNotificationHandler;
import com.ellavio.blitzerde.shared.feature.radio.RadioStreamPlayer;
import com.ellavio.blitzerde.shared.feature.radio.RadioStreamStartStopHandler;
import com.ellavio.blitzerde.shared.feature.radio.SelectedStreamUrlProvider;
import com.ellavio.blitzerde.shared.feature.radio.StartDelayProvider;
import com.ellavio.blitzerde.shared.feature.roaddata.RoadClassProvider;
import com.ellavio.blitzerde.shared.feature.roaddata.RoadLabelProvider;
import com.ellavio.blitzerde.shared.feature.roaddata.SpeedLimitProvider;
import com.ellavio.blitzerde.shared.feature.search.AutocompleteSearch;
import com.ellavio.blitzerde.shared.feature.search.GeoCoder;
import com.ellavio.blitzerde.shared.feature.thermalinfo.ThermalInfoRepository;
import com.ellavio.blitzerde.shared.localization.LocaleProvider;
import com.ellavio.blitzerde.shared.location.provider.LocationProvider;
import com.ellavio.blitzerde.shared.location.provider.MultiSourceLocationProvider;
import com.ellavio.blitzerde.shared.location.provider.SimulatingLocationProvider;
import com.ellavio.blitzerde.shared.location.state.fix.FixedSatelliteCountTracker;
import com.ellavio.blitzerde.shared.logging.file.SessionFileLogger;
import com.ellavio.blitzerde.shared.map.camera.CameraComponent;
import com.ellavio.blitzerde.shared.map.map.cache.MapCacheHandler;
import com.ellavio.blitzerde.shared.map.style.FilteringLayerVisibilityHandler;
import com.ellavio.blitzerde.shared.map.style.LayerVisibilityHandler;
import com.ellavio.blitzerde.shared.map.style.StyleDelegate;
import com.ellavio.blitzerde.shared.map.style.StyleUris;
import com.ellavio.blitzerde.shared.map.style.StyleUrlProvider;
import com.ellavio.blitzerde.shared.map.style.timeofday.TimeOfDayProvider;
import com.ellavio.blitzerde.shared.metrics.MetaDataInterceptor;
import com.ellavio.blitzerde.shared.metrics.RequestCountTracker;
import com.ellavio.blitzerde.shared.persistence.InstanceIdProvider;
import com.ellavio.blitzerde.shared.preferences.PreferenceInitializer;
import com.ellavio.blitzerde.shared.service.notification.ForegroundNotificationProvider;
import com.ellavio.blitzerde.shared.warning.WarningDispatcher;
import com.ellavio.blitzerde.shared.warning.WarningHandler;
import com.ellavio.blitzerde.shared.warning.dispatcher.RandomTestWarningDispatcher;
import com.ellavio.blitzerde.shared.warning.dispatcher.TestWarningDispatcher;
import com.ellavio.blitzerde.shared.warning.dispatcher.WarningNotificationHandler;
import com.ellavio.blitzerde.shared.warning.dispatcher.audio.PrerecordedVoiceWarningDispatcher;
import com.ellavio.blitzerde.shared.warning.dispatcher.audio.RawResourceMediaPlayerDispatcher;
import com.ellavio.blitzerde.shared.warning.dispatcher.audio.TextToSpeechWarningDispatcher;
import com.ellavio.blitzerde.shared.warning.filter.FilterProvider;
import com.ellavio.blitzerde.shared.warning.filter.FilterRefresher;
import com.ellavio.blitzerde.shared.web.WebBrowserUrlObserver;
import com.ellavio.blitzerde.views.MapboxLocalizationHandler;
import com.ellavio.blitzerde.views.navigation.preview.PreviewRouteProvider;
import com.ellavio.blitzerde.warning.dispatcher.VibratingAudioWarningDispatcher;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.internal.Provider;
import de.valsavik.infotainment.core.InfotainmentComponent;
import de.valsavik.infotainment.core.playback.ExternalPlaybackValidator;
import de.valsavik.infotainment.ui.notification.PendingIntentProvider;
import de.valsavik.infotainment.ui.notification.RemoteNotificationHandler;
import de.valsavik.infotainment.ui.notification.SurveyNotificationHandler;
import de.valsavik.infotainment.ui.usecases.ShouldShowOnboardingUseCase;

import java.util.List;

import net.ixdavel.blitzerde.BlitzerdeSdk;
import net.ixdavel.blitzerde.communication.BlitzerdeClient;
import net.ixdavel.blitzerde.news.NewsRepository;
import net.ixdavel.blitzerde.reporting.GpsStateProvider;
import net.ixdavel.blitzerde.reporting.accuracy.SchedulingGpsAccuracyNotifier;
import net.ixdavel.multiplatform.navigation.NavigationSdk;
import net.ixdavel.multiplatform.navigation.ui.detach.RouteDetachStateProvider;
import net.ixdavel.multiplatform.navigation.ui.formatter.DistanceConverter;
import net.ixdavel.multiplatform.navigation.ui.formatter.DurationConverter;
import net.ixdavel.multiplatform.navigation.ui.map.route.feature.RouteFeatureCreator;
import net.ixdavel.multiplatform.navigation.ui.voice.instructions.VoiceInstructionDispatcher;
import net.ixdavel.multiplatform.navigation.ui.voice.instructions.VoiceInstructionHandler;
import net.ixdavel.multiplatform.navigation.ui.voice.instructions.VoiceInstructionStringGenerator;
import net.ixdavel.telemetry.infrastructure.TelemetryController;

/**
 * Hilt singleton component: holds the provider fields for the application-wide
 * bindings, plus the module references the component keeps.
 */
public final class DaggerBlitzerdeApplication_HiltComponents_SingletonC {
  /**
   * The single application-wide component. One instance lives as long as the application, so every
   * binding it caches is shared by every caller. Scoped objects kept here keep whatever they
   * reference, such as a Context or listeners, alive until the process ends.
   */
  private static final class SingletonCImpl extends BlitzerdeApplication_HiltComponents.SingletonC {

    /**
     * This is the same object as this. It is kept as a field so the component can be handed on by
     * name wherever a reference to it is needed.
     */
    private final SingletonCImpl singletonCImpl = this;

    /**
     * This supplies the application Context. It lives for the whole process, so it is the only
     * Context that is safe to keep inside singletons here.
     */
    private final ApplicationContextModule applicationContextModule;

    /**
     * The module references are final and set once, when the component is built. A module instance
     * is only worth keeping when a binding calls an instance method on it. Dropping a field while
     * its module still has such methods leaves those bindings with no way to be created.
     */
    private final CarMapModule carMapModule;

    private final MapDataHandlerModule mapDataHandlerModule;

    private final BlitzerdeSdkModule blitzerdeSdkModule;

    private final UseCaseModule useCaseModule;

    private final AppModule appModule;

    private final NavigationModule navigationModule;

    private final SearchModule searchModule;

    private final AndroidAutoModule androidAutoModule;

    private final LocationModule locationModule;

    private final MapModule mapModule;

    private final DeveloperInfoModule developerInfoModule;

    private final MainScreenModule mainScreenModule;

    private final HistoryModule historyModule;

    /**
     * The provider fields below are not final, so they are filled after construction. Any field
     * read before it is assigned is null. A provider must therefore be assigned after every
     * provider it depends on. This Context binding is separate from the application context
     * module, so injection points must ask for the matching one.
     */
    Provider<Context> provideLocalizedContextProvider;

    Provider<HistoryRepository> provideHistoryRepositoryProvider;

    Provider<RoomHistoryStorage> roomHistoryStorageProvider;

    Provider<ConfirmationNotificationHandler> provideConfirmationNotificationHandlerProvider;

    Provider<AutocompleteSearch> provideAutocompleteSearchClientProvider;

    Provider<StyleUris> provideStyleUrisProvider;

    Provider<NewsRepository> provideNewsRepositoryProvider;

    Provider<GeoCoder> provideGeoCoderProvider;

    Provider<InstanceIdProvider> provideInstanceIdProvider;

    Provider<GrpcConfig> provideConfigurationProvider;

    Provider<NavigationSdk> provideNavigationSdkProvider;

    Provider<ForegroundNotificationProvider> provideNotificationProvider;

    Provider<IdleConnectionTracker> provideIdleConnectionTrackerProvider;

    /**
     * This binding hands out an array rather than a single tracker. The trackers are grouped and
     * injected as one value, not looked up one by one.
     */
    Provider<RequestCountTracker[]> provideRequestCountTrackerProvider;

    Provider<GpsStateProvider> provideGpsStateProvider;

    /**
     * The bound type is a nested interface of SchedulingGpsAccuracyNotifier. Anything that
     * implements it has to match that nested type, not a top-level class of the same simple name.
     */
    Provider<SchedulingGpsAccuracyNotifier.GpsFixProvider> provideGpsFixProvider;

    Provider<MetaDataInterceptor> provideMetaDataInterceptorProvider;

    Provider<BlitzerdeClient> provideBlitzerdeClientProvider;

    Provider<SessionFileLogger> sessionFileLoggerProvider;

    Provider<IsNavigationFeatureEnabledUseCase> provideNavigationFeatureEnabledUseCaseProvider;

    /**
     * The preferences come as one List binding. A preference that is not in this list is not part
     * of this binding.
     */
    Provider<List<DynamicPreference>> provideConfigurationsProvider;

    Provider<ResourcesProvider> provideResourceProvider;

    Provider<LocaleProvider> provideLocaleProvider;

    Provider<BlitzerdeSdk> provideBlitzerdeSdkProvider;

    Provider<AppConfigRepository> providerAppConfigRepositoryProvider;

    Provider<DistanceConverter> provideDistanceConverterProvider;

    Provider<DurationConverter> provideDurationConverterProvider;

    /**
     * Two bindings share the BlackModeHandler type, here and the mini-app one further down. They
     * are kept apart by name, so each injection point must pick the intended one. Swapping them
     * still compiles.
     */
    Provider<BlackModeHandler> provideBlackModeHandlerProvider;

    Provider<InfotainmentComponent> provideInfotainmentComponentProvider;

    Provider<ExternalPlaybackValidator> provideExternalPlaybackValidatorProvider;

    Provider<MiniAppSplashHandler> provideMiniAppSplashHandlerProvider;

    /**
     * The radio bindings below are separate singletons. Player, start/stop handler, URL and delay
     * each resolve on their own rather than being created together.
     */
    Provider<StartDelayProvider> startDelayProvider;

    Provider<SelectedStreamUrlProvider> selectedStreamUrlProvider;

    Provider<TelemetryController> provideTelemetryControllerProvider;

    Provider<RadioStreamPlayer> radioStreamPlayerProvider;

    Provider<RadioStreamStartStopHandler> radioStreamStartStopHandlerProvider;

    Provider<StyleDelegate> provideStyleDelegateProvider;

    Provider<ShouldShowOnboardingUseCase> shouldShowOnboardingUseCaseProvider;

    Provider<VoiceInstructionHandler> provideVoiceInstructionHandlerProvider;

    Provider<AudioConfigProvider> providesAudioConfigProvider;

    Provider<SurveyNotificationHandler> surveyNotificationHandlerProvider;

    Provider<AudioPlayer> providesAudioPlayerProvider;

    Provider<RemoteNotificationHandler> remoteNotificationHandlerProvider;

    Provider<PendingIntentProvider> providePendingIntentProvider;

    Provider<InfotainmentFeatureHandler> provideDriveCastFeatureHandlerProvider;

    Provider<BlackModeHandler> provideMiniAppBlackModeHandlerProvider;

    Provider<MapboxLocalizationHandler> provideMapboxLocalizationHandlerProvider;

    Provider<MapCacheHandler> provideMapCacheHandlerProvider;

    Provider<PreviewRouteProvider> providePreviewRouteProvider;

    Provider<FilterProvider> provideFilterProvider;

    Provider<FilterRefresher> provideFilterRefresherProvider;

    Provider<SpeedLimitProvider> provideSpeedLimitProvider;

    Provider<RoadClassProvider> provideRoadClassProvider;

    Provider<RoadLabelProvider> provideRoadNameProvider;

    Provider<IntentHandler> provideIntentHandlerProvider;

    /**
     * Two bindings share the LocationProvider type, for the map and the general one. Like the
     * black-mode pair, they differ only by how they are requested. A mix-up would give the map a
     * different location source without any compile error.
     */
    Provider<LocationProvider> provideMapLocationProvider;

    Provider<LocationProvider> provideLocationProvider;

    /**
     * The multi-source provider is bound under its own concrete type. Code asking for
     * LocationProvider does not receive it through this field.
     */
    Provider<MultiSourceLocationProvider> provideMultiSourceLocationProvider;

    /**
     * This route handler and the one further down share the RouteMapDataHandler type. One serves
     * the route preview and the other the active route. Requesting the wrong one draws into the
     * other layer without any compile error.
     */
    Provider<RouteMapDataHandler> providePreviewRouteLayerHandlerProvider;

    Provider<WarningNotificationExtenderProvider> warningNotificationExtenderProvider;

    Provider<RadioAutoStartNotificationHandler> provideAutoStartNotificationHandlerProvider;

    Provider<RadioAutoStartNotificationExtenderProvider> radioAutoStartNotificationExtenderProvider;

    Provider<RouteMapDataHandler> provideRouteLayerHandlerProvider;

    Provider<RouteFeatureCreator> provideRouteFeatureCreatorProvider;

    Provider<ServiceUrlUpdater> serviceUrlUpdaterProvider;

    Provider<MetricHandler> provideMetricHandlerProvider;

    Provider<VoiceInstructionDispatcher> provideVoiceInstructionDispatcherProvider;

    Provider<VoiceInstructionStringGenerator> providerVoiceInstructionStringGeneratorProvider;

    Provider<RouteDetachStateProvider> providerRouteDetachStateProvider;

    Provider<RandomTestWarningDispatcher> randomTestWarningDispatcherProvider;

    Provider<TestWarningDispatcher> providerTestWarningDispatcherProvider;

    Provider<WarningHandler> provideWarningHandlerProvider;

    Provider<WarningNotificationHandler> provideWarningNotificationHandlerProvider;

    Provider<RouteCarMapDataHandler> provideRouteMapDataHandlerProvider;

    Provider<DestinationMapDataHandler> provideDestinationLayerHandlerProvider;

    Provider<WarningMapDataHandler> provideTrackedWarningMapHandlerProvider;

    Provider<CustomLocationMapDataHandler> provideLocationLayerHandlerProvider;

    Provider<ManeuverMapDataHandler> provideManeuverLayerHandlerProvider;

    /**
     * The field name is reused below with a trailing 2 for the plain LayerVisibilityHandler type.
     * This one holds the filtering variant, and the names must not be swapped when editing.
     */
    Provider<FilteringLayerVisibilityHandler> provideLayerVisibilityHandlerProvider;

    Provider<CameraComponent> provideCameraComponentProvider;

    Provider<StatusBarViewHandler> statusBarViewHandlerProvider;

    /**
     * The full package name ties this field to the feature.statusbar view model. Keep it qualified
     * so it cannot be mixed up with a same-named type in another package.
     */
    Provider<com.ellavio.blitzerde.feature.statusbar.StatusBarViewModel> statusBarViewModelProvider;

    Provider<MediaPlayerHandler> provideInterceptingMediaPlayerHandlerProvider;

    Provider<TextToSpeechHandler> providesTextToSpeechHandlerProvider;

    Provider<TextToSpeechJobFactory> textToSpeechJobFactoryProvider;

    Provider<WarningViewModel> warningViewModelProvider;

    /**
     * This holds the plain LayerVisibilityHandler binding. The filtering variant is kept under the
     * name without the 2.
     */
    Provider<LayerVisibilityHandler> provideLayerVisibilityHandlerProvider2;

    Provider<StartupAudioAnnouncementHandler> startupAudioAnnouncementHandlerProvider;

    Provider<PreferenceInitializer> provideAppPreferenceInitializerProvider;

    Provider<WarningProviderDelegate> provideWarningProviderDelegateProvider;

    /**
     * The warning dispatcher binding sits beside the individual dispatchers that follow. Callers
     * that want every warning channel should depend on this one, not on a single concrete
     * dispatcher.
     */
    Provider<WarningDispatcher> provideWarningDispatcherProvider;

    Provider<PrerecordedVoiceWarningDispatcher> provideClassicVoiceWarningDispatcherProvider;

    Provider<RawResourceMediaPlayerDispatcher> provideMediaPlayerDispatcherProvider;

    Provider<TextToSpeechWarningDispatcher> textToSpeechWarningDispatcherProvider;

    Provider<VolumeTooLowWarningInterceptor> volumeTooLowWarningInterceptorProvider;

    Provider<VibratingAudioWarningDispatcher> vibratingAudioWarningDispatcherProvider;

    Provider<DrawerGreetingProvider> provideDrawerGreetingProvider;

    Provider<FaqDelegate> provideFaqDelegateProvider;

    Provider<ServiceConnectionAudioNotificationHandler> serviceConnectionAudioNotificationHandlerProvider;

    Provider<SleepModeHandler> sleepModeHandlerProvider;

    Provider<StartUpTypeProvider> startUpTypeProvider;

    Provider<WebBrowserUrlObserver> webBrowserUrlObserverProvider;

    Provider<QueryParamProvider> queryParamProvider;

    Provider<StatusBarWidgetViewModel> statusBarWidgetViewModelProvider;

    Provider<WarningCarMapDataHandler> warningCarMapDataHandlerProvider;

    Provider<DestinationCarMapDataHandler> provideDestinationCarMapDataHandlerProvider;

    Provider<SimulatingLocationProvider> simulatingLocationProvider;

    Provider<SplitScreenTracker> splitScreenTrackerProvider;

    Provider<RoadDataWidgetHandler> roadDataWidgetHandlerProvider;

    Provider<SleepModeWidgetHandler> sleepModeWidgetHandlerProvider;

    Provider<SpeedWidgetHandler> speedWidgetHandlerProvider;

    Provider<SafeAreaWidgetHandler> safeAreaWidgetHandlerProvider;

    Provider<WatermarkWidgetHandler> watermarkWidgetHandlerProvider;

    Provider<StatusBarWidgetHandler> statusBarWidgetHandlerProvider;

    /**
     * The widget handlers are also bound as one array. Handlers provided on their own above are
     * only part of it if the array binding includes them.
     */
    Provider<WidgetHandler[]> provideWidgetHandlersProvider;

    Provider<ItemProvider> provideItemProvider;

    Provider<CarSessionState> provideCarSessionStateProvider;

    Provider<UiModeTracker> uiModeTrackerProvider;

    Provider<CarConnectionState> provideCarConnectionStateProvider;

    Provider<ForegroundServiceStarter> providerForegroundServiceStarterProvider;

    /**
     * The car map lifecycle observers are bound as one array. An observer that is not in this
     * array is not part of this binding.
     */
    Provider<CarMapLifecycleObserver[]> providerCarMapLifecycleObserverProvider;

    Provider<ShowVersionDeprecationUseCase> provideShowVersionDeprecationUseCaseProvider;

    Provider<ThermalInfoRepository> thermalInfoRepositoryProvider;

    Provider<SearchViewModel> searchViewModelProvider;

    Provider<StyleUrlProvider> styleUrlProvider;

    Provider<TimeOfDayProvider> timeOfDayProvider;

    Provider<FixedSatelliteCountTracker> provideSatelliteCountTrackerProvider;

    Provider<DeveloperInfoActivityDelegate> provideDeveloperInfoActivityOpenerProvider;

  }
}
