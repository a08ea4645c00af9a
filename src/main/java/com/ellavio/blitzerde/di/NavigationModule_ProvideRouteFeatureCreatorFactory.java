/*
 * Supplies the RouteFeatureCreator that both route layer handler factories consume, built by
 * NavigationModule.provideRouteFeatureCreator from a RouteDetachStateProvider. That input comes
 * from the MapModule detach state factory, which needs a NavigationSdk, itself built from a
 * BlitzerdeClient. When these factories are wired together, resolving a creator walks that whole
 * chain.
 */
package com.ellavio.blitzerde.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import net.ixdavel.multiplatform.navigation.ui.detach.RouteDetachStateProvider;
import net.ixdavel.multiplatform.navigation.ui.map.route.feature.RouteFeatureCreator;

public final class NavigationModule_ProvideRouteFeatureCreatorFactory implements Factory<RouteFeatureCreator> {
  private final NavigationModule module;

  private final Provider<RouteDetachStateProvider> routeDetachStateProvider;

  private NavigationModule_ProvideRouteFeatureCreatorFactory(NavigationModule module,
      Provider<RouteDetachStateProvider> routeDetachStateProvider) {
    this.module = module;
    this.routeDetachStateProvider = routeDetachStateProvider;
  }

  @Override
  public RouteFeatureCreator get() {
    // Each get call resolves a detach state provider and builds a new creator, because nothing is
    // kept here.
    return provideRouteFeatureCreator(module, routeDetachStateProvider.get());
  }

  public static NavigationModule_ProvideRouteFeatureCreatorFactory create(NavigationModule module,
      Provider<RouteDetachStateProvider> routeDetachStateProvider) {
    return new NavigationModule_ProvideRouteFeatureCreatorFactory(module, routeDetachStateProvider);
  }

  public static RouteFeatureCreator provideRouteFeatureCreator(NavigationModule instance,
      RouteDetachStateProvider routeDetachStateProvider) {
    return Preconditions.checkNotNullFromProvides(instance.provideRouteFeatureCreator(routeDetachStateProvider));
  }
}
