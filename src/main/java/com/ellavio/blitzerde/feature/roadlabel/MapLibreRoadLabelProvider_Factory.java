/*
 * Builds a MapLibreRoadLabelProvider straight through its constructor from a Context and the
 * BlitzerdeSdk taken from injected providers. No module is involved, and because construction uses
 * new, every get() yields a distinct provider object.
 */
package com.ellavio.blitzerde.feature.roadlabel;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import net.ixdavel.blitzerde.BlitzerdeSdk;

public final class MapLibreRoadLabelProvider_Factory implements Factory<MapLibreRoadLabelProvider> {
  private final Provider<Context> contextProvider;

  private final Provider<BlitzerdeSdk> blitzerdeSdkProvider;

  public MapLibreRoadLabelProvider_Factory(Provider<Context> contextProvider,
      Provider<BlitzerdeSdk> blitzerdeSdkProvider) {
    this.contextProvider = contextProvider;
    this.blitzerdeSdkProvider = blitzerdeSdkProvider;
  }

  /**
   * The Context provider is resolved before the SDK provider on each call.
   */
  @Override
  public MapLibreRoadLabelProvider get() {
    return newInstance(contextProvider.get(), blitzerdeSdkProvider.get());
  }

  public static MapLibreRoadLabelProvider_Factory create(Provider<Context> contextProvider,
      Provider<BlitzerdeSdk> blitzerdeSdkProvider) {
    return new MapLibreRoadLabelProvider_Factory(contextProvider, blitzerdeSdkProvider);
  }

  /**
   * No null check is made here, since a constructor call cannot return null.
   */
  public static MapLibreRoadLabelProvider newInstance(Context context, BlitzerdeSdk blitzerdeSdk) {
    return new MapLibreRoadLabelProvider(context, blitzerdeSdk);
  }
}
