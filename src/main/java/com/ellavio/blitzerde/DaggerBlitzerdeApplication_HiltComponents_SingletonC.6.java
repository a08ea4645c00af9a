package com.ellavio.blitzerde;

import com.ellavio.blitzerde.activity.main.drawer.DrawerModule;
import com.ellavio.blitzerde.androidauto.core.connection.AndroidAutoSessionState;
import com.ellavio.blitzerde.androidauto.core.map.camera.AndroidAutoCameraController;
import com.ellavio.blitzerde.androidauto.core.map.data.DestinationCarMapDataHandler;
import com.ellavio.blitzerde.androidauto.core.map.data.RouteCarMapDataHandler;
import com.ellavio.blitzerde.androidauto.core.map.mapbox.style.expression.MapboxExpressionProvider;
import com.ellavio.blitzerde.androidauto.di.CarMapModule;
import com.ellavio.blitzerde.androidauto.di.MapDataHandlerModule;
import com.ellavio.blitzerde.androidauto.feature.sleepmode.SleepModeHandler;
import com.ellavio.blitzerde.androidauto.screen.main.MainScreenViewModel;
import com.ellavio.blitzerde.androidauto.usacases.IsNavigationFeatureEnabledUseCase;
import com.ellavio.blitzerde.audio.OutputTypeRepository;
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
import com.ellavio.blitzerde.di.WarningProviderDelegate;
import com.ellavio.blitzerde.feature.battery.BatteryOptimizationModule;
import com.ellavio.blitzerde.miniapp.di.MiniAppModule;
import com.ellavio.blitzerde.shared.AppLifecycleLogger;
import com.ellavio.blitzerde.shared.ApplicationInitializer;
import com.ellavio.blitzerde.shared.analytics.MetricHandler;
import com.ellavio.blitzerde.shared.audio.AudioStateRepository;
import com.ellavio.blitzerde.shared.audio.usecase.IsClassicVoiceAvailableUseCase;
import com.ellavio.blitzerde.shared.car.CarConnectionState;
import com.ellavio.blitzerde.shared.car.CarSessionState;
import com.ellavio.blitzerde.shared.communication.grpc.BackwardsCompatibleSSLSocketFactoryProvider;
import com.ellavio.blitzerde.shared.communication.grpc.ChannelManager;
import com.ellavio.blitzerde.shared.communication.grpc.GrpcConfig;
import com.ellavio.blitzerde.shared.communication.grpc.InfoProvider;
import com.ellavio.blitzerde.shared.communication.grpc.LocalCertSSLSocketFactoryProvider;
import com.ellavio.blitzerde.shared.communication.grpc.PreferenceProvider;
import com.ellavio.blitzerde.shared.communication.grpc.idle.IdleConnectionTracker;
import com.ellavio.blitzerde.shared.feature.radio.IsRadioFeatureEnabledUseCase;
import com.ellavio.blitzerde.shared.feature.radio.IsRadioUiEnabledUseCase;
import com.ellavio.blitzerde.shared.feature.radio.RadioStreamPlayer;
import com.ellavio.blitzerde.shared.feature.radio.SelectedStreamUrlProvider;
import com.ellavio.blitzerde.shared.feature.radio.service.IcyMetaDataFetcher;
import com.ellavio.blitzerde.shared.localization.LocaleProvider;
import com.ellavio.blitzerde.shared.location.state.AndroidGpsFixProvider;
import com.ellavio.blitzerde.shared.location.state.fix.FixedSatelliteCountTracker;
import com.ellavio.blitzerde.shared.logging.file.LogHeaderProvider;
import com.ellavio.blitzerde.shared.logging.file.SessionFileLogger;
import com.ellavio.blitzerde.shared.map.style.FilteringLayerVisibilityHandler;
import com.ellavio.blitzerde.shared.map.style.StyleDelegate;
import com.ellavio.blitzerde.shared.map.style.expression.MapLibreExpressionProvider;
import com.ellavio.blitzerde.shared.persistence.InstanceIdProvider;
import com.ellavio.blitzerde.shared.preferences.PreferenceInitializer;
import com.ellavio.blitzerde.shared.service.LifecycleAwareServiceStarter;
import com.ellavio.blitzerde.shared.warning.filter.FilterProvider;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.internal.DoubleCheck;
import dagger.internal.Provider;

