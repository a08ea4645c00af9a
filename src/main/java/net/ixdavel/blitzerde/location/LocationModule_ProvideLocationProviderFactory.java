/*
 * Dagger Factory that yields a LocationProvider by passing a Context from its provider to
 * LocationModule.provideLocationProvider. Each get() resolves the Context again and calls the
 * module again.
 */
package net.ixdavel.blitzerde.location;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import net.ixdavel.multiplatform.core.location.LocationProvider;

public final class LocationModule_ProvideLocationProviderFactory implements Factory<LocationProvider> {
  private final LocationModule module;

  private final Provider<Context> contextProvider;

  public LocationModule_ProvideLocationProviderFactory(LocationModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public LocationProvider get() {
    // Resolves the Context at call time rather than at construction, so the factory can be built
    // before a Context is available.
    return provideLocationProvider(module, contextProvider.get());
  }

  public static LocationModule_ProvideLocationProviderFactory create(LocationModule module,
      Provider<Context> contextProvider) {
    // Stores the module and Context provider; nothing is resolved yet.
    return new LocationModule_ProvideLocationProviderFactory(module, contextProvider);
  }

  public static LocationProvider provideLocationProvider(LocationModule instance,
      Context context) {
    // The module's result must be non-null, or checkNotNullFromProvides throws
    // NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideLocationProvider(context));
  }
}
