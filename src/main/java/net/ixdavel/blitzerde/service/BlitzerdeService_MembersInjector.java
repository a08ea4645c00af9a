/*
 * Fills fifteen dependency fields of an already constructed BlitzerdeService from Dagger
 * providers. The providers are captured once, through create or the constructor, and only
 * injectMembers resolves them: it calls get() on each provider and passes the value to a matching
 * static setter. The static setters can also be called on their own to set a single field. Two
 * providers share the LocationProvider type and are told apart only by the
 * PredictedLocationProvider name.
 */
package net.ixdavel.blitzerde.service;

import android.content.Context;
import android.os.Handler;

import dagger.MembersInjector;

import javax.inject.Named;
import javax.inject.Provider;

import net.ixdavel.blitzerde.BlitzerdeSdk;
import net.ixdavel.blitzerde.audio.SoundCheckAudioHandler;
import net.ixdavel.blitzerde.location.AndroidGpsFixProvider;
import net.ixdavel.blitzerde.news.NewsNotificationDispatcher;
import net.ixdavel.blitzerde.notification.connection.ServiceConnectionAudioNotificationHandler;
import net.ixdavel.blitzerde.notification.gps.AudioWarningGpsAccuracyHandler;
import net.ixdavel.blitzerde.service.notification.NotificationProvider;
import net.ixdavel.blitzerde.warning.WarningHandler;
import net.ixdavel.multiplatform.core.location.LocationProvider;
import net.ixdavel.multiplatform.navigation.NavigationSdk;
import net.ixdavel.multiplatform.navigation.ui.audio.player.AudioPlayer;
import net.ixdavel.telemetry.infrastructure.TelemetryController;

/**
 * One injector can serve many BlitzerdeService instances, because it holds only providers and no
 * resolved objects.
 */
public final class BlitzerdeService_MembersInjector implements MembersInjector<BlitzerdeService> {
  /**
   * Each field holds a provider, not a dependency, so what it yields is decided only when
   * injectMembers calls get().
   */
  private final Provider<NotificationProvider> notificationProvider;

  private final Provider<AudioWarningGpsAccuracyHandler> audioWarningGpsAccuracyHandlerProvider;

  private final Provider<BlitzerdeSdk> blitzerdeSdkProvider;

  private final Provider<NavigationSdk> navigationSdkProvider;

  private final Provider<WarningHandler> warningHandlerProvider;

  /**
   * Source of the plain location stream, injected into the service's locationProvider field.
   */
  private final Provider<LocationProvider> locationProvider;

  /**
   * Same type as locationProvider, so swapping these two arguments would still compile but would
   * silently exchange the plain and predicted sources.
   */
  private final Provider<LocationProvider> predictedLocationProvider;

  private final Provider<AndroidGpsFixProvider> gpsFixProvider;

  private final Provider<Context> contextProvider;

  private final Provider<TelemetryController> telemetryControllerProvider;

  private final Provider<AudioPlayer> audioPlayerProvider;

  private final Provider<Handler> handlerProvider;

  private final Provider<NewsNotificationDispatcher> newsNotificationDispatcherProvider;

  private final Provider<SoundCheckAudioHandler> soundcheckAudioHandlerProvider;

  private final Provider<ServiceConnectionAudioNotificationHandler> serviceConnectionAudioNotificationHandlerProvider;

  /**
   * Only stores the providers; no get() is called here, so building the injector never triggers
   * creation of any dependency.
   */
  public BlitzerdeService_MembersInjector(
      Provider<NotificationProvider> notificationProvider,
      Provider<AudioWarningGpsAccuracyHandler> audioWarningGpsAccuracyHandlerProvider,
      Provider<BlitzerdeSdk> blitzerdeSdkProvider, Provider<NavigationSdk> navigationSdkProvider,
      Provider<WarningHandler> warningHandlerProvider,
      Provider<LocationProvider> locationProvider,
      Provider<LocationProvider> predictedLocationProvider,
      Provider<AndroidGpsFixProvider> gpsFixProvider, Provider<Context> contextProvider,
      Provider<TelemetryController> telemetryControllerProvider,
      Provider<AudioPlayer> audioPlayerProvider, Provider<Handler> handlerProvider,
      Provider<NewsNotificationDispatcher> newsNotificationDispatcherProvider,
      Provider<SoundCheckAudioHandler> soundcheckAudioHandlerProvider,
      Provider<ServiceConnectionAudioNotificationHandler> serviceConnectionAudioNotificationHandlerProvider) {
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
    this.soundcheckAudioHandlerProvider = soundcheckAudioHandlerProvider;
    this.serviceConnectionAudioNotificationHandlerProvider = serviceConnectionAudioNotificationHandlerProvider;
  }

