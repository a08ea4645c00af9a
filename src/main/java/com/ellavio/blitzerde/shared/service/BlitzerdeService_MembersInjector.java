/*
 * Fills the dependency fields of a BlitzerdeService that has already been constructed, following
 * Dagger's MembersInjector contract. create captures one Provider per dependency into final
 * fields. Each injectMembers call asks every provider for a value and hands it to a matching
 * public static setter, which writes it straight into the service's field. Nothing here creates
 * the service. The caller must construct it first and call injectMembers before the service reads
 * any of these fields. The static setters can also be called on their own to set a single field.
 */
package com.ellavio.blitzerde.shared.service;

import com.ellavio.blitzerde.shared.audio.AudioStateAwareJobCanceler;
import com.ellavio.blitzerde.shared.audio.AudioWarningGpsAccuracyHandler;
import com.ellavio.blitzerde.shared.audio.StartupAudioAnnouncementHandler;
import com.ellavio.blitzerde.shared.audio.player.AudioPlayer;
import com.ellavio.blitzerde.shared.audio.tts.LifecycleAwareTextToSpeechInitializer;
import com.ellavio.blitzerde.shared.car.CarSessionState;
import com.ellavio.blitzerde.shared.communication.grpc.idle.IdleConnectionResetter;
import com.ellavio.blitzerde.shared.config.AppConfigRepository;
import com.ellavio.blitzerde.shared.config.ServiceUrlUpdater;
import com.ellavio.blitzerde.shared.feature.confirmation.ConfirmationNotificationHandler;
import com.ellavio.blitzerde.shared.feature.drivecast.InfotainmentFeatureHandler;
import com.ellavio.blitzerde.shared.feature.news.NewsNotificationDispatcher;
import com.ellavio.blitzerde.shared.feature.notification.ControlSoundAudioNotificationHandler;
import com.ellavio.blitzerde.shared.feature.notification.EnergySavingModeNotificationHandler;
import com.ellavio.blitzerde.shared.feature.notification.ServiceConnectionAudioNotificationHandler;
import com.ellavio.blitzerde.shared.feature.radio.RadioStreamStartStopHandler;
import com.ellavio.blitzerde.shared.location.provider.LocationConverter;
import com.ellavio.blitzerde.shared.location.provider.LocationProvider;
import com.ellavio.blitzerde.shared.location.state.AndroidGpsFixProvider;
import com.ellavio.blitzerde.shared.monitoring.CpuAndBatteryLogger;
import com.ellavio.blitzerde.shared.monitoring.cpu.CpuUsageMonitor;
import com.ellavio.blitzerde.shared.service.notification.ForegroundNotificationProvider;
import com.ellavio.blitzerde.shared.warning.WarningHandler;
import com.ellavio.blitzerde.shared.warning.dispatcher.WarningNotificationHandler;

import dagger.MembersInjector;
import dagger.internal.Provider;

import javax.inject.Named;

import net.ixdavel.blitzerde.BlitzerdeSdk;
import net.ixdavel.multiplatform.navigation.NavigationSdk;
import net.ixdavel.multiplatform.navigation.ui.voice.instructions.VoiceInstructionHandler;
import net.ixdavel.telemetry.infrastructure.TelemetryController;

/**
 * The only state is the final provider fields, which are read but never changed after
 * construction. One injector can therefore serve any number of service instances, each filled in
 * by its own injectMembers call.
 */
public final class BlitzerdeService_MembersInjector implements MembersInjector<BlitzerdeService> {
  /**
   * Providers are stored rather than resolved values, so each injectMembers call fetches fresh
   * results at injection time. Whether a provider hands back the same object each time or a new
   * one depends on how its binding is scoped, not on this class.
   */
  private final Provider<ForegroundNotificationProvider> foregroundNotificationProvider;

  private final Provider<AudioWarningGpsAccuracyHandler> audioWarningGpsAccuracyHandlerProvider;

  private final Provider<BlitzerdeSdk> blitzerdeSdkProvider;

  private final Provider<NavigationSdk> navigationSdkProvider;

  private final Provider<IdleConnectionResetter> idleConnectionResetterProvider;

  private final Provider<WarningHandler> warningHandlerProvider;

  private final Provider<WarningNotificationHandler> warningNotificationHandlerProvider;

  private final Provider<ConfirmationNotificationHandler> confirmationNotificationHandlerProvider;

