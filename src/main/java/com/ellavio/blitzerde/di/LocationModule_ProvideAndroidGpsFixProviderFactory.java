/*
 * Supplies an AndroidGpsFixProvider by resolving a FixedSatelliteCountTracker from its Provider
 * and passing it to LocationModule.provideAndroidGpsFixProvider. The tracker is the type that
 * LocationModule_ProvideSatelliteCountTrackerFactory produces, so that factory's output can feed
 * this one.
 */
package com.ellavio.blitzerde.di;

import com.ellavio.blitzerde.shared.location.state.AndroidGpsFixProvider;
import com.ellavio.blitzerde.shared.location.state.fix.FixedSatelliteCountTracker;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class LocationModule_ProvideAndroidGpsFixProviderFactory implements Factory<AndroidGpsFixProvider> {
  private final LocationModule module;

  private final Provider<FixedSatelliteCountTracker> fixedSatelliteCountTrackerProvider;

  private LocationModule_ProvideAndroidGpsFixProviderFactory(LocationModule module,
      Provider<FixedSatelliteCountTracker> fixedSatelliteCountTrackerProvider) {
    this.module = module;
    this.fixedSatelliteCountTrackerProvider = fixedSatelliteCountTrackerProvider;
  }

  @Override
  public AndroidGpsFixProvider get() {
    // Resolves the tracker again on every call and stores nothing. Whether callers share one fix
    // provider therefore depends on the module method and on what the tracker Provider returns.
    return provideAndroidGpsFixProvider(module, fixedSatelliteCountTrackerProvider.get());
  }

  public static LocationModule_ProvideAndroidGpsFixProviderFactory create(LocationModule module,
      Provider<FixedSatelliteCountTracker> fixedSatelliteCountTrackerProvider) {
    return new LocationModule_ProvideAndroidGpsFixProviderFactory(module, fixedSatelliteCountTrackerProvider);
  }

  public static AndroidGpsFixProvider provideAndroidGpsFixProvider(LocationModule instance,
      FixedSatelliteCountTracker fixedSatelliteCountTracker) {
    // If the module method returns null, checkNotNullFromProvides throws NullPointerException, so
    // null is never handed to the caller.
    return Preconditions.checkNotNullFromProvides(instance.provideAndroidGpsFixProvider(fixedSatelliteCountTracker));
  }
}
