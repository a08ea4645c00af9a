package com.ellavio.blitzerde;
import com.ellavio.blitzerde.activity.main.drawer.DrawerModule;
import com.ellavio.blitzerde.androidauto.core.ForegroundServiceStarter;
import com.ellavio.blitzerde.androidauto.core.ItemProvider;
import com.ellavio.blitzerde.androidauto.core.location.AndroidAutoLocationProviderSwitcher;
import com.ellavio.blitzerde.androidauto.core.map.CarMapLifecycleObserver;
import com.ellavio.blitzerde.androidauto.core.map.camera.AndroidAutoCameraController;
import com.ellavio.blitzerde.androidauto.core.map.data.DestinationCarMapDataHandler;
import com.ellavio.blitzerde.androidauto.core.map.data.RouteCarMapDataHandler;
import com.ellavio.blitzerde.androidauto.core.map.maplibre.data.CustomLocationCarMapDataHandler;
import com.ellavio.blitzerde.androidauto.di.CarMapModule;
import com.ellavio.blitzerde.androidauto.di.MapDataHandlerModule;
import com.ellavio.blitzerde.androidauto.feature.autostop.AutoConnectionAutoStopHandler;
import com.ellavio.blitzerde.androidauto.feature.confirmation.ConfirmationNotificationExtenderProvider;
import com.ellavio.blitzerde.androidauto.feature.radio.RadioAutoStartNotificationExtenderProvider;
import com.ellavio.blitzerde.androidauto.feature.warning.notification.WarningNotificationExtenderProvider;
import com.ellavio.blitzerde.androidauto.screen.main.MainScreenViewModel;
import com.ellavio.blitzerde.androidauto.screen.main.navigation.NavigationNotificationHandler;
import com.ellavio.blitzerde.androidauto.screen.search.SearchViewModel;
import com.ellavio.blitzerde.androidauto.screen.settings.FaqDelegate;
import com.ellavio.blitzerde.androidauto.screen.settings.NotificationSettingsViewModel;
import com.ellavio.blitzerde.androidauto.usacases.IsNavigationFeatureEnabledUseCase;
import com.ellavio.blitzerde.androidauto.usacases.ShowVersionDeprecationUseCase;
import com.ellavio.blitzerde.androidauto.widget.WidgetHandler;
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
import com.ellavio.blitzerde.feature.battery.BatteryOptimizationModule;
import com.ellavio.blitzerde.feature.blackmode.BlackModeHandler;
import com.ellavio.blitzerde.miniapp.MiniAppSplashHandler;
import com.ellavio.blitzerde.miniapp.di.MiniAppModule;
import com.ellavio.blitzerde.miniapp.ui.container.MiniAppContainerViewModel;
import com.ellavio.blitzerde.miniapp.ui.screens.confirmation.ConfirmationViewModel;
import com.ellavio.blitzerde.miniapp.ui.screens.freedrive.FreeDriveViewModel;
import com.ellavio.blitzerde.miniapp.ui.screens.menu.MenuViewModel;
import com.ellavio.blitzerde.miniapp.ui.screens.warning.WarningViewModel;
import com.ellavio.blitzerde.shared.audio.AudioStateAwareJobCanceler;
import com.ellavio.blitzerde.shared.audio.AudioStateRepository;
import com.ellavio.blitzerde.shared.audio.AudioWarningGpsAccuracyHandler;
import com.ellavio.blitzerde.shared.audio.StartupAudioAnnouncementHandler;
import com.ellavio.blitzerde.shared.audio.tts.LifecycleAwareTextToSpeechInitializer;
import com.ellavio.blitzerde.shared.audio.usecase.IsClassicVoiceAvailableUseCase;
import com.ellavio.blitzerde.shared.audio.usecase.IsTtsAvailableUseCase;
import com.ellavio.blitzerde.shared.communication.grpc.idle.IdleConnectionResetter;
import com.ellavio.blitzerde.shared.config.ServiceUrlUpdater;
import com.ellavio.blitzerde.shared.feature.confirmation.ConfirmationNotificationHandler;
import com.ellavio.blitzerde.shared.feature.info.DeveloperInfoActivityDelegate;
import com.ellavio.blitzerde.shared.feature.notification.ControlSoundAudioNotificationHandler;
import com.ellavio.blitzerde.shared.feature.notification.EnergySavingModeNotificationHandler;
import com.ellavio.blitzerde.shared.feature.notification.ServiceConnectionAudioNotificationHandler;
import com.ellavio.blitzerde.shared.feature.radio.RadioAutoStartNotificationHandler;
import com.ellavio.blitzerde.shared.feature.radio.RadioStreamPlayer;
import com.ellavio.blitzerde.shared.feature.radio.RadioStreamStartStopHandler;
import com.ellavio.blitzerde.shared.feature.radio.SelectedStreamUrlProvider;
import com.ellavio.blitzerde.shared.feature.radio.StartDelayProvider;
import com.ellavio.blitzerde.shared.location.provider.LocationConverter;
import com.ellavio.blitzerde.shared.map.style.FilteringLayerVisibilityHandler;
import com.ellavio.blitzerde.shared.map.style.StyleDelegate;
import com.ellavio.blitzerde.shared.monitoring.CpuAndBatteryLogger;
import com.ellavio.blitzerde.shared.service.notification.ForegroundNotificationProvider;
import com.ellavio.blitzerde.shared.warning.WarningDispatcher;
import com.ellavio.blitzerde.shared.warning.WarningHandler;
import com.ellavio.blitzerde.shared.warning.dispatcher.DisplayBehaviorProvider;
import com.ellavio.blitzerde.shared.warning.dispatcher.TestWarningDispatcher;
import com.ellavio.blitzerde.shared.warning.dispatcher.WarningNotificationHandler;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.internal.DoubleCheck;
import dagger.internal.Provider;
import net.ixdavel.multiplatform.navigation.NavigationSdk;
import net.ixdavel.multiplatform.navigation.ui.voice.instructions.VoiceInstructionHandler;
import net.ixdavel.telemetry.infrastructure.TelemetryController;

