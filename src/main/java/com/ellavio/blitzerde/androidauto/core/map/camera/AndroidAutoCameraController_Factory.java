/*
 * Produces AndroidAutoCameraController instances for Dagger by pairing a NavigationSdk with a
 * CameraComponent. create captures one provider for each, and get resolves both and forwards them
 * to newInstance. newInstance calls the controller's constructor directly, so code that already
 * has both objects can skip the providers.
 */
package com.ellavio.blitzerde.androidauto.core.map.camera;

import com.ellavio.blitzerde.shared.map.camera.CameraComponent;

import dagger.internal.Factory;
import dagger.internal.Provider;

import net.ixdavel.multiplatform.navigation.NavigationSdk;

public final class AndroidAutoCameraController_Factory implements Factory<AndroidAutoCameraController> {
  private final Provider<NavigationSdk> navigationSdkProvider;

  private final Provider<CameraComponent> cameraComponentProvider;

  private AndroidAutoCameraController_Factory(Provider<NavigationSdk> navigationSdkProvider,
      Provider<CameraComponent> cameraComponentProvider) {
    this.navigationSdkProvider = navigationSdkProvider;
    this.cameraComponentProvider = cameraComponentProvider;
  }

  @Override
  public AndroidAutoCameraController get() {
    // Each call resolves both providers anew and returns a new controller. The argument order must
    // match newInstance's parameter list.
    return newInstance(navigationSdkProvider.get(), cameraComponentProvider.get());
  }

  public static AndroidAutoCameraController_Factory create(
      Provider<NavigationSdk> navigationSdkProvider,
      Provider<CameraComponent> cameraComponentProvider) {
    return new AndroidAutoCameraController_Factory(navigationSdkProvider, cameraComponentProvider);
  }

  public static AndroidAutoCameraController newInstance(NavigationSdk navigationSdk,
      CameraComponent cameraComponent) {
    return new AndroidAutoCameraController(navigationSdk, cameraComponent);
  }
}
