/*
 * Supplies ConfirmationNotificationExtenderProvider instances to the injector. create captures a
 * UiModeTracker provider and an AndroidAutoBackgroundTracker provider. get resolves both and
 * passes them through newInstance to the constructor, so nothing is cached here.
 */
package com.ellavio.blitzerde.androidauto.feature.confirmation;

import com.ellavio.blitzerde.androidauto.core.AndroidAutoBackgroundTracker;
import com.ellavio.blitzerde.androidauto.core.UiModeTracker;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ConfirmationNotificationExtenderProvider_Factory implements Factory<ConfirmationNotificationExtenderProvider> {
  private final Provider<UiModeTracker> uiModeTrackerProvider;

  private final Provider<AndroidAutoBackgroundTracker> androidAutoBackgroundTrackerProvider;

  /**
   * The constructor is private, so create is the only way to obtain this factory. The providers
   * stay unresolved until get runs.
   */
  private ConfirmationNotificationExtenderProvider_Factory(
      Provider<UiModeTracker> uiModeTrackerProvider,
      Provider<AndroidAutoBackgroundTracker> androidAutoBackgroundTrackerProvider) {
    this.uiModeTrackerProvider = uiModeTrackerProvider;
    this.androidAutoBackgroundTrackerProvider = androidAutoBackgroundTrackerProvider;
  }

  @Override
  public ConfirmationNotificationExtenderProvider get() {
    return newInstance(uiModeTrackerProvider.get(), androidAutoBackgroundTrackerProvider.get());
  }

  public static ConfirmationNotificationExtenderProvider_Factory create(
      Provider<UiModeTracker> uiModeTrackerProvider,
      Provider<AndroidAutoBackgroundTracker> androidAutoBackgroundTrackerProvider) {
    return new ConfirmationNotificationExtenderProvider_Factory(uiModeTrackerProvider, androidAutoBackgroundTrackerProvider);
  }

  /**
   * Lets callers that already hold both trackers build the object directly, without providers. No
   * checks are made, so the given values, null included, reach the constructor unchanged.
   */
  public static ConfirmationNotificationExtenderProvider newInstance(
      UiModeTracker uiModeTracker,
      AndroidAutoBackgroundTracker androidAutoBackgroundTracker) {
    return new ConfirmationNotificationExtenderProvider(uiModeTracker, androidAutoBackgroundTracker);
  }
}
