/*
 * Supplies the preview RouteMapDataHandler by giving a RouteFeatureCreator to
 * NavigationModule.providePreviewRouteLayerHandler. The route layer handler factory yields the
 * same RouteMapDataHandler type from the same RouteFeatureCreator input, so the two differ only in
 * which module method builds the handler.
 */
package com.ellavio.blitzerde.di;

import com.ellavio.blitzerde.map.data.RouteMapDataHandler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import net.ixdavel.multiplatform.navigation.ui.map.route.feature.RouteFeatureCreator;

public final class NavigationModule_ProvidePreviewRouteLayerHandlerFactory implements Factory<RouteMapDataHandler> {
  private final NavigationModule module;

  private final Provider<RouteFeatureCreator> routeFeatureCreatorProvider;

  private NavigationModule_ProvidePreviewRouteLayerHandlerFactory(NavigationModule module,
      Provider<RouteFeatureCreator> routeFeatureCreatorProvider) {
    this.module = module;
    this.routeFeatureCreatorProvider = routeFeatureCreatorProvider;
  }

  @Override
  public RouteMapDataHandler get() {
    // The RouteFeatureCreator is resolved on each call and the handler is rebuilt, since no
    // instance is stored.
    return providePreviewRouteLayerHandler(module, routeFeatureCreatorProvider.get());
  }

  public static NavigationModule_ProvidePreviewRouteLayerHandlerFactory create(
      NavigationModule module, Provider<RouteFeatureCreator> routeFeatureCreatorProvider) {
    return new NavigationModule_ProvidePreviewRouteLayerHandlerFactory(module, routeFeatureCreatorProvider);
  }

  public static RouteMapDataHandler providePreviewRouteLayerHandler(NavigationModule instance,
      RouteFeatureCreator routeFeatureCreator) {
    return Preconditions.checkNotNullFromProvides(instance.providePreviewRouteLayerHandler(routeFeatureCreator));
  }
}
