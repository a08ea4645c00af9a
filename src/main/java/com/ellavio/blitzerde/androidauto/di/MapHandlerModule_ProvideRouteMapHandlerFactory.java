/*
 * Wraps MapHandlerModule.provideRouteMapHandler as a Dagger Factory for RouteMapHandler. get()
 * obtains a RouteFeatureCreator from its Provider and passes it, with the stored module, to the
 * static provideRouteMapHandler. That method calls the module and rejects a null result.
 */
package com.ellavio.blitzerde.androidauto.di;

import com.ellavio.blitzerde.androidauto.screen.main.map.RouteMapHandler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import net.ixdavel.multiplatform.navigation.ui.map.route.feature.RouteFeatureCreator;

public final class MapHandlerModule_ProvideRouteMapHandlerFactory implements Factory<RouteMapHandler> {
  private final MapHandlerModule module;

  private final Provider<RouteFeatureCreator> routeFeatureCreatorProvider;

  public MapHandlerModule_ProvideRouteMapHandlerFactory(MapHandlerModule module,
      Provider<RouteFeatureCreator> routeFeatureCreatorProvider) {
    this.module = module;
    this.routeFeatureCreatorProvider = routeFeatureCreatorProvider;
  }

  @Override
  public RouteMapHandler get() {
    // A RouteFeatureCreator is requested on every call, so a new handler may get a new creator,
    // depending on the Provider's scope.
    return provideRouteMapHandler(module, routeFeatureCreatorProvider.get());
  }

  public static MapHandlerModule_ProvideRouteMapHandlerFactory create(MapHandlerModule module,
      Provider<RouteFeatureCreator> routeFeatureCreatorProvider) {
    return new MapHandlerModule_ProvideRouteMapHandlerFactory(module, routeFeatureCreatorProvider);
  }

  public static RouteMapHandler provideRouteMapHandler(MapHandlerModule instance,
      RouteFeatureCreator routeFeatureCreator) {
    return Preconditions.checkNotNullFromProvides(instance.provideRouteMapHandler(routeFeatureCreator));
  }
}
