package com.ellavio.blitzerde;
import android.app.Service;

import androidx.fragment.app.Fragment;
import com.ellavio.blitzerde.activity.main.drawer.navigation.MenuDrawerFragment;
import com.ellavio.blitzerde.activity.main.drawer.navigation.MenuDrawerFragment_MainEntryFragment_MembersInjector;
import com.ellavio.blitzerde.activity.main.drawer.navigation.MenuDrawerFragment_MembersInjector;
import com.ellavio.blitzerde.feature.appicon.AppIconSelectionFragment;
import com.ellavio.blitzerde.feature.appicon.AppIconSelectionFragment_MembersInjector;
import com.ellavio.blitzerde.feature.drivecast.ui.InfotainmentBottomSheetWrapper;
import com.ellavio.blitzerde.feature.drivecast.ui.InfotainmentBottomSheetWrapper_MembersInjector;
import com.ellavio.blitzerde.miniapp.windowhandler.MiniAppMainWindowHandler;
import com.ellavio.blitzerde.miniapp.windowhandler.MiniAppMenuWindowHandler;
import com.ellavio.blitzerde.preferences.AudioPreferenceFragment;
import com.ellavio.blitzerde.preferences.AudioPreferenceFragment_MembersInjector;
import com.ellavio.blitzerde.preferences.AutoStartPreferenceFragment;
import com.ellavio.blitzerde.preferences.AutoStartPreferenceFragment_MembersInjector;
import com.ellavio.blitzerde.preferences.DebugPreferenceFragment;
import com.ellavio.blitzerde.preferences.DebugPreferenceFragment_MembersInjector;
import com.ellavio.blitzerde.preferences.GeneralMorePreferenceFragment;
import com.ellavio.blitzerde.preferences.GeneralMorePreferenceFragment_MembersInjector;
import com.ellavio.blitzerde.preferences.GeneralPreferenceFragment;
import com.ellavio.blitzerde.preferences.GeneralPreferenceFragment_MembersInjector;
import com.ellavio.blitzerde.preferences.MiniAppPreferenceFragment;
import com.ellavio.blitzerde.preferences.MiniAppPreferenceFragment_MembersInjector;
import com.ellavio.blitzerde.preferences.PermissionsPreferenceFragment;
import com.ellavio.blitzerde.preferences.PermissionsPreferenceFragment_MembersInjector;
import com.ellavio.blitzerde.preferences.WarningsPreferenceFragment;
import com.ellavio.blitzerde.preferences.WarningsPreferenceFragment_MembersInjector;
import com.ellavio.blitzerde.preferences.audio.OutputChannelPreferenceFragment;
import com.ellavio.blitzerde.preferences.audio.OutputChannelPreferenceFragment_MembersInjector;
import com.ellavio.blitzerde.preferences.audio.SoundPreferenceFragment;
import com.ellavio.blitzerde.preferences.audio.SoundPreferenceFragment_MembersInjector;
import com.ellavio.blitzerde.preferences.audio.WarningSoundPreferenceFragment;
import com.ellavio.blitzerde.shared.service.BlitzerdeService;
import com.ellavio.blitzerde.shared.service.BlitzerdeService_MembersInjector;
import com.ellavio.blitzerde.views.BaseCenterFragment;
import com.ellavio.blitzerde.views.BaseMapFragment;
import com.ellavio.blitzerde.views.classic.ClassicFragment;
import com.ellavio.blitzerde.views.navigation.NavigationFragment;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import de.valsavik.infotainment.ui.player.InfotainmentPlayerService;
import de.valsavik.infotainment.ui.player.InfotainmentPlayerService_MembersInjector;

