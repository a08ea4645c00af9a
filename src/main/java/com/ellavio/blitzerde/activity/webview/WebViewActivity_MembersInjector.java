/*
 * Sets the seven injected fields of a WebViewActivity from Dagger providers. create keeps one
 * provider per field; injectMembers reads each provider and passes the value to a static setter.
 * It uses BaseActivity_MembersInjector for four of the fields and its own setters for the three
 * WebViewActivity fields. Those three setters are public and static, so
 * LocationPublishingWebViewActivity_MembersInjector calls them to fill the same fields.
 */
package com.ellavio.blitzerde.activity.webview;

import com.ellavio.blitzerde.BackgroundLock;
import com.ellavio.blitzerde.activity.BaseActivity_MembersInjector;
import com.ellavio.blitzerde.feature.notification.energy.BatteryOptimizationNotificationHandler;
import com.ellavio.blitzerde.feature.notification.lifecycle.BackgroundVoiceNotificationHandler;
import com.ellavio.blitzerde.feature.waking.KeepScreenOnHandler;
import com.ellavio.blitzerde.shared.web.WebBrowserUrlObserver;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class WebViewActivity_MembersInjector implements MembersInjector<WebViewActivity> {
  /**
   * Providers are kept for the injector's lifetime and read anew on each injectMembers call.
   */
  private final Provider<BackgroundLock> backgroundLockProvider;

  private final Provider<KeepScreenOnHandler> keepScreenOnHandlerProvider;

  private final Provider<BatteryOptimizationNotificationHandler> batteryOptimizationNotificationHandlerProvider;

  private final Provider<BackgroundVoiceNotificationHandler> backgroundVoiceNotificationHandlerProvider;

  private final Provider<WebBrowserUrlObserver> webBrowserUrlObserverProvider;

  private final Provider<InAppUrlRedirectOverride> inAppUrlRedirectOverrideProvider;

  private final Provider<QueryParamProvider> queryParamProvider;

  /**
   * Private, so instances come only from create.
   */
  private WebViewActivity_MembersInjector(Provider<BackgroundLock> backgroundLockProvider,
      Provider<KeepScreenOnHandler> keepScreenOnHandlerProvider,
      Provider<BatteryOptimizationNotificationHandler> batteryOptimizationNotificationHandlerProvider,
      Provider<BackgroundVoiceNotificationHandler> backgroundVoiceNotificationHandlerProvider,
      Provider<WebBrowserUrlObserver> webBrowserUrlObserverProvider,
      Provider<InAppUrlRedirectOverride> inAppUrlRedirectOverrideProvider,
      Provider<QueryParamProvider> queryParamProvider) {
    this.backgroundLockProvider = backgroundLockProvider;
    this.keepScreenOnHandlerProvider = keepScreenOnHandlerProvider;
    this.batteryOptimizationNotificationHandlerProvider = batteryOptimizationNotificationHandlerProvider;
    this.backgroundVoiceNotificationHandlerProvider = backgroundVoiceNotificationHandlerProvider;
    this.webBrowserUrlObserverProvider = webBrowserUrlObserverProvider;
    this.inAppUrlRedirectOverrideProvider = inAppUrlRedirectOverrideProvider;
    this.queryParamProvider = queryParamProvider;
  }

  /**
   * Order is base setters first, then this class's own; each get() runs once per call, so a second
   * call on the same activity reads the providers again and overwrites the fields.
   */
  @Override
  public void injectMembers(WebViewActivity instance) {
    BaseActivity_MembersInjector.injectBackgroundLock(instance, backgroundLockProvider.get());
    BaseActivity_MembersInjector.injectKeepScreenOnHandler(instance, keepScreenOnHandlerProvider.get());
    BaseActivity_MembersInjector.injectBatteryOptimizationNotificationHandler(instance, batteryOptimizationNotificationHandlerProvider.get());
    BaseActivity_MembersInjector.injectBackgroundVoiceNotificationHandler(instance, backgroundVoiceNotificationHandlerProvider.get());
    injectWebBrowserUrlObserver(instance, webBrowserUrlObserverProvider.get());
    injectInAppUrlRedirectOverride(instance, inAppUrlRedirectOverrideProvider.get());
    injectQueryParamProvider(instance, queryParamProvider.get());
  }

  /**
   * Returns the injector as a MembersInjector, with parameters in the same order as the fields it
   * fills.
   */
  public static MembersInjector<WebViewActivity> create(
      Provider<BackgroundLock> backgroundLockProvider,
      Provider<KeepScreenOnHandler> keepScreenOnHandlerProvider,
      Provider<BatteryOptimizationNotificationHandler> batteryOptimizationNotificationHandlerProvider,
      Provider<BackgroundVoiceNotificationHandler> backgroundVoiceNotificationHandlerProvider,
      Provider<WebBrowserUrlObserver> webBrowserUrlObserverProvider,
      Provider<InAppUrlRedirectOverride> inAppUrlRedirectOverrideProvider,
      Provider<QueryParamProvider> queryParamProvider) {
    return new WebViewActivity_MembersInjector(backgroundLockProvider, keepScreenOnHandlerProvider, batteryOptimizationNotificationHandlerProvider, backgroundVoiceNotificationHandlerProvider, webBrowserUrlObserverProvider, inAppUrlRedirectOverrideProvider, queryParamProvider);
  }

  /**
   * Assigns directly to the activity field, which must therefore be visible within this package; a
   * null value is stored as is.
   */
  public static void injectWebBrowserUrlObserver(WebViewActivity instance,
      WebBrowserUrlObserver webBrowserUrlObserver) {
    instance.webBrowserUrlObserver = webBrowserUrlObserver;
  }

  /**
   * Same direct assignment for the redirect override; when the binding goes through
   * InAppUrlRedirectOverride_Factory, each injection receives a fresh object.
   */
  public static void injectInAppUrlRedirectOverride(WebViewActivity instance,
      InAppUrlRedirectOverride inAppUrlRedirectOverride) {
    instance.inAppUrlRedirectOverride = inAppUrlRedirectOverride;
  }

  /**
   * Same direct assignment for the query-parameter provider, called for WebViewActivity and
   * LocationPublishingWebViewActivity instances alike.
   */
  public static void injectQueryParamProvider(WebViewActivity instance,
      QueryParamProvider queryParamProvider) {
    instance.queryParamProvider = queryParamProvider;
  }
}
