/*
 * Builds UiModeTracker objects from two providers, the split-screen tracker and the car context
 * provider. Both are resolved in that order on every get call.
 */
package com.ellavio.blitzerde.androidauto.core;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class UiModeTracker_Factory implements Factory<UiModeTracker> {
  private final Provider<SplitScreenTracker> splitScreenTrackerProvider;

  private final Provider<CarContextProvider> carContextProvider;

  private UiModeTracker_Factory(Provider<SplitScreenTracker> splitScreenTrackerProvider,
      Provider<CarContextProvider> carContextProvider) {
    this.splitScreenTrackerProvider = splitScreenTrackerProvider;
    this.carContextProvider = carContextProvider;
  }

  /**
   * Nothing is cached: each call resolves both providers again and constructs a separate tracker.
   * If the split-screen provider throws, the car context provider is never asked for a value.
   */
  @Override
  public UiModeTracker get() {
    return newInstance(splitScreenTrackerProvider.get(), carContextProvider.get());
  }

  public static UiModeTracker_Factory create(
      Provider<SplitScreenTracker> splitScreenTrackerProvider,
      Provider<CarContextProvider> carContextProvider) {
    return new UiModeTracker_Factory(splitScreenTrackerProvider, carContextProvider);
  }

  public static UiModeTracker newInstance(SplitScreenTracker splitScreenTracker,
      CarContextProvider carContextProvider) {
    return new UiModeTracker(splitScreenTracker, carContextProvider);
  }
}
