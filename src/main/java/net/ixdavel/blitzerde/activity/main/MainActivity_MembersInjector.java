/*
 * Fills eighteen fields of an already constructed MainActivity, with one provider for each field
 * passed to the constructor or to create. injectMembers first sets the background lock through
 * BaseActivity's own static helper. It then resolves the other seventeen providers one at a time
 * and writes each result through a matching static injectX method. Building this injector only
 * stores the providers, and none is asked for a value until injectMembers runs. The static setters
 * let other code assign a single field from a value it has already resolved, without holding any
 * provider.
 */
package net.ixdavel.blitzerde.activity.main;

import android.os.Handler;

import dagger.MembersInjector;

import javax.inject.Provider;

import net.ixdavel.blitzerde.BlitzerdeSdk;
import net.ixdavel.blitzerde.activity.BaseActivity_MembersInjector;
import net.ixdavel.blitzerde.activity.webview.QueryParamProvider;
import net.ixdavel.blitzerde.blackmode.BlackModeHandler;
import net.ixdavel.blitzerde.communication.BlitzerdeClient;
import net.ixdavel.blitzerde.core.common.BackgroundLock;
import net.ixdavel.blitzerde.core.common.news.NewsNotificationDispatcher;
import net.ixdavel.blitzerde.intent.IntentHandler;
import net.ixdavel.blitzerde.map.style.StyleProvider;
import net.ixdavel.blitzerde.news.NewsRepository;
import net.ixdavel.blitzerde.notification.energy.BatterySavingModeNotificationHandler;
import net.ixdavel.blitzerde.notification.lifecycle.BackgroundNotificationHandler;
import net.ixdavel.blitzerde.preferences.system.FeatureActivationHandler;
import net.ixdavel.blitzerde.waking.WakeupHandler;
import net.ixdavel.multiplatform.core.location.LocationProvider;
import net.ixdavel.multiplatform.navigation.ui.audio.player.AudioPlayer;
import net.ixdavel.multiplatform.navigation.ui.audio.tts.TextToSpeechHandler;

