/*
 * Turns the AndroidGpsFixProvider into a SchedulingGpsAccuracyNotifier.GpsFixProvider through
 * LocationModule.provideGpsFixProvider. Its input is the type that
 * LocationModule_ProvideAndroidGpsFixProviderFactory produces, which links tracker, Android fix
 * provider and accuracy notifier into one chain.
 */
package com.ellavio.blitzerde.di;

import com.ellavio.blitzerde.shared.location.state.AndroidGpsFixProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import net.ixdavel.blitzerde.reporting.accuracy.SchedulingGpsAccuracyNotifier;

public final class LocationModule_ProvideGpsFixProviderFactory implements Factory<SchedulingGpsAccuracyNotifier.GpsFixProvider> {
  private final LocationModule module;

  private final Provider<AndroidGpsFixProvider> androidGpsFixProvider;

  private LocationModule_ProvideGpsFixProviderFactory(LocationModule module,
      Provider<AndroidGpsFixProvider> androidGpsFixProvider) {
    this.module = module;
    this.androidGpsFixProvider = androidGpsFixProvider;
  }

  @Override
  public SchedulingGpsAccuracyNotifier.GpsFixProvider get() {
    // Each call resolves the Android provider first and then asks the module to map it. No result
    // is kept here, so repeated calls go through the module method each time.
    return provideGpsFixProvider(module, androidGpsFixProvider.get());
  }

  public static LocationModule_ProvideGpsFixProviderFactory create(LocationModule module,
      Provider<AndroidGpsFixProvider> androidGpsFixProvider) {
    return new LocationModule_ProvideGpsFixProviderFactory(module, androidGpsFixProvider);
  }

  public static SchedulingGpsAccuracyNotifier.GpsFixProvider provideGpsFixProvider(LocationModule instance,
      AndroidGpsFixProvider androidGpsFixProvider) {
    // A null return from the module method raises NullPointerException instead of being injected.
    return Preconditions.checkNotNullFromProvides(instance.provideGpsFixProvider(androidGpsFixProvider));
  }
}