  /**
   * This holds the plain location binding. It has the same Provider<LocationProvider> type as
   * predictedLocationProvider, so the two are told apart only by their position in the constructor
   * and create argument lists.
   */
  private final Provider<LocationProvider> locationProvider;

  private final Provider<LocationConverter> locationConverterProvider;

  /**
   * If the two LocationProvider arguments were swapped at either call site, the code would still
   * compile, but the service would receive the plain provider where it expects the predicted one
   * and vice versa.
   */
  private final Provider<LocationProvider> predictedLocationProvider;

  private final Provider<AndroidGpsFixProvider> gpsFixProvider;

  private final Provider<TelemetryController> telemetryControllerProvider;

  private final Provider<LifecycleAwareTextToSpeechInitializer> lifecycleAwareTextToSpeechInitializerProvider;

  private final Provider<AudioPlayer> audioPlayerProvider;

  private final Provider<NewsNotificationDispatcher> newsNotificationDispatcherProvider;

  private final Provider<VoiceInstructionHandler> voiceInstructionHandlerProvider;

  /**
   * The field, constructor parameter and setter use the soundcheck name, while the injected type
   * is StartupAudioAnnouncementHandler, so searching by the type's name will not find them.
   */
  private final Provider<StartupAudioAnnouncementHandler> soundcheckAudioAnnouncementHandlerProvider;

  private final Provider<ServiceConnectionAudioNotificationHandler> serviceConnectionAudioNotificationHandlerProvider;

  private final Provider<AudioStateAwareJobCanceler> audioStateAwareJobCancelerProvider;

  private final Provider<AppConfigRepository> appConfigRepositoryProvider;

  private final Provider<CarSessionState> carSessionStateProvider;

  private final Provider<ServiceUrlUpdater> serviceUrlUpdaterProvider;

  private final Provider<CpuUsageMonitor> cpuUsageMonitorProvider;

  private final Provider<ControlSoundAudioNotificationHandler> controlSoundAudioNotificationHandlerProvider;

  private final Provider<InfotainmentFeatureHandler> infotainmentFeatureHandlerProvider;

  private final Provider<CpuAndBatteryLogger> cpuAndBatteryLoggerProvider;

  private final Provider<RadioStreamStartStopHandler> radioStreamStartStopHandlerProvider;

  private final Provider<EnergySavingModeNotificationHandler> energySavingModeNotificationHandlerProvider;