// Generated Dagger component class: service, fragment and builder members that wire
// dependencies into the app's services and preference fragments.
// Members used here but declared elsewhere in the class:
//
// private static final class ViewWithFragmentCBuilder implements BlitzerdeApplication_HiltComponents.ViewWithFragmentC.Builder
// private static final class SingletonCImpl extends BlitzerdeApplication_HiltComponents.SingletonC
// private WarningSoundPreferenceFragment injectWarningSoundPreferenceFragment2(WarningSoundPreferenceFragment instance15)
// private BaseCenterFragment injectBaseCenterFragment2(BaseCenterFragment instance16)
// private BaseMapFragment injectBaseMapFragment2(BaseMapFragment instance17)
// private ClassicFragment injectClassicFragment2(ClassicFragment instance18)
// private NavigationFragment injectNavigationFragment2(NavigationFragment instance19)
// private static final class ActivityRetainedCImpl extends BlitzerdeApplication_HiltComponents.ActivityRetainedC
// private static final class ActivityCImpl extends BlitzerdeApplication_HiltComponents.ActivityC
public final class DaggerBlitzerdeApplication_HiltComponents_SingletonC {
  private static final class ServiceCImpl extends BlitzerdeApplication_HiltComponents.ServiceC {
    private final ServiceCImpl serviceCImpl = this;
    private final SingletonCImpl singletonCImpl;

    /**
     * Sets every injected field of the service in the order below and returns the same instance.
     * Each value comes from get() on a SingletonCImpl provider, so whether the service receives a
     * shared or a new object is decided there. The fields are set after the constructor has run,
     * so the service cannot rely on them inside its constructor.
     */
    private BlitzerdeService injectBlitzerdeService2(BlitzerdeService instance) {
      BlitzerdeService_MembersInjector.injectForegroundNotificationProvider(instance, singletonCImpl.provideNotificationProvider.get());
      BlitzerdeService_MembersInjector.injectAudioWarningGpsAccuracyHandler(instance, singletonCImpl.audioWarningGpsAccuracyHandlerProvider.get());
      BlitzerdeService_MembersInjector.injectBlitzerdeSdk(instance, singletonCImpl.provideBlitzerdeSdkProvider.get());
      BlitzerdeService_MembersInjector.injectNavigationSdk(instance, singletonCImpl.provideNavigationSdkProvider.get());
      BlitzerdeService_MembersInjector.injectIdleConnectionResetter(instance, singletonCImpl.idleConnectionResetterProvider.get());
      BlitzerdeService_MembersInjector.injectWarningHandler(instance, singletonCImpl.provideWarningHandlerProvider.get());
      BlitzerdeService_MembersInjector.injectWarningNotificationHandler(instance, singletonCImpl.provideWarningNotificationHandlerProvider.get());
      BlitzerdeService_MembersInjector.injectConfirmationNotificationHandler(instance, singletonCImpl.provideConfirmationNotificationHandlerProvider.get());
      BlitzerdeService_MembersInjector.injectLocationProvider(instance, singletonCImpl.provideLocationProvider.get());
      BlitzerdeService_MembersInjector.injectLocationConverter(instance, singletonCImpl.locationConverterProvider.get());
      // The predicted location field is filled from the map location binding. Changing that
      // binding changes what the service receives as predicted positions.
      BlitzerdeService_MembersInjector.injectPredictedLocationProvider(instance, singletonCImpl.provideMapLocationProvider.get());
      BlitzerdeService_MembersInjector.injectGpsFixProvider(instance, singletonCImpl.provideAndroidGpsFixProvider.get());
      BlitzerdeService_MembersInjector.injectTelemetryController(instance, singletonCImpl.provideTelemetryControllerProvider.get());
      BlitzerdeService_MembersInjector.injectLifecycleAwareTextToSpeechInitializer(instance, singletonCImpl.lifecycleAwareTextToSpeechInitializerProvider.get());
      BlitzerdeService_MembersInjector.injectAudioPlayer(instance, singletonCImpl.providesAudioPlayerProvider.get());
      BlitzerdeService_MembersInjector.injectNewsNotificationDispatcher(instance, singletonCImpl.newsNotificationDispatcherProvider.get());
      BlitzerdeService_MembersInjector.injectVoiceInstructionHandler(instance, singletonCImpl.provideVoiceInstructionHandlerProvider.get());
      // The soundcheck field takes the startup announcement handler. The field name and the
      // binding name differ, so tracing this dependency means searching for both.
      BlitzerdeService_MembersInjector.injectSoundcheckAudioAnnouncementHandler(instance, singletonCImpl.startupAudioAnnouncementHandlerProvider.get());
      BlitzerdeService_MembersInjector.injectServiceConnectionAudioNotificationHandler(instance, singletonCImpl.serviceConnectionAudioNotificationHandlerProvider.get());
      BlitzerdeService_MembersInjector.injectAudioStateAwareJobCanceler(instance, singletonCImpl.audioStateAwareJobCancelerProvider.get());
      BlitzerdeService_MembersInjector.injectAppConfigRepository(instance, singletonCImpl.providerAppConfigRepositoryProvider.get());
      BlitzerdeService_MembersInjector.injectCarSessionState(instance, singletonCImpl.provideCarSessionStateProvider.get());
      BlitzerdeService_MembersInjector.injectServiceUrlUpdater(instance, singletonCImpl.serviceUrlUpdaterProvider.get());
      BlitzerdeService_MembersInjector.injectCpuUsageMonitor(instance, singletonCImpl.cpuUsageMonitorProvider.get());
      BlitzerdeService_MembersInjector.injectControlSoundAudioNotificationHandler(instance, singletonCImpl.controlSoundAudioNotificationHandlerProvider.get());
      // The infotainment field is served by the DriveCast feature handler binding.
      // MenuDrawerFragment and its MainEntryFragment receive the same binding.
      BlitzerdeService_MembersInjector.injectInfotainmentFeatureHandler(instance, singletonCImpl.provideDriveCastFeatureHandlerProvider.get());
      BlitzerdeService_MembersInjector.injectCpuAndBatteryLogger(instance, singletonCImpl.cpuAndBatteryLoggerProvider.get());
      BlitzerdeService_MembersInjector.injectRadioStreamStartStopHandler(instance, singletonCImpl.radioStreamStartStopHandlerProvider.get());
      BlitzerdeService_MembersInjector.injectEnergySavingModeNotificationHandler(instance, singletonCImpl.energySavingModeNotificationHandlerProvider.get());
      return instance;
    }

