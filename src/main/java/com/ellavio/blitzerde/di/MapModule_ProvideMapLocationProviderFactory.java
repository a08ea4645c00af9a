/*
 * Supplies the map's LocationProvider by pulling a NavigationSdk from its provider and passing it
 * to MapModule.provideMapLocationProvider. Nothing is cached here, so each get call fetches the
 * SDK and runs the module method again.
 */
package com.ellavio.blitzerde.di;

import com.ellavio.blitzerde.shared.location.provider.LocationProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import net.ixdavel.multiplatform.navigation.NavigationSdk;

public final class MapModule_ProvideMapLocationProviderFactory implements Factory<LocationProvider> {
  private final MapModule module;

  private final Provider<NavigationSdk> navigationSdkProvider;

  private MapModule_ProvideMapLocationProviderFactory(MapModule module,
      Provider<NavigationSdk> navigationSdkProvider) {
    this.module = module;
    this.navigationSdkProvider = navigationSdkProvider;
  }

  @Override
  public LocationProvider get() {
    // The SDK is resolved here rather than in the constructor, so nothing is looked up until a
    // LocationProvider is requested.
    return provideMapLocationProvider(module, navigationSdkProvider.get());
  }

  public static MapModule_ProvideMapLocationProviderFactory create(MapModule module,
      Provider<NavigationSdk> navigationSdkProvider) {
    return new MapModule_ProvideMapLocationProviderFactory(module, navigationSdkProvider);
  }

  public static LocationProvider provideMapLocationProvider(MapModule instance,
      NavigationSdk navigationSdk) {
    // A null from the module method becomes a NullPointerException here instead of reaching the
    // caller.
    return Preconditions.checkNotNullFromProvides(instance.provideMapLocationProvider(navigationSdk));
  }
}