  /**
   * Private, so instances come only from create. It copies each of the twenty-nine providers into
   * its same-named final field without null checks. A null provider therefore surfaces only later,
   * as a NullPointerException when injectMembers calls get on it.
   */
  private BlitzerdeService_MembersInjector(
      Provider<ForegroundNotificationProvider> foregroundNotificationProvider,
      Provider<AudioWarningGpsAccuracyHandler> audioWarningGpsAccuracyHandlerProvider,
      Provider<BlitzerdeSdk> blitzerdeSdkProvider,
      Provider<NavigationSdk> navigationSdkProvider,
      Provider<IdleConnectionResetter> idleConnectionResetterProvider,
      Provider<WarningHandler> warningHandlerProvider,
      Provider<WarningNotificationHandler> warningNotificationHandlerProvider,
      Provider<ConfirmationNotificationHandler> confirmationNotificationHandlerProvider,
      Provider<LocationProvider> locationProvider,
      Provider<LocationConverter> locationConverterProvider,
      Provider<LocationProvider> predictedLocationProvider,
      Provider<AndroidGpsFixProvider> gpsFixProvider,
      Provider<TelemetryController> telemetryControllerProvider,
      Provider<LifecycleAwareTextToSpeechInitializer> lifecycleAwareTextToSpeechInitializerProvider,
      Provider<AudioPlayer> audioPlayerProvider,
      Provider<NewsNotificationDispatcher> newsNotificationDispatcherProvider,
      Provider<VoiceInstructionHandler> voiceInstructionHandlerProvider,
      Provider<StartupAudioAnnouncementHandler> soundcheckAudioAnnouncementHandlerProvider,
      Provider<ServiceConnectionAudioNotificationHandler> serviceConnectionAudioNotificationHandlerProvider,
      Provider<AudioStateAwareJobCanceler> audioStateAwareJobCancelerProvider,
      Provider<AppConfigRepository> appConfigRepositoryProvider,
      Provider<CarSessionState> carSessionStateProvider,
      Provider<ServiceUrlUpdater> serviceUrlUpdaterProvider,
      Provider<CpuUsageMonitor> cpuUsageMonitorProvider,
      Provider<ControlSoundAudioNotificationHandler> controlSoundAudioNotificationHandlerProvider,
      Provider<InfotainmentFeatureHandler> infotainmentFeatureHandlerProvider,
      Provider<CpuAndBatteryLogger> cpuAndBatteryLoggerProvider,
      Provider<RadioStreamStartStopHandler> radioStreamStartStopHandlerProvider,
      Provider<EnergySavingModeNotificationHandler> energySavingModeNotificationHandlerProvider) {
    this.foregroundNotificationProvider = foregroundNotificationProvider;
    this.audioWarningGpsAccuracyHandlerProvider = audioWarningGpsAccuracyHandlerProvider;
    this.blitzerdeSdkProvider = blitzerdeSdkProvider;
    this.navigationSdkProvider = navigationSdkProvider;
    this.idleConnectionResetterProvider = idleConnectionResetterProvider;
    this.warningHandlerProvider = warningHandlerProvider;
    this.warningNotificationHandlerProvider = warningNotificationHandlerProvider;
    this.confirmationNotificationHandlerProvider = confirmationNotificationHandlerProvider;
    // This field shares its name with the service's locationProvider field. Here it holds the
    // Dagger Provider; on the service it holds the resolved LocationProvider object.
    this.locationProvider = locationProvider;
    this.locationConverterProvider = locationConverterProvider;
    this.predictedLocationProvider = predictedLocationProvider;
    this.gpsFixProvider = gpsFixProvider;
    this.telemetryControllerProvider = telemetryControllerProvider;
    this.lifecycleAwareTextToSpeechInitializerProvider = lifecycleAwareTextToSpeechInitializerProvider;
    this.audioPlayerProvider = audioPlayerProvider;
    this.newsNotificationDispatcherProvider = newsNotificationDispatcherProvider;
    this.voiceInstructionHandlerProvider = voiceInstructionHandlerProvider;
    this.soundcheckAudioAnnouncementHandlerProvider = soundcheckAudioAnnouncementHandlerProvider;
    this.serviceConnectionAudioNotificationHandlerProvider = serviceConnectionAudioNotificationHandlerProvider;
    this.audioStateAwareJobCancelerProvider = audioStateAwareJobCancelerProvider;
    this.appConfigRepositoryProvider = appConfigRepositoryProvider;
    this.carSessionStateProvider = carSessionStateProvider;
    this.serviceUrlUpdaterProvider = serviceUrlUpdaterProvider;
    this.cpuUsageMonitorProvider = cpuUsageMonitorProvider;
    this.controlSoundAudioNotificationHandlerProvider = controlSoundAudioNotificationHandlerProvider;
    this.infotainmentFeatureHandlerProvider = infotainmentFeatureHandlerProvider;
    this.cpuAndBatteryLoggerProvider = cpuAndBatteryLoggerProvider;
    this.radioStreamStartStopHandlerProvider = radioStreamStartStopHandlerProvider;
    // Once this line runs, the injector is complete and holds no other state, so it can be stored
    // and reused.
    this.energySavingModeNotificationHandlerProvider = energySavingModeNotificationHandlerProvider;
  }

