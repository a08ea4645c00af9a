/*
 * Dagger Factory that adapts an AndroidGpsFixProvider into the
 * SchedulingGpsAccuracyNotifier.GpsFixProvider type through LocationModule.provideGpsFixProvider.
 * Its input is the type that LocationModule_ProvideAndroidGpsFixProviderFactory produces. Calling
 * get() resolves that input first and then calls the module.
 */
package net.ixdavel.blitzerde.location;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import net.ixdavel.blitzerde.core.common.location.state.AndroidGpsFixProvider;
import net.ixdavel.blitzerde.reporting.accuracy.SchedulingGpsAccuracyNotifier;

public final class LocationModule_ProvideGpsFixProviderFactory implements Factory<SchedulingGpsAccuracyNotifier.GpsFixProvider> {
  private final LocationModule module;

  private final Provider<AndroidGpsFixProvider> androidGpsFixProvider;

  public LocationModule_ProvideGpsFixProviderFactory(LocationModule module,
      Provider<AndroidGpsFixProvider> androidGpsFixProvider) {
    this.module = module;
    this.androidGpsFixProvider = androidGpsFixProvider;
  }

  @Override
  public SchedulingGpsAccuracyNotifier.GpsFixProvider get() {
    // The input provider is asked again on each get(), and the module is called again too; this
    // class keeps no result.
    return provideGpsFixProvider(module, androidGpsFixProvider.get());
  }

  public static LocationModule_ProvideGpsFixProviderFactory create(LocationModule module,
      Provider<AndroidGpsFixProvider> androidGpsFixProvider) {
    // Only stores the module and provider; no dependency is resolved here.
    return new LocationModule_ProvideGpsFixProviderFactory(module, androidGpsFixProvider);
  }

  public static SchedulingGpsAccuracyNotifier.GpsFixProvider provideGpsFixProvider(
      LocationModule instance, AndroidGpsFixProvider androidGpsFixProvider) {
    // A null result from the module method becomes a NullPointerException instead of being
    // returned.
    return Preconditions.checkNotNullFromProvides(instance.provideGpsFixProvider(androidGpsFixProvider));
  }
}
