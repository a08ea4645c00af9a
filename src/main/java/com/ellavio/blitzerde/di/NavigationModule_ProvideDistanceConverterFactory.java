/*
 * Supplies a DistanceConverter from NavigationModule.provideDistanceConverter. That method has no
 * parameters, so the factory holds only the module.
 */
package com.ellavio.blitzerde.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import net.ixdavel.multiplatform.navigation.ui.formatter.DistanceConverter;

public final class NavigationModule_ProvideDistanceConverterFactory implements Factory<DistanceConverter> {
  private final NavigationModule module;

  private NavigationModule_ProvideDistanceConverterFactory(NavigationModule module) {
    this.module = module;
  }

  @Override
  public DistanceConverter get() {
    return provideDistanceConverter(module);
  }

  public static NavigationModule_ProvideDistanceConverterFactory create(NavigationModule module) {
    return new NavigationModule_ProvideDistanceConverterFactory(module);
  }

  public static DistanceConverter provideDistanceConverter(NavigationModule instance) {
    // Every get call runs the module method again, and a null result raises NullPointerException
    // instead of being returned.
    return Preconditions.checkNotNullFromProvides(instance.provideDistanceConverter());
  }
}
