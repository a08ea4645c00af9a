/*
 * Dagger factory for MiniAppStateFactory. get() resolves the ContextProvider and delegates to
 * MiniAppModule.provideMiniAppStateFactory through the static helper, which throws on a null
 * result. This class holds no instance of its own.
 */
package net.ixdavel.blitzerde.miniapp;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import net.ixdavel.blitzerde.ContextProvider;

public final class MiniAppModule_ProvideMiniAppStateFactoryFactory implements Factory<MiniAppStateFactory> {
  private final MiniAppModule module;

  private final Provider<ContextProvider> contextProvider;

  public MiniAppModule_ProvideMiniAppStateFactoryFactory(MiniAppModule module,
      Provider<ContextProvider> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public MiniAppStateFactory get() {
    // Each call queries the context provider and invokes the module method again.
    return provideMiniAppStateFactory(module, contextProvider.get());
  }

  public static MiniAppModule_ProvideMiniAppStateFactoryFactory create(MiniAppModule module,
      Provider<ContextProvider> contextProvider) {
    return new MiniAppModule_ProvideMiniAppStateFactoryFactory(module, contextProvider);
  }

  public static MiniAppStateFactory provideMiniAppStateFactory(MiniAppModule module,
      ContextProvider contextProvider) {
    // A null from the module becomes a NullPointerException here.
    return Preconditions.checkNotNullFromProvides(module.provideMiniAppStateFactory(contextProvider));
  }
}
