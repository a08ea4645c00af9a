/*
 * Fills the injected fields of a LocationPublishingWebViewActivity: the BackgroundLock set through
 * BaseActivity_MembersInjector and the activity's own blitzerdeSdk. injectMembers takes one value
 * from each provider and assigns the BackgroundLock before blitzerdeSdk.
 */
package net.ixdavel.blitzerde.activity.webview;

import dagger.MembersInjector;

import javax.inject.Provider;

import net.ixdavel.blitzerde.BlitzerdeSdk;
import net.ixdavel.blitzerde.activity.BaseActivity_MembersInjector;
import net.ixdavel.blitzerde.core.common.BackgroundLock;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class LocationPublishingWebViewActivity_MembersInjector implements MembersInjector<LocationPublishingWebViewActivity> {
  private final Provider<BackgroundLock> backgroundLockProvider;

  private final Provider<BlitzerdeSdk> blitzerdeSdkProvider;

  public LocationPublishingWebViewActivity_MembersInjector(
      Provider<BackgroundLock> backgroundLockProvider,
      Provider<BlitzerdeSdk> blitzerdeSdkProvider) {
    this.backgroundLockProvider = backgroundLockProvider;
    this.blitzerdeSdkProvider = blitzerdeSdkProvider;
  }

  public static MembersInjector<LocationPublishingWebViewActivity> create(
      Provider<BackgroundLock> backgroundLockProvider,
      Provider<BlitzerdeSdk> blitzerdeSdkProvider) {
    return new LocationPublishingWebViewActivity_MembersInjector(backgroundLockProvider, blitzerdeSdkProvider);
  }

  @Override
  public void injectMembers(LocationPublishingWebViewActivity instance) {
    // Each provider is asked for a value once per injectMembers call.
    BaseActivity_MembersInjector.injectBackgroundLock(instance, backgroundLockProvider.get());
    injectBlitzerdeSdk(instance, blitzerdeSdkProvider.get());
  }

  // The method is static, so callers already holding a BlitzerdeSdk can set the field without
  // building this injector; it does no null check.
  public static void injectBlitzerdeSdk(LocationPublishingWebViewActivity instance,
      BlitzerdeSdk blitzerdeSdk) {
    instance.blitzerdeSdk = blitzerdeSdk;
  }
}
