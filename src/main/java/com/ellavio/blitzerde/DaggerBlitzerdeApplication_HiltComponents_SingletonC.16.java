package com.ellavio.blitzerde;

import android.app.Activity;
import com.ellavio.blitzerde.activity.BaseActivity_MembersInjector;
import com.ellavio.blitzerde.activity.developer.DeveloperInfoActivity;
import com.ellavio.blitzerde.activity.main.MainActivity;
import com.ellavio.blitzerde.activity.main.MainActivity_MembersInjector;
import com.ellavio.blitzerde.activity.splash.SplashActivity;
import com.ellavio.blitzerde.activity.splash.SplashActivity_MembersInjector;
import com.ellavio.blitzerde.activity.webview.LocationPublishingWebViewActivity;
import com.ellavio.blitzerde.activity.webview.LocationPublishingWebViewActivity_MembersInjector;
import com.ellavio.blitzerde.activity.webview.WebViewActivity;
import com.ellavio.blitzerde.activity.webview.WebViewActivity_MembersInjector;
import com.ellavio.blitzerde.preferences.system.FeatureActivationHandler;
import com.ellavio.blitzerde.preferences.system.FeatureModule;
import com.ellavio.blitzerde.preferences.system.FeatureModule_ProvideFeatureActivationHandlerFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * Top-level holder for the app's component classes; this part holds the per-activity component and
 * its builder.
 */
public final class DaggerBlitzerdeApplication_HiltComponents_SingletonC {

        /**
         * Component for one activity instance. The FeatureModule and Activity it was built with
         * feed the one binding it owns; every other injected value is taken from singletonCImpl.
         */
        private static final class ActivityCImpl extends BlitzerdeApplication_HiltComponents.ActivityC {
          private final FeatureModule featureModule;

                    private final Activity activity;

                    private final SingletonCImpl singletonCImpl;

                    private final ActivityRetainedCImpl activityRetainedCImpl;

                    /**
                     * Self-reference so initialize() can pass this component to SwitchingProvider
                     * by the same field name the provider uses.
                     */
                    private final ActivityCImpl activityCImpl = this;

                    Provider<FeatureActivationHandler> provideFeatureActivationHandlerProvider;

          ActivityCImpl(SingletonCImpl singletonCImpl,
              ActivityRetainedCImpl activityRetainedCImpl, FeatureModule featureModule,
              Activity activityParam) {
            this.singletonCImpl = singletonCImpl;
            this.activityRetainedCImpl = activityRetainedCImpl;
            this.featureModule = featureModule;

            this.activity = activityParam;
            // Must run after featureModule and activity are assigned. The provider reads them
            // later, at get() time, through activityCImpl.
            initialize(featureModule, activityParam);

          }

          /**
           * One provider class for every binding of this component, selected by id. The ids are
           * fixed in initialize(), and only 0 is handled.
           */
          private static final class SwitchingProvider<T> implements Provider<T> {
                    private final SingletonCImpl singletonCImpl;

                    private final ActivityRetainedCImpl activityRetainedCImpl;

                    private final ActivityCImpl activityCImpl;

                    private final int id;

                    SwitchingProvider(SingletonCImpl singletonCImpl,
                        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
                        int id) {
                      this.singletonCImpl = singletonCImpl;
                      this.activityRetainedCImpl = activityRetainedCImpl;
                      this.activityCImpl = activityCImpl;
                      this.id = id;
                    }

                    @SuppressWarnings("unchecked")
                    @Override
                    public T get() {
                      switch (id) {
                        case 0: // com.ellavio.blitzerde.preferences.system.FeatureActivationHandler
                        // Builds the handler from this component's own module and activity, so two
                        // activities never share an instance through this path.
                        return (T) FeatureModule_ProvideFeatureActivationHandlerFactory.provideFeatureActivationHandler(activityCImpl.featureModule, activityCImpl.activity);

                        // An unknown id means initialize() and this switch disagree. It fails
                        // loudly instead of returning null.
                        default: throw new AssertionError(id);
                      }
                    }
                  }

          @SuppressWarnings("unchecked")
          private void initialize(final FeatureModule featureModuleParam, final Activity activityParam) {
            // DoubleCheck memoizes: the handler is created on the first get() and the same
            // instance is returned for the rest of this component's life. Nothing is built until
            // MainActivity injection asks for it.
            this.provideFeatureActivationHandlerProvider = DoubleCheck.provider(new SwitchingProvider<FeatureActivationHandler>(singletonCImpl, activityRetainedCImpl, activityCImpl, 0));
          }