/**
 * Application-wide dependency container. It exposes the singleton bindings that the app and its
 * Android Auto screens look up directly through the getters below.
 */
public final class DaggerBlitzerdeApplication_HiltComponents_SingletonC {
  /**
   * Holds one provider field per binding. Each field is assigned exactly once, by the initialize
   * methods, and is only read through get(). Every field that a getter or a SwitchingProvider
   * reads must be assigned before the first get() call. If one is still unassigned, that call
   * fails with a NullPointerException instead of building the object.
   */
  private static final class SingletonCImpl extends BlitzerdeApplication_HiltComponents.SingletonC {
    Provider<AndroidAutoCameraController> androidAutoCameraControllerProvider;

    Provider<AudioStateRepository> audioStateRepositoryProvider;

    Provider<CustomLocationCarMapDataHandler> customLocationCarMapDataHandlerProvider;

    Provider<IsClassicVoiceAvailableUseCase> isClassicVoiceAvailableUseCaseProvider;

    Provider<IsTtsAvailableUseCase> isTtsAvailableUseCaseProvider;

    Provider<MainScreenViewModel> mainScreenViewModelProvider;

    Provider<NavigationNotificationHandler> navigationNotificationHandlerProvider;

    Provider<DestinationCarMapDataHandler> provideDestinationCarMapDataHandlerProvider;

    Provider<DeveloperInfoActivityDelegate> provideDeveloperInfoActivityOpenerProvider;

    Provider<FilteringLayerVisibilityHandler> provideLayerVisibilityHandlerProvider;

    Provider<IsNavigationFeatureEnabledUseCase> provideNavigationFeatureEnabledUseCaseProvider;

    Provider<NavigationSdk> provideNavigationSdkProvider;

    Provider<RouteCarMapDataHandler> provideRouteMapDataHandlerProvider;

    Provider<ShowVersionDeprecationUseCase> provideShowVersionDeprecationUseCaseProvider;

    Provider<StyleDelegate> provideStyleDelegateProvider;

    Provider<VoiceInstructionHandler> provideVoiceInstructionHandlerProvider;

    Provider<WidgetHandler[]> provideWidgetHandlersProvider;

    Provider<CarMapLifecycleObserver[]> providerCarMapLifecycleObserverProvider;

    Provider<ForegroundServiceStarter> providerForegroundServiceStarterProvider;

    Provider<TestWarningDispatcher> providerTestWarningDispatcherProvider;

    Provider<RadioStreamPlayer> radioStreamPlayerProvider;

    Provider<SearchViewModel> searchViewModelProvider;

    Provider<SelectedStreamUrlProvider> selectedStreamUrlProvider;

    Provider<StartDelayProvider> startDelayProvider;

    Provider<AutoConnectionAutoStopHandler> autoConnectionAutoStopHandlerProvider;

