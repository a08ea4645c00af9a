package com.ellavio.blitzerde;

import com.ellavio.blitzerde.androidauto.core.CarContextProvider;
import com.ellavio.blitzerde.androidauto.core.SplitScreenTracker;
import com.ellavio.blitzerde.androidauto.core.UiModeTracker;
import com.ellavio.blitzerde.androidauto.core.audio.media.interceptor.attributes.AndroidAutoAttributesInterceptor;
import com.ellavio.blitzerde.androidauto.core.map.camera.AndroidAutoCameraController;
import com.ellavio.blitzerde.androidauto.core.map.mapbox.style.expression.MapboxExpressionProvider;
import com.ellavio.blitzerde.androidauto.di.CarMapModule_ProvideLayerVisibilityHandlerFactory;
import com.ellavio.blitzerde.androidauto.di.CarMapModule_ProvideStyleDelegateFactory;
import com.ellavio.blitzerde.androidauto.di.MapDataHandlerModule_ProvideDestinationCarMapDataHandlerFactory;
import com.ellavio.blitzerde.androidauto.di.MapDataHandlerModule_ProvideRouteMapDataHandlerFactory;
import com.ellavio.blitzerde.androidauto.feature.roaddata.CarMapTileRoadDataProvider;
import com.ellavio.blitzerde.androidauto.feature.sleepmode.SleepModeHandler;
import com.ellavio.blitzerde.androidauto.screen.main.MainScreenViewModel;
import com.ellavio.blitzerde.androidauto.screen.search.SearchViewModel;
import com.ellavio.blitzerde.androidauto.widget.DeveloperInfoWidgetHandler;
import com.ellavio.blitzerde.androidauto.widget.RoadDataWidgetHandler;
import com.ellavio.blitzerde.androidauto.widget.SafeAreaWidgetHandler;
import com.ellavio.blitzerde.androidauto.widget.SleepModeWidgetHandler;
import com.ellavio.blitzerde.androidauto.widget.SpeedWidgetHandler;
import com.ellavio.blitzerde.androidauto.widget.StatusBarWidgetHandler;
import com.ellavio.blitzerde.androidauto.widget.StatusBarWidgetViewModel;
import com.ellavio.blitzerde.androidauto.widget.WatermarkWidgetHandler;
import com.ellavio.blitzerde.audio.OutputTypeRepository;
import com.ellavio.blitzerde.audio.config.PreferencesAudioConfigProvider;
import com.ellavio.blitzerde.audio.config.usecases.IsAppVolumeAvailableUseCase;
import com.ellavio.blitzerde.audio.config.usecases.IsNavigationAttributeAvailableUseCase;
import com.ellavio.blitzerde.di.AndroidAutoModule_ProvideAndroidAutoSessionStateFactory;
import com.ellavio.blitzerde.di.AndroidAutoModule_ProvideCarConnectionStateFactory;
import com.ellavio.blitzerde.di.AndroidAutoModule_ProvideCarSessionStateFactory;
import com.ellavio.blitzerde.di.AppModule_ProvideAppPreferenceInitializerFactory;
import com.ellavio.blitzerde.di.AppModule_ProvideInstanceIdProviderFactory;
import com.ellavio.blitzerde.di.AppModule_ProvideLocaleProviderFactory;
import com.ellavio.blitzerde.di.AppModule_ProvideLocalizedContextFactory;
import com.ellavio.blitzerde.di.AppModule_ProvideMetricHandlerFactory;
import com.ellavio.blitzerde.di.AppModule_ProvideProcessLifecycleFactory;
import com.ellavio.blitzerde.di.AppModule_ProvideResourceProviderFactory;
import com.ellavio.blitzerde.di.AudioModule_ProvideInterceptingMediaPlayerHandlerFactory;
import com.ellavio.blitzerde.di.AudioModule_ProvidesAudioConfigProviderFactory;
import com.ellavio.blitzerde.di.AudioModule_ProvidesAudioPlayerFactory;
import com.ellavio.blitzerde.di.BlitzerdeSdkModule_ProvideBlitzerdeClientFactory;
import com.ellavio.blitzerde.di.BlitzerdeSdkModule_ProvideBlitzerdeSdkFactory;
import com.ellavio.blitzerde.di.BlitzerdeSdkModule_ProvideConfigurationProviderFactory;
import com.ellavio.blitzerde.di.BlitzerdeSdkModule_ProvideFilterProviderFactory;
import com.ellavio.blitzerde.di.BlitzerdeSdkModule_ProvideIdleConnectionTrackerFactory;
import com.ellavio.blitzerde.di.BlitzerdeSdkModule_ProvideWarningProviderDelegateFactory;
import com.ellavio.blitzerde.di.DeveloperInfoModule_ProvideRequestCountTrackerFactory;
import com.ellavio.blitzerde.di.HistoryModule_ProvideHistoryRepositoryFactory;
import com.ellavio.blitzerde.di.InfotainmentModule_ProvideInfotainmentComponentFactory;
import com.ellavio.blitzerde.di.LocationModule_ProvideAndroidGpsFixProviderFactory;
import com.ellavio.blitzerde.di.LocationModule_ProvideGpsFixProviderFactory;
import com.ellavio.blitzerde.di.LocationModule_ProvideGpsStateProviderFactory;
import com.ellavio.blitzerde.di.LocationModule_ProvideLocationProviderFactory;
import com.ellavio.blitzerde.di.LocationModule_ProvideMultiSourceLocationProviderFactory;
import com.ellavio.blitzerde.di.LocationModule_ProvideSatelliteCountTrackerFactory;
import com.ellavio.blitzerde.di.MainScreenModule_ProvideWidgetHandlersFactory;
import com.ellavio.blitzerde.di.MapModule_ProvideRoadClassProviderFactory;
import com.ellavio.blitzerde.di.MapModule_ProvideSpeedLimitProviderFactory;
import com.ellavio.blitzerde.di.MapModule_ProviderRouteDetachStateProviderFactory;
import com.ellavio.blitzerde.di.NavigationModule_ProvideNavigationSdkFactory;
import com.ellavio.blitzerde.di.NavigationModule_ProvideRouteFeatureCreatorFactory;
import com.ellavio.blitzerde.di.SearchModule_ProvideAutocompleteSearchClientFactory;
import com.ellavio.blitzerde.di.TextToSpeechModule_ProvidesTextToSpeechHandlerFactory;
import com.ellavio.blitzerde.di.UseCaseModule_ProvideNavigationFeatureEnabledUseCaseFactory;
import com.ellavio.blitzerde.di.WarningModule_ProviderTestWarningDispatcherFactory;
import com.ellavio.blitzerde.feature.autostart.AutoStartHandler;
import com.ellavio.blitzerde.feature.autostart.AutoStartStopBroadcastReceiver;
import com.ellavio.blitzerde.feature.autostart.AutoStartStopBroadcastReceiver_MembersInjector;
import com.ellavio.blitzerde.feature.roadlabel.MapLibreTileRoadDataProvider;
import com.ellavio.blitzerde.location.BasicLocationPicker;
import com.ellavio.blitzerde.location.CombinedAndroidAutoLocationProvider;
import com.ellavio.blitzerde.shared.AppLifecycleLogger;
import com.ellavio.blitzerde.shared.ApplicationInitializer;
import com.ellavio.blitzerde.shared.audio.AudioStateRepository;
import com.ellavio.blitzerde.shared.audio.media.MediaPlayerJobFactory;
import com.ellavio.blitzerde.shared.audio.media.interceptor.volume.VolumeTooLowWarningInterceptor;
import com.ellavio.blitzerde.shared.audio.player.ConfigurableAudioPlayer;
import com.ellavio.blitzerde.shared.audio.tts.TextToSpeechJobFactory;
import com.ellavio.blitzerde.shared.audio.usecase.IsClassicVoiceAvailableUseCase;
import com.ellavio.blitzerde.shared.audio.usecase.IsStreamMutedUseCase;
import com.ellavio.blitzerde.shared.communication.grpc.BackwardsCompatibleSSLSocketFactoryProvider;
import com.ellavio.blitzerde.shared.communication.grpc.ChannelManager;
import com.ellavio.blitzerde.shared.communication.grpc.ConnectionStatisticsHandler;
import com.ellavio.blitzerde.shared.communication.grpc.InfoProvider;
import com.ellavio.blitzerde.shared.communication.grpc.LocalCertSSLSocketFactoryProvider;
import com.ellavio.blitzerde.shared.communication.grpc.PreferenceProvider;
import com.ellavio.blitzerde.shared.feature.history.room.RoomHistoryStorage;
import com.ellavio.blitzerde.shared.feature.info.DeveloperInfoProvider;
import com.ellavio.blitzerde.shared.feature.radio.IsRadioFeatureEnabledUseCase;
import com.ellavio.blitzerde.shared.feature.radio.IsRadioUiEnabledUseCase;
import com.ellavio.blitzerde.shared.feature.radio.RadioStreamPlayer;
import com.ellavio.blitzerde.shared.feature.radio.SelectedStreamUrlProvider;
import com.ellavio.blitzerde.shared.feature.radio.StartDelayProvider;
import com.ellavio.blitzerde.shared.feature.radio.service.IcyMetaDataFetcher;
import com.ellavio.blitzerde.shared.feature.thermalinfo.ThermalInfoRepository;
import com.ellavio.blitzerde.shared.location.provider.SimulatingLocationProvider;
import com.ellavio.blitzerde.shared.logging.file.LogHeaderProvider;
import com.ellavio.blitzerde.shared.logging.file.SessionFileLogger;
import com.ellavio.blitzerde.shared.map.style.expression.MapLibreExpressionProvider;
import com.ellavio.blitzerde.shared.monitoring.cpu.CpuUsageMonitor;
import com.ellavio.blitzerde.shared.service.LifecycleAwareServiceStarter;
import com.ellavio.blitzerde.shared.warning.filter.FilterRefresher;
import com.google.common.collect.ImmutableSet;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.Provider;

