/*
 * Creates the FixedSatelliteCountTracker from an Android Context through
 * LocationModule.provideSatelliteCountTracker. The tracker is the input of
 * LocationModule_ProvideAndroidGpsFixProviderFactory.
 */
package com.ellavio.blitzerde.di;

import android.content.Context;

import com.ellavio.blitzerde.shared.location.state.fix.FixedSatelliteCountTracker;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class LocationModule_ProvideSatelliteCountTrackerFactory implements Factory<FixedSatelliteCountTracker> {
  private final LocationModule module;

  private final Provider<Context> contextProvider;

  private LocationModule_ProvideSatelliteCountTrackerFactory(LocationModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public FixedSatelliteCountTracker get() {
    // The Context is looked up on each call, so the tracker is built with whatever Context the
    // Provider returns at that moment.
    return provideSatelliteCountTracker(module, contextProvider.get());
  }

  public static LocationModule_ProvideSatelliteCountTrackerFactory create(LocationModule module,
      Provider<Context> contextProvider) {
    return new LocationModule_ProvideSatelliteCountTrackerFactory(module, contextProvider);
  }

  public static FixedSatelliteCountTracker provideSatelliteCountTracker(LocationModule instance,
      Context context) {
    // A null tracker from the module throws NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideSatelliteCountTracker(context));
  }
}
