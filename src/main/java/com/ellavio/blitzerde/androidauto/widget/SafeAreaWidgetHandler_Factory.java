/*
 * Builds SafeAreaWidgetHandler objects for Dagger from a SplitScreenTracker and a UiModeTracker.
 * create() wraps both providers without calling them. get() calls each one once per invocation and
 * passes the split-screen tracker first, then the UI-mode tracker, to newInstance(), which runs
 * the handler's constructor.
 */
package com.ellavio.blitzerde.androidauto.widget;

import com.ellavio.blitzerde.androidauto.core.SplitScreenTracker;
import com.ellavio.blitzerde.androidauto.core.UiModeTracker;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class SafeAreaWidgetHandler_Factory implements Factory<SafeAreaWidgetHandler> {
  private final Provider<SplitScreenTracker> splitScreenTrackerProvider;

  private final Provider<UiModeTracker> uiModeTrackerProvider;

  private SafeAreaWidgetHandler_Factory(Provider<SplitScreenTracker> splitScreenTrackerProvider,
      Provider<UiModeTracker> uiModeTrackerProvider) {
    this.splitScreenTrackerProvider = splitScreenTrackerProvider;
    this.uiModeTrackerProvider = uiModeTrackerProvider;
  }

  @Override
  public SafeAreaWidgetHandler get() {
    // Each get() constructs a separate handler. The two trackers it receives are shared only if
    // their providers return the same objects.
    return newInstance(splitScreenTrackerProvider.get(), uiModeTrackerProvider.get());
  }

  public static SafeAreaWidgetHandler_Factory create(
      Provider<SplitScreenTracker> splitScreenTrackerProvider,
      Provider<UiModeTracker> uiModeTrackerProvider) {
    return new SafeAreaWidgetHandler_Factory(splitScreenTrackerProvider, uiModeTrackerProvider);
  }

  /**
   * The parameter order mirrors the constructor; swapping the two would not compile, because the
   * types differ.
   */
  public static SafeAreaWidgetHandler newInstance(SplitScreenTracker splitScreenTracker,
      UiModeTracker uiModeTracker) {
    return new SafeAreaWidgetHandler(splitScreenTracker, uiModeTracker);
  }
}