    /**
     * The player service receives only the infotainment component from this graph, and it is the
     * same binding used by InfotainmentBottomSheetWrapper and DebugPreferenceFragment.
     */
    private InfotainmentPlayerService injectInfotainmentPlayerService2(
        InfotainmentPlayerService instance) {
      InfotainmentPlayerService_MembersInjector.injectInfotainmentComponent(instance, singletonCImpl.provideInfotainmentComponentProvider.get());
      return instance;
    }

    /**
     * Single provider class for this component's service-level bindings. The id fixed at
     * construction picks which binding get() builds. Only ids 0 and 1 are handled here.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonCImpl singletonCImpl;
      private final ServiceCImpl serviceCImpl;
      private final int id;

      SwitchingProvider(SingletonCImpl singletonCImpl, ServiceCImpl serviceCImpl, int id) {
        this.singletonCImpl = singletonCImpl;
        this.serviceCImpl = serviceCImpl;
        this.id = id;
      }

      @Override
      public T get() {
        // Each call constructs a new handler and nothing in this method caches it. A caller that
        // needs one shared instance has to keep the object it received.
        switch (id) {
          case 0: // com.ellavio.blitzerde.miniapp.windowhandler.MiniAppMainWindowHandler 
          // The cast to T is unchecked, so it holds only while id 0 is always paired with a
          // request for MiniAppMainWindowHandler. A mismatch surfaces as a ClassCastException at
          // the caller, not here.
          return (T) new MiniAppMainWindowHandler(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), serviceCImpl.service);

          case 1: // com.ellavio.blitzerde.miniapp.windowhandler.MiniAppMenuWindowHandler 
          // Same arguments as case 0: the application context plus the Service this component was
          // built for. Handlers from different service components therefore never share a Service.
          return (T) new MiniAppMenuWindowHandler(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), serviceCImpl.service);

          // Reaching this line means a provider was created with an id that has no case. It fails
          // at once, with the id in the error, instead of returning null.
          default: throw new AssertionError(id);
        }
      }
    }
  }

  /**
   * Builds one ServiceCImpl for a given Service. service() must be called before build(). A null
   * argument is rejected immediately with NullPointerException, and build() without a service
   * throws IllegalStateException. A second service() call replaces the first, and every build()
   * returns a new component.
   */
  private static final class ServiceCBuilder implements BlitzerdeApplication_HiltComponents.ServiceC.Builder {
    private Service service;
    private final SingletonCImpl singletonCImpl;

    private ServiceCBuilder(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
    }

