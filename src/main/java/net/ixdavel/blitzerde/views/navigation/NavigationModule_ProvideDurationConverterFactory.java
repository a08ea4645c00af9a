/*
 * Supplies the DurationConverter by delegating to NavigationModule.provideDurationConverter on the
 * module instance held since construction. Both get and the static provideDurationConverter end in
 * that one module call. Its result is checked, so a null fails at once instead of reaching
 * consumers.
 */
package net.ixdavel.blitzerde.views.navigation;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import net.ixdavel.multiplatform.navigation.ui.formatter.DurationConverter;

public final class NavigationModule_ProvideDurationConverterFactory implements Factory<DurationConverter> {
  private final NavigationModule module;

  public NavigationModule_ProvideDurationConverterFactory(NavigationModule module) {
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
    // checkNotNullFromProvides throws a NullPointerException if the module method returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideDurationConverter());
  }
}
