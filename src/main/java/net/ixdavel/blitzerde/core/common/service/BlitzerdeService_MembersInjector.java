/*
 * Fills sixteen fields of an existing BlitzerdeService from sixteen providers held by this
 * injector. injectMembers resolves each provider once, in a fixed order, and passes the value to a
 * static inject method that assigns one field directly. Those static methods can also be called on
 * their own to set a single field. The service is not built here: it must already exist, and its
 * fields stay unset until injectMembers runs.
 */
package net.ixdavel.blitzerde.core.common.service;

import android.content.Context;
import android.os.Handler;

import dagger.MembersInjector;

import javax.inject.Named;
import javax.inject.Provider;

import net.ixdavel.blitzerde.BlitzerdeSdk;
import net.ixdavel.blitzerde.core.common.audio.AudioWarningGpsAccuracyHandler;
import net.ixdavel.blitzerde.core.common.audio.ServiceConnectionAudioNotificationHandler;
import net.ixdavel.blitzerde.core.common.audio.StartupAudioAnnouncementHandler;
import net.ixdavel.blitzerde.core.common.filelogging.SessionFileLogger;
import net.ixdavel.blitzerde.core.common.location.state.AndroidGpsFixProvider;
import net.ixdavel.blitzerde.core.common.news.NewsNotificationDispatcher;
import net.ixdavel.blitzerde.core.common.service.notification.NotificationProvider;
import net.ixdavel.blitzerde.core.common.warning.WarningHandler;
import net.ixdavel.multiplatform.core.location.LocationProvider;
import net.ixdavel.multiplatform.navigation.NavigationSdk;
import net.ixdavel.multiplatform.navigation.ui.audio.player.AudioPlayer;
import net.ixdavel.telemetry.infrastructure.TelemetryController;

public final class BlitzerdeService_MembersInjector implements MembersInjector<BlitzerdeService> {
  /**
   * Each of the sixteen provider fields below is final, set only in the constructor, and matches
   * one field of BlitzerdeService.
   */
  private final Provider<NotificationProvider> notificationProvider;

  private final Provider<AudioWarningGpsAccuracyHandler> audioWarningGpsAccuracyHandlerProvider;

  private final Provider<BlitzerdeSdk> blitzerdeSdkProvider;

  private final Provider<NavigationSdk> navigationSdkProvider;

  private final Provider<WarningHandler> warningHandlerProvider;

  /**
   * locationProvider and predictedLocationProvider have the same type, Provider<LocationProvider>.
   * Only their position tells them apart, and the second is meant for the binding named
   * PredictedLocationProvider.
   */
  private final Provider<LocationProvider> locationProvider;

  private final Provider<LocationProvider> predictedLocationProvider;

  private final Provider<AndroidGpsFixProvider> gpsFixProvider;

  private final Provider<Context> contextProvider;

  private final Provider<TelemetryController> telemetryControllerProvider;

  private final Provider<AudioPlayer> audioPlayerProvider;

  private final Provider<Handler> handlerProvider;

  private final Provider<NewsNotificationDispatcher> newsNotificationDispatcherProvider;

  /**
   * This provider supplies StartupAudioAnnouncementHandler objects, but the service field it fills
   * is named soundcheckAudioAnnouncementHandler.
   */
  private final Provider<StartupAudioAnnouncementHandler> soundcheckAudioAnnouncementHandlerProvider;

  private final Provider<ServiceConnectionAudioNotificationHandler> serviceConnectionAudioNotificationHandlerProvider;

  private final Provider<SessionFileLogger> sessionFileLoggerProvider;

