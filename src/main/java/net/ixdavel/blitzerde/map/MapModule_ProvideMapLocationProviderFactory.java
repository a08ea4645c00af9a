/*
 * Supplies the LocationProvider that MapModule.provideMapLocationProvider builds from an Executor,
 * the navigation SDK and a route detach state provider. Values are drawn from the three Providers
 * only when get() is called, in that order. The module method runs on every call, so this factory
 * holds no shared instance. A null from the module is turned into an exception by the provides
 * check.
 */
package net.ixdavel.blitzerde.map;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import net.ixdavel.multiplatform.core.Executor;
import net.ixdavel.multiplatform.core.location.LocationProvider;
import net.ixdavel.multiplatform.navigation.NavigationSdk;
import net.ixdavel.multiplatform.navigation.ui.detach.RouteDetachStateProvider;

public final class MapModule_ProvideMapLocationProviderFactory implements Factory<LocationProvider> {
  private final MapModule module;

  /**
   * Executor handed on to the module; this class only forwards it and never runs work on it.
   */
  private final Provider<Executor> executorProvider;

  private final Provider<NavigationSdk> navigationSdkProvider;

  private final Provider<RouteDetachStateProvider> routeDetachStateProvider;

  public MapModule_ProvideMapLocationProviderFactory(MapModule module,
      Provider<Executor> executorProvider, Provider<NavigationSdk> navigationSdkProvider,
      Provider<RouteDetachStateProvider> routeDetachStateProvider) {
    this.module = module;
    this.executorProvider = executorProvider;
    this.navigationSdkProvider = navigationSdkProvider;
    this.routeDetachStateProvider = routeDetachStateProvider;
  }

  @Override
  public LocationProvider get() {
    return provideMapLocationProvider(module, executorProvider.get(), navigationSdkProvider.get(), routeDetachStateProvider.get());
  }

  public static MapModule_ProvideMapLocationProviderFactory create(MapModule module,
      Provider<Executor> executorProvider, Provider<NavigationSdk> navigationSdkProvider,
      Provider<RouteDetachStateProvider> routeDetachStateProvider) {
    return new MapModule_ProvideMapLocationProviderFactory(module, executorProvider, navigationSdkProvider, routeDetachStateProvider);
  }

  /**
   * Static form of get() for callers with resolved arguments; the same null check applies.
   */
  public static LocationProvider provideMapLocationProvider(MapModule instance, Executor executor,
      NavigationSdk navigationSdk, RouteDetachStateProvider routeDetachStateProvider) {
    return Preconditions.checkNotNullFromProvides(instance.provideMapLocationProvider(executor, navigationSdk, routeDetachStateProvider));
  }
}
