/*
 * Produces the map's LayerVisibilityHandler from a FilterProvider, a MapLibreExpressionProvider
 * and the BlitzerdeSdk through MapModule.provideLayerVisibilityHandler. The FilterProvider input
 * is the same type the warning map handler factory takes, and BlitzerdeSdk also feeds both map
 * layer factories, so these factories can share those objects.
 */
package com.ellavio.blitzerde.di;

import com.ellavio.blitzerde.shared.map.style.LayerVisibilityHandler;
import com.ellavio.blitzerde.shared.map.style.expression.MapLibreExpressionProvider;
import com.ellavio.blitzerde.shared.warning.filter.FilterProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import net.ixdavel.blitzerde.BlitzerdeSdk;

public final class MapModule_ProvideLayerVisibilityHandlerFactory implements Factory<LayerVisibilityHandler> {
  private final MapModule module;

  private final Provider<FilterProvider> filterProvider;

  /**
   * Among the factories shown, this is the only one that takes a MapLibreExpressionProvider.
   */
  private final Provider<MapLibreExpressionProvider> mapLibreExpressionProvider;

  private final Provider<BlitzerdeSdk> blitzerdeSdkProvider;

  private MapModule_ProvideLayerVisibilityHandlerFactory(MapModule module,
      Provider<FilterProvider> filterProvider,
      Provider<MapLibreExpressionProvider> mapLibreExpressionProvider,
      Provider<BlitzerdeSdk> blitzerdeSdkProvider) {
    this.module = module;
    this.filterProvider = filterProvider;
    this.mapLibreExpressionProvider = mapLibreExpressionProvider;
    this.blitzerdeSdkProvider = blitzerdeSdkProvider;
  }

  @Override
  public LayerVisibilityHandler get() {
    // Each call resolves the filter, expression provider and SDK in argument order, then
    // delegates. Nothing is stored between calls.
    return provideLayerVisibilityHandler(module, filterProvider.get(), mapLibreExpressionProvider.get(), blitzerdeSdkProvider.get());
  }

  public static MapModule_ProvideLayerVisibilityHandlerFactory create(MapModule module,
      Provider<FilterProvider> filterProvider,
      Provider<MapLibreExpressionProvider> mapLibreExpressionProvider,
      Provider<BlitzerdeSdk> blitzerdeSdkProvider) {
    // The arguments must follow the constructor's order: filter, expression provider, SDK.
    return new MapModule_ProvideLayerVisibilityHandlerFactory(module, filterProvider, mapLibreExpressionProvider, blitzerdeSdkProvider);
  }

  public static LayerVisibilityHandler provideLayerVisibilityHandler(MapModule instance,
      FilterProvider filterProvider, MapLibreExpressionProvider mapLibreExpressionProvider,
      BlitzerdeSdk blitzerdeSdk) {
    // A null result raises NullPointerException instead of reaching the caller.
    return Preconditions.checkNotNullFromProvides(instance.provideLayerVisibilityHandler(filterProvider, mapLibreExpressionProvider, blitzerdeSdk));
  }
}
