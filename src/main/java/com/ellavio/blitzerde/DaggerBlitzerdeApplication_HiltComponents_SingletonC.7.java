package com.ellavio.blitzerde;

import android.content.Context;
import com.ellavio.blitzerde.activity.main.drawer.DrawerModule;
import com.ellavio.blitzerde.androidauto.core.CarContextProvider;
import com.ellavio.blitzerde.androidauto.core.SplitScreenTracker;
import com.ellavio.blitzerde.androidauto.core.UiModeTracker;
import com.ellavio.blitzerde.androidauto.core.audio.media.interceptor.attributes.AndroidAutoAttributesInterceptor;
import com.ellavio.blitzerde.androidauto.di.CarMapModule;
import com.ellavio.blitzerde.androidauto.di.MapDataHandlerModule;
import com.ellavio.blitzerde.androidauto.feature.roaddata.CarMapTileRoadDataProvider;
import com.ellavio.blitzerde.androidauto.screen.search.SearchViewModel;
import com.ellavio.blitzerde.androidauto.widget.DeveloperInfoWidgetHandler;
import com.ellavio.blitzerde.androidauto.widget.RoadDataWidgetHandler;
import com.ellavio.blitzerde.androidauto.widget.SafeAreaWidgetHandler;
import com.ellavio.blitzerde.androidauto.widget.SleepModeWidgetHandler;
import com.ellavio.blitzerde.androidauto.widget.SpeedWidgetHandler;
import com.ellavio.blitzerde.androidauto.widget.StatusBarWidgetHandler;
import com.ellavio.blitzerde.androidauto.widget.StatusBarWidgetViewModel;
import com.ellavio.blitzerde.androidauto.widget.WatermarkWidgetHandler;
import com.ellavio.blitzerde.androidauto.widget.WidgetHandler;
import com.ellavio.blitzerde.audio.config.PreferencesAudioConfigProvider;
import com.ellavio.blitzerde.audio.config.usecases.IsAppVolumeAvailableUseCase;
import com.ellavio.blitzerde.audio.config.usecases.IsNavigationAttributeAvailableUseCase;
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
import com.ellavio.blitzerde.feature.roadlabel.MapLibreTileRoadDataProvider;
import com.ellavio.blitzerde.location.BasicLocationPicker;
import com.ellavio.blitzerde.location.CombinedAndroidAutoLocationProvider;
import com.ellavio.blitzerde.miniapp.di.MiniAppModule;
import com.ellavio.blitzerde.shared.ResourcesProvider;
import com.ellavio.blitzerde.shared.audio.AudioRecordingMonitor;
import com.ellavio.blitzerde.shared.audio.config.AudioConfigProvider;
import com.ellavio.blitzerde.shared.audio.media.interceptor.volume.VolumeTooLowWarningInterceptor;
import com.ellavio.blitzerde.shared.audio.player.AudioPlayer;
import com.ellavio.blitzerde.shared.audio.tts.TextToSpeechHandler;
import com.ellavio.blitzerde.shared.audio.usecase.IsStreamMutedUseCase;
import com.ellavio.blitzerde.shared.communication.grpc.ConnectionStatisticsHandler;
import com.ellavio.blitzerde.shared.feature.history.HistoryRepository;
import com.ellavio.blitzerde.shared.feature.history.room.RoomHistoryStorage;
import com.ellavio.blitzerde.shared.feature.info.DeveloperInfoProvider;
import com.ellavio.blitzerde.shared.feature.radio.StartDelayProvider;
import com.ellavio.blitzerde.shared.feature.roaddata.RoadClassProvider;
import com.ellavio.blitzerde.shared.feature.roaddata.SpeedLimitProvider;
import com.ellavio.blitzerde.shared.feature.search.AutocompleteSearch;
import com.ellavio.blitzerde.shared.feature.thermalinfo.ThermalInfoRepository;
import com.ellavio.blitzerde.shared.location.provider.LocationProvider;
import com.ellavio.blitzerde.shared.location.provider.MultiSourceLocationProvider;
import com.ellavio.blitzerde.shared.location.provider.SimulatingLocationProvider;
import com.ellavio.blitzerde.shared.metrics.RequestCountTracker;
import com.ellavio.blitzerde.shared.monitoring.cpu.CpuUsageMonitor;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.internal.DelegateFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.Provider;
import de.valsavik.infotainment.core.InfotainmentComponent;
import de.valsavik.infotainment.core.playback.ExternalPlaybackValidator;
import de.valsavik.infotainment.ui.notification.ManualPlaybackNotificationHandler;
import de.valsavik.infotainment.ui.player.InfotainmentPlayer;
import de.valsavik.infotainment.ui.usecases.GetOrFetchImageUseCase;
import de.valsavik.infotainment.ui.usecases.IsVolumeTooLowForDriveCastUseCase;

