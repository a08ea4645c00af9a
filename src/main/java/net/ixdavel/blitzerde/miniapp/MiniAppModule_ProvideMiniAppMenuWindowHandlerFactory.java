/*
 * Dagger factory for the MiniAppMenuWindowHandler. get() resolves the MiniAppStateHandler first
 * and the ContextProvider second, then passes both to
 * MiniAppModule.provideMiniAppMenuWindowHandler through the static helper, which rejects null. The
 * state handler arrives through a Provider, so whether this menu handler shares it with other
 * window handlers depends on how that Provider is bound, not on this class.
 */
package net.ixdavel.blitzerde.miniapp;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import net.ixdavel.blitzerde.ContextProvider;
import net.ixdavel.blitzerde.miniapp.viewcontroller.MiniAppStateHandler;
import net.ixdavel.blitzerde.miniapp.windowhandler.MiniAppMenuWindowHandler;

public final class MiniAppModule_ProvideMiniAppMenuWindowHandlerFactory implements Factory<MiniAppMenuWindowHandler> {
  private final MiniAppModule module;

  private final Provider<MiniAppStateHandler> miniAppStateHandlerProvider;

  private final Provider<ContextProvider> contextProvider;

  public MiniAppModule_ProvideMiniAppMenuWindowHandlerFactory(MiniAppModule module,
      Provider<MiniAppStateHandler> miniAppStateHandlerProvider,
      Provider<ContextProvider> contextProvider) {
    this.module = module;
    this.miniAppStateHandlerProvider = miniAppStateHandlerProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public MiniAppMenuWindowHandler get() {
    // The state handler is resolved before the context. If its binding builds a new object, that
    // happens on every call here.
    return provideMiniAppMenuWindowHandler(module, miniAppStateHandlerProvider.get(), contextProvider.get());
  }

  public static MiniAppModule_ProvideMiniAppMenuWindowHandlerFactory create(MiniAppModule module,
      Provider<MiniAppStateHandler> miniAppStateHandlerProvider,
      Provider<ContextProvider> contextProvider) {
    return new MiniAppModule_ProvideMiniAppMenuWindowHandlerFactory(module, miniAppStateHandlerProvider, contextProvider);
  }

  public static MiniAppMenuWindowHandler provideMiniAppMenuWindowHandler(MiniAppModule module,
      MiniAppStateHandler miniAppStateHandler, ContextProvider contextProvider) {
    // The static form lets the generated component call the module directly with values it already
    // holds, skipping the Provider lookups. The null check still applies.
    return Preconditions.checkNotNullFromProvides(module.provideMiniAppMenuWindowHandler(miniAppStateHandler, contextProvider));
  }
}
