/*
 * Supplies the InstanceIdProvider by passing get() to the module's provideInstanceIdProvider; no
 * other inputs are needed.
 */
package com.ellavio.blitzerde.di;

import com.ellavio.blitzerde.shared.persistence.InstanceIdProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideInstanceIdProviderFactory implements Factory<InstanceIdProvider> {
  /**
   * The module is the factory's only state, and nothing is cached here, so repeated get() calls
   * yield whatever the module returns each time.
   */
  private final AppModule module;

  private AppModule_ProvideInstanceIdProviderFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public InstanceIdProvider get() {
    return provideInstanceIdProvider(module);
  }

  public static AppModule_ProvideInstanceIdProviderFactory create(AppModule module) {
    return new AppModule_ProvideInstanceIdProviderFactory(module);
  }

  public static InstanceIdProvider provideInstanceIdProvider(AppModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideInstanceIdProvider());
  }
}
