package com.ellavio.blitzerde;

import android.view.View;
import androidx.lifecycle.SavedStateHandle;
import com.ellavio.blitzerde.activity.main.MainViewSelectionHandler;
import com.ellavio.blitzerde.activity.webview.InAppUrlRedirectOverride;
import com.ellavio.blitzerde.androidauto.core.AndroidAutoBackgroundTracker;
import com.ellavio.blitzerde.androidauto.core.CarContextProvider;
import com.ellavio.blitzerde.androidauto.core.audio.media.interceptor.attributes.AndroidAutoAttributesInterceptor;
import com.ellavio.blitzerde.androidauto.core.connection.AndroidAutoSessionState;
import com.ellavio.blitzerde.androidauto.core.location.AndroidAutoLocationProviderSwitcher;
import com.ellavio.blitzerde.androidauto.core.map.camera.AndroidAutoCameraController;
import com.ellavio.blitzerde.androidauto.core.map.location.LocationIconResProvider;
import com.ellavio.blitzerde.androidauto.core.map.mapbox.style.expression.MapboxExpressionProvider;
import com.ellavio.blitzerde.androidauto.core.map.maplibre.MapLibreCarMapFactory;
import com.ellavio.blitzerde.androidauto.core.map.maplibre.data.CustomLocationCarMapDataHandler;
import com.ellavio.blitzerde.androidauto.core.map.maplibre.data.LocationComponentCarMapDataHandler;
import com.ellavio.blitzerde.androidauto.feature.autostop.AutoConnectionAutoStopHandler;
import com.ellavio.blitzerde.androidauto.feature.confirmation.ConfirmationNotificationExtenderProvider;
import com.ellavio.blitzerde.androidauto.feature.roaddata.CarMapTileRoadDataProvider;
import com.ellavio.blitzerde.androidauto.screen.main.MainScreenViewModel;
import com.ellavio.blitzerde.androidauto.screen.main.navigation.NavigationManagerHandler;
import com.ellavio.blitzerde.androidauto.screen.main.navigation.NavigationNotificationHandler;
import com.ellavio.blitzerde.androidauto.screen.settings.NotificationSettingsViewModel;
import com.ellavio.blitzerde.androidauto.widget.DeveloperInfoWidgetHandler;
import com.ellavio.blitzerde.audio.OutputTypeRepository;
import com.ellavio.blitzerde.audio.config.PreferencesAudioConfigProvider;
import com.ellavio.blitzerde.audio.config.usecases.IsAppVolumeAvailableUseCase;
import com.ellavio.blitzerde.audio.config.usecases.IsAudioFocusAvailableUseCase;
import com.ellavio.blitzerde.audio.config.usecases.IsDeviceSpeakerFallbackAvailableUseCase;
import com.ellavio.blitzerde.audio.config.usecases.IsHfpDelayAvailableUseCase;
import com.ellavio.blitzerde.audio.config.usecases.IsNavigationAttributeAvailableUseCase;
import com.ellavio.blitzerde.feature.appicon.AppIconChanger;
import com.ellavio.blitzerde.feature.autostart.AutoStartHandler;
import com.ellavio.blitzerde.feature.autostart.AutoStopNotificationDispatcher;
import com.ellavio.blitzerde.feature.battery.BatteryOptimizationPreferenceProvider;
import com.ellavio.blitzerde.feature.drivecast.IsDriveCastAvailableUseCase;
import com.ellavio.blitzerde.feature.drivecast.ui.IsInfotainmentNewBatchVisibleUseCase;
import com.ellavio.blitzerde.feature.notification.InAppNotificationRepository;
import com.ellavio.blitzerde.feature.notification.energy.BatteryOptimizationNotificationHandler;
import com.ellavio.blitzerde.feature.notification.lifecycle.BackgroundVoiceNotificationHandler;
import com.ellavio.blitzerde.feature.radio.IsRadioNewBatchVisibleUseCase;
import com.ellavio.blitzerde.feature.roadlabel.MapLibreTileRoadDataProvider;
import com.ellavio.blitzerde.feature.waking.KeepScreenOnHandler;
import com.ellavio.blitzerde.intent.GeoIntentHandler;
import com.ellavio.blitzerde.location.BasicLocationPicker;
import com.ellavio.blitzerde.location.CombinedAndroidAutoLocationProvider;
import com.ellavio.blitzerde.map.MapFpsLimitObserver;
import com.ellavio.blitzerde.miniapp.MiniAppLifecycleObserver;
import com.ellavio.blitzerde.miniapp.ui.container.MiniAppContainerViewModel;
import com.ellavio.blitzerde.miniapp.ui.screens.confirmation.ConfirmationViewModel;
import com.ellavio.blitzerde.miniapp.ui.screens.freedrive.FreeDriveViewModel;
import com.ellavio.blitzerde.miniapp.ui.screens.menu.MenuViewModel;
import com.ellavio.blitzerde.shared.AppLifecycleLogger;
import com.ellavio.blitzerde.shared.ApplicationInitializer;
import com.ellavio.blitzerde.shared.audio.AudioRecordingMonitor;
import com.ellavio.blitzerde.shared.audio.AudioStateAwareJobCanceler;
import com.ellavio.blitzerde.shared.audio.AudioStateRepository;
import com.ellavio.blitzerde.shared.audio.AudioWarningGpsAccuracyHandler;
import com.ellavio.blitzerde.shared.audio.media.MediaPlayerJobFactory;
import com.ellavio.blitzerde.shared.audio.player.ConfigurableAudioPlayer;
import com.ellavio.blitzerde.shared.audio.tts.LifecycleAwareTextToSpeechInitializer;
import com.ellavio.blitzerde.shared.audio.usecase.IsClassicVoiceAvailableUseCase;
import com.ellavio.blitzerde.shared.audio.usecase.IsStreamMutedUseCase;
import com.ellavio.blitzerde.shared.audio.usecase.IsTtsAvailableUseCase;
import com.ellavio.blitzerde.shared.audio.usecase.ObserveStreamMutedUseCase;
import com.ellavio.blitzerde.shared.communication.grpc.BackwardsCompatibleSSLSocketFactoryProvider;
import com.ellavio.blitzerde.shared.communication.grpc.ChannelManager;
import com.ellavio.blitzerde.shared.communication.grpc.ConnectionStatisticsHandler;
import com.ellavio.blitzerde.shared.communication.grpc.InfoProvider;
import com.ellavio.blitzerde.shared.communication.grpc.LocalCertSSLSocketFactoryProvider;
import com.ellavio.blitzerde.shared.communication.grpc.PreferenceProvider;
import com.ellavio.blitzerde.shared.communication.grpc.idle.IdleConnectionResetter;
import com.ellavio.blitzerde.shared.feature.info.DeveloperInfoProvider;
import com.ellavio.blitzerde.shared.feature.news.NewsNotificationDispatcher;
import com.ellavio.blitzerde.shared.feature.notification.ControlSoundAudioNotificationHandler;
import com.ellavio.blitzerde.shared.feature.notification.EnergySavingModeNotificationHandler;
import com.ellavio.blitzerde.shared.feature.radio.IsRadioFeatureEnabledUseCase;
import com.ellavio.blitzerde.shared.feature.radio.IsRadioUiEnabledUseCase;
import com.ellavio.blitzerde.shared.feature.radio.service.IcyMetaDataFetcher;
import com.ellavio.blitzerde.shared.location.provider.LocationConverter;
import com.ellavio.blitzerde.shared.location.state.AndroidGpsFixProvider;
import com.ellavio.blitzerde.shared.logging.file.LogHeaderProvider;
import com.ellavio.blitzerde.shared.map.MapLibreInitializer;
import com.ellavio.blitzerde.shared.map.location.maplibre.MapLibreLocationEngine;
import com.ellavio.blitzerde.shared.map.style.IsLightStyleActiveUseCase;
import com.ellavio.blitzerde.shared.map.style.expression.MapLibreExpressionProvider;
import com.ellavio.blitzerde.shared.monitoring.CpuAndBatteryLogger;
import com.ellavio.blitzerde.shared.monitoring.cpu.CpuUsageMonitor;
import com.ellavio.blitzerde.shared.service.LifecycleAwareServiceStarter;
import com.ellavio.blitzerde.shared.usecases.IsConnectedUseCase;
import com.ellavio.blitzerde.shared.usecases.IsGpsAccurateUseCase;
import com.ellavio.blitzerde.shared.usecases.IsRedesignEnabledUseCase;
import com.ellavio.blitzerde.shared.usecases.IsReportingAvailableUseCase;
import com.ellavio.blitzerde.shared.usecases.ObserveRichNewsUseCase;
import com.ellavio.blitzerde.shared.warning.dispatcher.DisplayBehaviorProvider;
import com.ellavio.blitzerde.views.navigation.preview.NavigationIntentRequests;
import dagger.hilt.android.ViewModelLifecycle;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import de.lordetor.preferences.AutoStartPreferenceConverter;
import de.lordetor.preferences.OutputChannelPreferenceConverter;
import de.valsavik.infotainment.ui.billing.BillingRepository;
import de.valsavik.infotainment.ui.billing.IsPurchaseAcknowledgementRequiredUseCase;
import de.valsavik.infotainment.ui.billing.PlayStoreBillingManager;
import de.valsavik.infotainment.ui.map.InfotainmentMapLayer;
import de.valsavik.infotainment.ui.metrics.MetricDispatcherInitializer;
import de.valsavik.infotainment.ui.notification.ManualPlaybackNotificationHandler;
import de.valsavik.infotainment.ui.notification.PlaybackNotificationHandler;
import de.valsavik.infotainment.ui.player.InfotainmentPlayer;
import de.valsavik.infotainment.ui.usecases.GetOrFetchImageUseCase;
import de.valsavik.infotainment.ui.usecases.HasDriveCastPremiumUseCase;
import de.valsavik.infotainment.ui.usecases.IsVolumeTooLowForDriveCastUseCase;

