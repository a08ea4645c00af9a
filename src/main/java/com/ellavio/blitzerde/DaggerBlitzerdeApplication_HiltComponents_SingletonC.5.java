package com.ellavio.blitzerde;
import com.ellavio.blitzerde.activity.main.drawer.DrawerModule;
import com.ellavio.blitzerde.androidauto.core.CarContextProvider;
import com.ellavio.blitzerde.androidauto.core.location.CarLocationProvider;
import com.ellavio.blitzerde.androidauto.core.map.CarMapFactory;
import com.ellavio.blitzerde.androidauto.core.map.maplibre.MapLibreCarMapFactory;
import com.ellavio.blitzerde.androidauto.di.CarMapModule;
import com.ellavio.blitzerde.androidauto.di.CarMapModule_ProvideAndroidAutoMapFactoryFactory;
import com.ellavio.blitzerde.androidauto.di.CarMapModule_ProvideCameraComponentFactory;
import com.ellavio.blitzerde.androidauto.di.MapDataHandlerModule;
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
import com.ellavio.blitzerde.miniapp.di.MiniAppModule;
import com.ellavio.blitzerde.preferences.AppPreferenceInitializer;
import com.ellavio.blitzerde.shared.audio.AudioStateRepository;
import com.ellavio.blitzerde.shared.audio.player.AudioPlayer;
import com.ellavio.blitzerde.shared.audio.usecase.IsAppAudioEnabledUseCase;
import com.ellavio.blitzerde.shared.audio.usecase.IsClassicVoiceAvailableUseCase;
import com.ellavio.blitzerde.shared.audio.usecase.IsTtsAvailableUseCase;
import com.ellavio.blitzerde.shared.location.provider.FusedGpsLocationProvider;
import com.ellavio.blitzerde.shared.location.provider.FusedOnlyLocationProvider;
import com.ellavio.blitzerde.shared.location.state.AndroidGpsStateProvider;
import com.ellavio.blitzerde.shared.map.camera.CameraComponent;
import com.ellavio.blitzerde.shared.map.location.maplibre.MapLibreLocationComponentDelegate;
import com.ellavio.blitzerde.shared.map.location.maplibre.MapLibreLocationEngine;
import com.ellavio.blitzerde.shared.warning.dispatcher.FileTestWarningDispatcher;
import com.ellavio.blitzerde.shared.warning.dispatcher.audio.PrerecordedVoiceWarningDispatcher;
import com.ellavio.blitzerde.shared.warning.dispatcher.audio.RawResourceMediaPlayerDispatcher;
import com.ellavio.blitzerde.shared.warning.dispatcher.audio.SelectedAudioWarningDispatcher;
import com.ellavio.blitzerde.shared.warning.dispatcher.audio.TextToSpeechWarningDispatcher;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.internal.Provider;

import de.lordetor.preferences.AutoStartPreferenceConverter;
import de.lordetor.preferences.OutputChannelPreferenceConverter;
import net.ixdavel.multiplatform.navigation.NavigationSdk;

public final class DaggerBlitzerdeApplication_HiltComponents_SingletonC {
  /**
   * Application-wide component body. It keeps every module instance it was built with and a set of
   * providers, and builds dependencies on demand through the accessors below.
   */
  private static final class SingletonCImpl extends BlitzerdeApplication_HiltComponents.SingletonC {
    private final ApplicationContextModule applicationContextModule;

    private final AppModule appModule;

    private final DeveloperInfoModule developerInfoModule;

    private final WarningModule warningModule;

    private final TextToSpeechModule textToSpeechModule;

    /**
     * These provider fields are not final and are never assigned in the constructor body. Each
     * accessor that calls get() on one relies on it having been set before the accessor is first
     * used; an unset field throws NullPointerException there.
     */
    Provider<OutputChannelPreferenceConverter> outputChannelPreferenceConverterProvider;

    Provider<AutoStartPreferenceConverter> autoStartPreferenceConverterProvider;