          /**
           * Sets no members on DeveloperInfoActivity, not even the four BaseActivity fields that
           * the other activities receive.
           */
          @Override
          public void injectDeveloperInfoActivity(DeveloperInfoActivity developerInfoActivity) {
          }

          @Override
          public void injectMainActivity(MainActivity mainActivity) {
            injectMainActivity2(mainActivity);
          }

          @Override
          public void injectSplashActivity(SplashActivity splashActivity) {
            injectSplashActivity2(splashActivity);
          }

          @Override
          public void injectLocationPublishingWebViewActivity(LocationPublishingWebViewActivity locationPublishingWebViewActivity) {
            injectLocationPublishingWebViewActivity2(locationPublishingWebViewActivity);
          }

          @Override
          public void injectWebViewActivity(WebViewActivity webViewActivity) {
            injectWebViewActivity2(webViewActivity);
          }

          /**
           * Sets the four BaseActivity members first, then the MainActivity members. Each value
           * comes from a .get() made during this call, so whether it is shared depends on how
           * singletonCImpl scopes that provider. The feature handler alone comes from this
           * component.
           */
          private MainActivity injectMainActivity2(MainActivity instance) {
            BaseActivity_MembersInjector.injectBackgroundLock(instance, singletonCImpl.backgroundLockProvider.get());
            BaseActivity_MembersInjector.injectKeepScreenOnHandler(instance, singletonCImpl.keepScreenOnHandlerProvider.get());
            BaseActivity_MembersInjector.injectBatteryOptimizationNotificationHandler(instance, singletonCImpl.batteryOptimizationNotificationHandlerProvider.get());
            BaseActivity_MembersInjector.injectBackgroundVoiceNotificationHandler(instance, singletonCImpl.backgroundVoiceNotificationHandlerProvider.get());
            MainActivity_MembersInjector.injectBlitzerdeSdk(instance, singletonCImpl.provideBlitzerdeSdkProvider.get());
            MainActivity_MembersInjector.injectIntentHandler(instance, singletonCImpl.provideIntentHandlerProvider.get());
            MainActivity_MembersInjector.injectNavigationIntentRequests(instance, singletonCImpl.navigationIntentRequestsProvider.get());
            MainActivity_MembersInjector.injectQueryParamProvider(instance, singletonCImpl.queryParamProvider.get());
            MainActivity_MembersInjector.injectAudioPlayer(instance, singletonCImpl.providesAudioPlayerProvider.get());
            MainActivity_MembersInjector.injectTextToSpeechHandler(instance, singletonCImpl.providesTextToSpeechHandlerProvider.get());
            MainActivity_MembersInjector.injectBlackModeHandler(instance, singletonCImpl.provideBlackModeHandlerProvider.get());
            MainActivity_MembersInjector.injectFeatureActivationHandler(instance, provideFeatureActivationHandlerProvider.get());
            MainActivity_MembersInjector.injectNewsRepository(instance, singletonCImpl.provideNewsRepositoryProvider.get());
            MainActivity_MembersInjector.injectNewsNotificationDispatcher(instance, singletonCImpl.newsNotificationDispatcherProvider.get());
            MainActivity_MembersInjector.injectMiniAppLifecycleObserver(instance, singletonCImpl.miniAppLifecycleObserverProvider.get());
            MainActivity_MembersInjector.injectStyleUrlProvider(instance, singletonCImpl.styleUrlProvider.get());
            MainActivity_MembersInjector.injectTestWarningDispatcher(instance, singletonCImpl.randomTestWarningDispatcherProvider.get());
            MainActivity_MembersInjector.injectVolumeTooLowWarningInterceptor(instance, singletonCImpl.volumeTooLowWarningInterceptorProvider.get());
            MainActivity_MembersInjector.injectInAppNotificationRepository(instance, singletonCImpl.inAppNotificationRepositoryProvider.get());
            MainActivity_MembersInjector.injectMapLibreInitializer(instance, singletonCImpl.mapLibreInitializerProvider.get());
            return instance;
          }

          /**
           * Same BaseActivity members as the other activities, plus the three that SplashActivity
           * needs.
           */
          private SplashActivity injectSplashActivity2(SplashActivity instance) {
            BaseActivity_MembersInjector.injectBackgroundLock(instance, singletonCImpl.backgroundLockProvider.get());
            BaseActivity_MembersInjector.injectKeepScreenOnHandler(instance, singletonCImpl.keepScreenOnHandlerProvider.get());
            BaseActivity_MembersInjector.injectBatteryOptimizationNotificationHandler(instance, singletonCImpl.batteryOptimizationNotificationHandlerProvider.get());
            BaseActivity_MembersInjector.injectBackgroundVoiceNotificationHandler(instance, singletonCImpl.backgroundVoiceNotificationHandlerProvider.get());
            SplashActivity_MembersInjector.injectStartUpTypeProvider(instance, singletonCImpl.startUpTypeProvider.get());
            SplashActivity_MembersInjector.injectAppIconChanger(instance, singletonCImpl.appIconChangerProvider.get());
            SplashActivity_MembersInjector.injectInAppNotificationRepository(instance, singletonCImpl.inAppNotificationRepositoryProvider.get());
            return instance;
          }