public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  /**
   * Feeds the lock field that BaseActivity declares. The value is written through
   * BaseActivity_MembersInjector rather than a setter in this class, so one injector covers both
   * the inherited field and MainActivity's own fields.
   */
  private final Provider<BackgroundLock> backgroundLockProvider;

  private final Provider<Handler> handlerProvider;

  private final Provider<BlitzerdeSdk> blitzerdeSdkProvider;

  /**
   * Despite its name, this field is a javax.inject Provider that wraps the LocationProvider, not
   * the LocationProvider itself. queryParamProvider and styleProvider follow the same pattern.
   */
  private final Provider<LocationProvider> locationProvider;

  private final Provider<IntentHandler> intentHandlerProvider;

  private final Provider<QueryParamProvider> queryParamProvider;

  private final Provider<AudioPlayer> audioPlayerProvider;

  private final Provider<TextToSpeechHandler> textToSpeechHandlerProvider;

  private final Provider<BackgroundNotificationHandler> backgroundNotificationHandlerProvider;

  private final Provider<BatterySavingModeNotificationHandler> batterySavingModeNotificationHandlerProvider;

  private final Provider<BlackModeHandler> blackModeHandlerProvider;

  private final Provider<StyleProvider> styleProvider;

  private final Provider<FeatureActivationHandler> featureActivationHandlerProvider;

  private final Provider<NewsRepository> newsRepositoryProvider;

  private final Provider<BlitzerdeClient> blitzerdeClientProvider;

  /**
   * Resolved once per injectMembers call, like every other field. Whether two activities get the
   * same view model depends only on how the binding behind this provider is scoped.
   */
  private final Provider<DeveloperInfoViewModel> developerInfoViewModelProvider;

  private final Provider<WakeupHandler> wakeupHandlerProvider;

  private final Provider<NewsNotificationDispatcher> newsNotificationDispatcherProvider;

  /**
   * The parameter order matches create and the order of the field declarations. Every provider
   * type here is distinct, so a swapped argument fails to compile instead of wiring the wrong
   * dependency.
   */
  public MainActivity_MembersInjector(Provider<BackgroundLock> backgroundLockProvider,
      Provider<Handler> handlerProvider, Provider<BlitzerdeSdk> blitzerdeSdkProvider,
      Provider<LocationProvider> locationProvider, Provider<IntentHandler> intentHandlerProvider,
      Provider<QueryParamProvider> queryParamProvider, Provider<AudioPlayer> audioPlayerProvider,
      Provider<TextToSpeechHandler> textToSpeechHandlerProvider,
      Provider<BackgroundNotificationHandler> backgroundNotificationHandlerProvider,
      Provider<BatterySavingModeNotificationHandler> batterySavingModeNotificationHandlerProvider,
      Provider<BlackModeHandler> blackModeHandlerProvider, Provider<StyleProvider> styleProvider,
      Provider<FeatureActivationHandler> featureActivationHandlerProvider,
      Provider<NewsRepository> newsRepositoryProvider,
      Provider<BlitzerdeClient> blitzerdeClientProvider,
      Provider<DeveloperInfoViewModel> developerInfoViewModelProvider,
      Provider<WakeupHandler> wakeupHandlerProvider,
      Provider<NewsNotificationDispatcher> newsNotificationDispatcherProvider) {
    // Only stores references. A null provider is not rejected here; it would surface as a
    // NullPointerException when injectMembers calls get on it.
    this.backgroundLockProvider = backgroundLockProvider;
    this.handlerProvider = handlerProvider;
    this.blitzerdeSdkProvider = blitzerdeSdkProvider;
    this.locationProvider = locationProvider;
    this.intentHandlerProvider = intentHandlerProvider;
    this.queryParamProvider = queryParamProvider;
    this.audioPlayerProvider = audioPlayerProvider;
    this.textToSpeechHandlerProvider = textToSpeechHandlerProvider;
    this.backgroundNotificationHandlerProvider = backgroundNotificationHandlerProvider;
    this.batterySavingModeNotificationHandlerProvider = batterySavingModeNotificationHandlerProvider;
    this.blackModeHandlerProvider = blackModeHandlerProvider;
    this.styleProvider = styleProvider;
    this.featureActivationHandlerProvider = featureActivationHandlerProvider;
    this.newsRepositoryProvider = newsRepositoryProvider;
    this.blitzerdeClientProvider = blitzerdeClientProvider;
    this.developerInfoViewModelProvider = developerInfoViewModelProvider;
    this.wakeupHandlerProvider = wakeupHandlerProvider;
    this.newsNotificationDispatcherProvider = newsNotificationDispatcherProvider;
  }

  /**
   * Returns the injector through the MembersInjector interface. It does nothing beyond passing the
   * eighteen providers to the constructor in the same order.
   */
  public static MembersInjector<MainActivity> create(
      Provider<BackgroundLock> backgroundLockProvider, Provider<Handler> handlerProvider,
      Provider<BlitzerdeSdk> blitzerdeSdkProvider, Provider<LocationProvider> locationProvider,
      Provider<IntentHandler> intentHandlerProvider, Provider<QueryParamProvider> queryParamProvider,
      Provider<AudioPlayer> audioPlayerProvider,
      Provider<TextToSpeechHandler> textToSpeechHandlerProvider,
      Provider<BackgroundNotificationHandler> backgroundNotificationHandlerProvider,
      Provider<BatterySavingModeNotificationHandler> batterySavingModeNotificationHandlerProvider,
      Provider<BlackModeHandler> blackModeHandlerProvider, Provider<StyleProvider> styleProvider,
      Provider<FeatureActivationHandler> featureActivationHandlerProvider,
      Provider<NewsRepository> newsRepositoryProvider,
      Provider<BlitzerdeClient> blitzerdeClientProvider,
      Provider<DeveloperInfoViewModel> developerInfoViewModelProvider,
      Provider<WakeupHandler> wakeupHandlerProvider,
      Provider<NewsNotificationDispatcher> newsNotificationDispatcherProvider) {
    return new MainActivity_MembersInjector(backgroundLockProvider, handlerProvider, blitzerdeSdkProvider, locationProvider, intentHandlerProvider, queryParamProvider, audioPlayerProvider, textToSpeechHandlerProvider, backgroundNotificationHandlerProvider, batterySavingModeNotificationHandlerProvider, blackModeHandlerProvider, styleProvider, featureActivationHandlerProvider, newsRepositoryProvider, blitzerdeClientProvider, developerInfoViewModelProvider, wakeupHandlerProvider, newsNotificationDispatcherProvider);
  }

  /**
   * Providers are called from top to bottom. If one throws, the fields written before it keep
   * their new values and the fields after it stay as they were. get is called again on every
   * invocation, so injecting the same activity twice overwrites every field with whatever the
   * providers now return.
   */
  @Override
  public void injectMembers(MainActivity instance) {
    // Sets the inherited lock first. The call compiles only because MainActivity is a
    // BaseActivity, and it writes the field that BaseActivity declares.
    BaseActivity_MembersInjector.injectBackgroundLock(instance, backgroundLockProvider.get());
    // Each remaining line resolves one provider and passes the value to its static setter below.
    // The setters do no checks, so a null value from a provider would be stored unchanged.
    injectHandler(instance, handlerProvider.get());
    injectBlitzerdeSdk(instance, blitzerdeSdkProvider.get());
    injectLocationProvider(instance, locationProvider.get());
    injectIntentHandler(instance, intentHandlerProvider.get());
    injectQueryParamProvider(instance, queryParamProvider.get());
    injectAudioPlayer(instance, audioPlayerProvider.get());
    injectTextToSpeechHandler(instance, textToSpeechHandlerProvider.get());
    injectBackgroundNotificationHandler(instance, backgroundNotificationHandlerProvider.get());
    injectBatterySavingModeNotificationHandler(instance, batterySavingModeNotificationHandlerProvider.get());
    injectBlackModeHandler(instance, blackModeHandlerProvider.get());
    injectStyleProvider(instance, styleProvider.get());
    injectFeatureActivationHandler(instance, featureActivationHandlerProvider.get());
    injectNewsRepository(instance, newsRepositoryProvider.get());
    injectBlitzerdeClient(instance, blitzerdeClientProvider.get());
    // The view model comes from this injector's provider like any other dependency. This class
    // does not build it or take part in its construction.
    injectDeveloperInfoViewModel(instance, developerInfoViewModelProvider.get());
    injectWakeupHandler(instance, wakeupHandlerProvider.get());
    // Last write in the sequence; once it completes, all eighteen fields hold values from their
    // providers.
    injectNewsNotificationDispatcher(instance, newsNotificationDispatcherProvider.get());
  }

  /**
   * These setters assign MainActivity's fields directly, so each target field must stay visible
   * from this package, or this class stops compiling.
   */
  public static void injectHandler(MainActivity instance, Handler handler) {
    instance.handler = handler;
  }

  public static void injectBlitzerdeSdk(MainActivity instance, BlitzerdeSdk blitzerdeSdk) {
    instance.blitzerdeSdk = blitzerdeSdk;
  }

  /**
   * Stores the resolved LocationProvider itself, unlike this class's locationProvider field, which
   * holds the javax.inject wrapper. The setters for queryParamProvider and styleProvider work the
   * same way.
   */
  public static void injectLocationProvider(MainActivity instance,
      LocationProvider locationProvider) {
    instance.locationProvider = locationProvider;
  }

  public static void injectIntentHandler(MainActivity instance, IntentHandler intentHandler) {
    instance.intentHandler = intentHandler;
  }

  public static void injectQueryParamProvider(MainActivity instance,
      QueryParamProvider queryParamProvider) {
    // The activity receives the QueryParamProvider object produced by queryParamProvider.get, not
    // the javax.inject wrapper.
    instance.queryParamProvider = queryParamProvider;
  }

  public static void injectAudioPlayer(MainActivity instance, AudioPlayer audioPlayer) {
    instance.audioPlayer = audioPlayer;
  }

  public static void injectTextToSpeechHandler(MainActivity instance,
      TextToSpeechHandler textToSpeechHandler) {
    instance.textToSpeechHandler = textToSpeechHandler;
  }

  public static void injectBackgroundNotificationHandler(MainActivity instance,
      BackgroundNotificationHandler backgroundNotificationHandler) {
    instance.backgroundNotificationHandler = backgroundNotificationHandler;
  }

  public static void injectBatterySavingModeNotificationHandler(MainActivity instance,
      BatterySavingModeNotificationHandler batterySavingModeNotificationHandler) {
    instance.batterySavingModeNotificationHandler = batterySavingModeNotificationHandler;
  }

  public static void injectBlackModeHandler(MainActivity instance,
      BlackModeHandler blackModeHandler) {
    instance.blackModeHandler = blackModeHandler;
  }

  public static void injectStyleProvider(MainActivity instance, StyleProvider styleProvider) {
    // Like the other two names ending in Provider, the activity field receives the resolved
    // StyleProvider instance.
    instance.styleProvider = styleProvider;
  }

  public static void injectFeatureActivationHandler(MainActivity instance,
      FeatureActivationHandler featureActivationHandler) {
    instance.featureActivationHandler = featureActivationHandler;
  }

  public static void injectNewsRepository(MainActivity instance, NewsRepository newsRepository) {
    instance.newsRepository = newsRepository;
  }

  public static void injectBlitzerdeClient(MainActivity instance,
      BlitzerdeClient blitzerdeClient) {
    instance.blitzerdeClient = blitzerdeClient;
  }

  /**
   * Lets a caller assign an already built view model without going through
   * developerInfoViewModelProvider. No other activity field is touched.
   */
  public static void injectDeveloperInfoViewModel(MainActivity instance,
      DeveloperInfoViewModel developerInfoViewModel) {
    instance.developerInfoViewModel = developerInfoViewModel;
  }

  public static void injectWakeupHandler(MainActivity instance, WakeupHandler wakeupHandler) {
    instance.wakeupHandler = wakeupHandler;
  }

  public static void injectNewsNotificationDispatcher(MainActivity instance,
      NewsNotificationDispatcher newsNotificationDispatcher) {
    // This setter is independent of the others, so calling it alone leaves the other seventeen
    // fields unchanged.
    instance.newsNotificationDispatcher = newsNotificationDispatcher;
  }
}
