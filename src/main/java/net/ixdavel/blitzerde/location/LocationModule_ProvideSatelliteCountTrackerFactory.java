/*
 * Dagger Factory that builds the FixedSatelliteCountTracker from a Context via
 * LocationModule.provideSatelliteCountTracker. The tracker is the input type that
 * LocationModule_ProvideAndroidGpsFixProviderFactory asks for, so it sits at the start of that
 * chain.
 */
package net.ixdavel.blitzerde.location;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import net.ixdavel.blitzerde.core.common.location.state.fix.FixedSatelliteCountTracker;

public final class LocationModule_ProvideSatelliteCountTrackerFactory implements Factory<FixedSatelliteCountTracker> {
  private final LocationModule module;

  private final Provider<Context> contextProvider;

  public LocationModule_ProvideSatelliteCountTrackerFactory(LocationModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public FixedSatelliteCountTracker get() {
    // Resolves the Context on each call and invokes the module again; this class holds no instance
    // between calls.
    return provideSatelliteCountTracker(module, contextProvider.get());
  }

  public static LocationModule_ProvideSatelliteCountTrackerFactory create(LocationModule module,
      Provider<Context> contextProvider) {
    // Only captures the module and provider, so creating the factory has no side effects.
    return new LocationModule_ProvideSatelliteCountTrackerFactory(module, contextProvider);
  }

  public static FixedSatelliteCountTracker provideSatelliteCountTracker(LocationModule instance,
      Context context) {
    // Throws NullPointerException when the module method returns null, so callers never receive a
    // null tracker.
    return Preconditions.checkNotNullFromProvides(instance.provideSatelliteCountTracker(context));
  }
}
