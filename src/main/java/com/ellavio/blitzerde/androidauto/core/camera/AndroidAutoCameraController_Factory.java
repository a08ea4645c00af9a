/*
 * Creates AndroidAutoCameraController objects for Dagger from a NavigationSdk provider and a
 * CameraComponent provider. get() reads both providers and passes the values to newInstance, which
 * calls the constructor. create() wraps a pair of providers in a new factory.
 */
package com.ellavio.blitzerde.androidauto.core.camera;

import dagger.internal.Factory;

import javax.inject.Provider;

import net.ixdavel.multiplatform.navigation.NavigationSdk;
import net.ixdavel.multiplatform.navigation.ui.camera.CameraComponent;

public final class AndroidAutoCameraController_Factory implements Factory<AndroidAutoCameraController> {
  private final Provider<NavigationSdk> navigationSdkProvider;

  private final Provider<CameraComponent> cameraComponentProvider;

  public AndroidAutoCameraController_Factory(Provider<NavigationSdk> navigationSdkProvider,
      Provider<CameraComponent> cameraComponentProvider) {
    this.navigationSdkProvider = navigationSdkProvider;
    this.cameraComponentProvider = cameraComponentProvider;
  }

  @Override
  public AndroidAutoCameraController get() {
    // The navigation SDK provider is read before the camera component provider, matching the
    // constructor's parameter order. Every call returns a new controller.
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