          /**
           * Receives the BaseActivity and WebViewActivity members, identical to
           * injectWebViewActivity2, and then the SDK. A new WebViewActivity member has to be added
           * in both methods.
           */
          private LocationPublishingWebViewActivity injectLocationPublishingWebViewActivity2(LocationPublishingWebViewActivity instance) {
            BaseActivity_MembersInjector.injectBackgroundLock(instance, singletonCImpl.backgroundLockProvider.get());
            BaseActivity_MembersInjector.injectKeepScreenOnHandler(instance, singletonCImpl.keepScreenOnHandlerProvider.get());
            BaseActivity_MembersInjector.injectBatteryOptimizationNotificationHandler(instance, singletonCImpl.batteryOptimizationNotificationHandlerProvider.get());
            BaseActivity_MembersInjector.injectBackgroundVoiceNotificationHandler(instance, singletonCImpl.backgroundVoiceNotificationHandlerProvider.get());
            WebViewActivity_MembersInjector.injectWebBrowserUrlObserver(instance, singletonCImpl.webBrowserUrlObserverProvider.get());
            WebViewActivity_MembersInjector.injectInAppUrlRedirectOverride(instance, singletonCImpl.inAppUrlRedirectOverrideProvider.get());
            WebViewActivity_MembersInjector.injectQueryParamProvider(instance, singletonCImpl.queryParamProvider.get());
            LocationPublishingWebViewActivity_MembersInjector.injectBlitzerdeSdk(instance, singletonCImpl.provideBlitzerdeSdkProvider.get());
            return instance;
          }

          /**
           * Keep these members in step with injectLocationPublishingWebViewActivity2.
           */
          private WebViewActivity injectWebViewActivity2(WebViewActivity instance) {
            BaseActivity_MembersInjector.injectBackgroundLock(instance, singletonCImpl.backgroundLockProvider.get());
            BaseActivity_MembersInjector.injectKeepScreenOnHandler(instance, singletonCImpl.keepScreenOnHandlerProvider.get());
            BaseActivity_MembersInjector.injectBatteryOptimizationNotificationHandler(instance, singletonCImpl.batteryOptimizationNotificationHandlerProvider.get());
            BaseActivity_MembersInjector.injectBackgroundVoiceNotificationHandler(instance, singletonCImpl.backgroundVoiceNotificationHandlerProvider.get());
            WebViewActivity_MembersInjector.injectWebBrowserUrlObserver(instance, singletonCImpl.webBrowserUrlObserverProvider.get());
            WebViewActivity_MembersInjector.injectInAppUrlRedirectOverride(instance, singletonCImpl.inAppUrlRedirectOverrideProvider.get());
            WebViewActivity_MembersInjector.injectQueryParamProvider(instance, singletonCImpl.queryParamProvider.get());
            return instance;
          }
        }

        /**
         * Collects the one required input, the activity, before the component can be built.
         */
        private static final class ActivityCBuilder implements BlitzerdeApplication_HiltComponents.ActivityC.Builder {
          private final SingletonCImpl singletonCImpl;

          private final ActivityRetainedCImpl activityRetainedCImpl;

          private Activity activity;

          private ActivityCBuilder(SingletonCImpl singletonCImpl,
              ActivityRetainedCImpl activityRetainedCImpl) {
            this.singletonCImpl = singletonCImpl;
            this.activityRetainedCImpl = activityRetainedCImpl;
          }

          @Override
          public ActivityCBuilder activity(Activity activity) {
            // A null activity is rejected here, when it is passed, not later in build().
            this.activity = Preconditions.checkNotNull(activity);
            return this;
          }

          @Override
          public BlitzerdeApplication_HiltComponents.ActivityC build() {
            // Fails if activity(...) was never called, so ActivityCImpl never gets a null
            // activity.
            Preconditions.checkBuilderRequirement(activity, Activity.class);
            // Each build makes a fresh FeatureModule, so components never share a module instance.
            return new ActivityCImpl(singletonCImpl, activityRetainedCImpl, new FeatureModule(), activity);
          }
        }
}
