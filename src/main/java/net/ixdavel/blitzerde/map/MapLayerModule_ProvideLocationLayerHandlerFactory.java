/*
 * Supplies a LocationLayerHandler to the Dagger graph by handing the navigation SDK, the blitzerde
 * SDK, a route detach state provider and a location provider to
 * MapLayerModule.provideLocationLayerHandler. Nothing is fetched when the factory is built. Each
 * get() call asks every Provider for its current value and then calls the module method once, so
 * this class keeps no instance of its own. A null result from the module is rejected with an
 * exception instead of being injected.
 */
package net.ixdavel.blitzerde.map;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import net.ixdavel.blitzerde.BlitzerdeSdk;
import net.ixdavel.blitzerde.map.handler.LocationLayerHandler;
import net.ixdavel.multiplatform.core.location.LocationProvider;
import net.ixdavel.multiplatform.navigation.NavigationSdk;
import net.ixdavel.multiplatform.navigation.ui.detach.RouteDetachStateProvider;

public final class MapLayerModule_ProvideLocationLayerHandlerFactory implements Factory<LocationLayerHandler> {
  /**
   * Module instance whose provide method does the actual construction; every get() call uses this
   * same instance.
   */
  private final MapLayerModule module;

  private final Provider<NavigationSdk> navigationSdkProvider;

  private final Provider<BlitzerdeSdk> blitzerdeSdkProvider;

  private final Provider<RouteDetachStateProvider> routeDetachStateProvider;

  private final Provider<LocationProvider> locationProvider;

  public MapLayerModule_ProvideLocationLayerHandlerFactory(MapLayerModule module,
      Provider<NavigationSdk> navigationSdkProvider, Provider<BlitzerdeSdk> blitzerdeSdkProvider,
      Provider<RouteDetachStateProvider> routeDetachStateProvider,
      Provider<LocationProvider> locationProvider) {
    this.module = module;
    this.navigationSdkProvider = navigationSdkProvider;
    this.blitzerdeSdkProvider = blitzerdeSdkProvider;
    this.routeDetachStateProvider = routeDetachStateProvider;
    this.locationProvider = locationProvider;
  }

  @Override
  public LocationLayerHandler get() {
    // Java evaluates arguments left to right, so the providers are queried in the order navigation
    // SDK, blitzerde SDK, route detach state, location.
    return provideLocationLayerHandler(module, navigationSdkProvider.get(), blitzerdeSdkProvider.get(), routeDetachStateProvider.get(), locationProvider.get());
  }

  public static MapLayerModule_ProvideLocationLayerHandlerFactory create(MapLayerModule module,
      Provider<NavigationSdk> navigationSdkProvider, Provider<BlitzerdeSdk> blitzerdeSdkProvider,
      Provider<RouteDetachStateProvider> routeDetachStateProvider,
      Provider<LocationProvider> locationProvider) {
    return new MapLayerModule_ProvideLocationLayerHandlerFactory(module, navigationSdkProvider, blitzerdeSdkProvider, routeDetachStateProvider, locationProvider);
  }

  /**
   * Static entry point for callers that already hold resolved dependencies; get() also routes
   * through it, so both paths share the null check.
   */
  public static LocationLayerHandler provideLocationLayerHandler(MapLayerModule instance,
      NavigationSdk navigationSdk, BlitzerdeSdk blitzerdeSdk,
      RouteDetachStateProvider routeDetachStateProvider, LocationProvider locationProvider) {
    return Preconditions.checkNotNullFromProvides(instance.provideLocationLayerHandler(navigationSdk, blitzerdeSdk, routeDetachStateProvider, locationProvider));
  }
}
