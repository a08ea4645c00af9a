/*
 * Produces the FilteringLayerVisibilityHandler binding from CarMapModule. Four inputs are wired
 * in: the BlitzerdeSdk, a FilterProvider, and expression providers for both MapLibre and Mapbox.
 * get resolves all four and passes them, with the module, to provideLayerVisibilityHandler. That
 * method forwards them to the module method and rejects a null result.
 */
package com.ellavio.blitzerde.androidauto.di;

import com.ellavio.blitzerde.androidauto.core.map.mapbox.style.expression.MapboxExpressionProvider;
import com.ellavio.blitzerde.shared.map.style.FilteringLayerVisibilityHandler;
import com.ellavio.blitzerde.shared.map.style.expression.MapLibreExpressionProvider;
import com.ellavio.blitzerde.shared.warning.filter.FilterProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import net.ixdavel.blitzerde.BlitzerdeSdk;

public final class CarMapModule_ProvideLayerVisibilityHandlerFactory implements Factory<FilteringLayerVisibilityHandler> {
  /**
   * The module is held as a plain reference because it builds the handler itself. The other fields
   * are providers that are resolved on each get.
   */
  private final CarMapModule module;

  private final Provider<BlitzerdeSdk> blitzerdeSdkProvider;

  private final Provider<FilterProvider> filterProvider;

  private final Provider<MapLibreExpressionProvider> mapLibreExpressionProvider;

  private final Provider<MapboxExpressionProvider> mapboxExpressionProvider;

  private CarMapModule_ProvideLayerVisibilityHandlerFactory(CarMapModule module,
      Provider<BlitzerdeSdk> blitzerdeSdkProvider, Provider<FilterProvider> filterProvider,
      Provider<MapLibreExpressionProvider> mapLibreExpressionProvider,
      Provider<MapboxExpressionProvider> mapboxExpressionProvider) {
    this.module = module;
    this.blitzerdeSdkProvider = blitzerdeSdkProvider;
    this.filterProvider = filterProvider;
    this.mapLibreExpressionProvider = mapLibreExpressionProvider;
    this.mapboxExpressionProvider = mapboxExpressionProvider;
  }

  @Override
  public FilteringLayerVisibilityHandler get() {
    // The four providers are resolved left to right, in the same order as the module method's
    // parameters. If one of them throws, the call stops before the module is reached.
    return provideLayerVisibilityHandler(module, blitzerdeSdkProvider.get(), filterProvider.get(), mapLibreExpressionProvider.get(), mapboxExpressionProvider.get());
  }

  public static CarMapModule_ProvideLayerVisibilityHandlerFactory create(CarMapModule module,
      Provider<BlitzerdeSdk> blitzerdeSdkProvider, Provider<FilterProvider> filterProvider,
      Provider<MapLibreExpressionProvider> mapLibreExpressionProvider,
      Provider<MapboxExpressionProvider> mapboxExpressionProvider) {
    return new CarMapModule_ProvideLayerVisibilityHandlerFactory(module, blitzerdeSdkProvider, filterProvider, mapLibreExpressionProvider, mapboxExpressionProvider);
  }

  public static FilteringLayerVisibilityHandler provideLayerVisibilityHandler(CarMapModule instance,
      BlitzerdeSdk blitzerdeSdk, FilterProvider filterProvider,
      MapLibreExpressionProvider mapLibreExpressionProvider,
      MapboxExpressionProvider mapboxExpressionProvider) {
    // The parameter order here must match the module's provideLayerVisibilityHandler, because the
    // call forwards the values by position. checkNotNullFromProvides then throws if the module
    // returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideLayerVisibilityHandler(blitzerdeSdk, filterProvider, mapLibreExpressionProvider, mapboxExpressionProvider));
  }
}
