/*
 * Produces WarningNotificationExtenderProvider objects for injection from a single
 * AndroidAutoBackgroundTracker dependency. create wraps its provider, and get resolves it on each
 * call before passing it to newInstance.
 */
package com.ellavio.blitzerde.androidauto.feature.warning.notification;

import com.ellavio.blitzerde.androidauto.core.AndroidAutoBackgroundTracker;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class WarningNotificationExtenderProvider_Factory implements Factory<WarningNotificationExtenderProvider> {
  private final Provider<AndroidAutoBackgroundTracker> androidAutoBackgroundTrackerProvider;

  private WarningNotificationExtenderProvider_Factory(
      Provider<AndroidAutoBackgroundTracker> androidAutoBackgroundTrackerProvider) {
    this.androidAutoBackgroundTrackerProvider = androidAutoBackgroundTrackerProvider;
  }

  /**
   * Returns a new extender provider each time. Whether they share one tracker depends only on what
   * the tracker provider returns, not on this factory.
   */
  @Override
  public WarningNotificationExtenderProvider get() {
    return newInstance(androidAutoBackgroundTrackerProvider.get());
  }

  public static WarningNotificationExtenderProvider_Factory create(
      Provider<AndroidAutoBackgroundTracker> androidAutoBackgroundTrackerProvider) {
    return new WarningNotificationExtenderProvider_Factory(androidAutoBackgroundTrackerProvider);
  }

  public static WarningNotificationExtenderProvider newInstance(
      AndroidAutoBackgroundTracker androidAutoBackgroundTracker) {
    return new WarningNotificationExtenderProvider(androidAutoBackgroundTracker);
  }
}
