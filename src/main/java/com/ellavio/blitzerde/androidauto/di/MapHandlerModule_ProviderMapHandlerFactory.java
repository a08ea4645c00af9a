/*
 * Supplies the array of map handlers that MapHandlerModule.providerMapHandler builds from a
 * warning, a route, a destination and a location component handler. get() pulls one of each from
 * its Providers and passes them, with the stored module, to the static providerMapHandler. That
 * method calls the module and rejects a null array. The route and destination handlers can come
 * from the two other MapHandlerModule factories, so this factory can sit at the end of that chain.
 */
package com.ellavio.blitzerde.androidauto.di;

import com.ellavio.blitzerde.androidauto.core.mapbox.layer.MapboxMapHandler;
import com.ellavio.blitzerde.androidauto.core.mapbox.location.LocationComponentMapHandler;
import com.ellavio.blitzerde.androidauto.screen.main.map.DestinationMapHandler;
import com.ellavio.blitzerde.androidauto.screen.main.map.RouteMapHandler;
import com.ellavio.blitzerde.androidauto.screen.main.map.WarningMapHandler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * The bound type is an array, so the module method alone decides the element order and length.
 * This class adds no check on them.
 */
public final class MapHandlerModule_ProviderMapHandlerFactory implements Factory<MapboxMapHandler[]> {
  private final MapHandlerModule module;

  private final Provider<WarningMapHandler> warningMapHandlerProvider;

  private final Provider<RouteMapHandler> routeMapHandlerProvider;

  private final Provider<DestinationMapHandler> destinationMapHandlerProvider;

  private final Provider<LocationComponentMapHandler> locationComponentMapHandlerProvider;

  public MapHandlerModule_ProviderMapHandlerFactory(MapHandlerModule module,
      Provider<WarningMapHandler> warningMapHandlerProvider,
      Provider<RouteMapHandler> routeMapHandlerProvider,
      Provider<DestinationMapHandler> destinationMapHandlerProvider,
      Provider<LocationComponentMapHandler> locationComponentMapHandlerProvider) {
    this.module = module;
    this.warningMapHandlerProvider = warningMapHandlerProvider;
    this.routeMapHandlerProvider = routeMapHandlerProvider;
    this.destinationMapHandlerProvider = destinationMapHandlerProvider;
    this.locationComponentMapHandlerProvider = locationComponentMapHandlerProvider;
  }

  @Override
  public MapboxMapHandler[] get() {
    // Handlers are fetched in warning, route, destination, location order, matching the module
    // method's parameters. Each call invokes the module method again.
    return providerMapHandler(module, warningMapHandlerProvider.get(), routeMapHandlerProvider.get(), destinationMapHandlerProvider.get(), locationComponentMapHandlerProvider.get());
  }

  public static MapHandlerModule_ProviderMapHandlerFactory create(MapHandlerModule module,
      Provider<WarningMapHandler> warningMapHandlerProvider,
      Provider<RouteMapHandler> routeMapHandlerProvider,
      Provider<DestinationMapHandler> destinationMapHandlerProvider,
      Provider<LocationComponentMapHandler> locationComponentMapHandlerProvider) {
    return new MapHandlerModule_ProviderMapHandlerFactory(module, warningMapHandlerProvider, routeMapHandlerProvider, destinationMapHandlerProvider, locationComponentMapHandlerProvider);
  }

  public static MapboxMapHandler[] providerMapHandler(MapHandlerModule instance,
      WarningMapHandler warningMapHandler, RouteMapHandler routeMapHandler,
      DestinationMapHandler destinationMapHandler,
      LocationComponentMapHandler locationComponentMapHandler) {
    // Only the array reference is checked; null elements inside it pass through.
    return Preconditions.checkNotNullFromProvides(instance.providerMapHandler(warningMapHandler, routeMapHandler, destinationMapHandler, locationComponentMapHandler));
  }
}
