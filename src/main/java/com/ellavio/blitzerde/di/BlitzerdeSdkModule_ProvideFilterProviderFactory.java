/*
 * Supplies a FilterProvider straight from BlitzerdeSdkModule with no dependencies; every get()
 * calls provideFilterProvider again, and a null result throws NullPointerException.
 */
package com.ellavio.blitzerde.di;

import com.ellavio.blitzerde.shared.warning.filter.FilterProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class BlitzerdeSdkModule_ProvideFilterProviderFactory implements Factory<FilterProvider> {
  private final BlitzerdeSdkModule module;

  private BlitzerdeSdkModule_ProvideFilterProviderFactory(BlitzerdeSdkModule module) {
    this.module = module;
  }

  @Override
  public FilterProvider get() {
    return provideFilterProvider(module);
  }

  /**
   * The constructor is private, so this is the only way to obtain a factory.
   */
  public static BlitzerdeSdkModule_ProvideFilterProviderFactory create(BlitzerdeSdkModule module) {
    return new BlitzerdeSdkModule_ProvideFilterProviderFactory(module);
  }

  public static FilterProvider provideFilterProvider(BlitzerdeSdkModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideFilterProvider());
  }
}
