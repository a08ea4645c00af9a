/*
 * Exposes the module's InstanceIdProvider with no dependencies. Every get() goes through
 * provideInstanceIdProvider, which calls the module again and throws NullPointerException on a
 * null result.
 */
package net.ixdavel.blitzerde;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import net.ixdavel.blitzerde.persistence.InstanceIdProvider;

public final class BlitzerdeModule_ProvideInstanceIdProviderFactory implements Factory<InstanceIdProvider> {
  private final BlitzerdeModule module;

  public BlitzerdeModule_ProvideInstanceIdProviderFactory(BlitzerdeModule module) {
    this.module = module;
  }

  @Override
  public InstanceIdProvider get() {
    return provideInstanceIdProvider(module);
  }

  public static BlitzerdeModule_ProvideInstanceIdProviderFactory create(BlitzerdeModule module) {
    return new BlitzerdeModule_ProvideInstanceIdProviderFactory(module);
  }

  public static InstanceIdProvider provideInstanceIdProvider(BlitzerdeModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideInstanceIdProvider());
  }
}