  /**
   * Entry point for building the injector. Arguments are positional and must follow the exact
   * field order of the constructor; the compiler cannot catch a swap between the two
   * LocationProvider arguments.
   */
  public static MembersInjector<BlitzerdeService> create(
      Provider<ForegroundNotificationProvider> foregroundNotificationProvider,
      Provider<AudioWarningGpsAccuracyHandler> audioWarningGpsAccuracyHandlerProvider,
      Provider<BlitzerdeSdk> blitzerdeSdkProvider, Provider<NavigationSdk> navigationSdkProvider,
      Provider<IdleConnectionResetter> idleConnectionResetterProvider,
      Provider<WarningHandler> warningHandlerProvider,
      Provider<WarningNotificationHandler> warningNotificationHandlerProvider,
      Provider<ConfirmationNotificationHandler> confirmationNotificationHandlerProvider,
      Provider<LocationProvider> locationProvider,
      Provider<LocationConverter> locationConverterProvider,
      Provider<LocationProvider> predictedLocationProvider,
      Provider<AndroidGpsFixProvider> gpsFixProvider,
      Provider<TelemetryController> telemetryControllerProvider,
      Provider<LifecycleAwareTextToSpeechInitializer> lifecycleAwareTextToSpeechInitializerProvider,
      Provider<AudioPlayer> audioPlayerProvider,
      Provider<NewsNotificationDispatcher> newsNotificationDispatcherProvider,
      Provider<VoiceInstructionHandler> voiceInstructionHandlerProvider,
      Provider<StartupAudioAnnouncementHandler> soundcheckAudioAnnouncementHandlerProvider,
      Provider<ServiceConnectionAudioNotificationHandler> serviceConnectionAudioNotificationHandlerProvider,
      Provider<AudioStateAwareJobCanceler> audioStateAwareJobCancelerProvider,
      Provider<AppConfigRepository> appConfigRepositoryProvider,
      Provider<CarSessionState> carSessionStateProvider,
      Provider<ServiceUrlUpdater> serviceUrlUpdaterProvider,
      Provider<CpuUsageMonitor> cpuUsageMonitorProvider,
      Provider<ControlSoundAudioNotificationHandler> controlSoundAudioNotificationHandlerProvider,
      Provider<InfotainmentFeatureHandler> infotainmentFeatureHandlerProvider,
      Provider<CpuAndBatteryLogger> cpuAndBatteryLoggerProvider,
      Provider<RadioStreamStartStopHandler> radioStreamStartStopHandlerProvider,
      Provider<EnergySavingModeNotificationHandler> energySavingModeNotificationHandlerProvider) {
    // Passes every argument through unchanged and in the same order, so this list must be kept in
    // step with the constructor's parameter list whenever a dependency is added or removed.
    return new BlitzerdeService_MembersInjector(foregroundNotificationProvider, audioWarningGpsAccuracyHandlerProvider, blitzerdeSdkProvider, navigationSdkProvider, idleConnectionResetterProvider, warningHandlerProvider, warningNotificationHandlerProvider, confirmationNotificationHandlerProvider, locationProvider, locationConverterProvider, predictedLocationProvider, gpsFixProvider, telemetryControllerProvider, lifecycleAwareTextToSpeechInitializerProvider, audioPlayerProvider, newsNotificationDispatcherProvider, voiceInstructionHandlerProvider, soundcheckAudioAnnouncementHandlerProvider, serviceConnectionAudioNotificationHandlerProvider, audioStateAwareJobCancelerProvider, appConfigRepositoryProvider, carSessionStateProvider, serviceUrlUpdaterProvider, cpuUsageMonitorProvider, controlSoundAudioNotificationHandlerProvider, infotainmentFeatureHandlerProvider, cpuAndBatteryLoggerProvider, radioStreamStartStopHandlerProvider, energySavingModeNotificationHandlerProvider);
  }

  /**
   * Resolves and writes all twenty-nine dependencies one after another in field declaration order.
   * No step reads another field of the service, so the order only matters for how far injection
   * gets if a provider throws.
   */
  @Override
  public void injectMembers(BlitzerdeService instance) {
    // Each line evaluates get before its setter runs. If a provider throws, injection stops part
    // way: fields from earlier lines are set and the rest keep their previous value, null on a
    // fresh instance. If instance is null, the first provider is still asked for a value, and then
    // the setter throws NullPointerException on the field write.
    injectForegroundNotificationProvider(instance, foregroundNotificationProvider.get());
    injectAudioWarningGpsAccuracyHandler(instance, audioWarningGpsAccuracyHandlerProvider.get());
    injectBlitzerdeSdk(instance, blitzerdeSdkProvider.get());
    injectNavigationSdk(instance, navigationSdkProvider.get());
    injectIdleConnectionResetter(instance, idleConnectionResetterProvider.get());
    injectWarningHandler(instance, warningHandlerProvider.get());
    injectWarningNotificationHandler(instance, warningNotificationHandlerProvider.get());
    injectConfirmationNotificationHandler(instance, confirmationNotificationHandlerProvider.get());
    // The plain and predicted location providers are written from two different provider fields on
    // adjacent lines. This keeps the two bindings apart even though both are LocationProvider.
    injectLocationProvider(instance, locationProvider.get());
    injectLocationConverter(instance, locationConverterProvider.get());
    injectPredictedLocationProvider(instance, predictedLocationProvider.get());
    injectGpsFixProvider(instance, gpsFixProvider.get());
    injectTelemetryController(instance, telemetryControllerProvider.get());
    injectLifecycleAwareTextToSpeechInitializer(instance, lifecycleAwareTextToSpeechInitializerProvider.get());
    injectAudioPlayer(instance, audioPlayerProvider.get());
    injectNewsNotificationDispatcher(instance, newsNotificationDispatcherProvider.get());
    injectVoiceInstructionHandler(instance, voiceInstructionHandlerProvider.get());
    // The value comes from the soundcheck-named provider and lands in the soundcheck-named field,
    // even though its type is StartupAudioAnnouncementHandler.
    injectSoundcheckAudioAnnouncementHandler(instance, soundcheckAudioAnnouncementHandlerProvider.get());
    injectServiceConnectionAudioNotificationHandler(instance, serviceConnectionAudioNotificationHandlerProvider.get());
    injectAudioStateAwareJobCanceler(instance, audioStateAwareJobCancelerProvider.get());
    injectAppConfigRepository(instance, appConfigRepositoryProvider.get());
    injectCarSessionState(instance, carSessionStateProvider.get());
    injectServiceUrlUpdater(instance, serviceUrlUpdaterProvider.get());
    injectCpuUsageMonitor(instance, cpuUsageMonitorProvider.get());
    injectControlSoundAudioNotificationHandler(instance, controlSoundAudioNotificationHandlerProvider.get());
    injectInfotainmentFeatureHandler(instance, infotainmentFeatureHandlerProvider.get());
    injectCpuAndBatteryLogger(instance, cpuAndBatteryLoggerProvider.get());
    injectRadioStreamStartStopHandler(instance, radioStreamStartStopHandlerProvider.get());
    // If none of the get calls threw, every injected field of the service has now been assigned
    // from its provider by the time this method returns.
    injectEnergySavingModeNotificationHandler(instance, energySavingModeNotificationHandlerProvider.get());
  }

