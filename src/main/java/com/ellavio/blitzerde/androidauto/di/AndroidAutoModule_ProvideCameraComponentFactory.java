/*
 * Turns AndroidAutoModule.provideCameraComponent into a Dagger Factory for CameraComponent. get()
 * reads a Context, a NavigationSdk and a RouteDetachStateProvider from their Providers. It passes
 * them, with the stored module, to the static provideCameraComponent, which calls the module and
 * rejects a null result. AndroidAutoCameraController_Factory takes a CameraComponent, so a value
 * from here can feed that factory.
 */
package com.ellavio.blitzerde.androidauto.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import net.ixdavel.multiplatform.navigation.NavigationSdk;
import net.ixdavel.multiplatform.navigation.ui.camera.CameraComponent;
import net.ixdavel.multiplatform.navigation.ui.detach.RouteDetachStateProvider;

public final class AndroidAutoModule_ProvideCameraComponentFactory implements Factory<CameraComponent> {
  private final AndroidAutoModule module;

  private final Provider<Context> contextProvider;

  private final Provider<NavigationSdk> navigationSdkProvider;

  private final Provider<RouteDetachStateProvider> routeDetachStateProvider;

  public AndroidAutoModule_ProvideCameraComponentFactory(AndroidAutoModule module,
      Provider<Context> contextProvider, Provider<NavigationSdk> navigationSdkProvider,
      Provider<RouteDetachStateProvider> routeDetachStateProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.navigationSdkProvider = navigationSdkProvider;
    this.routeDetachStateProvider = routeDetachStateProvider;
  }

  @Override
  public CameraComponent get() {
    // Providers are read in the order context, navigation SDK, route detach state. The order
    // matters only if their get() calls have side effects.
    return provideCameraComponent(module, contextProvider.get(), navigationSdkProvider.get(), routeDetachStateProvider.get());
  }

  public static AndroidAutoModule_ProvideCameraComponentFactory create(AndroidAutoModule module,
      Provider<Context> contextProvider, Provider<NavigationSdk> navigationSdkProvider,
      Provider<RouteDetachStateProvider> routeDetachStateProvider) {
    return new AndroidAutoModule_ProvideCameraComponentFactory(module, contextProvider, navigationSdkProvider, routeDetachStateProvider);
  }

  public static CameraComponent provideCameraComponent(AndroidAutoModule instance, Context context,
      NavigationSdk navigationSdk, RouteDetachStateProvider routeDetachStateProvider) {
    // A null return from the module method raises a NullPointerException here rather than reaching
    // consumers.
    return Preconditions.checkNotNullFromProvides(instance.provideCameraComponent(context, navigationSdk, routeDetachStateProvider));
  }
}