    @Override
    public ServiceCBuilder service(Service service) {
      this.service = Preconditions.checkNotNull(service);
      return this;
    }

    @Override
    public BlitzerdeApplication_HiltComponents.ServiceC build() {
      Preconditions.checkBuilderRequirement(service, Service.class);
      return new ServiceCImpl(singletonCImpl, service);
    }
  }

  /**
   * Per-fragment component. It keeps the singleton, retained and activity components so its
   * bindings can be resolved from all three enclosing scopes.
   */
  private static final class FragmentCImpl extends BlitzerdeApplication_HiltComponents.FragmentC {
    private final FragmentCImpl fragmentCImpl = this;
    private final SingletonCImpl singletonCImpl;
    private final ActivityRetainedCImpl activityRetainedCImpl;
    private final ActivityCImpl activityCImpl;

    FragmentCImpl(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
        ActivityCImpl activityCImpl, Fragment fragmentParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }

    /**
     * Hands the whole component chain to the view builder. Views inside a fragment can then
     * resolve bindings from this fragment and from every enclosing scope.
     */
    @Override
    public ViewWithFragmentComponentBuilder viewWithFragmentComponentBuilder() {
      return new ViewWithFragmentCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl);
    }

    /**
     * Each public inject method forwards to a private helper that returns the instance. The return
     * value is dropped because injection works on the passed object in place.
     */
    @Override
    public void injectMenuDrawerFragment(MenuDrawerFragment arg0) {
      injectMenuDrawerFragment2(arg0);
    }

    @Override
    public void injectMenuDrawerFragment_MainEntryFragment(
        MenuDrawerFragment.MainEntryFragment arg0) {
      injectMainEntryFragment(arg0);
    }

    @Override
    public void injectAppIconSelectionFragment(AppIconSelectionFragment arg0) {
      injectAppIconSelectionFragment2(arg0);
    }

    @Override
    public void injectInfotainmentBottomSheetWrapper(InfotainmentBottomSheetWrapper arg0) {
      injectInfotainmentBottomSheetWrapper2(arg0);
    }

    @Override
    public void injectAudioPreferenceFragment(AudioPreferenceFragment arg0) {
      injectAudioPreferenceFragment2(arg0);
    }

    @Override
    public void injectAutoStartPreferenceFragment(AutoStartPreferenceFragment arg0) {
      injectAutoStartPreferenceFragment2(arg0);
    }

    @Override
    public void injectDebugPreferenceFragment(DebugPreferenceFragment arg0) {
      injectDebugPreferenceFragment2(arg0);
    }

    @Override
    public void injectGeneralMorePreferenceFragment(GeneralMorePreferenceFragment arg0) {
      injectGeneralMorePreferenceFragment2(arg0);
    }

    @Override
    public void injectGeneralPreferenceFragment(GeneralPreferenceFragment arg0) {
      injectGeneralPreferenceFragment2(arg0);
    }

    @Override
    public void injectMiniAppPreferenceFragment(MiniAppPreferenceFragment arg0) {
      injectMiniAppPreferenceFragment2(arg0);
    }

    @Override
    public void injectPermissionsPreferenceFragment(PermissionsPreferenceFragment arg0) {
      injectPermissionsPreferenceFragment2(arg0);
    }

    @Override
    public void injectWarningsPreferenceFragment(WarningsPreferenceFragment arg0) {
      injectWarningsPreferenceFragment2(arg0);
    }

    @Override
    public void injectOutputChannelPreferenceFragment(OutputChannelPreferenceFragment arg0) {
      injectOutputChannelPreferenceFragment2(arg0);
    }

    @Override
    public void injectSoundPreferenceFragment(SoundPreferenceFragment arg0) {
      injectSoundPreferenceFragment2(arg0);
    }

    @Override
    public void injectWarningSoundPreferenceFragment(WarningSoundPreferenceFragment arg0) {
      injectWarningSoundPreferenceFragment2(arg0);
    }

    @Override
    public void injectBaseCenterFragment(BaseCenterFragment arg0) {
      injectBaseCenterFragment2(arg0);
    }

    @Override
    public void injectBaseMapFragment(BaseMapFragment arg0) {
      injectBaseMapFragment2(arg0);
    }

