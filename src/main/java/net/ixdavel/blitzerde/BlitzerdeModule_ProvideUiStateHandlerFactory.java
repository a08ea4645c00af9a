/*
 * Builds a UiStateHandler by resolving a Handler, a NavigationSdk, a RouteDetachStateProvider and
 * a LocationProvider and handing them to BlitzerdeModule.provideUiStateHandler. The four providers
 * are stored when the factory is made, through the constructor or create. get resolves them and
 * passes them with the module to the static provideUiStateHandler, which makes the module call and
 * rejects a null result.
 */
package net.ixdavel.blitzerde;

import android.os.Handler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import net.ixdavel.blitzerde.views.navigation.UiStateHandler;
import net.ixdavel.multiplatform.core.location.LocationProvider;
import net.ixdavel.multiplatform.navigation.NavigationSdk;
import net.ixdavel.multiplatform.navigation.ui.detach.RouteDetachStateProvider;

public final class BlitzerdeModule_ProvideUiStateHandlerFactory implements Factory<UiStateHandler> {
  private final BlitzerdeModule module;

  private final Provider<Handler> handlerProvider;

  private final Provider<NavigationSdk> navigationSdkProvider;

  private final Provider<RouteDetachStateProvider> routeDetachStateProvider;

  private final Provider<LocationProvider> locationProvider;

  /**
   * Stores the providers without calling them, so nothing is resolved until get; the module must
   * be non-null by then, since provideUiStateHandler calls a method on it.
   */
  public BlitzerdeModule_ProvideUiStateHandlerFactory(BlitzerdeModule module,
      Provider<Handler> handlerProvider, Provider<NavigationSdk> navigationSdkProvider,
      Provider<RouteDetachStateProvider> routeDetachStateProvider,
      Provider<LocationProvider> locationProvider) {
    this.module = module;
    this.handlerProvider = handlerProvider;
    this.navigationSdkProvider = navigationSdkProvider;
    this.routeDetachStateProvider = routeDetachStateProvider;
    this.locationProvider = locationProvider;
  }

  /**
   * Java evaluates the four get calls left to right before the module call, so a provider that
   * throws stops the later ones from being resolved and no handler is built; every call repeats
   * this whole path.
   */
  @Override
  public UiStateHandler get() {
    return provideUiStateHandler(module, handlerProvider.get(), navigationSdkProvider.get(), routeDetachStateProvider.get(), locationProvider.get());
  }

  public static BlitzerdeModule_ProvideUiStateHandlerFactory create(BlitzerdeModule module,
      Provider<Handler> handlerProvider, Provider<NavigationSdk> navigationSdkProvider,
      Provider<RouteDetachStateProvider> routeDetachStateProvider,
      Provider<LocationProvider> locationProvider) {
    return new BlitzerdeModule_ProvideUiStateHandlerFactory(module, handlerProvider, navigationSdkProvider, routeDetachStateProvider, locationProvider);
  }

  /**
   * A null from the module method is turned into a NullPointerException here, so callers of get
   * never receive null.
   */
  public static UiStateHandler provideUiStateHandler(BlitzerdeModule instance, Handler handler,
      NavigationSdk navigationSdk, RouteDetachStateProvider routeDetachStateProvider,
      LocationProvider locationProvider) {
    return Preconditions.checkNotNullFromProvides(instance.provideUiStateHandler(handler, navigationSdk, routeDetachStateProvider, locationProvider));
  }
}