import de.lordetor.preferences.AutoStartPreferenceConverter;
import de.lordetor.preferences.OutputChannelPreferenceConverter;

import net.ixdavel.blitzerde.BlitzerdeSdk;
import net.ixdavel.blitzerde.communication.BlitzerdeClient;
import net.ixdavel.blitzerde.reporting.GpsStateProvider;
import net.ixdavel.blitzerde.reporting.accuracy.SchedulingGpsAccuracyNotifier;
import net.ixdavel.multiplatform.navigation.NavigationSdk;
import net.ixdavel.multiplatform.navigation.ui.detach.RouteDetachStateProvider;
import net.ixdavel.multiplatform.navigation.ui.map.route.feature.RouteFeatureCreator;

/**
 * Generated dependency-injection component that wires up the singleton providers for the
 * application's services, preferences, audio, radio, navigation, and map features.
 */
public final class DaggerBlitzerdeApplication_HiltComponents_SingletonC {

  /**
   * Holds one memoizing provider per application-wide binding. Each field is assigned exactly
   * once, in initialize or in initialize2. Only the provider is stored, so no service object
   * exists until something first asks for it.
   */
  private static final class SingletonCImpl extends BlitzerdeApplication_HiltComponents.SingletonC {

    /**
     * These fields are package-private and start out null. A read that happens before initialize
     * or initialize2 has assigned a field gets null instead of a provider.
     */
    Provider<SelectedStreamUrlProvider> selectedStreamUrlProvider;

    Provider<SleepModeHandler> sleepModeHandlerProvider;

    Provider<PreferenceProvider> preferenceProvider;

    Provider<LocalCertSSLSocketFactoryProvider> localCertSSLSocketFactoryProvider;

    Provider<BackwardsCompatibleSSLSocketFactoryProvider> backwardsCompatibleSSLSocketFactoryProvider;

    Provider<ChannelManager> channelManagerProvider;

    Provider<IdleConnectionTracker> provideIdleConnectionTrackerProvider;

    Provider<WarningProviderDelegate> provideWarningProviderDelegateProvider;

    Provider<InstanceIdProvider> provideInstanceIdProvider;

    Provider<BlitzerdeClient> provideBlitzerdeClientProvider;

    Provider<AndroidAutoCameraController> androidAutoCameraControllerProvider;

    Provider<AppLifecycleLogger> appLifecycleLoggerProvider;

    Provider<ApplicationInitializer> applicationInitializerProvider;

    Provider<AudioStateRepository> audioStateRepositoryProvider;

    Provider<AutoStartPreferenceConverter> autoStartPreferenceConverterProvider;

    Provider<IcyMetaDataFetcher> icyMetaDataFetcherProvider;

    Provider<InfoProvider> infoProvider;

    Provider<IsClassicVoiceAvailableUseCase> isClassicVoiceAvailableUseCaseProvider;

    Provider<IsRadioFeatureEnabledUseCase> isRadioFeatureEnabledUseCaseProvider;

    Provider<IsRadioUiEnabledUseCase> isRadioUiEnabledUseCaseProvider;

    Provider<LifecycleAwareServiceStarter> lifecycleAwareServiceStarterProvider;

    Provider<LogHeaderProvider> logHeaderProvider;

    Provider<MainScreenViewModel> mainScreenViewModelProvider;

    Provider<MapLibreExpressionProvider> mapLibreExpressionProvider;

    Provider<MapboxExpressionProvider> mapboxExpressionProvider;

    Provider<OutputChannelPreferenceConverter> outputChannelPreferenceConverterProvider;

