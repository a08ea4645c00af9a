/*
 * Exposes the module's ContextProvider with no dependencies of its own. get() forwards to the
 * static provideContextProvider, which asks the module again on every call.
 */
package net.ixdavel.blitzerde;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import net.ixdavel.blitzerde.core.common.ContextProvider;

public final class BlitzerdeModule_ProvideContextProviderFactory implements Factory<ContextProvider> {
  private final BlitzerdeModule module;

  public BlitzerdeModule_ProvideContextProviderFactory(BlitzerdeModule module) {
    this.module = module;
  }

  @Override
  public ContextProvider get() {
    return provideContextProvider(module);
  }

  public static BlitzerdeModule_ProvideContextProviderFactory create(BlitzerdeModule module) {
    return new BlitzerdeModule_ProvideContextProviderFactory(module);
  }

  public static ContextProvider provideContextProvider(BlitzerdeModule instance) {
    // A null from the module becomes a NullPointerException here, so anyone holding this factory
    // as a Provider gets either a non-null ContextProvider or an exception.
    return Preconditions.checkNotNullFromProvides(instance.provideContextProvider());
  }
}
