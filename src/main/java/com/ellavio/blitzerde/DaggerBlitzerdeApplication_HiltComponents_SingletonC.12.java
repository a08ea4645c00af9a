package com.ellavio.blitzerde;

import android.app.Service;
import com.ellavio.blitzerde.androidauto.AndroidAutoService;
import com.ellavio.blitzerde.androidauto.AndroidAutoService_MembersInjector;
import com.ellavio.blitzerde.androidauto.AndroidAutoSession;
import com.ellavio.blitzerde.androidauto.core.location.AndroidAutoLocationProviderSwitcher;
import com.ellavio.blitzerde.androidauto.feature.autostop.AutoConnectionAutoStopHandler;
import com.ellavio.blitzerde.androidauto.feature.confirmation.ConfirmationNotificationExtenderProvider;
import com.ellavio.blitzerde.androidauto.feature.radio.RadioAutoStartNotificationExtenderProvider;
import com.ellavio.blitzerde.androidauto.feature.warning.notification.WarningNotificationExtenderProvider;
import com.ellavio.blitzerde.androidauto.screen.main.navigation.NavigationNotificationHandler;
import com.ellavio.blitzerde.di.AndroidAutoModule_ProviderForegroundServiceStarterFactory;
import com.ellavio.blitzerde.di.AppModule_ProvideMiniAppBlackModeHandlerFactory;
import com.ellavio.blitzerde.di.AppModule_ProvideNotificationProviderFactory;
import com.ellavio.blitzerde.di.AppModule_ProvideProcessLifecycleFactory;
import com.ellavio.blitzerde.di.AppModule_ProvideTelemetryControllerFactory;
import com.ellavio.blitzerde.di.RadioModule_ProvideAutoStartNotificationHandlerFactory;
import com.ellavio.blitzerde.di.UseCaseModule_ProvideShowVersionDeprecationUseCaseFactory;
import com.ellavio.blitzerde.di.WarningModule_ProvideConfirmationNotificationHandlerFactory;
import com.ellavio.blitzerde.di.WarningModule_ProvideWarningDispatcherFactory;
import com.ellavio.blitzerde.di.WarningModule_ProvideWarningHandlerFactory;
import com.ellavio.blitzerde.di.WarningModule_ProvideWarningNotificationHandlerFactory;
import com.ellavio.blitzerde.miniapp.MiniAppService;
import com.ellavio.blitzerde.miniapp.MiniAppService_MembersInjector;
import com.ellavio.blitzerde.miniapp.di.MiniAppModule_ProvideMiniAppSplashHandlerFactory;
import com.ellavio.blitzerde.miniapp.ui.container.MiniAppContainerViewModel;
import com.ellavio.blitzerde.miniapp.ui.screens.confirmation.ConfirmationViewModel;
import com.ellavio.blitzerde.miniapp.ui.screens.freedrive.FreeDriveViewModel;
import com.ellavio.blitzerde.miniapp.ui.screens.menu.MenuViewModel;
import com.ellavio.blitzerde.miniapp.ui.screens.warning.WarningViewModel;
import com.ellavio.blitzerde.miniapp.windowhandler.MiniAppMainWindowHandler;
import com.ellavio.blitzerde.miniapp.windowhandler.MiniAppMenuWindowHandler;
import com.ellavio.blitzerde.shared.audio.AudioStateAwareJobCanceler;
import com.ellavio.blitzerde.shared.audio.AudioWarningGpsAccuracyHandler;
import com.ellavio.blitzerde.shared.audio.StartupAudioAnnouncementHandler;
import com.ellavio.blitzerde.shared.audio.tts.LifecycleAwareTextToSpeechInitializer;
import com.ellavio.blitzerde.shared.communication.grpc.idle.IdleConnectionResetter;
import com.ellavio.blitzerde.shared.config.ServiceUrlUpdater;
import com.ellavio.blitzerde.shared.feature.notification.ControlSoundAudioNotificationHandler;
import com.ellavio.blitzerde.shared.feature.notification.EnergySavingModeNotificationHandler;
import com.ellavio.blitzerde.shared.feature.notification.ServiceConnectionAudioNotificationHandler;
import com.ellavio.blitzerde.shared.feature.radio.RadioStreamStartStopHandler;
import com.ellavio.blitzerde.shared.location.provider.LocationConverter;
import com.ellavio.blitzerde.shared.location.provider.filter.WeightedHeadingFilter;
import com.ellavio.blitzerde.shared.location.provider.filter.WeightedSpeedDependentHeadingFilter;
import com.ellavio.blitzerde.shared.monitoring.CpuAndBatteryLogger;
import com.ellavio.blitzerde.shared.service.BlitzerdeService;
import com.ellavio.blitzerde.shared.warning.dispatcher.DisplayBehaviorProvider;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.Provider;
import de.valsavik.infotainment.ui.player.InfotainmentPlayerService;