    Provider<OutputTypeRepository> outputTypeRepositoryProvider;

    Provider<AndroidAutoSessionState> provideAndroidAutoSessionStateProvider;

    Provider<AndroidGpsFixProvider> provideAndroidGpsFixProvider;

    Provider<PreferenceInitializer> provideAppPreferenceInitializerProvider;

    Provider<BlitzerdeSdk> provideBlitzerdeSdkProvider;

    Provider<CarConnectionState> provideCarConnectionStateProvider;

    Provider<CarSessionState> provideCarSessionStateProvider;

    Provider<GrpcConfig> provideConfigurationProvider;

    Provider<DestinationCarMapDataHandler> provideDestinationCarMapDataHandlerProvider;

    Provider<FilterProvider> provideFilterProvider;

    Provider<SchedulingGpsAccuracyNotifier.GpsFixProvider> provideGpsFixProvider;

    Provider<GpsStateProvider> provideGpsStateProvider;

    Provider<FilteringLayerVisibilityHandler> provideLayerVisibilityHandlerProvider;

    Provider<LocaleProvider> provideLocaleProvider;

    Provider<MetricHandler> provideMetricHandlerProvider;

    Provider<IsNavigationFeatureEnabledUseCase> provideNavigationFeatureEnabledUseCaseProvider;

    Provider<NavigationSdk> provideNavigationSdkProvider;

    Provider<RouteFeatureCreator> provideRouteFeatureCreatorProvider;

    Provider<RouteCarMapDataHandler> provideRouteMapDataHandlerProvider;

    Provider<FixedSatelliteCountTracker> provideSatelliteCountTrackerProvider;

    Provider<StyleDelegate> provideStyleDelegateProvider;

    Provider<RouteDetachStateProvider> providerRouteDetachStateProvider;

    Provider<RadioStreamPlayer> radioStreamPlayerProvider;

    Provider<SessionFileLogger> sessionFileLoggerProvider;

    /**
     * Each SwitchingProvider receives this reference, which ties every provider to this component
     * instance.
     */
    private final SingletonCImpl singletonCImpl = this;

