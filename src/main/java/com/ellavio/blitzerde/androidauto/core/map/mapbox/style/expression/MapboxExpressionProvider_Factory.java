/*
 * Produces MapboxExpressionProvider objects for Dagger from a BlitzerdeSdk and a FilterProvider.
 * create keeps a provider of each, and get resolves both and forwards them to newInstance.
 * newInstance runs the constructor directly, so callers that already hold both objects can use it
 * without the providers.
 */
package com.ellavio.blitzerde.androidauto.core.map.mapbox.style.expression;

import com.ellavio.blitzerde.shared.warning.filter.FilterProvider;

import dagger.internal.Factory;
import dagger.internal.Provider;

import net.ixdavel.blitzerde.BlitzerdeSdk;

public final class MapboxExpressionProvider_Factory implements Factory<MapboxExpressionProvider> {
  private final Provider<BlitzerdeSdk> blitzerdeSdkProvider;

  /**
   * This provider is resolved only inside get, never when the factory is constructed.
   */
  private final Provider<FilterProvider> filterProvider;

  private MapboxExpressionProvider_Factory(Provider<BlitzerdeSdk> blitzerdeSdkProvider,
      Provider<FilterProvider> filterProvider) {
    this.blitzerdeSdkProvider = blitzerdeSdkProvider;
    this.filterProvider = filterProvider;
  }

  @Override
  public MapboxExpressionProvider get() {
    // Nothing is cached: each call resolves both providers again and returns a new
    // MapboxExpressionProvider.
    return newInstance(blitzerdeSdkProvider.get(), filterProvider.get());
  }

  public static MapboxExpressionProvider_Factory create(
      Provider<BlitzerdeSdk> blitzerdeSdkProvider, Provider<FilterProvider> filterProvider) {
    return new MapboxExpressionProvider_Factory(blitzerdeSdkProvider, filterProvider);
  }

  public static MapboxExpressionProvider newInstance(BlitzerdeSdk blitzerdeSdk,
      FilterProvider filterProvider) {
    return new MapboxExpressionProvider(blitzerdeSdk, filterProvider);
  }
}