  /**
   * Each static setter assigns a BlitzerdeService field directly. That works only because the
   * field is reachable from this package, so making it private or moving either class out of the
   * package breaks these assignments at compile time. No setter checks for null, and each
   * overwrites whatever the field held.
   */
  public static void injectForegroundNotificationProvider(BlitzerdeService instance,
      ForegroundNotificationProvider foregroundNotificationProvider) {
    instance.foregroundNotificationProvider = foregroundNotificationProvider;
  }

  public static void injectAudioWarningGpsAccuracyHandler(BlitzerdeService instance,
      AudioWarningGpsAccuracyHandler audioWarningGpsAccuracyHandler) {
    instance.audioWarningGpsAccuracyHandler = audioWarningGpsAccuracyHandler;
  }

  public static void injectBlitzerdeSdk(BlitzerdeService instance, BlitzerdeSdk blitzerdeSdk) {
    instance.blitzerdeSdk = blitzerdeSdk;
  }

  public static void injectNavigationSdk(BlitzerdeService instance, NavigationSdk navigationSdk) {
    instance.navigationSdk = navigationSdk;
  }

  public static void injectIdleConnectionResetter(BlitzerdeService instance,
      IdleConnectionResetter idleConnectionResetter) {
    instance.idleConnectionResetter = idleConnectionResetter;
  }

  public static void injectWarningHandler(BlitzerdeService instance, WarningHandler warningHandler) {
    instance.warningHandler = warningHandler;
  }

  public static void injectWarningNotificationHandler(BlitzerdeService instance,
      WarningNotificationHandler warningNotificationHandler) {
    instance.warningNotificationHandler = warningNotificationHandler;
  }

  public static void injectConfirmationNotificationHandler(BlitzerdeService instance,
      ConfirmationNotificationHandler confirmationNotificationHandler) {
    instance.confirmationNotificationHandler = confirmationNotificationHandler;
  }

  public static void injectLocationProvider(BlitzerdeService instance,
      LocationProvider locationProvider) {
    instance.locationProvider = locationProvider;
  }

  public static void injectLocationConverter(BlitzerdeService instance,
      LocationConverter locationConverter) {
    instance.locationConverter = locationConverter;
  }

  /**
   * The Named qualifier with the value PredictedLocationProvider records which LocationProvider
   * binding belongs in predictedLocationProvider. The setter body matches injectLocationProvider
   * apart from the target field, so the qualifier and field are all that separate them.
   */
  @Named("PredictedLocationProvider")
  public static void injectPredictedLocationProvider(BlitzerdeService instance,
      LocationProvider predictedLocationProvider) {
    instance.predictedLocationProvider = predictedLocationProvider;
  }

  /**
   * Despite the Provider suffix, the value written here is an AndroidGpsFixProvider object, not a
   * Dagger Provider. The same holds for foregroundNotificationProvider, locationProvider and
   * predictedLocationProvider on the service.
   */
  public static void injectGpsFixProvider(BlitzerdeService instance, AndroidGpsFixProvider gpsFixProvider) {
    instance.gpsFixProvider = gpsFixProvider;
  }

