/*
 * Supplies the RouteCarMapDataHandler binding. get resolves a RouteFeatureCreator, passes it to
 * MapDataHandlerModule.provideRouteMapDataHandler and rejects a null result.
 */
package com.ellavio.blitzerde.androidauto.di;

import com.ellavio.blitzerde.androidauto.core.map.data.RouteCarMapDataHandler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import net.ixdavel.multiplatform.navigation.ui.map.route.feature.RouteFeatureCreator;

public final class MapDataHandlerModule_ProvideRouteMapDataHandlerFactory implements Factory<RouteCarMapDataHandler> {
  private final MapDataHandlerModule module;

  /**
   * This provider is resolved once per get call, so each handler built here receives the creator
   * the provider returns at that moment.
   */
  private final Provider<RouteFeatureCreator> routeFeatureCreatorProvider;

  private MapDataHandlerModule_ProvideRouteMapDataHandlerFactory(MapDataHandlerModule module,
      Provider<RouteFeatureCreator> routeFeatureCreatorProvider) {
    this.module = module;
    this.routeFeatureCreatorProvider = routeFeatureCreatorProvider;
  }

  @Override
  public RouteCarMapDataHandler get() {
    return provideRouteMapDataHandler(module, routeFeatureCreatorProvider.get());
  }

  public static MapDataHandlerModule_ProvideRouteMapDataHandlerFactory create(
      MapDataHandlerModule module, Provider<RouteFeatureCreator> routeFeatureCreatorProvider) {
    return new MapDataHandlerModule_ProvideRouteMapDataHandlerFactory(module, routeFeatureCreatorProvider);
  }

  public static RouteCarMapDataHandler provideRouteMapDataHandler(MapDataHandlerModule instance,
      RouteFeatureCreator routeFeatureCreator) {
    // checkNotNullFromProvides turns a null return from the module into a NullPointerException, so
    // a null RouteCarMapDataHandler is never handed out.
    return Preconditions.checkNotNullFromProvides(instance.provideRouteMapDataHandler(routeFeatureCreator));
  }
}
