/*
 * Builds a FloatingPlayerViewModel for Dagger from two providers. get() resolves the
 * InfotainmentComponent and ResourcePlayer providers in constructor order and passes them to
 * newInstance, which calls the constructor. create() wraps a pair of providers in a new factory.
 */
package de.valsavik.infotainment.ui.composables.player;

import dagger.internal.Factory;
import dagger.internal.Provider;

import de.valsavik.infotainment.core.InfotainmentComponent;
import de.valsavik.infotainment.core.ResourcePlayer;

public final class FloatingPlayerViewModel_Factory implements Factory<FloatingPlayerViewModel> {
  private final Provider<InfotainmentComponent> infotainmentComponentProvider;

  private final Provider<ResourcePlayer> resourcePlayerProvider;

  public FloatingPlayerViewModel_Factory(
      Provider<InfotainmentComponent> infotainmentComponentProvider,
      Provider<ResourcePlayer> resourcePlayerProvider) {
    this.infotainmentComponentProvider = infotainmentComponentProvider;
    this.resourcePlayerProvider = resourcePlayerProvider;
  }

  @Override
  public FloatingPlayerViewModel get() {
    // Both providers are resolved afresh on each call. Their scoping decides whether separate view
    // models share one component or player.
    return newInstance(infotainmentComponentProvider.get(), resourcePlayerProvider.get());
  }

  public static FloatingPlayerViewModel_Factory create(
      Provider<InfotainmentComponent> infotainmentComponentProvider,
      Provider<ResourcePlayer> resourcePlayerProvider) {
    return new FloatingPlayerViewModel_Factory(infotainmentComponentProvider, resourcePlayerProvider);
  }

  /**
   * Builds the view model directly from resolved values, bypassing the providers.
   */
  public static FloatingPlayerViewModel newInstance(InfotainmentComponent infotainmentComponent,
      ResourcePlayer resourcePlayer) {
    return new FloatingPlayerViewModel(infotainmentComponent, resourcePlayer);
  }
}
