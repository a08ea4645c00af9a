/*
 * Supplies a ManeuverResourceProvider from NavigationModule.provideManeuverResourceProvider. That
 * method takes no arguments, so the module is the only state kept.
 */
package com.ellavio.blitzerde.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import net.ixdavel.multiplatform.navigation.ui.maneuver.ManeuverResourceProvider;

public final class NavigationModule_ProvideManeuverResourceProviderFactory implements Factory<ManeuverResourceProvider> {
  private final NavigationModule module;

  private NavigationModule_ProvideManeuverResourceProviderFactory(NavigationModule module) {
    this.module = module;
  }

  @Override
  public ManeuverResourceProvider get() {
    return provideManeuverResourceProvider(module);
  }

  public static NavigationModule_ProvideManeuverResourceProviderFactory create(
      NavigationModule module) {
    return new NavigationModule_ProvideManeuverResourceProviderFactory(module);
  }

  public static ManeuverResourceProvider provideManeuverResourceProvider(
      NavigationModule instance) {
    // Calls the module on every request without caching and throws NullPointerException if it
    // returns null, so get never yields null to a caller.
    return Preconditions.checkNotNullFromProvides(instance.provideManeuverResourceProvider());
  }
}
