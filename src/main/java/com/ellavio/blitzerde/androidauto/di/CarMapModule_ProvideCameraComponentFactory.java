/*
 * Supplies the CameraComponent binding from CarMapModule. Each get call fetches a Context and a
 * NavigationSdk, hands both to the module's provideCameraComponent and rejects a null result.
 */
package com.ellavio.blitzerde.androidauto.di;

import android.content.Context;

import com.ellavio.blitzerde.shared.map.camera.CameraComponent;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import net.ixdavel.multiplatform.navigation.NavigationSdk;

public final class CarMapModule_ProvideCameraComponentFactory implements Factory<CameraComponent> {
  private final CarMapModule module;

  private final Provider<Context> contextProvider;

  private final Provider<NavigationSdk> navigationSdkProvider;

  private CarMapModule_ProvideCameraComponentFactory(CarMapModule module,
      Provider<Context> contextProvider, Provider<NavigationSdk> navigationSdkProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.navigationSdkProvider = navigationSdkProvider;
  }

  @Override
  public CameraComponent get() {
    // Both providers are consulted on every call, and no CameraComponent is cached in this class.
    return provideCameraComponent(module, contextProvider.get(), navigationSdkProvider.get());
  }

  public static CarMapModule_ProvideCameraComponentFactory create(CarMapModule module,
      Provider<Context> contextProvider, Provider<NavigationSdk> navigationSdkProvider) {
    return new CarMapModule_ProvideCameraComponentFactory(module, contextProvider, navigationSdkProvider);
  }

  public static CameraComponent provideCameraComponent(CarMapModule instance, Context context,
      NavigationSdk navigationSdk) {
    // A null from the module method makes Dagger's precondition check throw a NullPointerException
    // instead of returning null.
    return Preconditions.checkNotNullFromProvides(instance.provideCameraComponent(context, navigationSdk));
  }
}
