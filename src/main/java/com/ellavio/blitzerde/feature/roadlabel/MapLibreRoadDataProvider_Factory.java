/*
 * Builds a MapLibreRoadDataProvider for Dagger from a Context provider and a BlitzerdeSdk
 * provider. create() wraps the two providers. get() resolves them on every call and passes the
 * values to newInstance(), which calls the constructor directly, so nothing is cached here.
 */
package com.ellavio.blitzerde.feature.roadlabel;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import net.ixdavel.blitzerde.BlitzerdeSdk;

public final class MapLibreRoadDataProvider_Factory implements Factory<MapLibreRoadDataProvider> {
  private final Provider<Context> contextProvider;

  private final Provider<BlitzerdeSdk> blitzerdeSdkProvider;

  public MapLibreRoadDataProvider_Factory(Provider<Context> contextProvider,
      Provider<BlitzerdeSdk> blitzerdeSdkProvider) {
    this.contextProvider = contextProvider;
    this.blitzerdeSdkProvider = blitzerdeSdkProvider;
  }

  @Override
  public MapLibreRoadDataProvider get() {
    // Java evaluates arguments left to right, so the Context is fetched before the SDK, and each
    // call constructs a new provider object.
    return newInstance(contextProvider.get(), blitzerdeSdkProvider.get());
  }

  public static MapLibreRoadDataProvider_Factory create(Provider<Context> contextProvider,
      Provider<BlitzerdeSdk> blitzerdeSdkProvider) {
    return new MapLibreRoadDataProvider_Factory(contextProvider, blitzerdeSdkProvider);
  }

  /**
   * Static path that bypasses the providers, for callers that already hold both dependencies.
   */
  public static MapLibreRoadDataProvider newInstance(Context context, BlitzerdeSdk blitzerdeSdk) {
    return new MapLibreRoadDataProvider(context, blitzerdeSdk);
  }
}
