/*
 * Dagger Factory that builds an AndroidGpsFixProvider. It resolves a FixedSatelliteCountTracker
 * from its provider and hands it to LocationModule.provideAndroidGpsFixProvider. The tracker is
 * the type that LocationModule_ProvideSatelliteCountTrackerFactory returns, and the result is the
 * input type of LocationModule_ProvideGpsFixProviderFactory.
 */
package net.ixdavel.blitzerde.location;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import net.ixdavel.blitzerde.core.common.location.state.AndroidGpsFixProvider;
import net.ixdavel.blitzerde.core.common.location.state.fix.FixedSatelliteCountTracker;

public final class LocationModule_ProvideAndroidGpsFixProviderFactory implements Factory<AndroidGpsFixProvider> {
  private final LocationModule module;

  private final Provider<FixedSatelliteCountTracker> fixedSatelliteCountTrackerProvider;

  public LocationModule_ProvideAndroidGpsFixProviderFactory(LocationModule module,
      Provider<FixedSatelliteCountTracker> fixedSatelliteCountTrackerProvider) {
    this.module = module;
    this.fixedSatelliteCountTrackerProvider = fixedSatelliteCountTrackerProvider;
  }

  @Override
  public AndroidGpsFixProvider get() {
    // Resolves the tracker and calls the module on every call; nothing is cached here, so any
    // reuse of instances depends on the providers and the module.
    return provideAndroidGpsFixProvider(module, fixedSatelliteCountTrackerProvider.get());
  }

  /**
   * Same as the constructor; stores its arguments and resolves nothing until get().
   */
  public static LocationModule_ProvideAndroidGpsFixProviderFactory create(LocationModule module,
      Provider<FixedSatelliteCountTracker> fixedSatelliteCountTrackerProvider) {
    return new LocationModule_ProvideAndroidGpsFixProviderFactory(module, fixedSatelliteCountTrackerProvider);
  }

  public static AndroidGpsFixProvider provideAndroidGpsFixProvider(LocationModule instance,
      FixedSatelliteCountTracker fixedSatelliteCountTracker) {
    // checkNotNullFromProvides throws NullPointerException if the module method returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideAndroidGpsFixProvider(fixedSatelliteCountTracker));
  }
}
