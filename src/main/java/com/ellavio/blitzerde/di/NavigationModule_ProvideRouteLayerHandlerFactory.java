/*
 * Supplies a RouteMapDataHandler by passing a RouteFeatureCreator to
 * NavigationModule.provideRouteLayerHandler. It shares its return type and its input with the
 * preview route layer handler factory; only the module method it calls differs.
 */
package com.ellavio.blitzerde.di;

import com.ellavio.blitzerde.map.data.RouteMapDataHandler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import net.ixdavel.multiplatform.navigation.ui.map.route.feature.RouteFeatureCreator;

public final class NavigationModule_ProvideRouteLayerHandlerFactory implements Factory<RouteMapDataHandler> {
  private final NavigationModule module;

  private final Provider<RouteFeatureCreator> routeFeatureCreatorProvider;

  private NavigationModule_ProvideRouteLayerHandlerFactory(NavigationModule module,
      Provider<RouteFeatureCreator> routeFeatureCreatorProvider) {
    this.module = module;
    this.routeFeatureCreatorProvider = routeFeatureCreatorProvider;
  }

  @Override
  public RouteMapDataHandler get() {
    // The creator is resolved on each call and passed straight through; no handler is cached, so
    // repeated get calls each reach the module.
    return provideRouteLayerHandler(module, routeFeatureCreatorProvider.get());
  }

  public static NavigationModule_ProvideRouteLayerHandlerFactory create(NavigationModule module,
      Provider<RouteFeatureCreator> routeFeatureCreatorProvider) {
    return new NavigationModule_ProvideRouteLayerHandlerFactory(module, routeFeatureCreatorProvider);
  }

  public static RouteMapDataHandler provideRouteLayerHandler(NavigationModule instance,
      RouteFeatureCreator routeFeatureCreator) {
    return Preconditions.checkNotNullFromProvides(instance.provideRouteLayerHandler(routeFeatureCreator));
  }
}