/**
 * Top-level holder of the application-wide component; SingletonCImpl is the part that keeps one
 * provider field per application-scoped binding.
 */
public final class DaggerBlitzerdeApplication_HiltComponents_SingletonC {

    /**
     * Each field is a lazy provider. Nothing is built while these fields are assigned. An object
     * is created on the first get() and then reused for the life of this component. Fields are not
     * final because they are filled in by the initializeN methods rather than by the constructor.
     */
    private static final class SingletonCImpl extends BlitzerdeApplication_HiltComponents.SingletonC {
        Provider<AndroidAutoAttributesInterceptor> androidAutoAttributesInterceptorProvider;
        Provider<AudioRecordingMonitor> audioRecordingMonitorProvider;
        Provider<BasicLocationPicker> basicLocationPickerProvider;
        Provider<CarContextProvider> carContextProvider;
        Provider<CarMapTileRoadDataProvider> carMapTileRoadDataProvider;
        Provider<CombinedAndroidAutoLocationProvider> combinedAndroidAutoLocationProvider;
        Provider<ConnectionStatisticsHandler> connectionStatisticsHandlerProvider;
        Provider<CpuUsageMonitor> cpuUsageMonitorProvider;
        Provider<DeveloperInfoProvider> developerInfoProvider;
        Provider<DeveloperInfoWidgetHandler> developerInfoWidgetHandlerProvider;
        Provider<GetOrFetchImageUseCase> getOrFetchImageUseCaseProvider;
        Provider<InfotainmentPlayer> infotainmentPlayerProvider;
        Provider<IsAppVolumeAvailableUseCase> isAppVolumeAvailableUseCaseProvider;
        Provider<IsNavigationAttributeAvailableUseCase> isNavigationAttributeAvailableUseCaseProvider;
        Provider<IsStreamMutedUseCase> isStreamMutedUseCaseProvider;
        Provider<IsVolumeTooLowForDriveCastUseCase> isVolumeTooLowForDriveCastUseCaseProvider;
        Provider<ManualPlaybackNotificationHandler> manualPlaybackNotificationHandlerProvider;
        Provider<MapLibreTileRoadDataProvider> mapLibreTileRoadDataProvider;
        Provider<PreferencesAudioConfigProvider> preferencesAudioConfigProvider;
        Provider<AutocompleteSearch> provideAutocompleteSearchClientProvider;
        Provider<ExternalPlaybackValidator> provideExternalPlaybackValidatorProvider;
        Provider<HistoryRepository> provideHistoryRepositoryProvider;
        Provider<InfotainmentComponent> provideInfotainmentComponentProvider;
        Provider<Context> provideLocalizedContextProvider;
        Provider<LocationProvider> provideLocationProvider;
        Provider<MultiSourceLocationProvider> provideMultiSourceLocationProvider;
        /**
         * DoubleCheck memoizes the array itself, so every consumer receives the same
         * RequestCountTracker[] instance. Writing into it changes what all other holders see.
         */
        Provider<RequestCountTracker[]> provideRequestCountTrackerProvider;
        Provider<ResourcesProvider> provideResourceProvider;
        Provider<RoadClassProvider> provideRoadClassProvider;
        Provider<SpeedLimitProvider> provideSpeedLimitProvider;
        /**
         * Same sharing rule as the tracker array: one WidgetHandler[] instance is handed out to
         * everyone, so its elements must not be replaced by a consumer.
         */
        Provider<WidgetHandler[]> provideWidgetHandlersProvider;
        Provider<AudioConfigProvider> providesAudioConfigProvider;
        Provider<AudioPlayer> providesAudioPlayerProvider;
        Provider<TextToSpeechHandler> providesTextToSpeechHandlerProvider;
        Provider<RoadDataWidgetHandler> roadDataWidgetHandlerProvider;
        Provider<RoomHistoryStorage> roomHistoryStorageProvider;
        Provider<SafeAreaWidgetHandler> safeAreaWidgetHandlerProvider;
        Provider<SearchViewModel> searchViewModelProvider;
        Provider<SimulatingLocationProvider> simulatingLocationProvider;
        Provider<SleepModeWidgetHandler> sleepModeWidgetHandlerProvider;
        Provider<SpeedWidgetHandler> speedWidgetHandlerProvider;
        Provider<SplitScreenTracker> splitScreenTrackerProvider;
        Provider<StartDelayProvider> startDelayProvider;
        Provider<StatusBarWidgetHandler> statusBarWidgetHandlerProvider;
        Provider<StatusBarWidgetViewModel> statusBarWidgetViewModelProvider;
        Provider<ThermalInfoRepository> thermalInfoRepositoryProvider;
        Provider<UiModeTracker> uiModeTrackerProvider;
        Provider<VolumeTooLowWarningInterceptor> volumeTooLowWarningInterceptorProvider;
        Provider<WatermarkWidgetHandler> watermarkWidgetHandlerProvider;
        /**
         * Handed to every SwitchingProvider so that, when it builds an object, it can read the
         * sibling provider fields of this same component for the object's dependencies.
         */
        private final SingletonCImpl singletonCImpl = this;

