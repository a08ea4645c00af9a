/*
 * Sets MainActivity's injected fields from twenty providers. create() stores the providers.
 * injectMembers() then resolves each one and writes the result into the activity: first the four
 * fields inherited from the base activity, through BaseActivity_MembersInjector, then the sixteen
 * fields the activity declares, each through its own static inject method. Those static methods
 * assign the fields directly, so the fields must be visible to this package and must not be
 * private.
 */
package com.ellavio.blitzerde.activity.main;

import com.ellavio.blitzerde.BackgroundLock;
import com.ellavio.blitzerde.activity.BaseActivity_MembersInjector;
import com.ellavio.blitzerde.activity.webview.QueryParamProvider;
import com.ellavio.blitzerde.feature.blackmode.BlackModeHandler;
import com.ellavio.blitzerde.feature.notification.InAppNotificationRepository;
import com.ellavio.blitzerde.feature.notification.energy.BatteryOptimizationNotificationHandler;
import com.ellavio.blitzerde.feature.notification.lifecycle.BackgroundVoiceNotificationHandler;
import com.ellavio.blitzerde.feature.waking.KeepScreenOnHandler;
import com.ellavio.blitzerde.intent.IntentHandler;
import com.ellavio.blitzerde.miniapp.MiniAppLifecycleObserver;
import com.ellavio.blitzerde.preferences.system.FeatureActivationHandler;
import com.ellavio.blitzerde.shared.audio.media.interceptor.volume.VolumeTooLowWarningInterceptor;
import com.ellavio.blitzerde.shared.audio.player.AudioPlayer;
import com.ellavio.blitzerde.shared.audio.tts.TextToSpeechHandler;
import com.ellavio.blitzerde.shared.feature.news.NewsNotificationDispatcher;
import com.ellavio.blitzerde.shared.map.MapLibreInitializer;
import com.ellavio.blitzerde.shared.map.style.StyleUrlProvider;
import com.ellavio.blitzerde.shared.warning.dispatcher.RandomTestWarningDispatcher;
import com.ellavio.blitzerde.views.navigation.preview.NavigationIntentRequests;

import dagger.MembersInjector;
import dagger.internal.Provider;

import net.ixdavel.blitzerde.BlitzerdeSdk;
import net.ixdavel.blitzerde.news.NewsRepository;

