/*
 * Supplies a DurationConverter from the parameterless NavigationModule.provideDurationConverter,
 * in the same shape as the distance converter factory.
 */
package com.ellavio.blitzerde.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import net.ixdavel.multiplatform.navigation.ui.formatter.DurationConverter;

public final class NavigationModule_ProvideDurationConverterFactory implements Factory<DurationConverter> {
  private final NavigationModule module;

  private NavigationModule_ProvideDurationConverterFactory(NavigationModule module) {
    this.module = module;
  }

  @Override
  public DurationConverter get() {
    return provideDurationConverter(module);
  }

  public static NavigationModule_ProvideDurationConverterFactory create(NavigationModule module) {
    return new NavigationModule_ProvideDurationConverterFactory(module);
  }

  public static DurationConverter provideDurationConverter(NavigationModule instance) {
    // The module method runs on each get call with no caching, and a null return is turned into a
    // NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideDurationConverter());
  }
}
