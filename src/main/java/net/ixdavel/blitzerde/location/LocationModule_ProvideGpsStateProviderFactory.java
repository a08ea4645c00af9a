/*
 * Dagger Factory that produces the GpsStateProvider used by the reporting package. It resolves an
 * AndroidGpsStateProvider and passes it to LocationModule.provideGpsStateProvider. The static
 * method does the same for callers that already hold the dependency.
 */
package net.ixdavel.blitzerde.location;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import net.ixdavel.blitzerde.core.common.location.state.AndroidGpsStateProvider;
import net.ixdavel.blitzerde.reporting.GpsStateProvider;

public final class LocationModule_ProvideGpsStateProviderFactory implements Factory<GpsStateProvider> {
  private final LocationModule module;

  private final Provider<AndroidGpsStateProvider> androidGpsStateProvider;

  public LocationModule_ProvideGpsStateProviderFactory(LocationModule module,
      Provider<AndroidGpsStateProvider> androidGpsStateProvider) {
    this.module = module;
    this.androidGpsStateProvider = androidGpsStateProvider;
  }

  @Override
  public GpsStateProvider get() {
    // Fetches the dependency and calls the module on every invocation, with no caching in this
    // class.
    return provideGpsStateProvider(module, androidGpsStateProvider.get());
  }

  public static LocationModule_ProvideGpsStateProviderFactory create(LocationModule module,
      Provider<AndroidGpsStateProvider> androidGpsStateProvider) {
    // Equivalent to the constructor; resolution waits until get().
    return new LocationModule_ProvideGpsStateProviderFactory(module, androidGpsStateProvider);
  }

  public static GpsStateProvider provideGpsStateProvider(LocationModule instance,
      AndroidGpsStateProvider androidGpsStateProvider) {
    // Rejects a null return from the module with NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideGpsStateProvider(androidGpsStateProvider));
  }
}
