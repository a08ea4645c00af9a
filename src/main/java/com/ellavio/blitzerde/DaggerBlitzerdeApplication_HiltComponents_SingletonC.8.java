package com.ellavio.blitzerde;

import com.ellavio.blitzerde.activity.main.drawer.DrawerModule;
import com.ellavio.blitzerde.activity.splash.StartUpTypeProvider;
import com.ellavio.blitzerde.activity.webview.QueryParamProvider;
import com.ellavio.blitzerde.androidauto.core.ItemProvider;
import com.ellavio.blitzerde.androidauto.di.CarMapModule;
import com.ellavio.blitzerde.androidauto.di.MapDataHandlerModule;
import com.ellavio.blitzerde.androidauto.screen.settings.FaqDelegate;
import com.ellavio.blitzerde.androidauto.screen.settings.NotificationSettingsViewModel;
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
import com.ellavio.blitzerde.feature.autostart.AutoStartHandler;
import com.ellavio.blitzerde.feature.autostart.AutoStopNotificationDispatcher;
import com.ellavio.blitzerde.feature.battery.BatteryOptimizationModule;
import com.ellavio.blitzerde.feature.blackmode.BlackModeHandler;
import com.ellavio.blitzerde.feature.drivecast.IsDriveCastAvailableUseCase;
import com.ellavio.blitzerde.feature.notification.energy.BatteryOptimizationNotificationHandler;
import com.ellavio.blitzerde.feature.notification.lifecycle.BackgroundVoiceNotificationHandler;
import com.ellavio.blitzerde.feature.waking.KeepScreenOnHandler;
import com.ellavio.blitzerde.intent.GeoIntentHandler;
import com.ellavio.blitzerde.intent.IntentHandler;
import com.ellavio.blitzerde.miniapp.MiniAppLifecycleObserver;
import com.ellavio.blitzerde.miniapp.di.MiniAppModule;
import com.ellavio.blitzerde.shared.audio.media.MediaPlayerHandler;
import com.ellavio.blitzerde.shared.audio.media.MediaPlayerJobFactory;
import com.ellavio.blitzerde.shared.audio.player.AudioPlayer;
import com.ellavio.blitzerde.shared.audio.player.ConfigurableAudioPlayer;
import com.ellavio.blitzerde.shared.audio.tts.TextToSpeechJobFactory;
import com.ellavio.blitzerde.shared.audio.usecase.IsTtsAvailableUseCase;
import com.ellavio.blitzerde.shared.feature.drivecast.InfotainmentFeatureHandler;
import com.ellavio.blitzerde.shared.feature.info.DeveloperInfoActivityDelegate;
import com.ellavio.blitzerde.shared.feature.news.NewsNotificationDispatcher;
import com.ellavio.blitzerde.shared.map.map.cache.MapCacheHandler;
import com.ellavio.blitzerde.shared.map.style.timeofday.TimeOfDayProvider;
import com.ellavio.blitzerde.shared.usecases.IsRedesignEnabledUseCase;
import com.ellavio.blitzerde.shared.warning.dispatcher.RandomTestWarningDispatcher;
import com.ellavio.blitzerde.shared.warning.dispatcher.TestWarningDispatcher;
import com.ellavio.blitzerde.shared.warning.dispatcher.audio.PrerecordedVoiceWarningDispatcher;
import com.ellavio.blitzerde.shared.warning.dispatcher.audio.RawResourceMediaPlayerDispatcher;
import com.ellavio.blitzerde.shared.warning.dispatcher.audio.TextToSpeechWarningDispatcher;
import com.ellavio.blitzerde.shared.warning.filter.FilterRefresher;
import com.ellavio.blitzerde.shared.web.WebBrowserUrlObserver;
import com.ellavio.blitzerde.views.navigation.preview.NavigationIntentRequests;
import com.ellavio.blitzerde.warning.dispatcher.VibratingAudioWarningDispatcher;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.internal.DelegateFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.Provider;
import de.valsavik.infotainment.ui.billing.BillingRepository;
import de.valsavik.infotainment.ui.billing.PlayStoreBillingManager;
import de.valsavik.infotainment.ui.metrics.MetricDispatcherInitializer;
import de.valsavik.infotainment.ui.notification.PendingIntentProvider;
import de.valsavik.infotainment.ui.notification.PlaybackNotificationHandler;
import de.valsavik.infotainment.ui.notification.RemoteNotificationHandler;
import de.valsavik.infotainment.ui.notification.SurveyNotificationHandler;
import de.valsavik.infotainment.ui.usecases.HasDriveCastPremiumUseCase;
import de.valsavik.infotainment.ui.usecases.ShouldShowOnboardingUseCase;
import net.ixdavel.blitzerde.news.NewsRepository;
import net.ixdavel.multiplatform.navigation.ui.voice.instructions.VoiceInstructionDispatcher;
import net.ixdavel.multiplatform.navigation.ui.voice.instructions.VoiceInstructionHandler;
import net.ixdavel.multiplatform.navigation.ui.voice.instructions.VoiceInstructionStringGenerator;

