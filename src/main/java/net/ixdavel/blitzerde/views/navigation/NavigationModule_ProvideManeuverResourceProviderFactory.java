/*
 * Supplies the ManeuverResourceProvider through NavigationModule.provideManeuverResourceProvider,
 * which takes no other inputs. The static provideManeuverResourceProvider can be called without a
 * factory instance. Both that path and get reject a null return from the module with a
 * NullPointerException.
 */
package net.ixdavel.blitzerde.views.navigation;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import net.ixdavel.multiplatform.navigation.ui.maneuver.ManeuverResourceProvider;

public final class NavigationModule_ProvideManeuverResourceProviderFactory implements Factory<ManeuverResourceProvider> {
  private final NavigationModule module;

  public NavigationModule_ProvideManeuverResourceProviderFactory(NavigationModule module) {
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

  public static ManeuverResourceProvider provideManeuverResourceProvider(NavigationModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideManeuverResourceProvider());
  }
}