public final class DaggerBlitzerdeApplication_HiltComponents_SingletonC {
  private static final class SingletonCImpl extends BlitzerdeApplication_HiltComponents.SingletonC {
    private final SingletonCImpl singletonCImpl = this;

    /**
     * Resolves one binding by a numeric id, so every provider field in the component can share
     * this single class. The id passed in fixes which type `get()` returns; a field given the
     * wrong id fails only later, when the value is used.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonCImpl singletonCImpl;

      private final int id;

      /**
       * The cast to T is unchecked. It holds only while each id stays paired with a field of the
       * matching type, so renumbering a case means updating the field that uses that id.
       */
      @SuppressWarnings("unchecked")
      private T get2() {
        // Handles ids 200–234. Ids 235–299 also reach this method and fall through to the
        // AssertionError below.
        switch (id) {
          case 200: // com.ellavio.blitzerde.androidauto.screen.main.navigation.NavigationNotificationHandler 
          return (T) new NavigationNotificationHandler(singletonCImpl.provideNavigationSdkProvider.get(), singletonCImpl.provideDistanceConverterProvider.get());

          case 201:
          return (T) UseCaseModule_ProvideShowVersionDeprecationUseCaseFactory.provideShowVersionDeprecationUseCase(singletonCImpl.useCaseModule);

          case 202:
          // The context here comes from Hilt's ApplicationContextModule, so it is the application
          // context, not the Service that is being injected. The same holds for every
          // `provideContext` call in this switch.
          return (T) AndroidAutoModule_ProviderForegroundServiceStarterFactory.providerForegroundServiceStarter(singletonCImpl.androidAutoModule, ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 203: // com.ellavio.blitzerde.androidauto.feature.autostop.AutoConnectionAutoStopHandler 
          return (T) new AutoConnectionAutoStopHandler(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.provideCarConnectionStateProvider.get());

          case 204: // com.ellavio.blitzerde.androidauto.core.location.AndroidAutoLocationProviderSwitcher 
          return (T) new AndroidAutoLocationProviderSwitcher(singletonCImpl.provideMultiSourceLocationProvider.get(), singletonCImpl.provideAndroidAutoSessionStateProvider.get());

          case 205:
          return (T) MiniAppModule_ProvideMiniAppSplashHandlerFactory.provideMiniAppSplashHandler(singletonCImpl.miniAppModule);

          case 206: // com.ellavio.blitzerde.miniapp.ui.container.MiniAppContainerViewModel 
          return (T) new MiniAppContainerViewModel(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.provideBlitzerdeSdkProvider.get(), singletonCImpl.provideBlitzerdeClientProvider.get());

          case 207: // com.ellavio.blitzerde.miniapp.ui.screens.menu.MenuViewModel 
          return (T) new MenuViewModel(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.provideBlitzerdeSdkProvider.get());

          case 208: // com.ellavio.blitzerde.miniapp.ui.screens.warning.WarningViewModel 
          return (T) new WarningViewModel(singletonCImpl.provideBlitzerdeSdkProvider.get(), singletonCImpl.provideMiniAppBlackModeHandlerProvider.get());

          case 209:
          // Binding 209 is also pulled through `provideMiniAppBlackModeHandlerProvider` by cases
          // 208 and 210. Those two view models therefore receive whatever instance that provider
          // hands out, not a new one from this line.
          return (T) AppModule_ProvideMiniAppBlackModeHandlerFactory.provideMiniAppBlackModeHandler(singletonCImpl.appModule, singletonCImpl.provideBlitzerdeSdkProvider.get());

          case 210: // com.ellavio.blitzerde.miniapp.ui.screens.freedrive.FreeDriveViewModel 
          return (T) new FreeDriveViewModel(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.provideBlitzerdeSdkProvider.get(), singletonCImpl.provideMiniAppBlackModeHandlerProvider.get(), singletonCImpl.provideBlitzerdeClientProvider.get(), singletonCImpl.provideMiniAppSplashHandlerProvider.get());

          case 211: // com.ellavio.blitzerde.miniapp.ui.screens.confirmation.ConfirmationViewModel 
          return (T) new ConfirmationViewModel(singletonCImpl.provideBlitzerdeSdkProvider.get());

          case 212:
          return (T) AppModule_ProvideNotificationProviderFactory.provideNotificationProvider(singletonCImpl.appModule, ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.provideBlitzerdeSdkProvider.get(), singletonCImpl.cpuUsageMonitorProvider.get());

          case 213: // com.ellavio.blitzerde.shared.audio.AudioWarningGpsAccuracyHandler 
          return (T) new AudioWarningGpsAccuracyHandler(singletonCImpl.providesAudioPlayerProvider.get(), singletonCImpl.provideBlitzerdeSdkProvider.get());

          case 214: // com.ellavio.blitzerde.shared.communication.grpc.idle.IdleConnectionResetter 
          return (T) new IdleConnectionResetter(singletonCImpl.provideBlitzerdeClientProvider.get(), singletonCImpl.provideIdleConnectionTrackerProvider.get());

          case 215:
          return (T) WarningModule_ProvideWarningHandlerFactory.provideWarningHandler(singletonCImpl.warningModule, singletonCImpl.provideWarningDispatcherProvider.get(), singletonCImpl.provideFilterProvider.get());

          case 216:
          // The audio dispatcher is obtained through a component method, not a provider field.
          // This means it is resolved afresh each time this case runs.
          return (T) WarningModule_ProvideWarningDispatcherFactory.provideWarningDispatcher(singletonCImpl.warningModule, singletonCImpl.selectedAudioWarningDispatcher(), singletonCImpl.vibratingAudioWarningDispatcherProvider.get());

          case 217:
          return (T) WarningModule_ProvideWarningNotificationHandlerFactory.provideWarningNotificationHandler(singletonCImpl.warningModule, ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.provideBlitzerdeSdkProvider.get(), singletonCImpl.displayBehaviorProvider.get(), singletonCImpl.warningNotificationExtenderProvider.get());

          case 218: // com.ellavio.blitzerde.shared.warning.dispatcher.DisplayBehaviorProvider 
          return (T) new DisplayBehaviorProvider(singletonCImpl.provideCarSessionStateProvider.get());

          case 219: // com.ellavio.blitzerde.androidauto.feature.warning.notification.WarningNotificationExtenderProvider 
          return (T) new WarningNotificationExtenderProvider(singletonCImpl.androidAutoBackgroundTrackerProvider.get());

          case 220:
          return (T) WarningModule_ProvideConfirmationNotificationHandlerFactory.provideConfirmationNotificationHandler(singletonCImpl.warningModule, ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.provideBlitzerdeSdkProvider.get(), singletonCImpl.confirmationNotificationExtenderProvider.get());

          case 221: // com.ellavio.blitzerde.androidauto.feature.confirmation.ConfirmationNotificationExtenderProvider 
          return (T) new ConfirmationNotificationExtenderProvider(singletonCImpl.uiModeTrackerProvider.get(), singletonCImpl.androidAutoBackgroundTrackerProvider.get());

          case 222: // com.ellavio.blitzerde.shared.location.provider.LocationConverter 
          // Both heading filters are constructed inline, not taken from the graph. Each
          // LocationConverter built by this case therefore owns its own pair of filters.
          return (T) new LocationConverter(new WeightedHeadingFilter(), new WeightedSpeedDependentHeadingFilter());

          case 223:
          return (T) AppModule_ProvideTelemetryControllerFactory.provideTelemetryController(singletonCImpl.appModule, ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.provideInstanceIdProvider.get(), singletonCImpl.provideNavigationSdkProvider.get());

          case 224: // com.ellavio.blitzerde.shared.audio.tts.LifecycleAwareTextToSpeechInitializer 
          return (T) new LifecycleAwareTextToSpeechInitializer(AppModule_ProvideProcessLifecycleFactory.provideProcessLifecycle(singletonCImpl.appModule), singletonCImpl.providesTextToSpeechHandlerProvider.get());

          case 225: // com.ellavio.blitzerde.shared.audio.StartupAudioAnnouncementHandler 
          return (T) new StartupAudioAnnouncementHandler(singletonCImpl.providesAudioPlayerProvider.get());

          case 226: // com.ellavio.blitzerde.shared.feature.notification.ServiceConnectionAudioNotificationHandler 
          return (T) new ServiceConnectionAudioNotificationHandler(singletonCImpl.provideBlitzerdeClientProvider.get(), singletonCImpl.providesAudioPlayerProvider.get());

          case 227: // com.ellavio.blitzerde.shared.audio.AudioStateAwareJobCanceler 
          return (T) new AudioStateAwareJobCanceler(singletonCImpl.audioStateRepositoryProvider.get(), singletonCImpl.providesAudioPlayerProvider.get());

          case 228: // com.ellavio.blitzerde.shared.config.ServiceUrlUpdater 
          return (T) new ServiceUrlUpdater(singletonCImpl.provideBlitzerdeClientProvider.get(), singletonCImpl.providerAppConfigRepositoryProvider.get());

          case 229: // com.ellavio.blitzerde.shared.feature.notification.ControlSoundAudioNotificationHandler 
          return (T) new ControlSoundAudioNotificationHandler(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.providesAudioPlayerProvider.get(), singletonCImpl.provideBlitzerdeSdkProvider.get(), singletonCImpl.provideBlitzerdeClientProvider.get());

          case 230: // com.ellavio.blitzerde.shared.monitoring.CpuAndBatteryLogger 
          return (T) new CpuAndBatteryLogger(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.cpuUsageMonitorProvider.get());

          case 231: // com.ellavio.blitzerde.shared.feature.radio.RadioStreamStartStopHandler 
          return (T) new RadioStreamStartStopHandler(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.provideCarSessionStateProvider.get(), singletonCImpl.radioStreamPlayerProvider.get(), singletonCImpl.startDelayProvider.get(), singletonCImpl.provideAutoStartNotificationHandlerProvider.get());

          case 232:
          return (T) RadioModule_ProvideAutoStartNotificationHandlerFactory.provideAutoStartNotificationHandler(singletonCImpl.radioModule, ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.radioStreamPlayerProvider.get(), singletonCImpl.radioAutoStartNotificationExtenderProvider.get());

          case 233: // com.ellavio.blitzerde.androidauto.feature.radio.RadioAutoStartNotificationExtenderProvider 
          // The only binding in this switch with no dependencies.
          return (T) new RadioAutoStartNotificationExtenderProvider();

          case 234: // com.ellavio.blitzerde.shared.feature.notification.EnergySavingModeNotificationHandler 
          return (T) new EnergySavingModeNotificationHandler(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.providesAudioPlayerProvider.get());

          // Carries the id in the error so an unmapped binding can be identified.
          default: throw new AssertionError(id);
        }
      }

      // Ids are grouped by hundreds, each group handled by its own getter.
      @Override
      public T get() {
        // Integer division picks the getter. For example, 215 / 100 = 2 selects get2, and 87 / 100
        // = 0 selects get0. Any id from 300 up yields 3 or more and throws.
        int i = id / 100;
        if (i != 0) {
          if (i != 1) {
            if (i != 2) {
              throw new AssertionError(id);
            }
            return get2();
          }
          return get1();
        }
        return get0();
      }
    }
  }