/**
 * Holds the component implementations for each scope. Each child builder is created with the
 * instances of the scopes above it: a ViewModel component gets the singleton and activity-retained
 * components, and a View component additionally gets the activity component.
 */
public final class DaggerBlitzerdeApplication_HiltComponents_SingletonC {
  /**
   * Application-wide component: one Provider field per binding. A Provider creates or returns its
   * object only when get() is called, so holding providers costs nothing until a binding is
   * requested. The fields are not final and start as null, so each must be assigned before its
   * get() is called, or that call throws NullPointerException.
   */
  private static final class SingletonCImpl extends BlitzerdeApplication_HiltComponents.SingletonC {
    Provider<DisplayBehaviorProvider> displayBehaviorProvider;

    Provider<AutoStartPreferenceConverter> autoStartPreferenceConverterProvider;

    Provider<OutputChannelPreferenceConverter> outputChannelPreferenceConverterProvider;

    Provider<AutoStartHandler> autoStartHandlerProvider;

    Provider<ApplicationInitializer> applicationInitializerProvider;

    Provider<AutoStopNotificationDispatcher> autoStopNotificationDispatcherProvider;

    Provider<MapboxExpressionProvider> mapboxExpressionProvider;

    Provider<InAppUrlRedirectOverride> inAppUrlRedirectOverrideProvider;