/**
 * Singleton-scoped dependency graph of the application. Every binding below is held behind a
 * memoizing provider, so one instance of each exists for the life of this component.
 */
public final class DaggerBlitzerdeApplication_HiltComponents_SingletonC {
  /**
   * Holds one provider field per singleton binding. The fields are filled in by the initializeN
   * methods, which are not constructors, so a field stays null until its method has run. Nothing
   * may call get() on a field before then.
   */
  private static final class SingletonCImpl extends BlitzerdeApplication_HiltComponents.SingletonC {
    /**
     * A self-reference handed to every SwitchingProvider, so each provider can reach the other
     * fields of this component when it builds its object.
     */
    private final SingletonCImpl singletonCImpl = this;

    /**
     * The fields are package-visible and non-final because the initializeN methods assign them
     * after construction rather than in field initializers.
     */
    Provider<MediaPlayerHandler> provideInterceptingMediaPlayerHandlerProvider;

    Provider<MediaPlayerJobFactory> mediaPlayerJobFactoryProvider;

    Provider<TextToSpeechJobFactory> textToSpeechJobFactoryProvider;

    Provider<ConfigurableAudioPlayer> configurableAudioPlayerProvider;

    Provider<AudioPlayer> providesAudioPlayerProvider;

    Provider<RawResourceMediaPlayerDispatcher> provideMediaPlayerDispatcherProvider;

    Provider<TextToSpeechWarningDispatcher> textToSpeechWarningDispatcherProvider;

    Provider<PrerecordedVoiceWarningDispatcher> provideClassicVoiceWarningDispatcherProvider;

    Provider<IsTtsAvailableUseCase> isTtsAvailableUseCaseProvider;

    Provider<RandomTestWarningDispatcher> randomTestWarningDispatcherProvider;

    Provider<VibratingAudioWarningDispatcher> vibratingAudioWarningDispatcherProvider;

    Provider<TestWarningDispatcher> providerTestWarningDispatcherProvider;

    Provider<VoiceInstructionDispatcher> provideVoiceInstructionDispatcherProvider;

    Provider<VoiceInstructionStringGenerator> providerVoiceInstructionStringGeneratorProvider;

    Provider<VoiceInstructionHandler> provideVoiceInstructionHandlerProvider;

    Provider<DeveloperInfoActivityDelegate> provideDeveloperInfoActivityOpenerProvider;

    Provider<MapCacheHandler> provideMapCacheHandlerProvider;

    Provider<NotificationSettingsViewModel> notificationSettingsViewModelProvider;

    Provider<FaqDelegate> provideFaqDelegateProvider;

    Provider<PlaybackNotificationHandler> playbackNotificationHandlerProvider;

    Provider<RemoteNotificationHandler> remoteNotificationHandlerProvider;

    Provider<WebBrowserUrlObserver> webBrowserUrlObserverProvider;

    Provider<PendingIntentProvider> providePendingIntentProvider;

    Provider<SurveyNotificationHandler> surveyNotificationHandlerProvider;

    Provider<PlayStoreBillingManager> playStoreBillingManagerProvider;

    Provider<BillingRepository> billingRepositoryProvider;

