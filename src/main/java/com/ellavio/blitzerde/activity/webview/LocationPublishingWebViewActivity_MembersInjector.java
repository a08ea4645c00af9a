/*
 * Sets every injected field of a LocationPublishingWebViewActivity from Dagger providers. create
 * stores eight providers, one per field; injectMembers then pulls a value from each and hands it
 * to a static setter. It reuses the setters of BaseActivity_MembersInjector and
 * WebViewActivity_MembersInjector for inherited fields, and uses its own injectBlitzerdeSdk for
 * the one field this activity adds. The providers are held for the injector's lifetime and read
 * again on each injection.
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

import net.ixdavel.blitzerde.BlitzerdeSdk;

public final class LocationPublishingWebViewActivity_MembersInjector implements MembersInjector<LocationPublishingWebViewActivity> {
  /**
   * Each provider field is read only inside injectMembers; whether get() returns a shared or a
   * fresh object depends on the binding behind it.
   */
  private final Provider<BackgroundLock> backgroundLockProvider;

  private final Provider<KeepScreenOnHandler> keepScreenOnHandlerProvider;

  private final Provider<BatteryOptimizationNotificationHandler> batteryOptimizationNotificationHandlerProvider;

  private final Provider<BackgroundVoiceNotificationHandler> backgroundVoiceNotificationHandlerProvider;

  private final Provider<WebBrowserUrlObserver> webBrowserUrlObserverProvider;

  private final Provider<InAppUrlRedirectOverride> inAppUrlRedirectOverrideProvider;

  private final Provider<QueryParamProvider> queryParamProvider;

  private final Provider<BlitzerdeSdk> blitzerdeSdkProvider;

  /**
   * Private, so instances come only from create, which passes the providers in this same order.
   */
  private LocationPublishingWebViewActivity_MembersInjector(
      Provider<BackgroundLock> backgroundLockProvider,
      Provider<KeepScreenOnHandler> keepScreenOnHandlerProvider,
      Provider<BatteryOptimizationNotificationHandler> batteryOptimizationNotificationHandlerProvider,
      Provider<BackgroundVoiceNotificationHandler> backgroundVoiceNotificationHandlerProvider,
      Provider<WebBrowserUrlObserver> webBrowserUrlObserverProvider,
      Provider<InAppUrlRedirectOverride> inAppUrlRedirectOverrideProvider,
      Provider<QueryParamProvider> queryParamProvider,
      Provider<BlitzerdeSdk> blitzerdeSdkProvider) {
    this.backgroundLockProvider = backgroundLockProvider;
    this.keepScreenOnHandlerProvider = keepScreenOnHandlerProvider;
    this.batteryOptimizationNotificationHandlerProvider = batteryOptimizationNotificationHandlerProvider;
    this.backgroundVoiceNotificationHandlerProvider = backgroundVoiceNotificationHandlerProvider;
    this.webBrowserUrlObserverProvider = webBrowserUrlObserverProvider;
    this.inAppUrlRedirectOverrideProvider = inAppUrlRedirectOverrideProvider;
    this.queryParamProvider = queryParamProvider;
    this.blitzerdeSdkProvider = blitzerdeSdkProvider;
  }

  /**
   * Fills fields from the base class down: the four set through BaseActivity_MembersInjector, then
   * the three WebViewActivity fields, then blitzerdeSdk. Each provider is asked once per call, so
   * injecting the same instance twice calls get() again and overwrites the fields.
   */
  @Override
  public void injectMembers(LocationPublishingWebViewActivity instance) {
    BaseActivity_MembersInjector.injectBackgroundLock(instance, backgroundLockProvider.get());
    BaseActivity_MembersInjector.injectKeepScreenOnHandler(instance, keepScreenOnHandlerProvider.get());
    BaseActivity_MembersInjector.injectBatteryOptimizationNotificationHandler(instance, batteryOptimizationNotificationHandlerProvider.get());
    BaseActivity_MembersInjector.injectBackgroundVoiceNotificationHandler(instance, backgroundVoiceNotificationHandlerProvider.get());
    // The inherited WebViewActivity fields are set through that class's static setters, since the
    // instance is also a WebViewActivity.
    WebViewActivity_MembersInjector.injectWebBrowserUrlObserver(instance, webBrowserUrlObserverProvider.get());
    WebViewActivity_MembersInjector.injectInAppUrlRedirectOverride(instance, inAppUrlRedirectOverrideProvider.get());
    WebViewActivity_MembersInjector.injectQueryParamProvider(instance, queryParamProvider.get());
    injectBlitzerdeSdk(instance, blitzerdeSdkProvider.get());
  }

  /**
   * Takes the providers in field order and returns the injector typed as MembersInjector, so
   * callers see only injectMembers.
   */
  public static MembersInjector<LocationPublishingWebViewActivity> create(
      Provider<BackgroundLock> backgroundLockProvider,
      Provider<KeepScreenOnHandler> keepScreenOnHandlerProvider,
      Provider<BatteryOptimizationNotificationHandler> batteryOptimizationNotificationHandlerProvider,
      Provider<BackgroundVoiceNotificationHandler> backgroundVoiceNotificationHandlerProvider,
      Provider<WebBrowserUrlObserver> webBrowserUrlObserverProvider,
      Provider<InAppUrlRedirectOverride> inAppUrlRedirectOverrideProvider,
      Provider<QueryParamProvider> queryParamProvider,
      Provider<BlitzerdeSdk> blitzerdeSdkProvider) {
    return new LocationPublishingWebViewActivity_MembersInjector(backgroundLockProvider, keepScreenOnHandlerProvider, batteryOptimizationNotificationHandlerProvider, backgroundVoiceNotificationHandlerProvider, webBrowserUrlObserverProvider, inAppUrlRedirectOverrideProvider, queryParamProvider, blitzerdeSdkProvider);
  }

  /**
   * Static so it can be called without an injector instance; it writes the field directly, so
   * blitzerdeSdk must be visible from this package, and it stores a null value as is.
   */
  public static void injectBlitzerdeSdk(LocationPublishingWebViewActivity instance,
      BlitzerdeSdk blitzerdeSdk) {
    instance.blitzerdeSdk = blitzerdeSdk;
  }
}