    Provider<AndroidAutoLocationProviderSwitcher> androidAutoLocationProviderSwitcherProvider;

    Provider<MiniAppSplashHandler> provideMiniAppSplashHandlerProvider;

    Provider<MiniAppContainerViewModel> miniAppContainerViewModelProvider;

    Provider<MenuViewModel> menuViewModelProvider;

    Provider<BlackModeHandler> provideMiniAppBlackModeHandlerProvider;

    Provider<WarningViewModel> warningViewModelProvider;

    Provider<FreeDriveViewModel> freeDriveViewModelProvider;

    Provider<ConfirmationViewModel> confirmationViewModelProvider;

    Provider<ForegroundNotificationProvider> provideNotificationProvider;

    Provider<AudioWarningGpsAccuracyHandler> audioWarningGpsAccuracyHandlerProvider;

    Provider<IdleConnectionResetter> idleConnectionResetterProvider;

    Provider<WarningDispatcher> provideWarningDispatcherProvider;

    Provider<WarningHandler> provideWarningHandlerProvider;

    Provider<DisplayBehaviorProvider> displayBehaviorProvider;

    Provider<WarningNotificationExtenderProvider> warningNotificationExtenderProvider;

    Provider<WarningNotificationHandler> provideWarningNotificationHandlerProvider;

    Provider<ConfirmationNotificationExtenderProvider> confirmationNotificationExtenderProvider;

    Provider<ConfirmationNotificationHandler> provideConfirmationNotificationHandlerProvider;

    Provider<LocationConverter> locationConverterProvider;

    Provider<TelemetryController> provideTelemetryControllerProvider;

    Provider<LifecycleAwareTextToSpeechInitializer> lifecycleAwareTextToSpeechInitializerProvider;

    Provider<StartupAudioAnnouncementHandler> startupAudioAnnouncementHandlerProvider;

    Provider<ServiceConnectionAudioNotificationHandler> serviceConnectionAudioNotificationHandlerProvider;

    Provider<AudioStateAwareJobCanceler> audioStateAwareJobCancelerProvider;

    Provider<ServiceUrlUpdater> serviceUrlUpdaterProvider;

    Provider<ControlSoundAudioNotificationHandler> controlSoundAudioNotificationHandlerProvider;

    Provider<CpuAndBatteryLogger> cpuAndBatteryLoggerProvider;

    Provider<RadioAutoStartNotificationExtenderProvider> radioAutoStartNotificationExtenderProvider;

    Provider<RadioAutoStartNotificationHandler> provideAutoStartNotificationHandlerProvider;

    Provider<RadioStreamStartStopHandler> radioStreamStartStopHandlerProvider;

    Provider<EnergySavingModeNotificationHandler> energySavingModeNotificationHandlerProvider;

    /**
     * Every SwitchingProvider receives this reference so it can reach sibling provider fields when
     * get() runs, not when it is created. Instance field initializers run before the constructor
     * body, so this reference is already set when the initialize methods create providers.
     */
    private final SingletonCImpl singletonCImpl = this;