    Provider<IsClassicVoiceAvailableUseCase> isClassicVoiceAvailableUseCaseProvider;

    Provider<IsTtsAvailableUseCase> isTtsAvailableUseCaseProvider;

    private final NavigationModule navigationModule;

    private final CarMapModule carMapModule;

    private final LocationModule locationModule;

    private final BlitzerdeSdkModule blitzerdeSdkModule;

    private final AndroidAutoModule androidAutoModule;

    private final MapModule mapModule;

    private final UseCaseModule useCaseModule;

    private final MapDataHandlerModule mapDataHandlerModule;

    private final MainScreenModule mainScreenModule;

    private final HistoryModule historyModule;

    private final SearchModule searchModule;

    private final AudioModule audioModule;

    private final InfotainmentModule infotainmentModule;

    private final VoiceInstructionsModule voiceInstructionsModule;

    private final NewsModule newsModule;

    private final DrawerModule drawerModule;

    private final BatteryOptimizationModule batteryOptimizationModule;

    private final CameraModule cameraModule;

    private final MapLayerModule mapLayerModule;

    private final MiniAppModule miniAppModule;

    private final RadioModule radioModule;

    /**
     * These providers back the accessors below. They use dagger.internal.Provider, not
     * javax.inject.Provider, so they are not interchangeable with code that expects the latter.
     */
    Provider<CarContextProvider> carContextProvider;

    Provider<NavigationSdk> provideNavigationSdkProvider;

    Provider<AudioPlayer> providesAudioPlayerProvider;

    Provider<MapLibreLocationEngine> mapLibreLocationEngineProvider;

    Provider<TextToSpeechWarningDispatcher> textToSpeechWarningDispatcherProvider;

    Provider<AudioStateRepository> audioStateRepositoryProvider;

    Provider<PrerecordedVoiceWarningDispatcher> provideClassicVoiceWarningDispatcherProvider;

    Provider<RawResourceMediaPlayerDispatcher> provideMediaPlayerDispatcherProvider;

    Provider<MapLibreCarMapFactory> mapLibreCarMapFactoryProvider;

