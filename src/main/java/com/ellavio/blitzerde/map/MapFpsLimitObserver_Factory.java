/*
 * Builds MapFpsLimitObserver objects from a Context and a ThermalInfoRepository, each drawn from
 * its own provider; create is the only way to get the factory, and get builds a new observer per
 * call.
 */
package com.ellavio.blitzerde.map;

import android.content.Context;

import com.ellavio.blitzerde.shared.feature.thermalinfo.ThermalInfoRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class MapFpsLimitObserver_Factory implements Factory<MapFpsLimitObserver> {
  private final Provider<Context> contextProvider;

  private final Provider<ThermalInfoRepository> thermalInfoRepositoryProvider;

  private MapFpsLimitObserver_Factory(Provider<Context> contextProvider,
      Provider<ThermalInfoRepository> thermalInfoRepositoryProvider) {
    this.contextProvider = contextProvider;
    this.thermalInfoRepositoryProvider = thermalInfoRepositoryProvider;
  }

  @Override
  public MapFpsLimitObserver get() {
    // Both providers are queried again here, so the observer receives whatever context and
    // repository they return now.
    return newInstance(contextProvider.get(), thermalInfoRepositoryProvider.get());
  }

  public static MapFpsLimitObserver_Factory create(Provider<Context> contextProvider,
      Provider<ThermalInfoRepository> thermalInfoRepositoryProvider) {
    return new MapFpsLimitObserver_Factory(contextProvider, thermalInfoRepositoryProvider);
  }

  // Lets callers that already hold both values build an observer without providers.
  public static MapFpsLimitObserver newInstance(Context context,
      ThermalInfoRepository thermalInfoRepository) {
    return new MapFpsLimitObserver(context, thermalInfoRepository);
  }
}