    @Override
    public void injectClassicFragment(ClassicFragment arg0) {
      injectClassicFragment2(arg0);
    }

    @Override
    public void injectNavigationFragment(NavigationFragment arg0) {
      injectNavigationFragment2(arg0);
    }

    /**
     * Fragments reuse their activity's view model factory. View models requested from a fragment
     * are therefore created through the same factory as those of the hosting activity.
     */
    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      return activityCImpl.getHiltInternalFactoryFactory();
    }

    /**
     * Both fields come from SingletonCImpl providers. The infotainment handler here is the same
     * binding the service and MainEntryFragment use.
     */
    private MenuDrawerFragment injectMenuDrawerFragment2(MenuDrawerFragment instance) {
      MenuDrawerFragment_MembersInjector.injectDrawerGreetingProvider(instance, singletonCImpl.provideDrawerGreetingProvider.get());
      MenuDrawerFragment_MembersInjector.injectInfotainmentFeatureHandler(instance, singletonCImpl.provideDriveCastFeatureHandlerProvider.get());
      return instance;
    }

    private MenuDrawerFragment.MainEntryFragment injectMainEntryFragment(
        MenuDrawerFragment.MainEntryFragment instance) {
      MenuDrawerFragment_MainEntryFragment_MembersInjector.injectIsInfotainmentNewBatchVisibleUseCase(instance, singletonCImpl.isInfotainmentNewBatchVisibleUseCaseProvider.get());
      MenuDrawerFragment_MainEntryFragment_MembersInjector.injectInfotainmentFeatureHandler(instance, singletonCImpl.provideDriveCastFeatureHandlerProvider.get());
      return instance;
    }

    private AppIconSelectionFragment injectAppIconSelectionFragment2(
        AppIconSelectionFragment instance) {
      AppIconSelectionFragment_MembersInjector.injectAppIconChanger(instance, singletonCImpl.appIconChangerProvider.get());
      return instance;
    }

    private InfotainmentBottomSheetWrapper injectInfotainmentBottomSheetWrapper2(
        InfotainmentBottomSheetWrapper instance) {
      InfotainmentBottomSheetWrapper_MembersInjector.injectInfotainmentComponent(instance, singletonCImpl.provideInfotainmentComponentProvider.get());
      return instance;
    }

    private AudioPreferenceFragment injectAudioPreferenceFragment2(
        AudioPreferenceFragment instance) {
      // The test warning dispatcher binding is also injected into OutputChannelPreferenceFragment.
      // Both screens trigger test warnings through the same binding.
      AudioPreferenceFragment_MembersInjector.injectTestWarningDispatcher(instance, singletonCImpl.providerTestWarningDispatcherProvider.get());
      AudioPreferenceFragment_MembersInjector.injectAudioStateRepository(instance, singletonCImpl.audioStateRepositoryProvider.get());
      AudioPreferenceFragment_MembersInjector.injectStartDelayProvider(instance, singletonCImpl.startDelayProvider.get());
      return instance;
    }

    private AutoStartPreferenceFragment injectAutoStartPreferenceFragment2(
        AutoStartPreferenceFragment instance) {
      // The feature activation handler is resolved through the activity component, unlike the
      // singleton-sourced fields elsewhere in this class. What a fragment receives therefore
      // depends on its hosting activity.
      AutoStartPreferenceFragment_MembersInjector.injectFeatureActivationHandler(instance, activityCImpl.provideFeatureActivationHandlerProvider.get());
      return instance;
    }

    /**
     * Mixes singleton bindings with the activity-level feature activation handler. Moving this
     * fragment to another activity changes only that one field.
     */
    private DebugPreferenceFragment injectDebugPreferenceFragment2(DebugPreferenceFragment instance) {
      DebugPreferenceFragment_MembersInjector.injectBlitzerdeSdk(instance, singletonCImpl.provideBlitzerdeSdkProvider.get());
      DebugPreferenceFragment_MembersInjector.injectInstanceIdProvider(instance, singletonCImpl.provideInstanceIdProvider.get());
      DebugPreferenceFragment_MembersInjector.injectFeatureActivationHandler(instance, activityCImpl.provideFeatureActivationHandlerProvider.get());
      DebugPreferenceFragment_MembersInjector.injectInfotainmentComponent(instance, singletonCImpl.provideInfotainmentComponentProvider.get());
      DebugPreferenceFragment_MembersInjector.injectRadioStreamPlayer(instance, singletonCImpl.radioStreamPlayerProvider.get());
      return instance;
    }