    /**
     * Parameters are listed alphabetically by module type, not in the order the fields are
     * declared. Callers must pass each module in its matching slot, because several share no
     * common type check beyond their own class.
     */
    SingletonCImpl(AndroidAutoModule androidAutoModuleParam, AppModule appModuleParam,
        ApplicationContextModule applicationContextModuleParam, AudioModule audioModuleParam,
        BatteryOptimizationModule batteryOptimizationModuleParam, BlitzerdeSdkModule blitzerdeSdkModuleParam,
        CameraModule cameraModuleParam, CarMapModule carMapModuleParam,
        DeveloperInfoModule developerInfoModuleParam, DrawerModule drawerModuleParam,
        HistoryModule historyModuleParam, InfotainmentModule infotainmentModuleParam,
        LocationModule locationModuleParam, MainScreenModule mainScreenModuleParam,
        MapDataHandlerModule mapDataHandlerModuleParam, MapLayerModule mapLayerModuleParam,
        MapModule mapModuleParam, MiniAppModule miniAppModuleParam, NavigationModule navigationModuleParam,
        NewsModule newsModuleParam, RadioModule radioModuleParam, SearchModule searchModuleParam,
        TextToSpeechModule textToSpeechModuleParam, UseCaseModule useCaseModuleParam,
        VoiceInstructionsModule voiceInstructionsModuleParam, WarningModule warningModuleParam) {
      // Module fields are final and assigned exactly once, before any initialize step runs. Any
      // step that reaches a module through its field therefore sees it already set.
      this.applicationContextModule = applicationContextModuleParam;
      this.appModule = appModuleParam;
      this.blitzerdeSdkModule = blitzerdeSdkModuleParam;
      this.androidAutoModule = androidAutoModuleParam;
      this.navigationModule = navigationModuleParam;
      this.locationModule = locationModuleParam;
      this.mapModule = mapModuleParam;
      this.useCaseModule = useCaseModuleParam;
      this.mapDataHandlerModule = mapDataHandlerModuleParam;
      this.carMapModule = carMapModuleParam;
      this.mainScreenModule = mainScreenModuleParam;
      this.developerInfoModule = developerInfoModuleParam;
      this.historyModule = historyModuleParam;
      this.searchModule = searchModuleParam;
      this.warningModule = warningModuleParam;
      this.audioModule = audioModuleParam;
      this.textToSpeechModule = textToSpeechModuleParam;
      this.infotainmentModule = infotainmentModuleParam;
      this.voiceInstructionsModule = voiceInstructionsModuleParam;
      this.newsModule = newsModuleParam;
      this.drawerModule = drawerModuleParam;
      this.batteryOptimizationModule = batteryOptimizationModuleParam;
      this.cameraModule = cameraModuleParam;
      this.mapLayerModule = mapLayerModuleParam;
      this.miniAppModule = miniAppModuleParam;
      this.radioModule = radioModuleParam;
      // Setup is split across ten steps that run strictly in this order, each receiving the same
      // 26 modules. Reordering the calls can leave a provider unset when a later step reads it.
      initialize(androidAutoModuleParam, appModuleParam, applicationContextModuleParam, audioModuleParam, batteryOptimizationModuleParam, blitzerdeSdkModuleParam, cameraModuleParam, carMapModuleParam, developerInfoModuleParam, drawerModuleParam, historyModuleParam, infotainmentModuleParam, locationModuleParam, mainScreenModuleParam, mapDataHandlerModuleParam, mapLayerModuleParam, mapModuleParam, miniAppModuleParam, navigationModuleParam, newsModuleParam, radioModuleParam, searchModuleParam, textToSpeechModuleParam, useCaseModuleParam, voiceInstructionsModuleParam, warningModuleParam);
      initialize2(androidAutoModuleParam, appModuleParam, applicationContextModuleParam, audioModuleParam, batteryOptimizationModuleParam, blitzerdeSdkModuleParam, cameraModuleParam, carMapModuleParam, developerInfoModuleParam, drawerModuleParam, historyModuleParam, infotainmentModuleParam, locationModuleParam, mainScreenModuleParam, mapDataHandlerModuleParam, mapLayerModuleParam, mapModuleParam, miniAppModuleParam, navigationModuleParam, newsModuleParam, radioModuleParam, searchModuleParam, textToSpeechModuleParam, useCaseModuleParam, voiceInstructionsModuleParam, warningModuleParam);
      initialize3(androidAutoModuleParam, appModuleParam, applicationContextModuleParam, audioModuleParam, batteryOptimizationModuleParam, blitzerdeSdkModuleParam, cameraModuleParam, carMapModuleParam, developerInfoModuleParam, drawerModuleParam, historyModuleParam, infotainmentModuleParam, locationModuleParam, mainScreenModuleParam, mapDataHandlerModuleParam, mapLayerModuleParam, mapModuleParam, miniAppModuleParam, navigationModuleParam, newsModuleParam, radioModuleParam, searchModuleParam, textToSpeechModuleParam, useCaseModuleParam, voiceInstructionsModuleParam, warningModuleParam);
      initialize4(androidAutoModuleParam, appModuleParam, applicationContextModuleParam, audioModuleParam, batteryOptimizationModuleParam, blitzerdeSdkModuleParam, cameraModuleParam, carMapModuleParam, developerInfoModuleParam, drawerModuleParam, historyModuleParam, infotainmentModuleParam, locationModuleParam, mainScreenModuleParam, mapDataHandlerModuleParam, mapLayerModuleParam, mapModuleParam, miniAppModuleParam, navigationModuleParam, newsModuleParam, radioModuleParam, searchModuleParam, textToSpeechModuleParam, useCaseModuleParam, voiceInstructionsModuleParam, warningModuleParam);
      initialize5(androidAutoModuleParam, appModuleParam, applicationContextModuleParam, audioModuleParam, batteryOptimizationModuleParam, blitzerdeSdkModuleParam, cameraModuleParam, carMapModuleParam, developerInfoModuleParam, drawerModuleParam, historyModuleParam, infotainmentModuleParam, locationModuleParam, mainScreenModuleParam, mapDataHandlerModuleParam, mapLayerModuleParam, mapModuleParam, miniAppModuleParam, navigationModuleParam, newsModuleParam, radioModuleParam, searchModuleParam, textToSpeechModuleParam, useCaseModuleParam, voiceInstructionsModuleParam, warningModuleParam);
      initialize6(androidAutoModuleParam, appModuleParam, applicationContextModuleParam, audioModuleParam, batteryOptimizationModuleParam, blitzerdeSdkModuleParam, cameraModuleParam, carMapModuleParam, developerInfoModuleParam, drawerModuleParam, historyModuleParam, infotainmentModuleParam, locationModuleParam, mainScreenModuleParam, mapDataHandlerModuleParam, mapLayerModuleParam, mapModuleParam, miniAppModuleParam, navigationModuleParam, newsModuleParam, radioModuleParam, searchModuleParam, textToSpeechModuleParam, useCaseModuleParam, voiceInstructionsModuleParam, warningModuleParam);
      initialize7(androidAutoModuleParam, appModuleParam, applicationContextModuleParam, audioModuleParam, batteryOptimizationModuleParam, blitzerdeSdkModuleParam, cameraModuleParam, carMapModuleParam, developerInfoModuleParam, drawerModuleParam, historyModuleParam, infotainmentModuleParam, locationModuleParam, mainScreenModuleParam, mapDataHandlerModuleParam, mapLayerModuleParam, mapModuleParam, miniAppModuleParam, navigationModuleParam, newsModuleParam, radioModuleParam, searchModuleParam, textToSpeechModuleParam, useCaseModuleParam, voiceInstructionsModuleParam, warningModuleParam);
      initialize8(androidAutoModuleParam, appModuleParam, applicationContextModuleParam, audioModuleParam, batteryOptimizationModuleParam, blitzerdeSdkModuleParam, cameraModuleParam, carMapModuleParam, developerInfoModuleParam, drawerModuleParam, historyModuleParam, infotainmentModuleParam, locationModuleParam, mainScreenModuleParam, mapDataHandlerModuleParam, mapLayerModuleParam, mapModuleParam, miniAppModuleParam, navigationModuleParam, newsModuleParam, radioModuleParam, searchModuleParam, textToSpeechModuleParam, useCaseModuleParam, voiceInstructionsModuleParam, warningModuleParam);
      initialize9(androidAutoModuleParam, appModuleParam, applicationContextModuleParam, audioModuleParam, batteryOptimizationModuleParam, blitzerdeSdkModuleParam, cameraModuleParam, carMapModuleParam, developerInfoModuleParam, drawerModuleParam, historyModuleParam, infotainmentModuleParam, locationModuleParam, mainScreenModuleParam, mapDataHandlerModuleParam, mapLayerModuleParam, mapModuleParam, miniAppModuleParam, navigationModuleParam, newsModuleParam, radioModuleParam, searchModuleParam, textToSpeechModuleParam, useCaseModuleParam, voiceInstructionsModuleParam, warningModuleParam);
      initialize10(androidAutoModuleParam, appModuleParam, applicationContextModuleParam, audioModuleParam, batteryOptimizationModuleParam, blitzerdeSdkModuleParam, cameraModuleParam, carMapModuleParam, developerInfoModuleParam, drawerModuleParam, historyModuleParam, infotainmentModuleParam, locationModuleParam, mainScreenModuleParam, mapDataHandlerModuleParam, mapLayerModuleParam, mapModuleParam, miniAppModuleParam, navigationModuleParam, newsModuleParam, radioModuleParam, searchModuleParam, textToSpeechModuleParam, useCaseModuleParam, voiceInstructionsModuleParam, warningModuleParam);
    }