    Provider<MetricDispatcherInitializer> metricDispatcherInitializerProvider;

    Provider<IsDriveCastAvailableUseCase> isDriveCastAvailableUseCaseProvider;

    Provider<InfotainmentFeatureHandler> provideDriveCastFeatureHandlerProvider;

    Provider<ShouldShowOnboardingUseCase> shouldShowOnboardingUseCaseProvider;

    Provider<ItemProvider> provideItemProvider;

    Provider<FilterRefresher> provideFilterRefresherProvider;

    Provider<StartUpTypeProvider> startUpTypeProvider;

    Provider<AutoStopNotificationDispatcher> autoStopNotificationDispatcherProvider;

    Provider<BackgroundVoiceNotificationHandler> backgroundVoiceNotificationHandlerProvider;

    Provider<KeepScreenOnHandler> keepScreenOnHandlerProvider;

    Provider<AutoStartHandler> autoStartHandlerProvider;

    Provider<IsRedesignEnabledUseCase> isRedesignEnabledUseCaseProvider;

    Provider<BackgroundLock> backgroundLockProvider;

    Provider<BatteryOptimizationNotificationHandler> batteryOptimizationNotificationHandlerProvider;

    Provider<GeoIntentHandler> geoIntentHandlerProvider;

    Provider<IntentHandler> provideIntentHandlerProvider;

    Provider<NavigationIntentRequests> navigationIntentRequestsProvider;

    Provider<HasDriveCastPremiumUseCase> hasDriveCastPremiumUseCaseProvider;

    Provider<QueryParamProvider> queryParamProvider;

    Provider<BlackModeHandler> provideBlackModeHandlerProvider;

    Provider<NewsRepository> provideNewsRepositoryProvider;

    Provider<NewsNotificationDispatcher> newsNotificationDispatcherProvider;

    Provider<MiniAppLifecycleObserver> miniAppLifecycleObserverProvider;

    Provider<TimeOfDayProvider> timeOfDayProvider;

