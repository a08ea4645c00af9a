/*
 * Exposes the CarMapModule binding that turns a MapLibreCarMapFactory into the CarMapFactory type.
 * get resolves the MapLibre factory, delegates to the module's provideAndroidAutoMapFactory and
 * checks the result for null.
 */
package com.ellavio.blitzerde.androidauto.di;

import com.ellavio.blitzerde.androidauto.core.map.CarMapFactory;
import com.ellavio.blitzerde.androidauto.core.map.maplibre.MapLibreCarMapFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class CarMapModule_ProvideAndroidAutoMapFactoryFactory implements Factory<CarMapFactory> {
  /**
   * The module is held as a plain reference rather than through a provider, because its method is
   * called directly on each get.
   */
  private final CarMapModule module;

  private final Provider<MapLibreCarMapFactory> mapLibreCarMapFactoryProvider;

  private CarMapModule_ProvideAndroidAutoMapFactoryFactory(CarMapModule module,
      Provider<MapLibreCarMapFactory> mapLibreCarMapFactoryProvider) {
    this.module = module;
    this.mapLibreCarMapFactoryProvider = mapLibreCarMapFactoryProvider;
  }

  @Override
  public CarMapFactory get() {
    return provideAndroidAutoMapFactory(module, mapLibreCarMapFactoryProvider.get());
  }

  public static CarMapModule_ProvideAndroidAutoMapFactoryFactory create(CarMapModule module,
      Provider<MapLibreCarMapFactory> mapLibreCarMapFactoryProvider) {
    return new CarMapModule_ProvideAndroidAutoMapFactoryFactory(module, mapLibreCarMapFactoryProvider);
  }

  public static CarMapFactory provideAndroidAutoMapFactory(CarMapModule instance,
      MapLibreCarMapFactory mapLibreCarMapFactory) {
    // checkNotNullFromProvides throws a NullPointerException if the module method returns null, so
    // consumers never receive a null CarMapFactory.
    return Preconditions.checkNotNullFromProvides(instance.provideAndroidAutoMapFactory(mapLibreCarMapFactory));
  }
}