  /**
   * Component for a single Service instance. It holds the two window handlers itself and takes
   * every other dependency from the application-wide component it was created with.
   */
  private static final class ServiceCImpl extends BlitzerdeApplication_HiltComponents.ServiceC {
    Provider<MiniAppMainWindowHandler> miniAppMainWindowHandlerProvider;

    Provider<MiniAppMenuWindowHandler> miniAppMenuWindowHandlerProvider;

    private final ServiceCImpl serviceCImpl = this;

    private final SingletonCImpl singletonCImpl;

    private final Service service;

    ServiceCImpl(SingletonCImpl singletonCImpl, Service serviceParam) {
      this.singletonCImpl = singletonCImpl;
      service = serviceParam;
      // Must run in the constructor. The two provider fields stay null until it does, and
      // `injectMiniAppService2` calls `get()` on both.
      initialize(serviceParam);
    }

    /**
     * Builds a new AndroidAutoSession on every call, with no memoization. Each AndroidAutoService
     * injection gets its own session, while the arguments come from the application-wide
     * providers.
     */
    AndroidAutoSession androidAutoSession() {
      return new AndroidAutoSession(singletonCImpl.carContextProvider.get(), singletonCImpl.provideBlitzerdeSdkProvider.get(), singletonCImpl.provideNavigationSdkProvider.get(), singletonCImpl.androidAutoBackgroundTrackerProvider.get(), singletonCImpl.navigationManagerHandlerProvider.get(), singletonCImpl.androidAutoCameraControllerProvider.get(), singletonCImpl.carMapFactory(), singletonCImpl.providerCarMapLifecycleObserverProvider.get(), singletonCImpl.navigationNotificationHandlerProvider.get(), singletonCImpl.uiModeTrackerProvider.get(), singletonCImpl.splitScreenTrackerProvider.get(), singletonCImpl.sleepModeHandlerProvider.get(), singletonCImpl.providerAppConfigRepositoryProvider.get(), singletonCImpl.provideShowVersionDeprecationUseCaseProvider.get());
    }