    Provider<GeoIntentHandler> geoIntentHandlerProvider;

    Provider<AppIconChanger> appIconChangerProvider;

    Provider<AutoConnectionAutoStopHandler> autoConnectionAutoStopHandlerProvider;

    Provider<AppLifecycleLogger> appLifecycleLoggerProvider;

    Provider<IsTtsAvailableUseCase> isTtsAvailableUseCaseProvider;

    Provider<IsClassicVoiceAvailableUseCase> isClassicVoiceAvailableUseCaseProvider;

    Provider<AudioStateRepository> audioStateRepositoryProvider;

    Provider<LocalCertSSLSocketFactoryProvider> localCertSSLSocketFactoryProvider;

    Provider<BackwardsCompatibleSSLSocketFactoryProvider> backwardsCompatibleSSLSocketFactoryProvider;

    Provider<InfoProvider> infoProvider;

    Provider<PreferenceProvider> preferenceProvider;

    Provider<LogHeaderProvider> logHeaderProvider;

    Provider<CpuUsageMonitor> cpuUsageMonitorProvider;

    Provider<CpuAndBatteryLogger> cpuAndBatteryLoggerProvider;

    Provider<ConnectionStatisticsHandler> connectionStatisticsHandlerProvider;

    Provider<ChannelManager> channelManagerProvider;

