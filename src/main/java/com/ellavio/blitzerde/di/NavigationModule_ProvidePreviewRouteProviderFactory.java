/*
 * Supplies a PreviewRouteProvider that NavigationModule builds from two inputs, a NavigationSdk
 * and a BlitzerdeClient, each taken from its own provider. The module method takes them in that
 * order, and get resolves them in the same order before calling it.
 */
package com.ellavio.blitzerde.di;

import com.ellavio.blitzerde.views.navigation.preview.PreviewRouteProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import net.ixdavel.blitzerde.communication.BlitzerdeClient;
import net.ixdavel.multiplatform.navigation.NavigationSdk;

public final class NavigationModule_ProvidePreviewRouteProviderFactory implements Factory<PreviewRouteProvider> {
  private final NavigationModule module;

  private final Provider<NavigationSdk> navigationSdkProvider;

  /**
   * Although named routeProvider, this field supplies a BlitzerdeClient, the same type the
   * NavigationSdk factory consumes.
   */
  private final Provider<BlitzerdeClient> routeProvider;

  private NavigationModule_ProvidePreviewRouteProviderFactory(NavigationModule module,
      Provider<NavigationSdk> navigationSdkProvider, Provider<BlitzerdeClient> routeProvider) {
    this.module = module;
    this.navigationSdkProvider = navigationSdkProvider;
    this.routeProvider = routeProvider;
  }

  @Override
  public PreviewRouteProvider get() {
    // Both providers are queried on every call, so each get call resolves a NavigationSdk and a
    // BlitzerdeClient and runs the module method again.
    return providePreviewRouteProvider(module, navigationSdkProvider.get(), routeProvider.get());
  }

  public static NavigationModule_ProvidePreviewRouteProviderFactory create(
      NavigationModule module, Provider<NavigationSdk> navigationSdkProvider,
      Provider<BlitzerdeClient> routeProvider) {
    return new NavigationModule_ProvidePreviewRouteProviderFactory(module, navigationSdkProvider, routeProvider);
  }

  public static PreviewRouteProvider providePreviewRouteProvider(NavigationModule instance,
      NavigationSdk navigationSdk, BlitzerdeClient routeProvider) {
    return Preconditions.checkNotNullFromProvides(instance.providePreviewRouteProvider(navigationSdk, routeProvider));
  }
}
