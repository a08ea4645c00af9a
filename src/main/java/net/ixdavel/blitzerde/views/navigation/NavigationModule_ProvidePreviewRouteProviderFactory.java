/*
 * Yields the PreviewRouteProvider by combining a NavigationSdk and a BlitzerdeClient in
 * NavigationModule.providePreviewRouteProvider. The factory stores the module and two providers.
 * It resolves both providers on each get call and null-checks the module's result.
 */
package net.ixdavel.blitzerde.views.navigation;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import net.ixdavel.blitzerde.communication.BlitzerdeClient;
import net.ixdavel.blitzerde.views.navigation.preview.PreviewRouteProvider;
import net.ixdavel.multiplatform.navigation.NavigationSdk;

public final class NavigationModule_ProvidePreviewRouteProviderFactory implements Factory<PreviewRouteProvider> {
  private final NavigationModule module;

  private final Provider<NavigationSdk> navigationSdkProvider;

  /**
   * This provider supplies the BlitzerdeClient that becomes the second argument of
   * providePreviewRouteProvider.
   */
  private final Provider<BlitzerdeClient> routeProvider;

  public NavigationModule_ProvidePreviewRouteProviderFactory(NavigationModule module,
      Provider<NavigationSdk> navigationSdkProvider, Provider<BlitzerdeClient> routeProvider) {
    this.module = module;
    this.navigationSdkProvider = navigationSdkProvider;
    this.routeProvider = routeProvider;
  }

  @Override
  public PreviewRouteProvider get() {
    // Requesting a preview route provider here also asks navigationSdkProvider for the SDK, so any
    // work behind that binding runs as part of this call.
    return providePreviewRouteProvider(module, navigationSdkProvider.get(), routeProvider.get());
  }

  public static NavigationModule_ProvidePreviewRouteProviderFactory create(
      NavigationModule module, Provider<NavigationSdk> navigationSdkProvider,
      Provider<BlitzerdeClient> routeProvider) {
    return new NavigationModule_ProvidePreviewRouteProviderFactory(module, navigationSdkProvider, routeProvider);
  }

  public static PreviewRouteProvider providePreviewRouteProvider(NavigationModule instance,
      NavigationSdk navigationSdk, BlitzerdeClient blitzerdeClient) {
    // Arguments are passed positionally: the SDK first, the client second. A null from the module
    // is rejected with a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.providePreviewRouteProvider(navigationSdk, blitzerdeClient));
  }
}
