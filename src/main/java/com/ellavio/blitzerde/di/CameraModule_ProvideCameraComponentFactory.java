/*
 * Builds a CameraComponent through CameraModule from an Android Context and a NavigationSdk, both
 * pulled from providers each time get runs. create wires the module and the two providers into a
 * factory, and the static helper makes the module call and refuses a null result.
 */
package com.ellavio.blitzerde.di;

import android.content.Context;

import com.ellavio.blitzerde.shared.map.camera.CameraComponent;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import net.ixdavel.multiplatform.navigation.NavigationSdk;

public final class CameraModule_ProvideCameraComponentFactory implements Factory<CameraComponent> {
  private final CameraModule module;

  private final Provider<Context> contextProvider;

  private final Provider<NavigationSdk> navigationSdkProvider;

  private CameraModule_ProvideCameraComponentFactory(CameraModule module,
      Provider<Context> contextProvider, Provider<NavigationSdk> navigationSdkProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.navigationSdkProvider = navigationSdkProvider;
  }

  @Override
  public CameraComponent get() {
    // Context is fetched before NavigationSdk because Java evaluates arguments left to right; each
    // call asks the module anew, so no component is cached here.
    return provideCameraComponent(module, contextProvider.get(), navigationSdkProvider.get());
  }

  public static CameraModule_ProvideCameraComponentFactory create(CameraModule module,
      Provider<Context> contextProvider, Provider<NavigationSdk> navigationSdkProvider) {
    return new CameraModule_ProvideCameraComponentFactory(module, contextProvider, navigationSdkProvider);
  }

  public static CameraComponent provideCameraComponent(CameraModule instance, Context context,
      NavigationSdk sdk) {
    // Throws NullPointerException when the module returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideCameraComponent(context, sdk));
  }
}
