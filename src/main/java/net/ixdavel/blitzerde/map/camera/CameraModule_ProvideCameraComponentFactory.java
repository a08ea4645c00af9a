/*
 * Supplies a CameraComponent to the Dagger graph by taking a ContextProvider, NavigationSdk and
 * RouteDetachStateProvider from their providers on each get() call and passing them to
 * CameraModule.provideCameraComponent. The static create method builds the factory from the module
 * and the three providers. The static provideCameraComponent lets callers that already hold
 * resolved values skip the providers. A null result from the module method is rejected instead of
 * being handed on.
 */
package net.ixdavel.blitzerde.map.camera;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import net.ixdavel.blitzerde.core.common.ContextProvider;
import net.ixdavel.multiplatform.navigation.NavigationSdk;
import net.ixdavel.multiplatform.navigation.ui.camera.CameraComponent;
import net.ixdavel.multiplatform.navigation.ui.detach.RouteDetachStateProvider;

public final class CameraModule_ProvideCameraComponentFactory implements Factory<CameraComponent> {
  private final CameraModule module;

  private final Provider<ContextProvider> contextProvider;

  private final Provider<NavigationSdk> navigationSdkProvider;

  private final Provider<RouteDetachStateProvider> routeDetachStateProvider;

  public CameraModule_ProvideCameraComponentFactory(CameraModule module,
      Provider<ContextProvider> contextProvider, Provider<NavigationSdk> navigationSdkProvider,
      Provider<RouteDetachStateProvider> routeDetachStateProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.navigationSdkProvider = navigationSdkProvider;
    this.routeDetachStateProvider = routeDetachStateProvider;
  }

  @Override
  public CameraComponent get() {
    // Each call resolves all three providers again, in the order the module method takes them, and
    // caches nothing here; whether instances are shared depends only on the providers passed in.
    return provideCameraComponent(module, contextProvider.get(), navigationSdkProvider.get(), routeDetachStateProvider.get());
  }

  public static CameraModule_ProvideCameraComponentFactory create(CameraModule module,
      Provider<ContextProvider> contextProvider, Provider<NavigationSdk> navigationSdkProvider,
      Provider<RouteDetachStateProvider> routeDetachStateProvider) {
    return new CameraModule_ProvideCameraComponentFactory(module, contextProvider, navigationSdkProvider, routeDetachStateProvider);
  }

  public static CameraComponent provideCameraComponent(CameraModule instance,
      ContextProvider contextProvider, NavigationSdk navigationSdk,
      RouteDetachStateProvider routeDetachStateProvider) {
    // checkNotNullFromProvides throws a NullPointerException if the module method returns null, so
    // callers never receive a null CameraComponent.
    return Preconditions.checkNotNullFromProvides(instance.provideCameraComponent(contextProvider, navigationSdk, routeDetachStateProvider));
  }
}