import de.lordetor.preferences.AutoStartPreferenceConverter;
import de.lordetor.preferences.OutputChannelPreferenceConverter;
import de.valsavik.infotainment.core.InfotainmentComponent;
import de.valsavik.infotainment.ui.player.InfotainmentPlayer;
import de.valsavik.infotainment.ui.usecases.GetOrFetchImageUseCase;
import java.util.Set;

public final class DaggerBlitzerdeApplication_HiltComponents_SingletonC {
  private static final class SingletonCImpl extends BlitzerdeApplication_HiltComponents.SingletonC {
    Provider<AppLifecycleLogger> appLifecycleLoggerProvider;

    Provider<ApplicationInitializer> applicationInitializerProvider;

    Provider<AutoStartHandler> autoStartHandlerProvider;

    Provider<IsRadioFeatureEnabledUseCase> isRadioFeatureEnabledUseCaseProvider;

    Provider<LifecycleAwareServiceStarter> lifecycleAwareServiceStarterProvider;

    Provider<FilterRefresher> provideFilterRefresherProvider;

    Provider<InfotainmentComponent> provideInfotainmentComponentProvider;

    /**
     * Self-reference handed to the child component builders, so that activity-retained and service
     * components resolve singleton-level bindings from this same instance.
     */
    private final SingletonCImpl singletonCImpl = this;

