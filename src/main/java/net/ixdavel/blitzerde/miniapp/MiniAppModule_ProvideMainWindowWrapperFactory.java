/*
 * Dagger factory for the main WindowWrapper. get() resolves the ContextProvider and passes it
 * through the static provideMainWindowWrapper to MiniAppModule.provideMainWindowWrapper, which
 * must not return null. No instance is kept, so each get() asks the module again.
 */
package net.ixdavel.blitzerde.miniapp;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import net.ixdavel.blitzerde.ContextProvider;
import net.ixdavel.blitzerde.miniapp.windowhandler.WindowWrapper;

public final class MiniAppModule_ProvideMainWindowWrapperFactory implements Factory<WindowWrapper> {
  private final MiniAppModule module;

  private final Provider<ContextProvider> contextProvider;

  public MiniAppModule_ProvideMainWindowWrapperFactory(MiniAppModule module,
      Provider<ContextProvider> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public WindowWrapper get() {
    // The context provider is queried afresh on each call rather than once at construction.
    return provideMainWindowWrapper(module, contextProvider.get());
  }

  public static MiniAppModule_ProvideMainWindowWrapperFactory create(MiniAppModule module,
      Provider<ContextProvider> contextProvider) {
    return new MiniAppModule_ProvideMainWindowWrapperFactory(module, contextProvider);
  }

  public static WindowWrapper provideMainWindowWrapper(MiniAppModule module,
      ContextProvider contextProvider) {
    // A null from the module becomes a NullPointerException here.
    return Preconditions.checkNotNullFromProvides(module.provideMainWindowWrapper(contextProvider));
  }
}