    /**
     * Assigns the providers with keys 0 through 24. Every one is wrapped in DoubleCheck.provider.
     * The first get() builds the object, and every later get(), from any thread, returns that same
     * instance. This wrapping is what keeps each binding single for the lifetime of the component.
     */
    private void initialize(final AndroidAutoModule androidAutoModuleParam,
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
      // The integer is the key that tells the SwitchingProvider which binding to produce. Across
      // both methods the keys run from 0 to 49, each used exactly once, one per field. A new
      // binding needs a key not already taken. Reusing a key would make two fields share one key.
      this.provideLocaleProvider = DoubleCheck.provider(new SwitchingProvider<LocaleProvider>(singletonCImpl, 1));
      this.provideInstanceIdProvider = DoubleCheck.provider(new SwitchingProvider<InstanceIdProvider>(singletonCImpl, 2));
      // The assignment order here is not the construction order. Key 5 is assigned before key 4,
      // and key 3 after key 7. DoubleCheck defers creation, so objects are built in whatever order
      // get() calls reach them.
      this.outputTypeRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<OutputTypeRepository>(singletonCImpl, 5));
      this.outputChannelPreferenceConverterProvider = DoubleCheck.provider(new SwitchingProvider<OutputChannelPreferenceConverter>(singletonCImpl, 4));
      this.autoStartPreferenceConverterProvider = DoubleCheck.provider(new SwitchingProvider<AutoStartPreferenceConverter>(singletonCImpl, 6));
      this.isClassicVoiceAvailableUseCaseProvider = DoubleCheck.provider(new SwitchingProvider<IsClassicVoiceAvailableUseCase>(singletonCImpl, 7));
      // Nothing in this method calls get(). Because of that, no provider is asked for a value
      // while the fields it might read are still unassigned.
      this.provideAppPreferenceInitializerProvider = DoubleCheck.provider(new SwitchingProvider<PreferenceInitializer>(singletonCImpl, 3));
      this.provideFilterProvider = DoubleCheck.provider(new SwitchingProvider<FilterProvider>(singletonCImpl, 10));
      this.provideAndroidAutoSessionStateProvider = DoubleCheck.provider(new SwitchingProvider<AndroidAutoSessionState>(singletonCImpl, 13));
      this.provideCarSessionStateProvider = DoubleCheck.provider(new SwitchingProvider<CarSessionState>(singletonCImpl, 12));
      this.provideConfigurationProvider = DoubleCheck.provider(new SwitchingProvider<GrpcConfig>(singletonCImpl, 11));
      this.infoProvider = DoubleCheck.provider(new SwitchingProvider<InfoProvider>(singletonCImpl, 14));
      this.preferenceProvider = DoubleCheck.provider(new SwitchingProvider<PreferenceProvider>(singletonCImpl, 15));
      this.localCertSSLSocketFactoryProvider = DoubleCheck.provider(new SwitchingProvider<LocalCertSSLSocketFactoryProvider>(singletonCImpl, 18));
      this.backwardsCompatibleSSLSocketFactoryProvider = DoubleCheck.provider(new SwitchingProvider<BackwardsCompatibleSSLSocketFactoryProvider>(singletonCImpl, 17));
      this.channelManagerProvider = DoubleCheck.provider(new SwitchingProvider<ChannelManager>(singletonCImpl, 16));
      this.provideIdleConnectionTrackerProvider = DoubleCheck.provider(new SwitchingProvider<IdleConnectionTracker>(singletonCImpl, 19));
      this.provideWarningProviderDelegateProvider = DoubleCheck.provider(new SwitchingProvider<WarningProviderDelegate>(singletonCImpl, 20));
      // Example of the caching. Two callers that each call provideBlitzerdeClientProvider.get()
      // receive the same BlitzerdeClient instance. The second call never reaches key 9 again.
      this.provideBlitzerdeClientProvider = DoubleCheck.provider(new SwitchingProvider<BlitzerdeClient>(singletonCImpl, 9));
      this.provideMetricHandlerProvider = DoubleCheck.provider(new SwitchingProvider<MetricHandler>(singletonCImpl, 8));
      this.logHeaderProvider = DoubleCheck.provider(new SwitchingProvider<LogHeaderProvider>(singletonCImpl, 22));
      this.sessionFileLoggerProvider = DoubleCheck.provider(new SwitchingProvider<SessionFileLogger>(singletonCImpl, 21));
      this.provideCarConnectionStateProvider = DoubleCheck.provider(new SwitchingProvider<CarConnectionState>(singletonCImpl, 23));
      // Key 0 has the lowest number but is assigned near the end. A key and its position in this
      // method are independent, so keys can be added or moved without renumbering the others.
      this.applicationInitializerProvider = DoubleCheck.provider(new SwitchingProvider<ApplicationInitializer>(singletonCImpl, 0));
      this.lifecycleAwareServiceStarterProvider = DoubleCheck.provider(new SwitchingProvider<LifecycleAwareServiceStarter>(singletonCImpl, 24));
    }

