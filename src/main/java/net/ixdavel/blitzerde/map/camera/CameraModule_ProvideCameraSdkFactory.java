/*
 * Dagger factory that turns the camera module's provider method into a Factory for
 * CameraComponent. A call to get() first resolves the context, navigation SDK and
 * route-detach-state providers, in that order. It then hands those values to the static
 * provideCameraSdk, which calls module.provideCameraComponent and rejects a null result. Nothing
 * is cached here, so every get() reaches the module again; any reuse of the result depends on the
 * module or on scoping around this factory.
 */
package net.ixdavel.blitzerde.map.camera;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import net.ixdavel.blitzerde.core.common.ContextProvider;
import net.ixdavel.multiplatform.navigation.NavigationSdk;
import net.ixdavel.multiplatform.navigation.ui.camera.CameraComponent;
import net.ixdavel.multiplatform.navigation.ui.detach.RouteDetachStateProvider;

/**
 * Builds a CameraComponent through CameraModule.provideCameraComponent. It holds only the module
 * and three dependency providers, never a built component.
 */
public final class CameraModule_ProvideCameraSdkFactory implements Factory<CameraComponent> {
  private final CameraModule module;

  private final Provider<ContextProvider> contextProvider;

  private final Provider<NavigationSdk> navigationSdkProvider;

  private final Provider<RouteDetachStateProvider> routeDetachStateProvider;

  public CameraModule_ProvideCameraSdkFactory(CameraModule module,
      Provider<ContextProvider> contextProvider, Provider<NavigationSdk> navigationSdkProvider,
      Provider<RouteDetachStateProvider> routeDetachStateProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.navigationSdkProvider = navigationSdkProvider;
    this.routeDetachStateProvider = routeDetachStateProvider;
  }

  @Override
  public CameraComponent get() {
    // All three providers are queried on every call, before the module method runs, so any error
    // from a dependency surfaces before a component is built.
    return provideCameraSdk(module, contextProvider.get(), navigationSdkProvider.get(), routeDetachStateProvider.get());
  }

  public static CameraModule_ProvideCameraSdkFactory create(CameraModule module,
      Provider<ContextProvider> contextProvider, Provider<NavigationSdk> navigationSdkProvider,
      Provider<RouteDetachStateProvider> routeDetachStateProvider) {
    // Only stores the providers and does not query them, so dependencies are first resolved at the
    // first get().
    return new CameraModule_ProvideCameraSdkFactory(module, contextProvider, navigationSdkProvider, routeDetachStateProvider);
  }

  public static CameraComponent provideCameraSdk(CameraModule module, ContextProvider contextProvider,
      NavigationSdk navigationSdk, RouteDetachStateProvider routeDetachStateProvider) {
    // If the module returns null, checkNotNullFromProvides throws a NullPointerException instead
    // of handing null to the injection site.
    return Preconditions.checkNotNullFromProvides(module.provideCameraComponent(contextProvider, navigationSdk, routeDetachStateProvider));
  }
}
