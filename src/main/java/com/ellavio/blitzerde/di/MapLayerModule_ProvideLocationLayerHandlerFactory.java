/*
 * Produces the CustomLocationMapDataHandler for the map's location layer from the BlitzerdeSdk, a
 * LocationIconResProvider and a LocationProvider, via MapLayerModule.provideLocationLayerHandler.
 * The LocationProvider is the type that LocationModule_ProvideLocationProviderFactory yields,
 * which ties this layer to the multi-source location chain.
 */
package com.ellavio.blitzerde.di;

import com.ellavio.blitzerde.androidauto.core.map.location.LocationIconResProvider;
import com.ellavio.blitzerde.map.data.CustomLocationMapDataHandler;
import com.ellavio.blitzerde.shared.location.provider.LocationProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import net.ixdavel.blitzerde.BlitzerdeSdk;

public final class MapLayerModule_ProvideLocationLayerHandlerFactory implements Factory<CustomLocationMapDataHandler> {
  private final MapLayerModule module;

  /**
   * The warning map and layer visibility factories also take BlitzerdeSdk. Whether they share one
   * SDK object depends on what this Provider returns.
   */
  private final Provider<BlitzerdeSdk> blitzerdeSdkProvider;

  private final Provider<LocationIconResProvider> locationIconResProvider;

  private final Provider<LocationProvider> locationProvider;

  private MapLayerModule_ProvideLocationLayerHandlerFactory(MapLayerModule module,
      Provider<BlitzerdeSdk> blitzerdeSdkProvider,
      Provider<LocationIconResProvider> locationIconResProvider,
      Provider<LocationProvider> locationProvider) {
    this.module = module;
    this.blitzerdeSdkProvider = blitzerdeSdkProvider;
    this.locationIconResProvider = locationIconResProvider;
    this.locationProvider = locationProvider;
  }

  @Override
  public CustomLocationMapDataHandler get() {
    // Resolves the SDK, the icon resources and the location provider in that order on every call.
    // None of them is cached here.
    return provideLocationLayerHandler(module, blitzerdeSdkProvider.get(), locationIconResProvider.get(), locationProvider.get());
  }

  public static MapLayerModule_ProvideLocationLayerHandlerFactory create(MapLayerModule module,
      Provider<BlitzerdeSdk> blitzerdeSdkProvider,
      Provider<LocationIconResProvider> locationIconResProvider,
      Provider<LocationProvider> locationProvider) {
    return new MapLayerModule_ProvideLocationLayerHandlerFactory(module, blitzerdeSdkProvider, locationIconResProvider, locationProvider);
  }

  public static CustomLocationMapDataHandler provideLocationLayerHandler(MapLayerModule instance,
      BlitzerdeSdk blitzerdeSdk, LocationIconResProvider locationIconResProvider,
      LocationProvider locationProvider) {
    // Static, so callers holding all three inputs can skip the Providers. A null handler from the
    // module throws NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideLocationLayerHandler(blitzerdeSdk, locationIconResProvider, locationProvider));
  }
}
