/*
 * Converts an AndroidGpsStateProvider into the GpsStateProvider type used by the reporting
 * package. On each get() call it resolves the Android provider and passes it to
 * LocationModule.provideGpsStateProvider.
 */
package com.ellavio.blitzerde.di;

import com.ellavio.blitzerde.shared.location.state.AndroidGpsStateProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import net.ixdavel.blitzerde.reporting.GpsStateProvider;

public final class LocationModule_ProvideGpsStateProviderFactory implements Factory<GpsStateProvider> {
  private final LocationModule module;

  /**
   * Holds a Provider rather than an instance, so the Android state provider is resolved only when
   * get() runs, not when the factory is created.
   */
  private final Provider<AndroidGpsStateProvider> androidGpsStateProvider;

  private LocationModule_ProvideGpsStateProviderFactory(LocationModule module,
      Provider<AndroidGpsStateProvider> androidGpsStateProvider) {
    this.module = module;
    this.androidGpsStateProvider = androidGpsStateProvider;
  }

  @Override
  public GpsStateProvider get() {
    return provideGpsStateProvider(module, androidGpsStateProvider.get());
  }

  public static LocationModule_ProvideGpsStateProviderFactory create(LocationModule module,
      Provider<AndroidGpsStateProvider> androidGpsStateProvider) {
    return new LocationModule_ProvideGpsStateProviderFactory(module, androidGpsStateProvider);
  }

  public static GpsStateProvider provideGpsStateProvider(LocationModule instance,
      AndroidGpsStateProvider androidGpsStateProvider) {
    // Static, so a caller that already holds the Android provider can skip the Provider wrapper. A
    // null result throws NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideGpsStateProvider(androidGpsStateProvider));
  }
}