    /**
     * Assigns the first half of this group of providers. No object is built here. Each
     * SwitchingProvider is only wrapped, and the real instance is created on the first get().
     * Because of that, the order of these lines relative to each other does not change behaviour.
     * It only matters that every field is set before anything resolves it. The module parameters
     * are passed so every initializeN method has the same signature.
     */
    @SuppressWarnings("unchecked")
    private void initialize5(final AndroidAutoModule androidAutoModuleParam,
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
        final VoiceInstructionsModule voiceInstructionsModuleParam,
        final WarningModule warningModuleParam) {
      // DoubleCheck.provider makes get() create the instance once, under double-checked locking,
      // and return that same instance on every later call, from any thread. Without the wrapper,
      // every injection site would get a new MediaPlayerHandler instead of a shared singleton.
      this.provideInterceptingMediaPlayerHandlerProvider = DoubleCheck.provider(new SwitchingProvider<MediaPlayerHandler>(singletonCImpl, 93));
      this.mediaPlayerJobFactoryProvider = DoubleCheck.provider(new SwitchingProvider<MediaPlayerJobFactory>(singletonCImpl, 92));
      this.textToSpeechJobFactoryProvider = DoubleCheck.provider(new SwitchingProvider<TextToSpeechJobFactory>(singletonCImpl, 90));
      this.configurableAudioPlayerProvider = DoubleCheck.provider(new SwitchingProvider<ConfigurableAudioPlayer>(singletonCImpl, 83));
      // Unlike its neighbours, this field is not assigned. Its existing value is completed
      // instead. DelegateFactory.setDelegate requires that the field already holds a
      // DelegateFactory. That placeholder lets other bindings capture a reference to the
      // AudioPlayer provider before the real one exists, which is how a dependency cycle involving
      // the audio player is broken. setDelegate throws IllegalStateException if a delegate was
      // already set, so this line must run exactly once. Replacing it with a plain assignment
      // would leave earlier holders of the placeholder pointing at an empty delegate.
      DelegateFactory.setDelegate(this.providesAudioPlayerProvider, DoubleCheck.provider(new SwitchingProvider<AudioPlayer>(singletonCImpl, 82)));
      this.provideMediaPlayerDispatcherProvider = DoubleCheck.provider(new SwitchingProvider<RawResourceMediaPlayerDispatcher>(singletonCImpl, 105));
      this.textToSpeechWarningDispatcherProvider = DoubleCheck.provider(new SwitchingProvider<TextToSpeechWarningDispatcher>(singletonCImpl, 106));
      this.provideClassicVoiceWarningDispatcherProvider = DoubleCheck.provider(new SwitchingProvider<PrerecordedVoiceWarningDispatcher>(singletonCImpl, 107));
      this.isTtsAvailableUseCaseProvider = DoubleCheck.provider(new SwitchingProvider<IsTtsAvailableUseCase>(singletonCImpl, 108));
      this.randomTestWarningDispatcherProvider = DoubleCheck.provider(new SwitchingProvider<RandomTestWarningDispatcher>(singletonCImpl, 104));
      this.vibratingAudioWarningDispatcherProvider = DoubleCheck.provider(new SwitchingProvider<VibratingAudioWarningDispatcher>(singletonCImpl, 109));
      // Id 81 is lower than the audio player ids above it. The ids follow neither field order nor
      // initialization order, so keep each field paired with its own id when editing.
      this.providerTestWarningDispatcherProvider = DoubleCheck.provider(new SwitchingProvider<TestWarningDispatcher>(singletonCImpl, 81));
      this.provideVoiceInstructionDispatcherProvider = DoubleCheck.provider(new SwitchingProvider<VoiceInstructionDispatcher>(singletonCImpl, 111));
      this.providerVoiceInstructionStringGeneratorProvider = DoubleCheck.provider(new SwitchingProvider<VoiceInstructionStringGenerator>(singletonCImpl, 112));
      this.provideVoiceInstructionHandlerProvider = DoubleCheck.provider(new SwitchingProvider<VoiceInstructionHandler>(singletonCImpl, 110));
      this.provideDeveloperInfoActivityOpenerProvider = DoubleCheck.provider(new SwitchingProvider<DeveloperInfoActivityDelegate>(singletonCImpl, 113));
      this.provideMapCacheHandlerProvider = DoubleCheck.provider(new SwitchingProvider<MapCacheHandler>(singletonCImpl, 115));
      this.notificationSettingsViewModelProvider = DoubleCheck.provider(new SwitchingProvider<NotificationSettingsViewModel>(singletonCImpl, 114));
      this.provideFaqDelegateProvider = DoubleCheck.provider(new SwitchingProvider<FaqDelegate>(singletonCImpl, 116));
      this.playbackNotificationHandlerProvider = DoubleCheck.provider(new SwitchingProvider<PlaybackNotificationHandler>(singletonCImpl, 119));
      this.remoteNotificationHandlerProvider = DoubleCheck.provider(new SwitchingProvider<RemoteNotificationHandler>(singletonCImpl, 120));
      this.webBrowserUrlObserverProvider = DoubleCheck.provider(new SwitchingProvider<WebBrowserUrlObserver>(singletonCImpl, 122));
      this.providePendingIntentProvider = DoubleCheck.provider(new SwitchingProvider<PendingIntentProvider>(singletonCImpl, 123));
      this.surveyNotificationHandlerProvider = DoubleCheck.provider(new SwitchingProvider<SurveyNotificationHandler>(singletonCImpl, 121));
      this.playStoreBillingManagerProvider = DoubleCheck.provider(new SwitchingProvider<PlayStoreBillingManager>(singletonCImpl, 125));
    }

