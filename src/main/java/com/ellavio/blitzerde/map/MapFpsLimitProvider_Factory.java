/*
 * Builds MapFpsLimitProvider objects by resolving a Context and a ThermalInfoRepository from the
 * two providers passed to create and feeding them to the constructor. get and newInstance share
 * one construction path, so a change to the constructor's parameters must be made in both
 * signatures and in create.
 */
package com.ellavio.blitzerde.map;

import android.content.Context;

import com.ellavio.blitzerde.shared.feature.thermalinfo.ThermalInfoRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class MapFpsLimitProvider_Factory implements Factory<MapFpsLimitProvider> {
  private final Provider<Context> contextProvider;

  private final Provider<ThermalInfoRepository> thermalInfoRepositoryProvider;

  public MapFpsLimitProvider_Factory(Provider<Context> contextProvider,
      Provider<ThermalInfoRepository> thermalInfoRepositoryProvider) {
    this.contextProvider = contextProvider;
    this.thermalInfoRepositoryProvider = thermalInfoRepositoryProvider;
  }

  /**
   * Calls contextProvider first, then thermalInfoRepositoryProvider, and returns a new
   * MapFpsLimitProvider every time.
   */
  @Override
  public MapFpsLimitProvider get() {
    return newInstance(contextProvider.get(), thermalInfoRepositoryProvider.get());
  }

  public static MapFpsLimitProvider_Factory create(Provider<Context> contextProvider,
      Provider<ThermalInfoRepository> thermalInfoRepositoryProvider) {
    return new MapFpsLimitProvider_Factory(contextProvider, thermalInfoRepositoryProvider);
  }

  public static MapFpsLimitProvider newInstance(Context context,
      ThermalInfoRepository thermalInfoRepository) {
    return new MapFpsLimitProvider(context, thermalInfoRepository);
  }
}