public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  /**
   * The first four providers feed fields inherited from the base activity; their values are handed
   * to BaseActivity_MembersInjector rather than assigned in this class.
   */
  private final Provider<BackgroundLock> backgroundLockProvider;

  private final Provider<KeepScreenOnHandler> keepScreenOnHandlerProvider;

  private final Provider<BatteryOptimizationNotificationHandler> batteryOptimizationNotificationHandlerProvider;

  private final Provider<BackgroundVoiceNotificationHandler> backgroundVoiceNotificationHandlerProvider;

  /**
   * From this field on, each provider feeds one field declared on MainActivity, set by the
   * matching static inject method below.
   */
  private final Provider<BlitzerdeSdk> blitzerdeSdkProvider;

  private final Provider<IntentHandler> intentHandlerProvider;

  private final Provider<NavigationIntentRequests> navigationIntentRequestsProvider;

  private final Provider<QueryParamProvider> queryParamProvider;

  private final Provider<AudioPlayer> audioPlayerProvider;

  private final Provider<TextToSpeechHandler> textToSpeechHandlerProvider;

  private final Provider<BlackModeHandler> blackModeHandlerProvider;

  private final Provider<FeatureActivationHandler> featureActivationHandlerProvider;

  private final Provider<NewsRepository> newsRepositoryProvider;

  private final Provider<NewsNotificationDispatcher> newsNotificationDispatcherProvider;

  private final Provider<MiniAppLifecycleObserver> miniAppLifecycleObserverProvider;

  private final Provider<StyleUrlProvider> styleUrlProvider;

  /**
   * Feeds the testWarningDispatcher field, whose name differs from its RandomTestWarningDispatcher
   * type.
   */
  private final Provider<RandomTestWarningDispatcher> testWarningDispatcherProvider;

  private final Provider<VolumeTooLowWarningInterceptor> volumeTooLowWarningInterceptorProvider;

  private final Provider<InAppNotificationRepository> inAppNotificationRepositoryProvider;

  private final Provider<MapLibreInitializer> mapLibreInitializerProvider;

  /**
   * Private so instances come only from create(); it stores the providers in parameter order and
   * resolves none of them.
   */
  private MainActivity_MembersInjector(Provider<BackgroundLock> backgroundLockProvider,
      Provider<KeepScreenOnHandler> keepScreenOnHandlerProvider,
      Provider<BatteryOptimizationNotificationHandler> batteryOptimizationNotificationHandlerProvider,
      Provider<BackgroundVoiceNotificationHandler> backgroundVoiceNotificationHandlerProvider,
      Provider<BlitzerdeSdk> blitzerdeSdkProvider, Provider<IntentHandler> intentHandlerProvider,
      Provider<NavigationIntentRequests> navigationIntentRequestsProvider,
      Provider<QueryParamProvider> queryParamProvider,
      Provider<AudioPlayer> audioPlayerProvider,
      Provider<TextToSpeechHandler> textToSpeechHandlerProvider,
      Provider<BlackModeHandler> blackModeHandlerProvider,
      Provider<FeatureActivationHandler> featureActivationHandlerProvider,
      Provider<NewsRepository> newsRepositoryProvider,
      Provider<NewsNotificationDispatcher> newsNotificationDispatcherProvider,
      Provider<MiniAppLifecycleObserver> miniAppLifecycleObserverProvider,
      Provider<StyleUrlProvider> styleUrlProvider,
      Provider<RandomTestWarningDispatcher> testWarningDispatcherProvider,
      Provider<VolumeTooLowWarningInterceptor> volumeTooLowWarningInterceptorProvider,
      Provider<InAppNotificationRepository> inAppNotificationRepositoryProvider,
      Provider<MapLibreInitializer> mapLibreInitializerProvider) {
    this.backgroundLockProvider = backgroundLockProvider;
    this.keepScreenOnHandlerProvider = keepScreenOnHandlerProvider;
    this.batteryOptimizationNotificationHandlerProvider = batteryOptimizationNotificationHandlerProvider;
    this.backgroundVoiceNotificationHandlerProvider = backgroundVoiceNotificationHandlerProvider;
    this.blitzerdeSdkProvider = blitzerdeSdkProvider;
    this.intentHandlerProvider = intentHandlerProvider;
    this.navigationIntentRequestsProvider = navigationIntentRequestsProvider;
    this.queryParamProvider = queryParamProvider;
    this.audioPlayerProvider = audioPlayerProvider;
    this.textToSpeechHandlerProvider = textToSpeechHandlerProvider;
    this.blackModeHandlerProvider = blackModeHandlerProvider;
    this.featureActivationHandlerProvider = featureActivationHandlerProvider;
    this.newsRepositoryProvider = newsRepositoryProvider;
    this.newsNotificationDispatcherProvider = newsNotificationDispatcherProvider;
    this.miniAppLifecycleObserverProvider = miniAppLifecycleObserverProvider;
    this.styleUrlProvider = styleUrlProvider;
    this.testWarningDispatcherProvider = testWarningDispatcherProvider;
    this.volumeTooLowWarningInterceptorProvider = volumeTooLowWarningInterceptorProvider;
    this.inAppNotificationRepositoryProvider = inAppNotificationRepositoryProvider;
    this.mapLibreInitializerProvider = mapLibreInitializerProvider;
  }

  /**
   * Returns the injector under the MembersInjector interface. Each of the twenty parameters has a
   * distinct type, so passing them out of order fails to compile instead of crossing wires.
   */
  public static MembersInjector<MainActivity> create(
      Provider<BackgroundLock> backgroundLockProvider,
      Provider<KeepScreenOnHandler> keepScreenOnHandlerProvider,
      Provider<BatteryOptimizationNotificationHandler> batteryOptimizationNotificationHandlerProvider,
      Provider<BackgroundVoiceNotificationHandler> backgroundVoiceNotificationHandlerProvider,
      Provider<BlitzerdeSdk> blitzerdeSdkProvider, Provider<IntentHandler> intentHandlerProvider,
      Provider<NavigationIntentRequests> navigationIntentRequestsProvider,
      Provider<QueryParamProvider> queryParamProvider,
      Provider<AudioPlayer> audioPlayerProvider,
      Provider<TextToSpeechHandler> textToSpeechHandlerProvider,
      Provider<BlackModeHandler> blackModeHandlerProvider,
      Provider<FeatureActivationHandler> featureActivationHandlerProvider,
      Provider<NewsRepository> newsRepositoryProvider,
      Provider<NewsNotificationDispatcher> newsNotificationDispatcherProvider,
      Provider<MiniAppLifecycleObserver> miniAppLifecycleObserverProvider,
      Provider<StyleUrlProvider> styleUrlProvider,
      Provider<RandomTestWarningDispatcher> testWarningDispatcherProvider,
      Provider<VolumeTooLowWarningInterceptor> volumeTooLowWarningInterceptorProvider,
      Provider<InAppNotificationRepository> inAppNotificationRepositoryProvider,
      Provider<MapLibreInitializer> mapLibreInitializerProvider) {
    return new MainActivity_MembersInjector(backgroundLockProvider, keepScreenOnHandlerProvider, batteryOptimizationNotificationHandlerProvider, backgroundVoiceNotificationHandlerProvider, blitzerdeSdkProvider, intentHandlerProvider, navigationIntentRequestsProvider, queryParamProvider, audioPlayerProvider, textToSpeechHandlerProvider, blackModeHandlerProvider, featureActivationHandlerProvider, newsRepositoryProvider, newsNotificationDispatcherProvider, miniAppLifecycleObserverProvider, styleUrlProvider, testWarningDispatcherProvider, volumeTooLowWarningInterceptorProvider, inAppNotificationRepositoryProvider, mapLibreInitializerProvider);
  }

  /**
   * Resolves each provider once per call and assigns the result in a fixed order, base-class
   * fields first. Calling it twice on the same activity fetches and writes every field again; the
   * only guard against repeats shown here is the injected flag in Hilt_MainActivity.inject(). If a
   * provider throws partway, the fields before it keep their new values and the fields after it
   * stay unset.
   */
  @Override
  public void injectMembers(MainActivity instance) {
    // Inherited fields go through BaseActivity_MembersInjector's static helpers, which hold the
    // assignments for the base class.
    BaseActivity_MembersInjector.injectBackgroundLock(instance, backgroundLockProvider.get());
    BaseActivity_MembersInjector.injectKeepScreenOnHandler(instance, keepScreenOnHandlerProvider.get());
    BaseActivity_MembersInjector.injectBatteryOptimizationNotificationHandler(instance, batteryOptimizationNotificationHandlerProvider.get());
    BaseActivity_MembersInjector.injectBackgroundVoiceNotificationHandler(instance, backgroundVoiceNotificationHandlerProvider.get());
    // Each line from here on sets a field declared on MainActivity itself, in the same order as
    // the fields above.
    injectBlitzerdeSdk(instance, blitzerdeSdkProvider.get());
    injectIntentHandler(instance, intentHandlerProvider.get());
    injectNavigationIntentRequests(instance, navigationIntentRequestsProvider.get());
    injectQueryParamProvider(instance, queryParamProvider.get());
    injectAudioPlayer(instance, audioPlayerProvider.get());
    injectTextToSpeechHandler(instance, textToSpeechHandlerProvider.get());
    injectBlackModeHandler(instance, blackModeHandlerProvider.get());
    injectFeatureActivationHandler(instance, featureActivationHandlerProvider.get());
    injectNewsRepository(instance, newsRepositoryProvider.get());
    injectNewsNotificationDispatcher(instance, newsNotificationDispatcherProvider.get());
    injectMiniAppLifecycleObserver(instance, miniAppLifecycleObserverProvider.get());
    injectStyleUrlProvider(instance, styleUrlProvider.get());
    // Written to the testWarningDispatcher field, whose name doesn't follow its type name.
    injectTestWarningDispatcher(instance, testWarningDispatcherProvider.get());
    injectVolumeTooLowWarningInterceptor(instance, volumeTooLowWarningInterceptorProvider.get());
    injectInAppNotificationRepository(instance, inAppNotificationRepositoryProvider.get());
    injectMapLibreInitializer(instance, mapLibreInitializerProvider.get());
  }

  /**
   * Each static inject method overwrites one field with the value given and checks nothing, so
   * passing null leaves that field null. The SDK object also goes to MainActivityViewModel through
   * its own factory; whether both get the same instance depends on the binding.
   */
  public static void injectBlitzerdeSdk(MainActivity instance, BlitzerdeSdk blitzerdeSdk) {
    instance.blitzerdeSdk = blitzerdeSdk;
  }

  /**
   * Runs right after the SDK field is set, so at this point only the base fields and the SDK field
   * have values.
   */
  public static void injectIntentHandler(MainActivity instance, IntentHandler intentHandler) {
    instance.intentHandler = intentHandler;
  }

  /**
   * Replaces any earlier value outright; the activity keeps whatever instance the provider
   * supplied.
   */
  public static void injectNavigationIntentRequests(MainActivity instance,
      NavigationIntentRequests navigationIntentRequests) {
    instance.navigationIntentRequests = navigationIntentRequests;
  }

  public static void injectQueryParamProvider(MainActivity instance,
      QueryParamProvider queryParamProvider) {
    instance.queryParamProvider = queryParamProvider;
  }

  /**
   * Public and static, so a single field can be set without building the whole injector.
   */
  public static void injectAudioPlayer(MainActivity instance, AudioPlayer audioPlayer) {
    instance.audioPlayer = audioPlayer;
  }

  public static void injectTextToSpeechHandler(MainActivity instance,
      TextToSpeechHandler textToSpeechHandler) {
    instance.textToSpeechHandler = textToSpeechHandler;
  }

  /**
   * BlackModeHandler also feeds MainActivityViewModel's constructor; whether the activity and the
   * view model share one instance depends on how that type is bound.
   */
  public static void injectBlackModeHandler(MainActivity instance,
      BlackModeHandler blackModeHandler) {
    instance.blackModeHandler = blackModeHandler;
  }

  public static void injectFeatureActivationHandler(MainActivity instance,
      FeatureActivationHandler featureActivationHandler) {
    instance.featureActivationHandler = featureActivationHandler;
  }

  /**
   * Set just before the notification dispatcher, matching the order in injectMembers().
   */
  public static void injectNewsRepository(MainActivity instance, NewsRepository newsRepository) {
    instance.newsRepository = newsRepository;
  }

  public static void injectNewsNotificationDispatcher(MainActivity instance,
      NewsNotificationDispatcher newsNotificationDispatcher) {
    instance.newsNotificationDispatcher = newsNotificationDispatcher;
  }

  public static void injectMiniAppLifecycleObserver(MainActivity instance,
      MiniAppLifecycleObserver miniAppLifecycleObserver) {
    instance.miniAppLifecycleObserver = miniAppLifecycleObserver;
  }

  /**
   * StyleUrlProvider also reaches MainActivityViewModel through its factory; whether the instance
   * is shared depends on the binding.
   */
  public static void injectStyleUrlProvider(MainActivity instance,
      StyleUrlProvider styleUrlProvider) {
    instance.styleUrlProvider = styleUrlProvider;
  }

  /**
   * Stores the dispatcher under the testWarningDispatcher name rather than one derived from its
   * type.
   */
  public static void injectTestWarningDispatcher(MainActivity instance,
      RandomTestWarningDispatcher testWarningDispatcher) {
    instance.testWarningDispatcher = testWarningDispatcher;
  }

  public static void injectVolumeTooLowWarningInterceptor(MainActivity instance,
      VolumeTooLowWarningInterceptor volumeTooLowWarningInterceptor) {
    instance.volumeTooLowWarningInterceptor = volumeTooLowWarningInterceptor;
  }

  public static void injectInAppNotificationRepository(MainActivity instance,
      InAppNotificationRepository inAppNotificationRepository) {
    instance.inAppNotificationRepository = inAppNotificationRepository;
  }

  /**
   * Last assignment in injectMembers(), so when it returns all twenty fields have been set.
   */
  public static void injectMapLibreInitializer(MainActivity instance,
      MapLibreInitializer mapLibreInitializer) {
    instance.mapLibreInitializer = mapLibreInitializer;
  }
}