    /**
     * Continues initialize5 and must run after it for the providers to be complete. Anything that
     * calls get() between the two methods would see the fields below as null. As in initialize5,
     * only providers are created here, so the order within this method does not matter.
     */
    @SuppressWarnings("unchecked")
    private void initialize6(final AndroidAutoModule androidAutoModuleParam,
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
        final VoiceInstructionsModule voiceInstructionsModuleParam,
        final WarningModule warningModuleParam) {
      // The billing repository (124) and the billing manager set at the end of initialize5 (125)
      // live in different methods. Any get() on the repository is only possible once both methods
      // have run.
      this.billingRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<BillingRepository>(singletonCImpl, 124));
      this.metricDispatcherInitializerProvider = DoubleCheck.provider(new SwitchingProvider<MetricDispatcherInitializer>(singletonCImpl, 126));
      this.isDriveCastAvailableUseCaseProvider = DoubleCheck.provider(new SwitchingProvider<IsDriveCastAvailableUseCase>(singletonCImpl, 127));
      // This provider and the item provider below use ids (118, 117) lower than most of their
      // neighbours. The id, not the position in this list, selects the binding.
      this.provideDriveCastFeatureHandlerProvider = DoubleCheck.provider(new SwitchingProvider<InfotainmentFeatureHandler>(singletonCImpl, 118));
      this.shouldShowOnboardingUseCaseProvider = DoubleCheck.provider(new SwitchingProvider<ShouldShowOnboardingUseCase>(singletonCImpl, 128));
      this.provideItemProvider = DoubleCheck.provider(new SwitchingProvider<ItemProvider>(singletonCImpl, 117));
      this.provideFilterRefresherProvider = DoubleCheck.provider(new SwitchingProvider<FilterRefresher>(singletonCImpl, 129));
      this.startUpTypeProvider = DoubleCheck.provider(new SwitchingProvider<StartUpTypeProvider>(singletonCImpl, 131));
      this.autoStopNotificationDispatcherProvider = DoubleCheck.provider(new SwitchingProvider<AutoStopNotificationDispatcher>(singletonCImpl, 132));
      this.backgroundVoiceNotificationHandlerProvider = DoubleCheck.provider(new SwitchingProvider<BackgroundVoiceNotificationHandler>(singletonCImpl, 134));
      this.keepScreenOnHandlerProvider = DoubleCheck.provider(new SwitchingProvider<KeepScreenOnHandler>(singletonCImpl, 133));
      this.autoStartHandlerProvider = DoubleCheck.provider(new SwitchingProvider<AutoStartHandler>(singletonCImpl, 130));
      this.isRedesignEnabledUseCaseProvider = DoubleCheck.provider(new SwitchingProvider<IsRedesignEnabledUseCase>(singletonCImpl, 136));
      // BackgroundLock has no import because it is declared in this class's own package.
      this.backgroundLockProvider = DoubleCheck.provider(new SwitchingProvider<BackgroundLock>(singletonCImpl, 135));
      this.batteryOptimizationNotificationHandlerProvider = DoubleCheck.provider(new SwitchingProvider<BatteryOptimizationNotificationHandler>(singletonCImpl, 137));
      this.geoIntentHandlerProvider = DoubleCheck.provider(new SwitchingProvider<GeoIntentHandler>(singletonCImpl, 139));
      this.provideIntentHandlerProvider = DoubleCheck.provider(new SwitchingProvider<IntentHandler>(singletonCImpl, 138));
      this.navigationIntentRequestsProvider = DoubleCheck.provider(new SwitchingProvider<NavigationIntentRequests>(singletonCImpl, 140));
      this.hasDriveCastPremiumUseCaseProvider = DoubleCheck.provider(new SwitchingProvider<HasDriveCastPremiumUseCase>(singletonCImpl, 142));
      this.queryParamProvider = DoubleCheck.provider(new SwitchingProvider<QueryParamProvider>(singletonCImpl, 141));
      this.provideBlackModeHandlerProvider = DoubleCheck.provider(new SwitchingProvider<BlackModeHandler>(singletonCImpl, 143));
      this.provideNewsRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<NewsRepository>(singletonCImpl, 144));
      this.newsNotificationDispatcherProvider = DoubleCheck.provider(new SwitchingProvider<NewsNotificationDispatcher>(singletonCImpl, 145));
      this.miniAppLifecycleObserverProvider = DoubleCheck.provider(new SwitchingProvider<MiniAppLifecycleObserver>(singletonCImpl, 146));
      // Last assignment of this group. After it, all provider fields shown in this class are
      // non-null, and resolving any of them is allowed.
      this.timeOfDayProvider = DoubleCheck.provider(new SwitchingProvider<TimeOfDayProvider>(singletonCImpl, 148));
    }
  }
}