    private void initialize(final Service serviceParam) {
      // DoubleCheck wraps the switching provider so the handler is created lazily, on the first
      // `get()`, and then reused. Ids 0 and 1 select the main and menu window handlers, and each
      // handler is shared only within this ServiceCImpl.
      miniAppMainWindowHandlerProvider = DoubleCheck.provider(new SwitchingProvider(singletonCImpl, serviceCImpl, 0));
      miniAppMenuWindowHandlerProvider = DoubleCheck.provider(new SwitchingProvider(singletonCImpl, serviceCImpl, 1));
    }

    @Override
    public void injectAndroidAutoService(AndroidAutoService androidAutoService) {
      injectAndroidAutoService2(androidAutoService);
    }

    @Override
    public void injectMiniAppService(MiniAppService miniAppService) {
      injectMiniAppService2(miniAppService);
    }

    @Override
    public MiniAppContainerViewModel provideMiniAppContainerViewModel() {
      // Delegates to the application-wide provider. This component adds no scope of its own, so
      // whether the same view model comes back each time depends on that provider. The same
      // applies to the four view model methods below.
      return singletonCImpl.miniAppContainerViewModelProvider.get();
    }

    @Override
    public MenuViewModel provideMenuViewModel() {
      return singletonCImpl.menuViewModelProvider.get();
    }

