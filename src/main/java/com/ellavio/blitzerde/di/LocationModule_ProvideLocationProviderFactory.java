/*
 * Exposes the MultiSourceLocationProvider as a plain LocationProvider through
 * LocationModule.provideLocationProvider. Its input is what
 * LocationModule_ProvideMultiSourceLocationProviderFactory produces. Its output is the type that
 * MapLayerModule_ProvideLocationLayerHandlerFactory takes, so the three factories form one path
 * from the location sources to the map layer.
 */
package com.ellavio.blitzerde.di;

import com.ellavio.blitzerde.shared.location.provider.LocationProvider;
import com.ellavio.blitzerde.shared.location.provider.MultiSourceLocationProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class LocationModule_ProvideLocationProviderFactory implements Factory<LocationProvider> {
  private final LocationModule module;

  private final Provider<MultiSourceLocationProvider> multiSourceLocationProvider;

  /**
   * Private, so instances come only from create().
   */
  private LocationModule_ProvideLocationProviderFactory(LocationModule module,
      Provider<MultiSourceLocationProvider> multiSourceLocationProvider) {
    this.module = module;
    this.multiSourceLocationProvider = multiSourceLocationProvider;
  }

  @Override
  public LocationProvider get() {
    // The multi-source provider is looked up on every call and nothing is cached in this factory.
    return provideLocationProvider(module, multiSourceLocationProvider.get());
  }

  public static LocationModule_ProvideLocationProviderFactory create(LocationModule module,
      Provider<MultiSourceLocationProvider> multiSourceLocationProvider) {
    return new LocationModule_ProvideLocationProviderFactory(module, multiSourceLocationProvider);
  }

  public static LocationProvider provideLocationProvider(LocationModule instance,
      MultiSourceLocationProvider multiSourceLocationProvider) {
    // A null return from the module method throws NullPointerException instead of reaching the map
    // layer.
    return Preconditions.checkNotNullFromProvides(instance.provideLocationProvider(multiSourceLocationProvider));
  }
}
