/*
 * Builds MapboxRoadDataProvider objects for Dagger from a Context provider and a BlitzerdeSdk
 * provider. get() takes a current value from each provider and hands both to newInstance, which
 * calls the constructor directly. Each get() therefore yields a new object, while create() only
 * wraps the two providers.
 */
package com.ellavio.blitzerde.androidauto.feature.roadlabel;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import net.ixdavel.blitzerde.BlitzerdeSdk;

public final class MapboxRoadDataProvider_Factory implements Factory<MapboxRoadDataProvider> {
  private final Provider<Context> contextProvider;

  private final Provider<BlitzerdeSdk> blitzerdeSdkProvider;

  public MapboxRoadDataProvider_Factory(Provider<Context> contextProvider,
      Provider<BlitzerdeSdk> blitzerdeSdkProvider) {
    this.contextProvider = contextProvider;
    this.blitzerdeSdkProvider = blitzerdeSdkProvider;
  }

  @Override
  public MapboxRoadDataProvider get() {
    // Providers are resolved in argument order, context first; whether the same Context or SDK
    // comes back each time depends on their own bindings.
    return newInstance(contextProvider.get(), blitzerdeSdkProvider.get());
  }

  public static MapboxRoadDataProvider_Factory create(Provider<Context> contextProvider,
      Provider<BlitzerdeSdk> blitzerdeSdkProvider) {
    return new MapboxRoadDataProvider_Factory(contextProvider, blitzerdeSdkProvider);
  }

  public static MapboxRoadDataProvider newInstance(Context context, BlitzerdeSdk blitzerdeSdk) {
    return new MapboxRoadDataProvider(context, blitzerdeSdk);
  }
}