  /**
   * The parameter order must match create and the assignments below. The two LocationProvider
   * parameters could be swapped without a compile error, which would put the plain and predicted
   * providers in each other's fields.
   */
  public BlitzerdeService_MembersInjector(
      Provider<NotificationProvider> notificationProvider,
      Provider<AudioWarningGpsAccuracyHandler> audioWarningGpsAccuracyHandlerProvider,
      Provider<BlitzerdeSdk> blitzerdeSdkProvider,
      Provider<NavigationSdk> navigationSdkProvider,
      Provider<WarningHandler> warningHandlerProvider,
      Provider<LocationProvider> locationProvider,
      Provider<LocationProvider> predictedLocationProvider,
      Provider<AndroidGpsFixProvider> gpsFixProvider,
      Provider<Context> contextProvider,
      Provider<TelemetryController> telemetryControllerProvider,
      Provider<AudioPlayer> audioPlayerProvider,
      Provider<Handler> handlerProvider,
      Provider<NewsNotificationDispatcher> newsNotificationDispatcherProvider,
      Provider<StartupAudioAnnouncementHandler> soundcheckAudioAnnouncementHandlerProvider,
      Provider<ServiceConnectionAudioNotificationHandler> serviceConnectionAudioNotificationHandlerProvider,
      Provider<SessionFileLogger> sessionFileLoggerProvider) {
    this.notificationProvider = notificationProvider;
    this.audioWarningGpsAccuracyHandlerProvider = audioWarningGpsAccuracyHandlerProvider;
    this.blitzerdeSdkProvider = blitzerdeSdkProvider;
    this.navigationSdkProvider = navigationSdkProvider;
    this.warningHandlerProvider = warningHandlerProvider;
    this.locationProvider = locationProvider;
    this.predictedLocationProvider = predictedLocationProvider;
    this.gpsFixProvider = gpsFixProvider;
    this.contextProvider = contextProvider;
    this.telemetryControllerProvider = telemetryControllerProvider;
    this.audioPlayerProvider = audioPlayerProvider;
    this.handlerProvider = handlerProvider;
    this.newsNotificationDispatcherProvider = newsNotificationDispatcherProvider;
    this.soundcheckAudioAnnouncementHandlerProvider = soundcheckAudioAnnouncementHandlerProvider;
    this.serviceConnectionAudioNotificationHandlerProvider = serviceConnectionAudioNotificationHandlerProvider;
    this.sessionFileLoggerProvider = sessionFileLoggerProvider;
  }

  /**
   * Forwards every argument to the constructor in the same order and returns the injector typed
   * only as MembersInjector.
   */
  public static MembersInjector<BlitzerdeService> create(
      Provider<NotificationProvider> notificationProvider,
      Provider<AudioWarningGpsAccuracyHandler> audioWarningGpsAccuracyHandlerProvider,
      Provider<BlitzerdeSdk> blitzerdeSdkProvider,
      Provider<NavigationSdk> navigationSdkProvider,
      Provider<WarningHandler> warningHandlerProvider,
      Provider<LocationProvider> locationProvider,
      Provider<LocationProvider> predictedLocationProvider,
      Provider<AndroidGpsFixProvider> gpsFixProvider,
      Provider<Context> contextProvider,
      Provider<TelemetryController> telemetryControllerProvider,
      Provider<AudioPlayer> audioPlayerProvider,
      Provider<Handler> handlerProvider,
      Provider<NewsNotificationDispatcher> newsNotificationDispatcherProvider,
      Provider<StartupAudioAnnouncementHandler> soundcheckAudioAnnouncementHandlerProvider,
      Provider<ServiceConnectionAudioNotificationHandler> serviceConnectionAudioNotificationHandlerProvider,
      Provider<SessionFileLogger> sessionFileLoggerProvider) {
    return new BlitzerdeService_MembersInjector(
        notificationProvider, audioWarningGpsAccuracyHandlerProvider, blitzerdeSdkProvider, navigationSdkProvider, warningHandlerProvider, locationProvider, predictedLocationProvider, gpsFixProvider, contextProvider, telemetryControllerProvider, audioPlayerProvider, handlerProvider, newsNotificationDispatcherProvider, soundcheckAudioAnnouncementHandlerProvider, serviceConnectionAudioNotificationHandlerProvider, sessionFileLoggerProvider);
  }

