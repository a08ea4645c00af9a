/*
 * Builds the RouteLayerHandler from a RouteFeatureCreator through
 * NavigationModule.provideRouteLayerHandler. The creator arrives through a Provider that is read
 * only when get is called. The route feature creator binding is therefore resolved on demand for
 * each handler request.
 */
package net.ixdavel.blitzerde.views.navigation;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import net.ixdavel.blitzerde.map.handler.RouteLayerHandler;
import net.ixdavel.multiplatform.navigation.ui.map.route.feature.RouteFeatureCreator;

public final class NavigationModule_ProvideRouteLayerHandlerFactory implements Factory<RouteLayerHandler> {
  private final NavigationModule module;

  private final Provider<RouteFeatureCreator> routeFeatureCreatorProvider;

  public NavigationModule_ProvideRouteLayerHandlerFactory(NavigationModule module,
      Provider<RouteFeatureCreator> routeFeatureCreatorProvider) {
    this.module = module;
    this.routeFeatureCreatorProvider = routeFeatureCreatorProvider;
  }

  @Override
  public RouteLayerHandler get() {
    // Calling routeFeatureCreatorProvider.get can in turn resolve a ContextProvider and a
    // RouteDetachStateProvider, if it is backed by the feature creator factory.
    return provideRouteLayerHandler(module, routeFeatureCreatorProvider.get());
  }

  public static NavigationModule_ProvideRouteLayerHandlerFactory create(NavigationModule module,
      Provider<RouteFeatureCreator> routeFeatureCreatorProvider) {
    return new NavigationModule_ProvideRouteLayerHandlerFactory(module, routeFeatureCreatorProvider);
  }

  public static RouteLayerHandler provideRouteLayerHandler(NavigationModule instance,
      RouteFeatureCreator routeFeatureCreator) {
    // A null handler from the module surfaces as a NullPointerException here instead of inside map
    // code.
    return Preconditions.checkNotNullFromProvides(instance.provideRouteLayerHandler(routeFeatureCreator));
  }
}