    Provider<ObserveStreamMutedUseCase> observeStreamMutedUseCaseProvider;

    Provider<AudioRecordingMonitor> audioRecordingMonitorProvider;

    Provider<InAppNotificationRepository> inAppNotificationRepositoryProvider;

    Provider<OutputTypeRepository> outputTypeRepositoryProvider;

    Provider<IsReportingAvailableUseCase> isReportingAvailableUseCaseProvider;

    Provider<AudioStateAwareJobCanceler> audioStateAwareJobCancelerProvider;

    Provider<PreferencesAudioConfigProvider> preferencesAudioConfigProvider;

    Provider<IsAudioFocusAvailableUseCase> isAudioFocusAvailableUseCaseProvider;

    Provider<IsNavigationAttributeAvailableUseCase> isNavigationAttributeAvailableUseCaseProvider;

    Provider<IsHfpDelayAvailableUseCase> isHfpDelayAvailableUseCaseProvider;

    Provider<IsDeviceSpeakerFallbackAvailableUseCase> isDeviceSpeakerFallbackAvailableUseCaseProvider;

    Provider<IsAppVolumeAvailableUseCase> isAppVolumeAvailableUseCaseProvider;

    Provider<ConfigurableAudioPlayer> configurableAudioPlayerProvider;

    Provider<ControlSoundAudioNotificationHandler> controlSoundAudioNotificationHandlerProvider;

    Provider<AudioWarningGpsAccuracyHandler> audioWarningGpsAccuracyHandlerProvider;

    Provider<MediaPlayerJobFactory> mediaPlayerJobFactoryProvider;

    Provider<LifecycleAwareTextToSpeechInitializer> lifecycleAwareTextToSpeechInitializerProvider;

    Provider<LocationConverter> locationConverterProvider;

    Provider<AndroidGpsFixProvider> provideAndroidGpsFixProvider;

    Provider<BackgroundLock> backgroundLockProvider;

    Provider<IcyMetaDataFetcher> icyMetaDataFetcherProvider;

    Provider<IsRadioFeatureEnabledUseCase> isRadioFeatureEnabledUseCaseProvider;

    Provider<IsRadioUiEnabledUseCase> isRadioUiEnabledUseCaseProvider;

    Provider<LifecycleAwareServiceStarter> lifecycleAwareServiceStarterProvider;

    Provider<InfotainmentPlayer> infotainmentPlayerProvider;

    Provider<IsInfotainmentNewBatchVisibleUseCase> isInfotainmentNewBatchVisibleUseCaseProvider;

    Provider<PlayStoreBillingManager> playStoreBillingManagerProvider;

    Provider<BillingRepository> billingRepositoryProvider;

    Provider<IsPurchaseAcknowledgementRequiredUseCase> isPurchaseAcknowledgementRequiredUseCaseProvider;

    Provider<IsRadioNewBatchVisibleUseCase> isRadioNewBatchVisibleUseCaseProvider;

    Provider<InfotainmentMapLayer> provideActivityMapLayerProvider;

    Provider<DeveloperInfoProvider> developerInfoProvider;

    Provider<AndroidAutoBackgroundTracker> androidAutoBackgroundTrackerProvider;