    /**
     * Returns a new AppPreferenceInitializer on every call. Its two converters and the
     * classic-voice check are resolved at call time, so the results reflect whatever those
     * providers yield at that moment.
     */
    AppPreferenceInitializer appPreferenceInitializer() {
      return new AppPreferenceInitializer(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule), outputChannelPreferenceConverterProvider.get(), autoStartPreferenceConverterProvider.get(), isClassicVoiceAvailableUseCaseProvider.get());
    }

    /**
     * Always built from the application-level Context held by applicationContextModule, never from
     * an activity. Each call returns a fresh instance.
     */
    AndroidGpsStateProvider androidGpsStateProvider() {
      return new AndroidGpsStateProvider(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule));
    }

    /**
     * Delegates construction to CarMapModule, passing the application Context and the current
     * NavigationSdk. Calling this before provideNavigationSdkProvider is set fails on get().
     */
    CameraComponent namedCameraComponent() {
      return CarMapModule_ProvideCameraComponentFactory.provideCameraComponent(carMapModule, ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule), provideNavigationSdkProvider.get());
    }

    /**
     * Creates a new delegate on each call, wrapping whatever MapLibreLocationEngine the provider
     * returns at that time.
     */
    MapLibreLocationComponentDelegate mapLibreLocationComponentDelegate() {
      return new MapLibreLocationComponentDelegate(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule), mapLibreLocationEngineProvider.get());
    }

    /**
     * Both fused providers take only the application Context and are created anew on every call.
     * Nothing here shares an instance between callers.
     */
    FusedOnlyLocationProvider fusedOnlyLocationProvider() {
      return new FusedOnlyLocationProvider(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule));
    }

    FusedGpsLocationProvider fusedGpsLocationProvider() {
      return new FusedGpsLocationProvider(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule));
    }

    /**
     * Depends only on CarContextProvider, not on the application Context. Its behaviour therefore
     * follows whatever car context that provider supplies.
     */
    CarLocationProvider carLocationProvider() {
      return new CarLocationProvider(carContextProvider.get());
    }

    /**
     * Combines the application Context with the AudioPlayer from its provider. A new dispatcher is
     * created per call.
     */
    FileTestWarningDispatcher fileTestWarningDispatcher() {
      return new FileTestWarningDispatcher(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule), providesAudioPlayerProvider.get());
    }

    /**
     * The argument order must match the dispatcher's constructor: media-player dispatcher, TTS
     * dispatcher, classic-voice dispatcher, then the TTS and classic-voice availability checks.
     * Swapping the two dispatchers or the two checks would compile only if their types matched, so
     * keep this order when editing. The classic-voice check here comes from the same provider that
     * appPreferenceInitializer uses.
     */
    SelectedAudioWarningDispatcher selectedAudioWarningDispatcher() {
      return new SelectedAudioWarningDispatcher(provideMediaPlayerDispatcherProvider.get(), textToSpeechWarningDispatcherProvider.get(), provideClassicVoiceWarningDispatcherProvider.get(), isTtsAvailableUseCaseProvider.get(), isClassicVoiceAvailableUseCaseProvider.get());
    }

    /**
     * Wraps the AudioStateRepository from its provider in a new use case on every call.
     */
    IsAppAudioEnabledUseCase isAppAudioEnabledUseCase() {
      return new IsAppAudioEnabledUseCase(audioStateRepositoryProvider.get());
    }

    /**
     * Goes through CarMapModule rather than returning the MapLibre factory directly. The module
     * decides which CarMapFactory is handed out for the given MapLibreCarMapFactory.
     */
    CarMapFactory carMapFactory() {
      return CarMapModule_ProvideAndroidAutoMapFactoryFactory.provideAndroidAutoMapFactory(carMapModule, mapLibreCarMapFactoryProvider.get());
    }
  }
}