    @Override
    public Set<Boolean> getDisableFragmentGetContextFix() {
      // No module contributes to this multibound set, so it is always empty.
      return ImmutableSet.of();
    }

    @Override
    public IsRadioFeatureEnabledUseCase isRadioFeatureEnabledUseCase(
        ) {
      // Returns whatever the provider yields. Any scoping lives in the provider, not in this
      // accessor.
      return isRadioFeatureEnabledUseCaseProvider.get();
    }

    @Override
    public InfotainmentComponent getInfotainmentComponent() {
      // Reaches case 97, so the first call also runs the lazy-broken cycle through cases 98 and
      // 99.
      return provideInfotainmentComponentProvider.get();
    }

    @Override
    public FilterRefresher getFilterRefresher() {
      return provideFilterRefresherProvider.get();
    }

    @Override
    public ActivityRetainedComponentBuilder retainedComponentBuilder() {
      // Each call creates a new builder tied to this singleton graph.
      return new ActivityRetainedCBuilder(singletonCImpl);
    }

    @Override
    public ServiceComponentBuilder serviceComponentBuilder() {
      return new ServiceCBuilder(singletonCImpl);
    }

    @Override
    public void injectAutoStartStopBroadcastReceiver(
        AutoStartStopBroadcastReceiver autoStartStopBroadcastReceiver) {
      // Delegates to the private variant and discards its return value, which is the same
      // receiver.
      injectAutoStartStopBroadcastReceiver2(autoStartStopBroadcastReceiver);
    }

    /**
     * Sets the three injected fields of the application and returns the same instance.
     */
    private BlitzerdeApplication injectBlitzerdeApplication2(BlitzerdeApplication instance) {
      // Each get() below runs at injection time, so the graphs behind the initializer, the service
      // starter and the lifecycle logger are resolved before this method returns, in this order.
      // Reordering these lines changes the order in which their shared dependencies are first
      // requested.
      BlitzerdeApplication_MembersInjector.injectApplicationInitializer(instance, applicationInitializerProvider.get());
      BlitzerdeApplication_MembersInjector.injectLifecycleAwareServiceStarter(instance, lifecycleAwareServiceStarterProvider.get());
      BlitzerdeApplication_MembersInjector.injectAppLifecycleLogger(instance, appLifecycleLoggerProvider.get());
      return instance;
    }

    /**
     * Only the auto-start handler is injected here. No receiver callback runs.
     */
    private AutoStartStopBroadcastReceiver injectAutoStartStopBroadcastReceiver2(AutoStartStopBroadcastReceiver instance) {
      AutoStartStopBroadcastReceiver_MembersInjector.injectAutoStartHandler(instance, autoStartHandlerProvider.get());
      return instance;
    }

    // Builds the binding that belongs to the given id.
    private static final class SwitchingProvider<T> implements Provider<T> {
      /**
       * Every provider reads the parent's fields inside the switch. Those fields must be assigned
       * before get() is first called, or the read fails with a NullPointerException.
       */
      private final SingletonCImpl singletonCImpl;

      /**
       * Fixed at construction. It selects the one case below that this provider runs.
       */
      private final int id;

      SwitchingProvider(SingletonCImpl singletonCImpl, int id) {
        this.singletonCImpl = singletonCImpl;
        this.id = id;
      }

