/*
 * Supplies a RouteDetachStateProvider from MapModule.providerRouteDetachStateProvider, using a
 * NavigationSdk from its provider. Its output is the input of the route feature creator factory,
 * which in turn feeds both route layer handler factories. A change in what this returns therefore
 * reaches both of those handlers.
 */
package com.ellavio.blitzerde.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import net.ixdavel.multiplatform.navigation.NavigationSdk;
import net.ixdavel.multiplatform.navigation.ui.detach.RouteDetachStateProvider;

public final class MapModule_ProviderRouteDetachStateProviderFactory implements Factory<RouteDetachStateProvider> {
  private final MapModule module;

  private final Provider<NavigationSdk> navigationSdkProvider;

  private MapModule_ProviderRouteDetachStateProviderFactory(MapModule module,
      Provider<NavigationSdk> navigationSdkProvider) {
    this.module = module;
    this.navigationSdkProvider = navigationSdkProvider;
  }

  @Override
  public RouteDetachStateProvider get() {
    // The NavigationSdk is looked up on each call, like in the location and preview route
    // factories, which also take it.
    return providerRouteDetachStateProvider(module, navigationSdkProvider.get());
  }

  public static MapModule_ProviderRouteDetachStateProviderFactory create(MapModule module,
      Provider<NavigationSdk> navigationSdkProvider) {
    return new MapModule_ProviderRouteDetachStateProviderFactory(module, navigationSdkProvider);
  }

  public static RouteDetachStateProvider providerRouteDetachStateProvider(MapModule instance,
      NavigationSdk navigationSdk) {
    return Preconditions.checkNotNullFromProvides(instance.providerRouteDetachStateProvider(navigationSdk));
  }
}
