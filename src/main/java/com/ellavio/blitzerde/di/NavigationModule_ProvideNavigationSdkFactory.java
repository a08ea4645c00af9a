/*
 * Supplies the NavigationSdk by passing a BlitzerdeClient from its provider to
 * NavigationModule.provideNavigationSdk. The map location, route detach state and preview route
 * factories each take a NavigationSdk provider, so this factory's output sits upstream of them
 * when they are wired together.
 */
package com.ellavio.blitzerde.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import net.ixdavel.blitzerde.communication.BlitzerdeClient;
import net.ixdavel.multiplatform.navigation.NavigationSdk;

public final class NavigationModule_ProvideNavigationSdkFactory implements Factory<NavigationSdk> {
  private final NavigationModule module;

  private final Provider<BlitzerdeClient> blitzerdeClientProvider;

  private NavigationModule_ProvideNavigationSdkFactory(NavigationModule module,
      Provider<BlitzerdeClient> blitzerdeClientProvider) {
    this.module = module;
    this.blitzerdeClientProvider = blitzerdeClientProvider;
  }

  @Override
  public NavigationSdk get() {
    // Nothing is cached here: each get call resolves the client and asks the module for an SDK
    // again.
    return provideNavigationSdk(module, blitzerdeClientProvider.get());
  }

  public static NavigationModule_ProvideNavigationSdkFactory create(NavigationModule module,
      Provider<BlitzerdeClient> blitzerdeClientProvider) {
    return new NavigationModule_ProvideNavigationSdkFactory(module, blitzerdeClientProvider);
  }

  public static NavigationSdk provideNavigationSdk(NavigationModule instance,
      BlitzerdeClient blitzerdeClient) {
    return Preconditions.checkNotNullFromProvides(instance.provideNavigationSdk(blitzerdeClient));
  }
}