      private T get0() {
        // Ids map to bindings only through this switch, and every cast below is unchecked. Because
        // of erasure a mismatched id does not fail here. The wrong object is returned and the
        // ClassCastException shows up where the caller uses it, so the id given to a provider must
        // match the case that builds its field's type.
        switch (id) {
          case 0: // com.ellavio.blitzerde.shared.ApplicationInitializer 
          // The initializer pulls in a large part of the startup graph. Locale, instance id,
          // preference initializer, metric handler (and through it the client of case 9), the
          // session file logger and both car state objects are resolved before the initializer
          // exists.
          return (T) new ApplicationInitializer(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.provideLocaleProvider.get(), singletonCImpl.provideInstanceIdProvider.get(), singletonCImpl.provideAppPreferenceInitializerProvider.get(), singletonCImpl.provideMetricHandlerProvider.get(), singletonCImpl.sessionFileLoggerProvider.get(), singletonCImpl.provideCarSessionStateProvider.get(), singletonCImpl.provideCarConnectionStateProvider.get());

          case 1:
          // Throughout this switch the application context comes from a static factory call on
          // each use, not from a provider field.
          return (T) AppModule_ProvideLocaleProviderFactory.provideLocaleProvider(singletonCImpl.appModule, ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 2:
          return (T) AppModule_ProvideInstanceIdProviderFactory.provideInstanceIdProvider(singletonCImpl.appModule);

          case 3:
          return (T) AppModule_ProvideAppPreferenceInitializerFactory.provideAppPreferenceInitializer(singletonCImpl.appModule, singletonCImpl.appPreferenceInitializer());

          case 4: // de.lordetor.preferences.OutputChannelPreferenceConverter 
          // The repository is passed as a lazy handle, so creating the converter does not run case
          // 5. That happens on the handle's first get(). Cases 87 to 89 read the same provider
          // field eagerly.
          return (T) new OutputChannelPreferenceConverter(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), DoubleCheck.lazy(singletonCImpl.outputTypeRepositoryProvider));

          case 5: // com.ellavio.blitzerde.audio.OutputTypeRepository 
          return (T) new OutputTypeRepository();

          case 6: // de.lordetor.preferences.AutoStartPreferenceConverter 
          return (T) new AutoStartPreferenceConverter(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 7: // com.ellavio.blitzerde.shared.audio.usecase.IsClassicVoiceAvailableUseCase 
          return (T) new IsClassicVoiceAvailableUseCase(singletonCImpl.provideLocaleProvider.get());

          case 8:
          return (T) AppModule_ProvideMetricHandlerFactory.provideMetricHandler(singletonCImpl.appModule, singletonCImpl.provideBlitzerdeClientProvider.get());

          case 9:
          // The client needs the filter and configuration providers, the info and preference
          // providers, the channel manager, the idle tracker and the warning delegate. Its first
          // use therefore resolves cases 10, 11, 14 to 16, 19 and 20 and everything they depend
          // on.
          return (T) BlitzerdeSdkModule_ProvideBlitzerdeClientFactory.provideBlitzerdeClient(singletonCImpl.blitzerdeSdkModule, ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.provideFilterProvider.get(), singletonCImpl.provideConfigurationProvider.get(), singletonCImpl.infoProvider.get(), singletonCImpl.preferenceProvider.get(), singletonCImpl.channelManagerProvider.get(), singletonCImpl.provideIdleConnectionTrackerProvider.get(), singletonCImpl.provideWarningProviderDelegateProvider.get());

          case 10:
          return (T) BlitzerdeSdkModule_ProvideFilterProviderFactory.provideFilterProvider(singletonCImpl.blitzerdeSdkModule);

          case 11:
          // Configuration depends on the car session state (case 12), which in turn depends on the
          // Android Auto session state (case 13). Both are resolved before the configuration is
          // built.
          return (T) BlitzerdeSdkModule_ProvideConfigurationProviderFactory.provideConfigurationProvider(singletonCImpl.blitzerdeSdkModule, singletonCImpl.provideLocaleProvider.get(), singletonCImpl.provideCarSessionStateProvider.get());

          case 12:
          return (T) AndroidAutoModule_ProvideCarSessionStateFactory.provideCarSessionState(singletonCImpl.androidAutoModule, singletonCImpl.provideAndroidAutoSessionStateProvider.get());

          case 13:
          return (T) AndroidAutoModule_ProvideAndroidAutoSessionStateFactory.provideAndroidAutoSessionState(singletonCImpl.androidAutoModule);

          case 14:
          return (T) new InfoProvider(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.provideConfigurationProvider.get());

          case 15:
          return (T) new PreferenceProvider(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 16:
          // The socket factory chain builds outward from case 18. The local-cert factory is
          // wrapped by the backwards-compatible one, and the channel manager is built on top of
          // that.
          return (T) new ChannelManager(singletonCImpl.backwardsCompatibleSSLSocketFactoryProvider.get());

          case 17:
          return (T) new BackwardsCompatibleSSLSocketFactoryProvider(singletonCImpl.localCertSSLSocketFactoryProvider.get());

          case 18:
          return (T) new LocalCertSSLSocketFactoryProvider(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 19:
          // The idle tracker reads the channel manager through the same provider field as the
          // client in case 9.
          return (T) BlitzerdeSdkModule_ProvideIdleConnectionTrackerFactory.provideIdleConnectionTracker(singletonCImpl.blitzerdeSdkModule, singletonCImpl.channelManagerProvider.get());

          case 20:
          return (T) BlitzerdeSdkModule_ProvideWarningProviderDelegateFactory.provideWarningProviderDelegate(singletonCImpl.blitzerdeSdkModule);

          case 21: // com.ellavio.blitzerde.shared.logging.file.SessionFileLogger 
          return (T) new SessionFileLogger(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.logHeaderProvider.get());

          case 22: // com.ellavio.blitzerde.shared.logging.file.LogHeaderProvider 
          return (T) new LogHeaderProvider(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.preferenceProvider.get(), singletonCImpl.provideInstanceIdProvider.get());

          case 23:
          return (T) AndroidAutoModule_ProvideCarConnectionStateFactory.provideCarConnectionState(singletonCImpl.androidAutoModule, ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 24: // com.ellavio.blitzerde.shared.service.LifecycleAwareServiceStarter 
          // The process lifecycle is obtained by calling the module method directly, not through a
          // provider field. Cases 24 and 25 each make their own call.
          return (T) new LifecycleAwareServiceStarter(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), AppModule_ProvideProcessLifecycleFactory.provideProcessLifecycle(singletonCImpl.appModule));

          case 25: // com.ellavio.blitzerde.shared.AppLifecycleLogger 
          return (T) new AppLifecycleLogger(AppModule_ProvideProcessLifecycleFactory.provideProcessLifecycle(singletonCImpl.appModule));

          case 26: // com.ellavio.blitzerde.androidauto.screen.main.MainScreenViewModel 
          return (T) new MainScreenViewModel(singletonCImpl.provideNavigationSdkProvider.get(), singletonCImpl.provideBlitzerdeSdkProvider.get(), singletonCImpl.radioStreamPlayerProvider.get(), singletonCImpl.audioStateRepositoryProvider.get(), singletonCImpl.sleepModeHandlerProvider.get(), singletonCImpl.providerRouteDetachStateProvider.get(), singletonCImpl.provideNavigationFeatureEnabledUseCaseProvider.get(), singletonCImpl.isRadioUiEnabledUseCaseProvider.get());

          case 27:
          // The navigation SDK is built on top of the client of case 9, so the first request for
          // it also resolves the client.
          return (T) NavigationModule_ProvideNavigationSdkFactory.provideNavigationSdk(singletonCImpl.navigationModule, singletonCImpl.provideBlitzerdeClientProvider.get());

          case 28:
          // The Lordetor.de SDK takes the same client and warning delegate fields as case 9, plus
          // GPS state and fix providers (cases 29 and 30).
          return (T) BlitzerdeSdkModule_ProvideBlitzerdeSdkFactory.provideBlitzerdeSdk(singletonCImpl.blitzerdeSdkModule, ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.provideBlitzerdeClientProvider.get(), singletonCImpl.provideInstanceIdProvider.get(), singletonCImpl.provideGpsStateProvider.get(), singletonCImpl.provideGpsFixProvider.get(), singletonCImpl.provideWarningProviderDelegateProvider.get());

          case 29:
          return (T) LocationModule_ProvideGpsStateProviderFactory.provideGpsStateProvider(singletonCImpl.locationModule, singletonCImpl.androidGpsStateProvider());

          case 30:
          return (T) LocationModule_ProvideGpsFixProviderFactory.provideGpsFixProvider(singletonCImpl.locationModule, singletonCImpl.provideAndroidGpsFixProvider.get());

          case 31:
          // The Android GPS fix provider is built on the satellite count tracker from case 32.
          return (T) LocationModule_ProvideAndroidGpsFixProviderFactory.provideAndroidGpsFixProvider(singletonCImpl.locationModule, singletonCImpl.provideSatelliteCountTrackerProvider.get());

          case 32:
          return (T) LocationModule_ProvideSatelliteCountTrackerFactory.provideSatelliteCountTracker(singletonCImpl.locationModule, ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 33: // com.ellavio.blitzerde.shared.feature.radio.RadioStreamPlayer 
          return (T) new RadioStreamPlayer(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.selectedStreamUrlProvider.get(), singletonCImpl.icyMetaDataFetcherProvider.get());

          case 34: // com.ellavio.blitzerde.shared.feature.radio.SelectedStreamUrlProvider 
          return (T) new SelectedStreamUrlProvider();

          case 35: // com.ellavio.blitzerde.shared.feature.radio.service.IcyMetaDataFetcher 
          return (T) new IcyMetaDataFetcher();

          case 36: // com.ellavio.blitzerde.shared.audio.AudioStateRepository 
          return (T) new AudioStateRepository(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 37: // com.ellavio.blitzerde.androidauto.feature.sleepmode.SleepModeHandler 
          // Sleep mode needs both SDKs, the radio player, the audio state and both car state
          // objects. The main screen model (case 26) reads the same SDK and radio fields.
          return (T) new SleepModeHandler(singletonCImpl.provideBlitzerdeSdkProvider.get(), singletonCImpl.provideNavigationSdkProvider.get(), singletonCImpl.radioStreamPlayerProvider.get(), singletonCImpl.audioStateRepositoryProvider.get(), singletonCImpl.provideCarSessionStateProvider.get(), singletonCImpl.provideCarConnectionStateProvider.get());

          case 38:
          return (T) MapModule_ProviderRouteDetachStateProviderFactory.providerRouteDetachStateProvider(singletonCImpl.mapModule, singletonCImpl.provideNavigationSdkProvider.get());

          case 39:
          return (T) UseCaseModule_ProvideNavigationFeatureEnabledUseCaseFactory.provideNavigationFeatureEnabledUseCase(singletonCImpl.useCaseModule);

          case 40: // com.ellavio.blitzerde.shared.feature.radio.IsRadioUiEnabledUseCase 
          // The UI flag wraps the feature flag from case 41. That is the same provider field the
          // singleton's accessor returns.
          return (T) new IsRadioUiEnabledUseCase(singletonCImpl.isRadioFeatureEnabledUseCaseProvider.get());

          case 41: // com.ellavio.blitzerde.shared.feature.radio.IsRadioFeatureEnabledUseCase 
          return (T) new IsRadioFeatureEnabledUseCase();

          case 42:
          return (T) MapDataHandlerModule_ProvideRouteMapDataHandlerFactory.provideRouteMapDataHandler(singletonCImpl.mapDataHandlerModule, singletonCImpl.provideRouteFeatureCreatorProvider.get());

          case 43:
          // This creator and the main screen model (case 26) both read the detach state of case
          // 38, which depends on the navigation SDK of case 27.
          return (T) NavigationModule_ProvideRouteFeatureCreatorFactory.provideRouteFeatureCreator(singletonCImpl.navigationModule, singletonCImpl.providerRouteDetachStateProvider.get());

          case 44:
          return (T) MapDataHandlerModule_ProvideDestinationCarMapDataHandlerFactory.provideDestinationCarMapDataHandler(singletonCImpl.mapDataHandlerModule);

          case 45: // com.ellavio.blitzerde.androidauto.core.map.camera.AndroidAutoCameraController 
          return (T) new AndroidAutoCameraController(singletonCImpl.provideNavigationSdkProvider.get(), singletonCImpl.namedCameraComponent());

          case 46:
          return (T) CarMapModule_ProvideLayerVisibilityHandlerFactory.provideLayerVisibilityHandler(singletonCImpl.carMapModule, singletonCImpl.provideBlitzerdeSdkProvider.get(), singletonCImpl.provideFilterProvider.get(), singletonCImpl.mapLibreExpressionProvider.get(), singletonCImpl.mapboxExpressionProvider.get());

          case 47: // com.ellavio.blitzerde.shared.map.style.expression.MapLibreExpressionProvider 
          return (T) new MapLibreExpressionProvider(singletonCImpl.provideBlitzerdeSdkProvider.get(), singletonCImpl.provideFilterProvider.get());

          case 48: // com.ellavio.blitzerde.androidauto.core.map.mapbox.style.expression.MapboxExpressionProvider 
          return (T) new MapboxExpressionProvider(singletonCImpl.provideBlitzerdeSdkProvider.get(), singletonCImpl.provideFilterProvider.get());

          case 49:
          return (T) CarMapModule_ProvideStyleDelegateFactory.provideStyleDelegate(singletonCImpl.carMapModule);

          case 50:
          // Takes seven handlers in a fixed argument order, from cases 51, 67, 70, 72, 73, 74 and
          // 75. All of them are resolved when this binding is built.
          return (T) MainScreenModule_ProvideWidgetHandlersFactory.provideWidgetHandlers(singletonCImpl.mainScreenModule, singletonCImpl.developerInfoWidgetHandlerProvider.get(), singletonCImpl.safeAreaWidgetHandlerProvider.get(), singletonCImpl.statusBarWidgetHandlerProvider.get(), singletonCImpl.speedWidgetHandlerProvider.get(), singletonCImpl.watermarkWidgetHandlerProvider.get(), singletonCImpl.sleepModeWidgetHandlerProvider.get(), singletonCImpl.roadDataWidgetHandlerProvider.get());

          case 51: // com.ellavio.blitzerde.androidauto.widget.DeveloperInfoWidgetHandler 
          // The developer info widget draws on case 52, which resolves eleven dependencies,
          // including the client, the location provider and the radio player. Building the widget
          // handlers therefore pulls in much of the graph.
          return (T) new DeveloperInfoWidgetHandler(singletonCImpl.developerInfoProvider.get(), singletonCImpl.carMapTileRoadDataProvider.get());

          case 52: // com.ellavio.blitzerde.shared.feature.info.DeveloperInfoProvider 
          return (T) new DeveloperInfoProvider(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.provideBlitzerdeSdkProvider.get(), singletonCImpl.provideBlitzerdeClientProvider.get(), singletonCImpl.provideRequestCountTrackerProvider.get(), singletonCImpl.connectionStatisticsHandlerProvider.get(), singletonCImpl.provideSpeedLimitProvider.get(), singletonCImpl.provideRoadClassProvider.get(), singletonCImpl.thermalInfoRepositoryProvider.get(), singletonCImpl.provideLocationProvider.get(), singletonCImpl.radioStreamPlayerProvider.get(), singletonCImpl.cpuUsageMonitorProvider.get());

          case 53:
          return (T) DeveloperInfoModule_ProvideRequestCountTrackerFactory.provideRequestCountTracker(singletonCImpl.developerInfoModule);

          case 54: // com.ellavio.blitzerde.shared.communication.grpc.ConnectionStatisticsHandler 
          return (T) new ConnectionStatisticsHandler(singletonCImpl.provideBlitzerdeClientProvider.get());

          case 55:
          // Speed limit (here) and road class (case 57) both read the same MapLibre road data
          // provider field from case 56.
          return (T) MapModule_ProvideSpeedLimitProviderFactory.provideSpeedLimitProvider(singletonCImpl.mapModule, singletonCImpl.mapLibreTileRoadDataProvider.get());

          case 56: // com.ellavio.blitzerde.feature.roadlabel.MapLibreTileRoadDataProvider 
          return (T) new MapLibreTileRoadDataProvider(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.provideBlitzerdeSdkProvider.get());

          case 57:
          return (T) MapModule_ProvideRoadClassProviderFactory.provideRoadClassProvider(singletonCImpl.mapModule, singletonCImpl.mapLibreTileRoadDataProvider.get());

          case 58: // com.ellavio.blitzerde.shared.feature.thermalinfo.ThermalInfoRepository 
          return (T) new ThermalInfoRepository(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 59:
          // Wraps the multi-source provider of case 60. The developer info (case 52) and the
          // infotainment component (case 97) both read it through this field.
          return (T) LocationModule_ProvideLocationProviderFactory.provideLocationProvider(singletonCImpl.locationModule, singletonCImpl.provideMultiSourceLocationProvider.get());

          case 60:
          // fusedOnlyLocationProvider(), fusedGpsLocationProvider() and carLocationProvider() are
          // plain method calls, not provider reads. The last two are called again in case 63, so
          // the combined provider and this one each receive the result of a separate call.
          return (T) LocationModule_ProvideMultiSourceLocationProviderFactory.provideMultiSourceLocationProvider(singletonCImpl.locationModule, singletonCImpl.fusedOnlyLocationProvider(), singletonCImpl.fusedGpsLocationProvider(), singletonCImpl.carLocationProvider(), singletonCImpl.simulatingLocationProvider.get(), singletonCImpl.combinedAndroidAutoLocationProvider.get());

          case 61: // com.ellavio.blitzerde.androidauto.core.CarContextProvider 
          return (T) new CarContextProvider();

          case 62: // com.ellavio.blitzerde.shared.location.provider.SimulatingLocationProvider 
          return (T) new SimulatingLocationProvider(singletonCImpl.provideNavigationSdkProvider.get());

          case 63: // com.ellavio.blitzerde.location.CombinedAndroidAutoLocationProvider 
          // Built from the same car and fused GPS methods as case 60, plus the basic picker. It is
          // itself one of the sources passed to case 60.
          return (T) new CombinedAndroidAutoLocationProvider(singletonCImpl.provideAndroidAutoSessionStateProvider.get(), singletonCImpl.carLocationProvider(), singletonCImpl.fusedGpsLocationProvider(), singletonCImpl.basicLocationPickerProvider.get());

          case 64: // com.ellavio.blitzerde.location.BasicLocationPicker 
          return (T) new BasicLocationPicker();

          case 65: // com.ellavio.blitzerde.shared.monitoring.cpu.CpuUsageMonitor 
          return (T) new CpuUsageMonitor();

          case 66: // com.ellavio.blitzerde.androidauto.feature.roaddata.CarMapTileRoadDataProvider 
          return (T) new CarMapTileRoadDataProvider(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.provideBlitzerdeSdkProvider.get());

          case 67: // com.ellavio.blitzerde.androidauto.widget.SafeAreaWidgetHandler 
          return (T) new SafeAreaWidgetHandler(singletonCImpl.splitScreenTrackerProvider.get(), singletonCImpl.uiModeTrackerProvider.get());

          case 68: // com.ellavio.blitzerde.androidauto.core.SplitScreenTracker 
          return (T) new SplitScreenTracker();

          case 69: // com.ellavio.blitzerde.androidauto.core.UiModeTracker 
          // The UI mode tracker and the safe-area handler (case 67) read the same split-screen
          // tracker field.
          return (T) new UiModeTracker(singletonCImpl.splitScreenTrackerProvider.get(), singletonCImpl.carContextProvider.get());

          case 70: // com.ellavio.blitzerde.androidauto.widget.StatusBarWidgetHandler 
          return (T) new StatusBarWidgetHandler(singletonCImpl.statusBarWidgetViewModelProvider.get());

          case 71: // com.ellavio.blitzerde.androidauto.widget.StatusBarWidgetViewModel 
          // The status bar model shares the car map road data provider (case 66) with the
          // developer info and road data widgets.
          return (T) new StatusBarWidgetViewModel(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.provideBlitzerdeSdkProvider.get(), singletonCImpl.provideBlitzerdeClientProvider.get(), singletonCImpl.carMapTileRoadDataProvider.get(), singletonCImpl.radioStreamPlayerProvider.get());

          case 72: // com.ellavio.blitzerde.androidauto.widget.SpeedWidgetHandler 
          return (T) new SpeedWidgetHandler(singletonCImpl.provideBlitzerdeSdkProvider.get());

          case 73: // com.ellavio.blitzerde.androidauto.widget.WatermarkWidgetHandler 
          return (T) new WatermarkWidgetHandler();

          case 74: // com.ellavio.blitzerde.androidauto.widget.SleepModeWidgetHandler 
          return (T) new SleepModeWidgetHandler();

          case 75: // com.ellavio.blitzerde.androidauto.widget.RoadDataWidgetHandler 
          return (T) new RoadDataWidgetHandler(singletonCImpl.carMapTileRoadDataProvider.get());

          case 76: // com.ellavio.blitzerde.shared.feature.radio.StartDelayProvider 
          return (T) new StartDelayProvider();

          case 77: // com.ellavio.blitzerde.androidauto.screen.search.SearchViewModel 
          return (T) new SearchViewModel(singletonCImpl.provideBlitzerdeSdkProvider.get(), singletonCImpl.provideHistoryRepositoryProvider.get(), singletonCImpl.provideAutocompleteSearchClientProvider.get());

          case 78:
          // History combines the Room storage of case 79 with the navigation SDK.
          return (T) HistoryModule_ProvideHistoryRepositoryFactory.provideHistoryRepository(singletonCImpl.historyModule, singletonCImpl.roomHistoryStorageProvider.get(), singletonCImpl.provideNavigationSdkProvider.get());

          case 79: // com.ellavio.blitzerde.shared.feature.history.room.RoomHistoryStorage 
          return (T) new RoomHistoryStorage(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 80:
          return (T) SearchModule_ProvideAutocompleteSearchClientFactory.provideAutocompleteSearchClient(singletonCImpl.searchModule, singletonCImpl.provideBlitzerdeClientProvider.get());

          case 81:
          // fileTestWarningDispatcher() is a plain method call. The random and vibrating
          // dispatchers and the classic voice check come from provider fields.
          return (T) WarningModule_ProviderTestWarningDispatcherFactory.providerTestWarningDispatcher(singletonCImpl.warningModule, singletonCImpl.fileTestWarningDispatcher(), singletonCImpl.randomTestWarningDispatcherProvider.get(), singletonCImpl.vibratingAudioWarningDispatcherProvider.get(), singletonCImpl.isClassicVoiceAvailableUseCaseProvider.get());

          case 82:
          return (T) AudioModule_ProvidesAudioPlayerFactory.providesAudioPlayer(singletonCImpl.audioModule, ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.configurableAudioPlayerProvider.get());

          case 83: // com.ellavio.blitzerde.shared.audio.player.ConfigurableAudioPlayer 
          return (T) new ConfigurableAudioPlayer(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.provideResourceProvider.get(), singletonCImpl.providesAudioConfigProvider.get(), singletonCImpl.audioStateRepositoryProvider.get(), singletonCImpl.textToSpeechJobFactoryProvider.get(), singletonCImpl.mediaPlayerJobFactoryProvider.get());

          case 84:
          return (T) AppModule_ProvideResourceProviderFactory.provideResourceProvider(singletonCImpl.appModule, singletonCImpl.provideLocalizedContextProvider.get());

          case 85:
          return (T) AppModule_ProvideLocalizedContextFactory.provideLocalizedContext(singletonCImpl.appModule, ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 86:
          return (T) AudioModule_ProvidesAudioConfigProviderFactory.providesAudioConfigProvider(singletonCImpl.audioModule, singletonCImpl.preferencesAudioConfigProvider.get());

          case 87: // com.ellavio.blitzerde.audio.config.PreferencesAudioConfigProvider 
          // The audio config reads the output type repository directly, as do both use cases it
          // takes (cases 88 and 89).
          return (T) new PreferencesAudioConfigProvider(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.outputTypeRepositoryProvider.get(), singletonCImpl.isAppVolumeAvailableUseCaseProvider.get(), singletonCImpl.isNavigationAttributeAvailableUseCaseProvider.get(), singletonCImpl.provideCarSessionStateProvider.get(), singletonCImpl.provideCarConnectionStateProvider.get());

          case 88: // com.ellavio.blitzerde.audio.config.usecases.IsAppVolumeAvailableUseCase 
          return (T) new IsAppVolumeAvailableUseCase(singletonCImpl.outputTypeRepositoryProvider.get());

          case 89: // com.ellavio.blitzerde.audio.config.usecases.IsNavigationAttributeAvailableUseCase 
          return (T) new IsNavigationAttributeAvailableUseCase(singletonCImpl.outputTypeRepositoryProvider.get());

          case 90: // com.ellavio.blitzerde.shared.audio.tts.TextToSpeechJobFactory 
          // The text-to-speech factory and the configurable player (case 83) both take the media
          // player job factory from case 92.
          return (T) new TextToSpeechJobFactory(singletonCImpl.providesTextToSpeechHandlerProvider.get(), singletonCImpl.mediaPlayerJobFactoryProvider.get());

          case 91:
          return (T) TextToSpeechModule_ProvidesTextToSpeechHandlerFactory.providesTextToSpeechHandler(singletonCImpl.textToSpeechModule, ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.provideLocaleProvider.get());

          case 92: // com.ellavio.blitzerde.shared.audio.media.MediaPlayerJobFactory 
          return (T) new MediaPlayerJobFactory(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.provideInterceptingMediaPlayerHandlerProvider.get());

          case 93:
          // The intercepting media player handler needs the infotainment component. The audio
          // chain through cases 82, 83 and 92 therefore reaches case 97 and its cycle through
          // cases 98 and 99.
          return (T) AudioModule_ProvideInterceptingMediaPlayerHandlerFactory.provideInterceptingMediaPlayerHandler(singletonCImpl.audioModule, singletonCImpl.provideLocalizedContextProvider.get(), singletonCImpl.androidAutoAttributesInterceptorProvider.get(), singletonCImpl.volumeTooLowWarningInterceptorProvider.get(), singletonCImpl.provideInfotainmentComponentProvider.get());

          case 94: // com.ellavio.blitzerde.androidauto.core.audio.media.interceptor.attributes.AndroidAutoAttributesInterceptor 
          return (T) new AndroidAutoAttributesInterceptor(singletonCImpl.provideCarConnectionStateProvider.get());

          case 95: // com.ellavio.blitzerde.shared.audio.media.interceptor.volume.VolumeTooLowWarningInterceptor 
          return (T) new VolumeTooLowWarningInterceptor(singletonCImpl.isStreamMutedUseCaseProvider.get());

          case 96: // com.ellavio.blitzerde.shared.audio.usecase.IsStreamMutedUseCase 
          return (T) new IsStreamMutedUseCase(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 97: // de.valsavik.infotainment.core.InfotainmentComponent 
          // This is the far end of a cycle: the player argument leads through case 98 to case 99,
          // which points back at this component. Only the lazy wrapper in case 99 stops the chain,
          // so any new dependency of the player or the image use case on this component must also
          // be lazy.
          return (T) InfotainmentModule_ProvideInfotainmentComponentFactory.provideInfotainmentComponent(singletonCImpl.infotainmentModule, ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.provideInstanceIdProvider.get(), singletonCImpl.provideLocationProvider.get(), singletonCImpl.provideLocaleProvider.get(), singletonCImpl.provideCarConnectionStateProvider.get(), singletonCImpl.provideCarSessionStateProvider.get(), singletonCImpl.infotainmentPlayerProvider.get(), singletonCImpl.manualPlaybackNotificationHandlerProvider.get(), singletonCImpl.provideExternalPlaybackValidatorProvider.get());

          case 98: // de.valsavik.infotainment.ui.player.InfotainmentPlayer 
          return (T) new InfotainmentPlayer(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.getOrFetchImageUseCaseProvider.get());

          case 99: // de.valsavik.infotainment.ui.usecases.GetOrFetchImageUseCase 
          // The component is passed as a lazy handle instead of being fetched with get(). Building
          // the component (case 97) needs the player (case 98), and the player needs this use
          // case, so an eager get() here would re-enter the component's own construction before it
          // had returned. The handle resolves the component only on first use, after case 97 has
          // finished.
          return (T) new GetOrFetchImageUseCase(DoubleCheck.lazy(singletonCImpl.provideInfotainmentComponentProvider));

          // An id with no case fails here, with the id as the message. It fails only when get()
          // reaches this switch, not when the provider is created.
          default: throw new AssertionError(id);
        }
      }
    }
  }

}
