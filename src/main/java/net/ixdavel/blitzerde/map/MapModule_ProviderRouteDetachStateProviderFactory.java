/*
 * Supplies the RouteDetachStateProvider that MapModule.providerRouteDetachStateProvider derives
 * from the navigation SDK. The SDK is fetched from its Provider at every get() call, not when the
 * factory is created. The module method runs each time, and its result is checked for null.
 */
package net.ixdavel.blitzerde.map;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import net.ixdavel.multiplatform.navigation.NavigationSdk;
import net.ixdavel.multiplatform.navigation.ui.detach.RouteDetachStateProvider;

public final class MapModule_ProviderRouteDetachStateProviderFactory implements Factory<RouteDetachStateProvider> {
  private final MapModule module;

  private final Provider<NavigationSdk> navigationSdkProvider;

  public MapModule_ProviderRouteDetachStateProviderFactory(MapModule module,
      Provider<NavigationSdk> navigationSdkProvider) {
    this.module = module;
    this.navigationSdkProvider = navigationSdkProvider;
  }

  @Override
  public RouteDetachStateProvider get() {
    return providerRouteDetachStateProvider(module, navigationSdkProvider.get());
  }

  public static MapModule_ProviderRouteDetachStateProviderFactory create(MapModule module,
      Provider<NavigationSdk> navigationSdkProvider) {
    return new MapModule_ProviderRouteDetachStateProviderFactory(module, navigationSdkProvider);
  }

  /**
   * Usable directly with a resolved NavigationSdk; get() also goes through here, so a null from
   * the module raises an exception on either path.
   */
  public static RouteDetachStateProvider providerRouteDetachStateProvider(MapModule instance,
      NavigationSdk navigationSdk) {
    return Preconditions.checkNotNullFromProvides(instance.providerRouteDetachStateProvider(navigationSdk));
  }
}