    /**
     * The unchecked suppression covers assigning the generic SwitchingProvider<> to each typed
     * Provider field. The integer passed with it picks the binding, so the id and the field type
     * have to match. A mismatch compiles cleanly and only fails as a ClassCastException at the
     * first get().
     */
    @SuppressWarnings("unchecked")
    private void initialize9(final AndroidAutoModule androidAutoModuleParam,
        final AppModule appModuleParam, final ApplicationContextModule applicationContextModuleParam,
        final AudioModule audioModuleParam,
        final BatteryOptimizationModule batteryOptimizationModuleParam,
        final BlitzerdeSdkModule blitzerdeSdkModuleParam, final CameraModule cameraModuleParam,
        final CarMapModule carMapModuleParam, final DeveloperInfoModule developerInfoModuleParam,
        final DrawerModule drawerModuleParam, final HistoryModule historyModuleParam,
        final InfotainmentModule infotainmentModuleParam, final LocationModule locationModuleParam,
        final MainScreenModule mainScreenModuleParam,
        final MapDataHandlerModule mapDataHandlerModuleParam,
        final MapLayerModule mapLayerModuleParam, final MapModule mapModuleParam,
        final MiniAppModule miniAppModuleParam, final NavigationModule navigationModuleParam,
        final NewsModule newsModuleParam, final RadioModule radioModuleParam,
        final SearchModule searchModuleParam, final TextToSpeechModule textToSpeechModuleParam,
        final UseCaseModule useCaseModuleParam,
        final VoiceInstructionsModule voiceInstructionsModuleParam,
        final WarningModule warningModuleParam) {
      // DoubleCheck.provider makes the first get() build the object and cache it, and later calls
      // return the same instance. Creation uses double-checked locking, so two threads racing on
      // the first call still get a single instance. If building an object re-enters its own
      // provider and gets a different result, DoubleCheck throws IllegalStateException instead of
      // caching two copies.
      this.customLocationCarMapDataHandlerProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 199));
      this.providerCarMapLifecycleObserverProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 196));
      this.navigationNotificationHandlerProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 200));
      this.provideShowVersionDeprecationUseCaseProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 201));
      this.providerForegroundServiceStarterProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 202));
      this.autoConnectionAutoStopHandlerProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 203));
      this.androidAutoLocationProviderSwitcherProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 204));
      this.provideMiniAppSplashHandlerProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 205));
      this.miniAppContainerViewModelProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 206));
      this.menuViewModelProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 207));
      // Ids are not assigned in ascending order here: 209 comes before 208, and 216 before 215.
      // Wrapping a provider only stores it and builds nothing. Swapping these lines therefore
      // changes no construction order, because construction happens on first get() and follows
      // dependencies.
      this.provideMiniAppBlackModeHandlerProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 209));
      this.warningViewModelProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 208));
      this.freeDriveViewModelProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 210));
      this.confirmationViewModelProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 211));
      this.provideNotificationProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 212));
      this.audioWarningGpsAccuracyHandlerProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 213));
      this.idleConnectionResetterProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 214));
      // Same pattern as above: 216 is wired before 215. Later in this method, 217 comes after 218
      // and 219, and 220 after 221.
      this.provideWarningDispatcherProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 216));
      this.provideWarningHandlerProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 215));
      this.displayBehaviorProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 218));
      this.warningNotificationExtenderProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 219));
      this.provideWarningNotificationHandlerProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 217));
      this.confirmationNotificationExtenderProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 221));
      this.provideConfirmationNotificationHandlerProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 220));
      this.locationConverterProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 222));
    }

    /**
     * Continues the wiring with ids 223 to 234. It must also finish before any getter runs,
     * because the fields it sets are read by other providers as they resolve their dependencies.
     */
    @SuppressWarnings("unchecked")
    private void initialize10(final AndroidAutoModule androidAutoModuleParam,
        final AppModule appModuleParam, final ApplicationContextModule applicationContextModuleParam,
        final AudioModule audioModuleParam,
        final BatteryOptimizationModule batteryOptimizationModuleParam,
        final BlitzerdeSdkModule blitzerdeSdkModuleParam, final CameraModule cameraModuleParam,
        final CarMapModule carMapModuleParam, final DeveloperInfoModule developerInfoModuleParam,
        final DrawerModule drawerModuleParam, final HistoryModule historyModuleParam,
        final InfotainmentModule infotainmentModuleParam, final LocationModule locationModuleParam,
        final MainScreenModule mainScreenModuleParam,
        final MapDataHandlerModule mapDataHandlerModuleParam,
        final MapLayerModule mapLayerModuleParam, final MapModule mapModuleParam,
        final MiniAppModule miniAppModuleParam, final NavigationModule navigationModuleParam,
        final NewsModule newsModuleParam, final RadioModule radioModuleParam,
        final SearchModule searchModuleParam, final TextToSpeechModule textToSpeechModuleParam,
        final UseCaseModule useCaseModuleParam,
        final VoiceInstructionsModule voiceInstructionsModuleParam,
        final WarningModule warningModuleParam) {
      this.provideTelemetryControllerProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 223));
      this.lifecycleAwareTextToSpeechInitializerProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 224));
      this.startupAudioAnnouncementHandlerProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 225));
      this.serviceConnectionAudioNotificationHandlerProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 226));
      this.audioStateAwareJobCancelerProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 227));
      this.serviceUrlUpdaterProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 228));
      this.controlSoundAudioNotificationHandlerProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 229));
      this.cpuAndBatteryLoggerProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 230));
      // Ids 233, 232 and 231 are wired in descending order. As with the earlier blocks, only the
      // stored providers are affected, not when their objects are created.
      this.radioAutoStartNotificationExtenderProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 233));
      this.provideAutoStartNotificationHandlerProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 232));
      this.radioStreamStartStopHandlerProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 231));
      this.energySavingModeNotificationHandlerProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 234));
    }

    /**
     * Entry point used to inject members into the application instance. It delegates all the work,
     * so it adds no state of its own. Call it only after the initialize methods have run, so the
     * providers it reads are assigned.
     */
    @Override
    public void injectBlitzerdeApplication(BlitzerdeApplication blitzerdeApplication) {
      injectBlitzerdeApplication2(blitzerdeApplication);
    }

    /**
     * This getter and the ones below it are the component's public lookup points. Each returns
     * whatever its provider field yields. For fields wrapped in DoubleCheck, that is one cached
     * instance shared by every caller for the lifetime of this component.
     */
    @Override
    public MainScreenViewModel getMainScreenViewModel() {
      return mainScreenViewModelProvider.get();
    }

    @Override
    public RouteCarMapDataHandler getRouteMapDataHandler() {
      return provideRouteMapDataHandlerProvider.get();
    }

    @Override
    public DestinationCarMapDataHandler getDestinationMapHandler() {
      return provideDestinationCarMapDataHandlerProvider.get();
    }

    @Override
    public AndroidAutoCameraController getAndroidAutoCameraController() {
      return androidAutoCameraControllerProvider.get();
    }

    @Override
    public FilteringLayerVisibilityHandler getLayerVisibilityHandler() {
      return provideLayerVisibilityHandlerProvider.get();
    }

    @Override
    public StyleDelegate getStyleDelegate() {
      return provideStyleDelegateProvider.get();
    }

    /**
     * Returns an array. If this provider caches its result, every caller receives the same array
     * object, and a change made through one reference is visible to all other holders.
     */
    @Override
    public WidgetHandler[] getWidgetHandlers() {
      return provideWidgetHandlersProvider.get();
    }

    /**
     * The radio player and the two providers after it are looked up one by one. Each lookup goes
     * through its own provider, so each has its own first-call cost.
     */
    @Override
    public RadioStreamPlayer getRadioStreamPlayer() {
      return radioStreamPlayerProvider.get();
    }

    @Override
    public SelectedStreamUrlProvider getSelectedStreamUrlProvider() {
      return selectedStreamUrlProvider.get();
    }

    @Override
    public StartDelayProvider getStartDelayProvider() {
      return startDelayProvider.get();
    }

    @Override
    public SearchViewModel getSearchViewModel() {
      return searchViewModelProvider.get();
    }

    /**
     * The test dispatcher is exposed through the same lookup path as the production bindings. It
     * is subject to the same rule: its field must be assigned before this is called.
     */
    @Override
    public TestWarningDispatcher getTestWarningDispatcher() {
      return providerTestWarningDispatcherProvider.get();
    }

    @Override
    public VoiceInstructionHandler getVoiceInstructionHandler() {
      return provideVoiceInstructionHandlerProvider.get();
    }

    /**
     * The classic-voice and TTS availability checks are separate bindings. Asking for one never
     * creates the other.
     */
    @Override
    public IsClassicVoiceAvailableUseCase isClassicVoiceAvailableUseCase() {
      return isClassicVoiceAvailableUseCaseProvider.get();
    }

    @Override
    public IsTtsAvailableUseCase isTtsAvailableUseCase() {
      return isTtsAvailableUseCaseProvider.get();
    }

    @Override
    public AudioStateRepository getAudioStateRepository() {
      return audioStateRepositoryProvider.get();
    }

    @Override
    public IsNavigationFeatureEnabledUseCase isNavigationFeatureEnabledUseCase() {
      return provideNavigationFeatureEnabledUseCaseProvider.get();
    }

    @Override
    public DeveloperInfoActivityDelegate getDeveloperInfoActivityDelegate() {
      return provideDeveloperInfoActivityOpenerProvider.get();
    }

    @Override
    public NotificationSettingsViewModel getNotificationSettingsViewModel() {
      return notificationSettingsViewModelProvider.get();
    }

    /**
     * The navigation SDK is handed out the same way as the other bindings. Callers receive
     * whatever instance its provider returns, and they should not assume they own it.
     */
    @Override
    public NavigationSdk getNavigationSdk() {
      return provideNavigationSdkProvider.get();
    }

    @Override
    public FaqDelegate getFaqDelegate() {
      return provideFaqDelegateProvider.get();
    }

    @Override
    public ItemProvider getItemProvider() {
      return provideItemProvider.get();
    }
  }
}