        /**
         * Only wires providers for the ids 51 to 75; no dependency object is constructed here. The
         * module parameters are passed to every initializeN with the same signature, so they all
         * receive identical arguments.
         */
        private void initialize3(final AndroidAutoModule androidAutoModuleParam,
      final AppModule appModuleParam, final ApplicationContextModule applicationContextModuleParam,
      final AudioModule audioModuleParam, final BatteryOptimizationModule batteryOptimizationModuleParam,
      final BlitzerdeSdkModule blitzerdeSdkModuleParam, final CameraModule cameraModuleParam,
      final CarMapModule carMapModuleParam, final DeveloperInfoModule developerInfoModuleParam,
      final DrawerModule drawerModuleParam, final HistoryModule historyModuleParam,
      final InfotainmentModule infotainmentModuleParam, final LocationModule locationModuleParam,
      final MainScreenModule mainScreenModuleParam, final MapDataHandlerModule mapDataHandlerModuleParam,
      final MapLayerModule mapLayerModuleParam, final MapModule mapModuleParam,
      final MiniAppModule miniAppModuleParam, final NavigationModule navigationModuleParam,
      final NewsModule newsModuleParam, final RadioModule radioModuleParam,
      final SearchModule searchModuleParam, final TextToSpeechModule textToSpeechModuleParam,
      final UseCaseModule useCaseModuleParam,
      final VoiceInstructionsModule voiceInstructionsModuleParam, final WarningModule warningModuleParam) {
          // The integer is the SwitchingProvider's selector for which binding to build. It must
          // stay paired with the field's type. A wrong id makes get() return a different binding,
          // and the unchecked cast then fails with ClassCastException where the value is used. Ids
          // need not follow assignment order; 56 is assigned before 55 below.
          this.provideRequestCountTrackerProvider = DoubleCheck.provider(new SwitchingProvider<RequestCountTracker[]>(singletonCImpl, 53));
          this.connectionStatisticsHandlerProvider = DoubleCheck.provider(new SwitchingProvider<ConnectionStatisticsHandler>(singletonCImpl, 54));
          this.mapLibreTileRoadDataProvider = DoubleCheck.provider(new SwitchingProvider<MapLibreTileRoadDataProvider>(singletonCImpl, 56));
          // DoubleCheck.provider gives thread-safe, at-most-once creation through double-checked
          // locking. Concurrent first calls from different threads still produce a single
          // SpeedLimitProvider.
          this.provideSpeedLimitProvider = DoubleCheck.provider(new SwitchingProvider<SpeedLimitProvider>(singletonCImpl, 55));
          this.provideRoadClassProvider = DoubleCheck.provider(new SwitchingProvider<RoadClassProvider>(singletonCImpl, 57));
          this.thermalInfoRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<ThermalInfoRepository>(singletonCImpl, 58));
          this.carContextProvider = DoubleCheck.provider(new SwitchingProvider<CarContextProvider>(singletonCImpl, 61));
          this.simulatingLocationProvider = DoubleCheck.provider(new SwitchingProvider<SimulatingLocationProvider>(singletonCImpl, 62));
          this.basicLocationPickerProvider = DoubleCheck.provider(new SwitchingProvider<BasicLocationPicker>(singletonCImpl, 64));
          this.combinedAndroidAutoLocationProvider = DoubleCheck.provider(new SwitchingProvider<CombinedAndroidAutoLocationProvider>(singletonCImpl, 63));
          this.provideMultiSourceLocationProvider = DoubleCheck.provider(new SwitchingProvider<MultiSourceLocationProvider>(singletonCImpl, 60));
          this.provideLocationProvider = DoubleCheck.provider(new SwitchingProvider<LocationProvider>(singletonCImpl, 59));
          this.cpuUsageMonitorProvider = DoubleCheck.provider(new SwitchingProvider<CpuUsageMonitor>(singletonCImpl, 65));
          this.developerInfoProvider = DoubleCheck.provider(new SwitchingProvider<DeveloperInfoProvider>(singletonCImpl, 52));
          this.carMapTileRoadDataProvider = DoubleCheck.provider(new SwitchingProvider<CarMapTileRoadDataProvider>(singletonCImpl, 66));
          this.developerInfoWidgetHandlerProvider = DoubleCheck.provider(new SwitchingProvider<DeveloperInfoWidgetHandler>(singletonCImpl, 51));
          this.splitScreenTrackerProvider = DoubleCheck.provider(new SwitchingProvider<SplitScreenTracker>(singletonCImpl, 68));
          this.uiModeTrackerProvider = DoubleCheck.provider(new SwitchingProvider<UiModeTracker>(singletonCImpl, 69));
          this.safeAreaWidgetHandlerProvider = DoubleCheck.provider(new SwitchingProvider<SafeAreaWidgetHandler>(singletonCImpl, 67));
          this.statusBarWidgetViewModelProvider = DoubleCheck.provider(new SwitchingProvider<StatusBarWidgetViewModel>(singletonCImpl, 71));
          this.statusBarWidgetHandlerProvider = DoubleCheck.provider(new SwitchingProvider<StatusBarWidgetHandler>(singletonCImpl, 70));
          this.speedWidgetHandlerProvider = DoubleCheck.provider(new SwitchingProvider<SpeedWidgetHandler>(singletonCImpl, 72));
          this.watermarkWidgetHandlerProvider = DoubleCheck.provider(new SwitchingProvider<WatermarkWidgetHandler>(singletonCImpl, 73));
          this.sleepModeWidgetHandlerProvider = DoubleCheck.provider(new SwitchingProvider<SleepModeWidgetHandler>(singletonCImpl, 74));
          this.roadDataWidgetHandlerProvider = DoubleCheck.provider(new SwitchingProvider<RoadDataWidgetHandler>(singletonCImpl, 75));
      }