  /**
   * Static entry point with the same parameter order as the constructor. Callers must pass the two
   * LocationProvider arguments in the right positions, since the types cannot catch a mix-up.
   */
  public static MembersInjector<BlitzerdeService> create(
      Provider<NotificationProvider> notificationProvider,
      Provider<AudioWarningGpsAccuracyHandler> audioWarningGpsAccuracyHandlerProvider,
      Provider<BlitzerdeSdk> blitzerdeSdkProvider, Provider<NavigationSdk> navigationSdkProvider,
      Provider<WarningHandler> warningHandlerProvider,
      Provider<LocationProvider> locationProvider,
      Provider<LocationProvider> predictedLocationProvider,
      Provider<AndroidGpsFixProvider> gpsFixProvider, Provider<Context> contextProvider,
      Provider<TelemetryController> telemetryControllerProvider,
      Provider<AudioPlayer> audioPlayerProvider, Provider<Handler> handlerProvider,
      Provider<NewsNotificationDispatcher> newsNotificationDispatcherProvider,
      Provider<SoundCheckAudioHandler> soundcheckAudioHandlerProvider,
      Provider<ServiceConnectionAudioNotificationHandler> serviceConnectionAudioNotificationHandlerProvider) {
    return new BlitzerdeService_MembersInjector(notificationProvider, audioWarningGpsAccuracyHandlerProvider, blitzerdeSdkProvider, navigationSdkProvider, warningHandlerProvider, locationProvider, predictedLocationProvider, gpsFixProvider, contextProvider, telemetryControllerProvider, audioPlayerProvider, handlerProvider, newsNotificationDispatcherProvider, soundcheckAudioHandlerProvider, serviceConnectionAudioNotificationHandlerProvider);
  }

  @Override
  public void injectMembers(BlitzerdeService instance) {
    // Each injection calls get() again, so whether two services share a NotificationProvider
    // depends on how that provider is bound, not on this class.
    injectNotificationProvider(instance, notificationProvider.get());
    injectAudioWarningGpsAccuracyHandler(instance, audioWarningGpsAccuracyHandlerProvider.get());
    injectBlitzerdeSdk(instance, blitzerdeSdkProvider.get());
    injectNavigationSdk(instance, navigationSdkProvider.get());
    injectWarningHandler(instance, warningHandlerProvider.get());
    injectLocationProvider(instance, locationProvider.get());
    // Uses the separately named provider, so the service receives the predicted stream here and
    // not a second copy of the plain one.
    injectPredictedLocationProvider(instance, predictedLocationProvider.get());
    injectGpsFixProvider(instance, gpsFixProvider.get());
    // The Context comes from the graph like every other dependency; this class does not look it up
    // itself.
    injectContext(instance, contextProvider.get());
    injectTelemetryController(instance, telemetryControllerProvider.get());
    injectAudioPlayer(instance, audioPlayerProvider.get());
    // The Handler is injected like the other fields, so the graph decides which thread the
    // service's posted work will run on.
    injectHandler(instance, handlerProvider.get());
    injectNewsNotificationDispatcher(instance, newsNotificationDispatcherProvider.get());
    injectSoundcheckAudioHandler(instance, soundcheckAudioHandlerProvider.get());
    // Last assignment; by this point every other field of the instance has been written.
    injectServiceConnectionAudioNotificationHandler(instance, serviceConnectionAudioNotificationHandlerProvider.get());
  }

  /**
   * The static setters write straight to fields of BlitzerdeService from another class, so those
   * fields must stay non-private and visible in this package.
   */
  public static void injectNotificationProvider(BlitzerdeService instance,
      NotificationProvider notificationProvider) {
    instance.notificationProvider = notificationProvider;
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

  public static void injectWarningHandler(BlitzerdeService instance, WarningHandler warningHandler) {
    instance.warningHandler = warningHandler;
  }

  public static void injectLocationProvider(BlitzerdeService instance,
      LocationProvider locationProvider) {
    instance.locationProvider = locationProvider;
  }

  /**
   * The qualifier sits on the setter to record that this LocationProvider is the one bound under
   * PredictedLocationProvider, which separates it from the unqualified one.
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
   * Assigns whatever Context the caller passes, without checking it. A test can call this directly
   * to place a stub.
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

  public static void injectSoundcheckAudioHandler(BlitzerdeService instance,
      SoundCheckAudioHandler soundcheckAudioHandler) {
    instance.soundcheckAudioHandler = soundcheckAudioHandler;
  }

  /**
   * Like the other setters, this only assigns the value, so a null argument simply leaves the
   * field null.
   */
  public static void injectServiceConnectionAudioNotificationHandler(BlitzerdeService instance,
      ServiceConnectionAudioNotificationHandler serviceConnectionAudioNotificationHandler) {
    instance.serviceConnectionAudioNotificationHandler = serviceConnectionAudioNotificationHandler;
  }
}
