/*
 * Constructs CarMapTileRoadDataProvider from a Context and a BlitzerdeSdk for the injector. create
 * stores the two providers, and get resolves them on demand.
 */
package com.ellavio.blitzerde.androidauto.feature.roaddata;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

import net.ixdavel.blitzerde.BlitzerdeSdk;

public final class CarMapTileRoadDataProvider_Factory implements Factory<CarMapTileRoadDataProvider> {
  private final Provider<Context> contextProvider;

  private final Provider<BlitzerdeSdk> blitzerdeSdkProvider;

  private CarMapTileRoadDataProvider_Factory(Provider<Context> contextProvider,
      Provider<BlitzerdeSdk> blitzerdeSdkProvider) {
    this.contextProvider = contextProvider;
    this.blitzerdeSdkProvider = blitzerdeSdkProvider;
  }

  /**
   * Each call resolves both providers, Context first, and returns a new object rather than reusing
   * an earlier result.
   */
  @Override
  public CarMapTileRoadDataProvider get() {
    return newInstance(contextProvider.get(), blitzerdeSdkProvider.get());
  }

  public static CarMapTileRoadDataProvider_Factory create(Provider<Context> contextProvider,
      Provider<BlitzerdeSdk> blitzerdeSdkProvider) {
    return new CarMapTileRoadDataProvider_Factory(contextProvider, blitzerdeSdkProvider);
  }

  /**
   * Direct construction path for code that already has both dependencies, skipping the providers
   * entirely.
   */
  public static CarMapTileRoadDataProvider newInstance(Context context,
      BlitzerdeSdk blitzerdeSdk) {
    return new CarMapTileRoadDataProvider(context, blitzerdeSdk);
  }
}