  public static void injectTelemetryController(BlitzerdeService instance,
      TelemetryController telemetryController) {
    instance.telemetryController = telemetryController;
  }

  public static void injectLifecycleAwareTextToSpeechInitializer(BlitzerdeService instance,
      LifecycleAwareTextToSpeechInitializer lifecycleAwareTextToSpeechInitializer) {
    instance.lifecycleAwareTextToSpeechInitializer = lifecycleAwareTextToSpeechInitializer;
  }

  public static void injectAudioPlayer(BlitzerdeService instance, AudioPlayer audioPlayer) {
    instance.audioPlayer = audioPlayer;
  }

  public static void injectNewsNotificationDispatcher(BlitzerdeService instance,
      NewsNotificationDispatcher newsNotificationDispatcher) {
    instance.newsNotificationDispatcher = newsNotificationDispatcher;
  }

  public static void injectVoiceInstructionHandler(BlitzerdeService instance,
      VoiceInstructionHandler voiceInstructionHandler) {
    instance.voiceInstructionHandler = voiceInstructionHandler;
  }

  /**
   * The parameter type is StartupAudioAnnouncementHandler. Callers that set this field by hand
   * must pass that type even though the method name says soundcheck.
   */
  public static void injectSoundcheckAudioAnnouncementHandler(BlitzerdeService instance,
      StartupAudioAnnouncementHandler soundcheckAudioAnnouncementHandler) {
    instance.soundcheckAudioAnnouncementHandler = soundcheckAudioAnnouncementHandler;
  }

  public static void injectServiceConnectionAudioNotificationHandler(BlitzerdeService instance,
      ServiceConnectionAudioNotificationHandler serviceConnectionAudioNotificationHandler) {
    instance.serviceConnectionAudioNotificationHandler = serviceConnectionAudioNotificationHandler;
  }

  public static void injectAudioStateAwareJobCanceler(BlitzerdeService instance,
      AudioStateAwareJobCanceler audioStateAwareJobCanceler) {
    instance.audioStateAwareJobCanceler = audioStateAwareJobCanceler;
  }

  public static void injectAppConfigRepository(BlitzerdeService instance,
      AppConfigRepository appConfigRepository) {
    // The setters do not depend on each other, so a single field such as this one can be replaced
    // on its own without re-running injectMembers.
    instance.appConfigRepository = appConfigRepository;
  }

  public static void injectCarSessionState(BlitzerdeService instance,
      CarSessionState carSessionState) {
    instance.carSessionState = carSessionState;
  }

  public static void injectServiceUrlUpdater(BlitzerdeService instance,
      ServiceUrlUpdater serviceUrlUpdater) {
    instance.serviceUrlUpdater = serviceUrlUpdater;
  }

  public static void injectCpuUsageMonitor(BlitzerdeService instance,
      CpuUsageMonitor cpuUsageMonitor) {
    instance.cpuUsageMonitor = cpuUsageMonitor;
  }

  public static void injectControlSoundAudioNotificationHandler(BlitzerdeService instance,
      ControlSoundAudioNotificationHandler controlSoundAudioNotificationHandler) {
    instance.controlSoundAudioNotificationHandler = controlSoundAudioNotificationHandler;
  }

  public static void injectInfotainmentFeatureHandler(BlitzerdeService instance,
      InfotainmentFeatureHandler infotainmentFeatureHandler) {
    instance.infotainmentFeatureHandler = infotainmentFeatureHandler;
  }

  public static void injectCpuAndBatteryLogger(BlitzerdeService instance,
      CpuAndBatteryLogger cpuAndBatteryLogger) {
    instance.cpuAndBatteryLogger = cpuAndBatteryLogger;
  }

  public static void injectRadioStreamStartStopHandler(BlitzerdeService instance,
      RadioStreamStartStopHandler radioStreamStartStopHandler) {
    instance.radioStreamStartStopHandler = radioStreamStartStopHandler;
  }

  /**
   * Like every setter here, it can be called directly to replace one dependency, for example in a
   * test, without touching the other fields.
   */
  public static void injectEnergySavingModeNotificationHandler(BlitzerdeService instance,
      EnergySavingModeNotificationHandler energySavingModeNotificationHandler) {
    instance.energySavingModeNotificationHandler = energySavingModeNotificationHandler;
  }
}