    Provider<IsGpsAccurateUseCase> isGpsAccurateUseCaseProvider;

    Provider<MapLibreLocationEngine> mapLibreLocationEngineProvider;

    Provider<LocationIconResProvider> locationIconResProvider;

    Provider<BasicLocationPicker> basicLocationPickerProvider;

    Provider<CombinedAndroidAutoLocationProvider> combinedAndroidAutoLocationProvider;

    Provider<AndroidAutoLocationProviderSwitcher> androidAutoLocationProviderSwitcherProvider;

    Provider<AndroidAutoCameraController> androidAutoCameraControllerProvider;

    Provider<CarContextProvider> carContextProvider;

    Provider<NavigationManagerHandler> navigationManagerHandlerProvider;

    Provider<NavigationNotificationHandler> navigationNotificationHandlerProvider;

    Provider<BatteryOptimizationPreferenceProvider> batteryOptimizationPreferenceProvider;

    Provider<KeepScreenOnHandler> keepScreenOnHandlerProvider;

    Provider<MapFpsLimitObserver> mapFpsLimitObserverProvider;

    Provider<BatteryOptimizationNotificationHandler> batteryOptimizationNotificationHandlerProvider;

    Provider<HasDriveCastPremiumUseCase> hasDriveCastPremiumUseCaseProvider;

    Provider<IsVolumeTooLowForDriveCastUseCase> isVolumeTooLowForDriveCastUseCaseProvider;

    Provider<IsDriveCastAvailableUseCase> isDriveCastAvailableUseCaseProvider;

    Provider<GetOrFetchImageUseCase> getOrFetchImageUseCaseProvider;

    Provider<ObserveRichNewsUseCase> observeRichNewsUseCaseProvider;

    Provider<MainViewSelectionHandler> mainViewSelectionHandlerProvider;

    Provider<DeveloperInfoWidgetHandler> developerInfoWidgetHandlerProvider;

    Provider<ManualPlaybackNotificationHandler> manualPlaybackNotificationHandlerProvider;

    Provider<PlaybackNotificationHandler> playbackNotificationHandlerProvider;

    Provider<NewsNotificationDispatcher> newsNotificationDispatcherProvider;

    Provider<EnergySavingModeNotificationHandler> energySavingModeNotificationHandlerProvider;

    Provider<BackgroundVoiceNotificationHandler> backgroundVoiceNotificationHandlerProvider;

    Provider<LocationComponentCarMapDataHandler> locationComponentCarMapDataHandlerProvider;

    Provider<CustomLocationCarMapDataHandler> customLocationCarMapDataHandlerProvider;

    Provider<MapLibreExpressionProvider> mapLibreExpressionProvider;

    Provider<IsLightStyleActiveUseCase> isLightStyleActiveUseCaseProvider;

    Provider<MapLibreTileRoadDataProvider> mapLibreTileRoadDataProvider;

    Provider<CarMapTileRoadDataProvider> carMapTileRoadDataProvider;

    Provider<MapLibreCarMapFactory> mapLibreCarMapFactoryProvider;

    Provider<MapLibreInitializer> mapLibreInitializerProvider;

    Provider<AndroidAutoSessionState> provideAndroidAutoSessionStateProvider;

    Provider<ConfirmationNotificationExtenderProvider> confirmationNotificationExtenderProvider;

    Provider<IdleConnectionResetter> idleConnectionResetterProvider;

    Provider<IsConnectedUseCase> isConnectedUseCaseProvider;

    Provider<IsStreamMutedUseCase> isStreamMutedUseCaseProvider;

    Provider<AndroidAutoAttributesInterceptor> androidAutoAttributesInterceptorProvider;

    Provider<MetricDispatcherInitializer> metricDispatcherInitializerProvider;

    Provider<IsRedesignEnabledUseCase> isRedesignEnabledUseCaseProvider;

    Provider<MiniAppLifecycleObserver> miniAppLifecycleObserverProvider;

    Provider<MiniAppContainerViewModel> miniAppContainerViewModelProvider;