    @Override
    public WarningViewModel provideWarningViewModel() {
      return singletonCImpl.warningViewModelProvider.get();
    }

    @Override
    public FreeDriveViewModel provideFreeDriveViewModel() {
      return singletonCImpl.freeDriveViewModelProvider.get();
    }

    @Override
    public ConfirmationViewModel provideConfirmationViewModel() {
      return singletonCImpl.confirmationViewModelProvider.get();
    }

    @Override
    public void injectBlitzerdeService(BlitzerdeService blitzerdeService) {
      injectBlitzerdeService2(blitzerdeService);
    }

    @Override
    public void injectInfotainmentPlayerService(InfotainmentPlayerService infotainmentPlayerService) {
      injectInfotainmentPlayerService2(infotainmentPlayerService);
    }

    /**
     * Returns the instance only to allow chaining; the public `inject` methods ignore the result.
     * The session is built first, before any other member is set.
     */
    private AndroidAutoService injectAndroidAutoService2(AndroidAutoService instance) {
      AndroidAutoService_MembersInjector.injectAndroidAutoSession(instance, androidAutoSession());
      AndroidAutoService_MembersInjector.injectForegroundServiceStarter(instance, singletonCImpl.providerForegroundServiceStarterProvider.get());
      AndroidAutoService_MembersInjector.injectAutoConnectionAutoStopHandler(instance, singletonCImpl.autoConnectionAutoStopHandlerProvider.get());
      AndroidAutoService_MembersInjector.injectAndroidAutoSessionState(instance, singletonCImpl.provideAndroidAutoSessionStateProvider.get());
      AndroidAutoService_MembersInjector.injectAndroidAutoLocationProviderSwitcher(instance, singletonCImpl.androidAutoLocationProviderSwitcherProvider.get());
      AndroidAutoService_MembersInjector.injectDeveloperInfoActivityDelegate(instance, singletonCImpl.provideDeveloperInfoActivityOpenerProvider.get());
      return instance;
    }

    private MiniAppService injectMiniAppService2(MiniAppService instance) {
      // Uses this component's own memoized providers, so repeated injections through the same
      // ServiceCImpl receive the same window handler instances.
      MiniAppService_MembersInjector.injectMainWindowHandler(instance, miniAppMainWindowHandlerProvider.get());
      MiniAppService_MembersInjector.injectMenuWindowHandler(instance, miniAppMenuWindowHandlerProvider.get());
      // The splash handler comes from the application-wide provider, not from this service's
      // component. It is the same provider that FreeDriveViewModel receives in case 210.
      MiniAppService_MembersInjector.injectMiniAppSplashHandler(instance, singletonCImpl.provideMiniAppSplashHandlerProvider.get());
      MiniAppService_MembersInjector.injectAndroidAutoSessionState(instance, singletonCImpl.provideAndroidAutoSessionStateProvider.get());
      MiniAppService_MembersInjector.injectAudioPlayer(instance, singletonCImpl.providesAudioPlayerProvider.get());
      return instance;
    }
  }
}