    /**
     * Continues with keys 25 through 49. Both methods must have run before any provider is asked
     * for a value that depends on a field assigned here. Until then, such a field is still null.
     */
    private void initialize2(final AndroidAutoModule androidAutoModuleParam,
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
      this.appLifecycleLoggerProvider = DoubleCheck.provider(new SwitchingProvider<AppLifecycleLogger>(singletonCImpl, 25));
      this.provideNavigationSdkProvider = DoubleCheck.provider(new SwitchingProvider<NavigationSdk>(singletonCImpl, 27));
      this.provideGpsStateProvider = DoubleCheck.provider(new SwitchingProvider<GpsStateProvider>(singletonCImpl, 29));
      // The GPS-related providers are assigned in descending key order, 32, 31, 30. As above, only
      // the order of get() calls decides which of them is created first.
      this.provideSatelliteCountTrackerProvider = DoubleCheck.provider(new SwitchingProvider<FixedSatelliteCountTracker>(singletonCImpl, 32));
      this.provideAndroidGpsFixProvider = DoubleCheck.provider(new SwitchingProvider<AndroidGpsFixProvider>(singletonCImpl, 31));
      this.provideGpsFixProvider = DoubleCheck.provider(new SwitchingProvider<SchedulingGpsAccuracyNotifier.GpsFixProvider>(singletonCImpl, 30));
      this.provideBlitzerdeSdkProvider = DoubleCheck.provider(new SwitchingProvider<BlitzerdeSdk>(singletonCImpl, 28));
      this.selectedStreamUrlProvider = DoubleCheck.provider(new SwitchingProvider<SelectedStreamUrlProvider>(singletonCImpl, 34));
      this.icyMetaDataFetcherProvider = DoubleCheck.provider(new SwitchingProvider<IcyMetaDataFetcher>(singletonCImpl, 35));
      this.radioStreamPlayerProvider = DoubleCheck.provider(new SwitchingProvider<RadioStreamPlayer>(singletonCImpl, 33));
      this.audioStateRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<AudioStateRepository>(singletonCImpl, 36));
      this.sleepModeHandlerProvider = DoubleCheck.provider(new SwitchingProvider<SleepModeHandler>(singletonCImpl, 37));
      this.providerRouteDetachStateProvider = DoubleCheck.provider(new SwitchingProvider<RouteDetachStateProvider>(singletonCImpl, 38));
      this.provideNavigationFeatureEnabledUseCaseProvider = DoubleCheck.provider(new SwitchingProvider<IsNavigationFeatureEnabledUseCase>(singletonCImpl, 39));
      this.isRadioFeatureEnabledUseCaseProvider = DoubleCheck.provider(new SwitchingProvider<IsRadioFeatureEnabledUseCase>(singletonCImpl, 41));
      this.isRadioUiEnabledUseCaseProvider = DoubleCheck.provider(new SwitchingProvider<IsRadioUiEnabledUseCase>(singletonCImpl, 40));
      // MainScreenViewModel is held in DoubleCheck like every other binding here. One instance
      // therefore serves the whole component, rather than one per screen or per request.
      this.mainScreenViewModelProvider = DoubleCheck.provider(new SwitchingProvider<MainScreenViewModel>(singletonCImpl, 26));
      this.provideRouteFeatureCreatorProvider = DoubleCheck.provider(new SwitchingProvider<RouteFeatureCreator>(singletonCImpl, 43));
      this.provideRouteMapDataHandlerProvider = DoubleCheck.provider(new SwitchingProvider<RouteCarMapDataHandler>(singletonCImpl, 42));
      this.provideDestinationCarMapDataHandlerProvider = DoubleCheck.provider(new SwitchingProvider<DestinationCarMapDataHandler>(singletonCImpl, 44));
      this.androidAutoCameraControllerProvider = DoubleCheck.provider(new SwitchingProvider<AndroidAutoCameraController>(singletonCImpl, 45));
      this.mapLibreExpressionProvider = DoubleCheck.provider(new SwitchingProvider<MapLibreExpressionProvider>(singletonCImpl, 47));
      this.mapboxExpressionProvider = DoubleCheck.provider(new SwitchingProvider<MapboxExpressionProvider>(singletonCImpl, 48));
      this.provideLayerVisibilityHandlerProvider = DoubleCheck.provider(new SwitchingProvider<FilteringLayerVisibilityHandler>(singletonCImpl, 46));
      // This is the last assignment. After both methods return, every provider field of this
      // component is non-null.
      this.provideStyleDelegateProvider = DoubleCheck.provider(new SwitchingProvider<StyleDelegate>(singletonCImpl, 49));
    }

  }
}