    Provider<MenuViewModel> menuViewModelProvider;

    Provider<FreeDriveViewModel> freeDriveViewModelProvider;

    Provider<ConfirmationViewModel> confirmationViewModelProvider;

    Provider<NavigationIntentRequests> navigationIntentRequestsProvider;

    Provider<MainScreenViewModel> mainScreenViewModelProvider;

    Provider<NotificationSettingsViewModel> notificationSettingsViewModelProvider;
  }

  /**
   * Collects the two inputs every ViewModel component needs, the SavedStateHandle and the
   * ViewModelLifecycle, on top of the parent components fixed at construction.
   */
  private static final class ViewModelCBuilder implements BlitzerdeApplication_HiltComponents.ViewModelC.Builder {
    private SavedStateHandle savedStateHandle;

    private ViewModelLifecycle viewModelLifecycle;

    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    /**
     * Private, so builders are only created inside this class. The parent components are final and
     * set here, which means a builder can never be rebound to a different singleton or
     * activity-retained component.
     */
    private ViewModelCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl) {
      // These references are passed unchanged to every ViewModelCImpl this builder creates, so all
      // ViewModel components from one builder share the same parents.
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public ViewModelCBuilder savedStateHandle(SavedStateHandle handle) {
      // A null handle throws NullPointerException here, at the call that passed it, not later in
      // build(). Calling this again replaces the earlier handle.
      this.savedStateHandle = Preconditions.checkNotNull(handle);
      return this;
    }

    @Override
    public ViewModelCBuilder viewModelLifecycle(ViewModelLifecycle viewModelLifecycle) {
      // Same rule as savedStateHandle(): null fails immediately, and a second call overwrites the
      // first value.
      this.viewModelLifecycle = Preconditions.checkNotNull(viewModelLifecycle);
      return this;
    }

    @Override
    public BlitzerdeApplication_HiltComponents.ViewModelC build() {
      // Both requirements are checked before anything is constructed. If savedStateHandle() or
      // viewModelLifecycle() was never called, build() throws IllegalStateException naming the
      // missing type, so no component is ever created holding a null input.
      Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
      Preconditions.checkBuilderRequirement(viewModelLifecycle, ViewModelLifecycle.class);
      // Every build() call creates a new ViewModelCImpl. The builder is not reset afterwards, so a
      // second build() reuses the same handle and lifecycle unless the setters are called again in
      // between.
      return new ViewModelCImpl(singletonCImpl, activityRetainedCImpl, savedStateHandle, viewModelLifecycle);
    }
  }

  /**
   * Per-View component. It holds references to all three enclosing scopes, so as long as it is
   * reachable, the activity, activity-retained and singleton components it was built from stay
   * reachable too.
   */
  private static final class ViewCImpl extends BlitzerdeApplication_HiltComponents.ViewC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final ViewCImpl viewCImpl = this;

    /**
     * Takes the parents in order from widest to narrowest scope. Swapping the two component
     * arguments of distinct types would not compile, so the order is enforced by the types.
     */
    ViewCImpl(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
        ActivityCImpl activityCImpl, View viewParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }
  }

  /**
   * Builder for the per-View component. It sits under an activity component and needs exactly one
   * extra input, the View.
   */
  private static final class ViewCBuilder implements BlitzerdeApplication_HiltComponents.ViewC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private View view;

    /**
     * The three parents are fixed here and cannot change afterwards, so each ViewCImpl from this
     * builder hangs under the same activity.
     */
    private ViewCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }

    @Override
    public ViewCBuilder view(View view) {
      // A null view throws NullPointerException here instead of being stored and rejected later in
      // build().
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public BlitzerdeApplication_HiltComponents.ViewC build() {
      // The view is the only required input. Calling build() without a prior view() call throws
      // IllegalStateException.
      Preconditions.checkBuilderRequirement(view, View.class);
      // Parents are passed in the same order the ViewCImpl constructor declares them: singleton,
      // activity-retained, activity, then the view.
      return new ViewCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, view);
    }
  }
}