        /**
         * Continues the wiring for ids 50 and 76 to 103. The only assignment order that matters in
         * this method is the placeholder handling for the infotainment and audio-player bindings
         * below.
         */
        private void initialize4(final AndroidAutoModule androidAutoModuleParam,
      final AppModule appModuleParam, final ApplicationContextModule applicationContextModuleParam,
      final AudioModule audioModuleParam, final BatteryOptimizationModule batteryOptimizationModuleParam,
      final BlitzerdeSdkModule blitzerdeSdkModuleParam, final CameraModule cameraModuleParam,
      final CarMapModule carMapModuleParam, final DeveloperInfoModule developerInfoModuleParam,
      final DrawerModule drawerModuleParam, final HistoryModule historyModuleParam,
      final InfotainmentModule infotainmentModuleParam, final LocationModule locationModuleParam,
      final MainScreenModule mainScreenModuleParam, final MapDataHandlerModule mapDataHandlerModuleParam,
      final MapLayerModule mapLayerModuleParam, final MapModule mapModuleParam,
      final MiniAppModule miniAppModuleParam, final NavigationModule navigationModuleParam,
      final NewsModule newsModuleParam, final RadioModule radioModuleParam,
      final SearchModule searchModuleParam, final TextToSpeechModule textToSpeechModuleParam,
      final UseCaseModule useCaseModuleParam,
      final VoiceInstructionsModule voiceInstructionsModuleParam, final WarningModule warningModuleParam) {
          // Id 50 is wired here, after the individual widget handler providers in initialize3.
          // Building the array is still deferred until its first get().
          this.provideWidgetHandlersProvider = DoubleCheck.provider(new SwitchingProvider<WidgetHandler[]>(singletonCImpl, 50));
          this.startDelayProvider = DoubleCheck.provider(new SwitchingProvider<StartDelayProvider>(singletonCImpl, 76));
          this.roomHistoryStorageProvider = DoubleCheck.provider(new SwitchingProvider<RoomHistoryStorage>(singletonCImpl, 79));
          this.provideHistoryRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<HistoryRepository>(singletonCImpl, 78));
          this.provideAutocompleteSearchClientProvider = DoubleCheck.provider(new SwitchingProvider<AutocompleteSearch>(singletonCImpl, 80));
          this.searchViewModelProvider = DoubleCheck.provider(new SwitchingProvider<SearchViewModel>(singletonCImpl, 77));
          this.provideLocalizedContextProvider = DoubleCheck.provider(new SwitchingProvider<Context>(singletonCImpl, 85));
          this.provideResourceProvider = DoubleCheck.provider(new SwitchingProvider<ResourcesProvider>(singletonCImpl, 84));
          this.isAppVolumeAvailableUseCaseProvider = DoubleCheck.provider(new SwitchingProvider<IsAppVolumeAvailableUseCase>(singletonCImpl, 88));
          this.isNavigationAttributeAvailableUseCaseProvider = DoubleCheck.provider(new SwitchingProvider<IsNavigationAttributeAvailableUseCase>(singletonCImpl, 89));
          this.preferencesAudioConfigProvider = DoubleCheck.provider(new SwitchingProvider<PreferencesAudioConfigProvider>(singletonCImpl, 87));
          this.providesAudioConfigProvider = DoubleCheck.provider(new SwitchingProvider<AudioConfigProvider>(singletonCImpl, 86));
          this.providesTextToSpeechHandlerProvider = DoubleCheck.provider(new SwitchingProvider<TextToSpeechHandler>(singletonCImpl, 91));
          this.androidAutoAttributesInterceptorProvider = DoubleCheck.provider(new SwitchingProvider<AndroidAutoAttributesInterceptor>(singletonCImpl, 94));
          this.isStreamMutedUseCaseProvider = DoubleCheck.provider(new SwitchingProvider<IsStreamMutedUseCase>(singletonCImpl, 96));
          this.volumeTooLowWarningInterceptorProvider = DoubleCheck.provider(new SwitchingProvider<VolumeTooLowWarningInterceptor>(singletonCImpl, 95));
          // Placeholder for a cyclic dependency; its delegate is set once its dependents exist.
          this.provideInfotainmentComponentProvider = new DelegateFactory<>();
          // From here up to the setDelegate call, the infotainment placeholder has no delegate.
          // Any get() on provideInfotainmentComponentProvider in this range throws
          // IllegalStateException. The providers assigned in between only store references, so
          // they do not trigger that.
          this.getOrFetchImageUseCaseProvider = DoubleCheck.provider(new SwitchingProvider<GetOrFetchImageUseCase>(singletonCImpl, 99));
          this.infotainmentPlayerProvider = DoubleCheck.provider(new SwitchingProvider<InfotainmentPlayer>(singletonCImpl, 98));
          this.manualPlaybackNotificationHandlerProvider = DoubleCheck.provider(new SwitchingProvider<ManualPlaybackNotificationHandler>(singletonCImpl, 100));
          // Second placeholder, for AudioPlayer. Its get() throws until setDelegate supplies a
          // real provider, and that call is not made in this method. Code that can run before the
          // delegate is installed must not request an AudioPlayer.
          this.providesAudioPlayerProvider = new DelegateFactory<>();
          this.audioRecordingMonitorProvider = DoubleCheck.provider(new SwitchingProvider<AudioRecordingMonitor>(singletonCImpl, 102));
          this.isVolumeTooLowForDriveCastUseCaseProvider = DoubleCheck.provider(new SwitchingProvider<IsVolumeTooLowForDriveCastUseCase>(singletonCImpl, 103));
          this.provideExternalPlaybackValidatorProvider = DoubleCheck.provider(new SwitchingProvider<ExternalPlaybackValidator>(singletonCImpl, 101));
          // Must stay after every assignment that can capture the placeholder, so the cycle closes
          // only once its members exist. The real provider is wrapped in DoubleCheck before
          // installation, so the cycle still yields a single InfotainmentComponent. A second
          // setDelegate on the same placeholder throws IllegalStateException.
          DelegateFactory.setDelegate(provideInfotainmentComponentProvider, DoubleCheck.provider(new SwitchingProvider<InfotainmentComponent>(singletonCImpl, 97)));
      }
    }
  }
