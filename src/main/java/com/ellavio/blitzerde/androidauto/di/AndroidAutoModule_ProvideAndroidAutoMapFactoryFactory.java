/*
 * Adapts the provideAndroidAutoMapFactory method of an AndroidAutoModule instance to Dagger's
 * Factory interface. The module object is held directly. The location provider, camera controller
 * and app config repository come through Providers that get() reads on each call. The static
 * provideAndroidAutoMapFactory does the real work: it calls the module method and passes the
 * result through Preconditions.checkNotNullFromProvides. A null from the module therefore fails at
 * once instead of travelling on to whatever requested the factory.
 */
package com.ellavio.blitzerde.androidauto.di;

import com.ellavio.blitzerde.androidauto.core.camera.AndroidAutoCameraController;
import com.ellavio.blitzerde.androidauto.core.mapbox.AndroidAutoMapFactory;
import com.ellavio.blitzerde.shared.config.AppConfigRepository;
import com.ellavio.blitzerde.shared.location.provider.LocationProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AndroidAutoModule_ProvideAndroidAutoMapFactoryFactory implements Factory<AndroidAutoMapFactory> {
  /**
   * Held as a plain reference rather than a Provider, because the same module object serves every
   * call.
   */
  private final AndroidAutoModule module;

  private final Provider<LocationProvider> locationProvider;

  private final Provider<AndroidAutoCameraController> androidAutoCameraControllerProvider;

  private final Provider<AppConfigRepository> appConfigRepositoryProvider;

  public AndroidAutoModule_ProvideAndroidAutoMapFactoryFactory(AndroidAutoModule module,
      Provider<LocationProvider> locationProvider,
      Provider<AndroidAutoCameraController> androidAutoCameraControllerProvider,
      Provider<AppConfigRepository> appConfigRepositoryProvider) {
    this.module = module;
    this.locationProvider = locationProvider;
    this.androidAutoCameraControllerProvider = androidAutoCameraControllerProvider;
    this.appConfigRepositoryProvider = appConfigRepositoryProvider;
  }

  @Override
  public AndroidAutoMapFactory get() {
    return provideAndroidAutoMapFactory(module, locationProvider.get(), androidAutoCameraControllerProvider.get(), appConfigRepositoryProvider.get());
  }

  public static AndroidAutoModule_ProvideAndroidAutoMapFactoryFactory create(
      AndroidAutoModule module, Provider<LocationProvider> locationProvider,
      Provider<AndroidAutoCameraController> androidAutoCameraControllerProvider,
      Provider<AppConfigRepository> appConfigRepositoryProvider) {
    return new AndroidAutoModule_ProvideAndroidAutoMapFactoryFactory(module, locationProvider, androidAutoCameraControllerProvider, appConfigRepositoryProvider);
  }

  public static AndroidAutoMapFactory provideAndroidAutoMapFactory(AndroidAutoModule instance,
      LocationProvider locationProvider, AndroidAutoCameraController androidAutoCameraController,
      AppConfigRepository appConfigRepository) {
    // checkNotNullFromProvides throws a NullPointerException when the module returns null.
    // Otherwise it returns its argument unchanged.
    return Preconditions.checkNotNullFromProvides(instance.provideAndroidAutoMapFactory(locationProvider, androidAutoCameraController, appConfigRepository));
  }
}
