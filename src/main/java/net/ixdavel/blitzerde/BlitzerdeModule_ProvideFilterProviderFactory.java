/*
 * Exposes the module's FilterProvider with no inputs of its own. get() forwards to the static
 * provideFilterProvider, so every call reaches the module again.
 */
package net.ixdavel.blitzerde;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import net.ixdavel.blitzerde.core.common.warning.filter.FilterProvider;

public final class BlitzerdeModule_ProvideFilterProviderFactory implements Factory<FilterProvider> {
  private final BlitzerdeModule module;

  public BlitzerdeModule_ProvideFilterProviderFactory(BlitzerdeModule module) {
    this.module = module;
  }

  @Override
  public FilterProvider get() {
    return provideFilterProvider(module);
  }

  public static BlitzerdeModule_ProvideFilterProviderFactory create(BlitzerdeModule module) {
    return new BlitzerdeModule_ProvideFilterProviderFactory(module);
  }

  public static FilterProvider provideFilterProvider(BlitzerdeModule instance) {
    // If the module returns null, checkNotNullFromProvides throws NullPointerException, so callers
    // never receive a null FilterProvider.
    return Preconditions.checkNotNullFromProvides(instance.provideFilterProvider());
  }
}