  /**
   * Takes a service that is already constructed. Calling this a second time on the same instance
   * overwrites all sixteen fields with fresh provider results.
   */
  @Override
  public void injectMembers(BlitzerdeService instance) {
    // Each provider is asked exactly once per call; whether it returns the same object every time
    // depends on its binding. If a get() throws, the fields assigned in earlier steps stay set and
    // the later ones remain unset.
    injectNotificationProvider(instance, notificationProvider.get());
    injectAudioWarningGpsAccuracyHandler(instance, audioWarningGpsAccuracyHandlerProvider.get());
    injectBlitzerdeSdk(instance, blitzerdeSdkProvider.get());
    injectNavigationSdk(instance, navigationSdkProvider.get());
    injectWarningHandler(instance, warningHandlerProvider.get());
    injectLocationProvider(instance, locationProvider.get());
    // Both location fields are filled one after the other, with no check that the two providers
    // return different objects.
    injectPredictedLocationProvider(instance, predictedLocationProvider.get());
    injectGpsFixProvider(instance, gpsFixProvider.get());
    injectContext(instance, contextProvider.get());
    injectTelemetryController(instance, telemetryControllerProvider.get());
    injectAudioPlayer(instance, audioPlayerProvider.get());
    injectHandler(instance, handlerProvider.get());
    injectNewsNotificationDispatcher(instance, newsNotificationDispatcherProvider.get());
    injectSoundcheckAudioAnnouncementHandler(instance, soundcheckAudioAnnouncementHandlerProvider.get());
    injectServiceConnectionAudioNotificationHandler(instance, serviceConnectionAudioNotificationHandlerProvider.get());
    // Runs last, so the session file logger field is the final one assigned in a complete
    // injection.
    injectSessionFileLogger(instance, sessionFileLoggerProvider.get());
  }

  /**
   * Writes the field directly, so BlitzerdeService.notificationProvider must be visible from this
   * package. The same holds for every inject method below.
   */
  public static void injectNotificationProvider(BlitzerdeService instance,
      NotificationProvider notificationProvider) {
    instance.notificationProvider = notificationProvider;
  }

  /**
   * Assigns the value as given, with no null check; the other inject methods do the same.
   */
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

  public static void injectWarningHandler(BlitzerdeService instance, WarningHandler warningHandler) {
    instance.warningHandler = warningHandler;
  }

  public static void injectLocationProvider(BlitzerdeService instance,
      LocationProvider locationProvider) {
    instance.locationProvider = locationProvider;
  }

  /**
   * The Named qualifier ties this LocationProvider to the PredictedLocationProvider binding. That
   * keeps it apart from the unqualified one set by injectLocationProvider.
   */
  @Named("PredictedLocationProvider")
  public static void injectPredictedLocationProvider(BlitzerdeService instance,
      LocationProvider predictedLocationProvider) {
    instance.predictedLocationProvider = predictedLocationProvider;
  }

  public static void injectGpsFixProvider(BlitzerdeService instance,
      AndroidGpsFixProvider gpsFixProvider) {
    instance.gpsFixProvider = gpsFixProvider;
  }

  /**
   * Stores the Context it receives as is; which Context this is depends on how the context
   * provider is bound.
   */
  public static void injectContext(BlitzerdeService instance, Context context) {
    instance.context = context;
  }

  public static void injectTelemetryController(BlitzerdeService instance,
      TelemetryController telemetryController) {
    instance.telemetryController = telemetryController;
  }

  public static void injectAudioPlayer(BlitzerdeService instance, AudioPlayer audioPlayer) {
    instance.audioPlayer = audioPlayer;
  }

  public static void injectHandler(BlitzerdeService instance, Handler handler) {
    instance.handler = handler;
  }

  public static void injectNewsNotificationDispatcher(BlitzerdeService instance,
      NewsNotificationDispatcher newsNotificationDispatcher) {
    instance.newsNotificationDispatcher = newsNotificationDispatcher;
  }

  /**
   * Stores a StartupAudioAnnouncementHandler in the field named
   * soundcheckAudioAnnouncementHandler, so searches for either name lead here.
   */
  public static void injectSoundcheckAudioAnnouncementHandler(BlitzerdeService instance,
      StartupAudioAnnouncementHandler soundcheckAudioAnnouncementHandler) {
    instance.soundcheckAudioAnnouncementHandler = soundcheckAudioAnnouncementHandler;
  }

  /**
   * Like the other setters, this is public and static, so code outside injectMembers can replace
   * this one handler on an existing service.
   */
  public static void injectServiceConnectionAudioNotificationHandler(BlitzerdeService instance,
      ServiceConnectionAudioNotificationHandler serviceConnectionAudioNotificationHandler) {
    instance.serviceConnectionAudioNotificationHandler = serviceConnectionAudioNotificationHandler;
  }

  public static void injectSessionFileLogger(BlitzerdeService instance,
      SessionFileLogger sessionFileLogger) {
    // Replaces any value already in the field without closing or otherwise handling the previous
    // logger.
    instance.sessionFileLogger = sessionFileLogger;
  }
}
