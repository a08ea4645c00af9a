/*
 * Builds MapLibreTileRoadDataProvider for Dagger from providers of an Android Context and the
 * BlitzerdeSdk. create only stores the two providers. get reads both on each call and passes them
 * to newInstance, which invokes the constructor with the context first and the SDK second.
 */
package com.ellavio.blitzerde.feature.roadlabel;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

import net.ixdavel.blitzerde.BlitzerdeSdk;

public final class MapLibreTileRoadDataProvider_Factory implements Factory<MapLibreTileRoadDataProvider> {
  private final Provider<Context> contextProvider;

  private final Provider<BlitzerdeSdk> blitzerdeSdkProvider;

  private MapLibreTileRoadDataProvider_Factory(Provider<Context> contextProvider,
      Provider<BlitzerdeSdk> blitzerdeSdkProvider) {
    this.contextProvider = contextProvider;
    this.blitzerdeSdkProvider = blitzerdeSdkProvider;
  }

  @Override
  public MapLibreTileRoadDataProvider get() {
    // Nothing is cached here: each get queries both providers and calls the constructor again, so
    // two calls return two distinct road data providers.
    return newInstance(contextProvider.get(), blitzerdeSdkProvider.get());
  }

  public static MapLibreTileRoadDataProvider_Factory create(Provider<Context> contextProvider,
      Provider<BlitzerdeSdk> blitzerdeSdkProvider) {
    return new MapLibreTileRoadDataProvider_Factory(contextProvider, blitzerdeSdkProvider);
  }

  public static MapLibreTileRoadDataProvider newInstance(Context context,
      BlitzerdeSdk blitzerdeSdk) {
    return new MapLibreTileRoadDataProvider(context, blitzerdeSdk);
  }
}
