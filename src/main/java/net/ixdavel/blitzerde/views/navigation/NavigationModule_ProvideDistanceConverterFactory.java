/*
 * Adapts NavigationModule's provideDistanceConverter method to the Provider interface, bound to
 * the module given at construction. Each get runs the module method anew, with nothing cached in
 * this class, and checkNotNullFromProvides turns a null return into a NullPointerException instead
 * of passing it on.
 */
package net.ixdavel.blitzerde.views.navigation;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import net.ixdavel.multiplatform.navigation.ui.formatter.DistanceConverter;

public final class NavigationModule_ProvideDistanceConverterFactory implements Factory<DistanceConverter> {
  private final NavigationModule module;

  public NavigationModule_ProvideDistanceConverterFactory(NavigationModule module) {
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
    return Preconditions.checkNotNullFromProvides(instance.provideDistanceConverter());
  }
}
