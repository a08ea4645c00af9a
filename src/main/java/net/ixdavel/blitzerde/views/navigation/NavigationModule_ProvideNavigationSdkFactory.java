/*
 * Produces the NavigationSdk from a ContextProvider and a BlitzerdeClient, each pulled from its
 * own provider and handed to NavigationModule.provideNavigationSdk. Construction only stores the
 * module and the two providers. All work happens in get, which resolves both dependencies and then
 * calls the module. The resulting SDK is what the preview route and view model factories in this
 * package request.
 */
package net.ixdavel.blitzerde.views.navigation;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import net.ixdavel.blitzerde.communication.BlitzerdeClient;
import net.ixdavel.blitzerde.core.common.ContextProvider;
import net.ixdavel.multiplatform.navigation.NavigationSdk;

public final class NavigationModule_ProvideNavigationSdkFactory implements Factory<NavigationSdk> {
  private final NavigationModule module;

  private final Provider<ContextProvider> contextProvider;

  private final Provider<BlitzerdeClient> blitzerdeClientProvider;

  public NavigationModule_ProvideNavigationSdkFactory(NavigationModule module,
      Provider<ContextProvider> contextProvider, Provider<BlitzerdeClient> blitzerdeClientProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.blitzerdeClientProvider = blitzerdeClientProvider;
  }

  @Override
  public NavigationSdk get() {
    // The context is resolved before the client, matching the parameter order of
    // provideNavigationSdk. Whether repeated calls share one SDK is decided by the module method
    // and by how this factory is bound, not here.
    return provideNavigationSdk(module, contextProvider.get(), blitzerdeClientProvider.get());
  }

  public static NavigationModule_ProvideNavigationSdkFactory create(NavigationModule module,
      Provider<ContextProvider> contextProvider, Provider<BlitzerdeClient> blitzerdeClientProvider) {
    return new NavigationModule_ProvideNavigationSdkFactory(module, contextProvider, blitzerdeClientProvider);
  }

  public static NavigationSdk provideNavigationSdk(NavigationModule instance,
      ContextProvider contextProvider, BlitzerdeClient blitzerdeClient) {
    // The null check turns a missing SDK into an immediate NullPointerException instead of a later
    // failure in a consumer.
    return Preconditions.checkNotNullFromProvides(instance.provideNavigationSdk(contextProvider, blitzerdeClient));
  }
}