    private GeneralMorePreferenceFragment injectGeneralMorePreferenceFragment2(
        GeneralMorePreferenceFragment instance) {
      GeneralMorePreferenceFragment_MembersInjector.injectMapCacheHandler(instance, singletonCImpl.provideMapCacheHandlerProvider.get());
      GeneralMorePreferenceFragment_MembersInjector.injectSessionFileLogger(instance, singletonCImpl.sessionFileLoggerProvider.get());
      return instance;
    }

    private GeneralPreferenceFragment injectGeneralPreferenceFragment2(
        GeneralPreferenceFragment instance) {
      GeneralPreferenceFragment_MembersInjector.injectLocaleProvider(instance, singletonCImpl.provideLocaleProvider.get());
      GeneralPreferenceFragment_MembersInjector.injectFeatureActivationHandler(instance, activityCImpl.provideFeatureActivationHandlerProvider.get());
      return instance;
    }

    private MiniAppPreferenceFragment injectMiniAppPreferenceFragment2(
        MiniAppPreferenceFragment instance) {
      MiniAppPreferenceFragment_MembersInjector.injectFeatureActivationHandler(instance, activityCImpl.provideFeatureActivationHandlerProvider.get());
      return instance;
    }

    private PermissionsPreferenceFragment injectPermissionsPreferenceFragment2(
        PermissionsPreferenceFragment instance) {
      PermissionsPreferenceFragment_MembersInjector.injectFeatureActivationHandler(instance, activityCImpl.provideFeatureActivationHandlerProvider.get());
      // The battery optimization preferences field is filled from the configurations binding, so
      // the two names differ when tracing it.
      PermissionsPreferenceFragment_MembersInjector.injectBatteryOptimizationDynamicPreferences(instance, singletonCImpl.provideConfigurationsProvider.get());
      return instance;
    }

    private WarningsPreferenceFragment injectWarningsPreferenceFragment2(
        WarningsPreferenceFragment instance) {
      WarningsPreferenceFragment_MembersInjector.injectFilterRefresher(instance, singletonCImpl.provideFilterRefresherProvider.get());
      return instance;
    }

    private OutputChannelPreferenceFragment injectOutputChannelPreferenceFragment2(
        OutputChannelPreferenceFragment instance) {
      // The use-case fields below are each fetched once at injection time. A fragment sees the
      // objects it got then, not later replacements.
      OutputChannelPreferenceFragment_MembersInjector.injectTestWarningDispatcher(instance, singletonCImpl.providerTestWarningDispatcherProvider.get());
      OutputChannelPreferenceFragment_MembersInjector.injectOutputTypeRepository(instance, singletonCImpl.outputTypeRepositoryProvider.get());
      OutputChannelPreferenceFragment_MembersInjector.injectIsAppVolumeAvailableUseCase(instance, singletonCImpl.isAppVolumeAvailableUseCaseProvider.get());
      OutputChannelPreferenceFragment_MembersInjector.injectIsHfpDelayAvailableUseCase(instance, singletonCImpl.isHfpDelayAvailableUseCaseProvider.get());
      OutputChannelPreferenceFragment_MembersInjector.injectIsNavigationAttributeAvailableUseCase(instance, singletonCImpl.isNavigationAttributeAvailableUseCaseProvider.get());
      OutputChannelPreferenceFragment_MembersInjector.injectIsAudioFocusAvailableUseCase(instance, singletonCImpl.isAudioFocusAvailableUseCaseProvider.get());
      OutputChannelPreferenceFragment_MembersInjector.injectIsDeviceSpeakerFallbackAvailableUseCase(instance, singletonCImpl.isDeviceSpeakerFallbackAvailableUseCaseProvider.get());
      return instance;
    }

    private SoundPreferenceFragment injectSoundPreferenceFragment2(SoundPreferenceFragment instance) {
      SoundPreferenceFragment_MembersInjector.injectAudioStateRepository(instance, singletonCImpl.audioStateRepositoryProvider.get());
      return instance;
    }
  }
}
