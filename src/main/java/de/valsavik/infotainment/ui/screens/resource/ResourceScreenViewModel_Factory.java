/*
 * Builds ResourceScreenViewModel objects for Dagger: the factory keeps a provider of
 * InfotainmentComponent and, on each get, takes a component from it and passes it to the view
 * model's constructor.
 */
package de.valsavik.infotainment.ui.screens.resource;

import dagger.internal.Factory;
import dagger.internal.Provider;

import de.valsavik.infotainment.core.InfotainmentComponent;

public final class ResourceScreenViewModel_Factory implements Factory<ResourceScreenViewModel> {
  /**
   * get asks this provider again on every call, so whether view models share one component depends
   * on the provider's own scoping.
   */
  private final Provider<InfotainmentComponent> infotainmentComponentProvider;

  private ResourceScreenViewModel_Factory(
      Provider<InfotainmentComponent> infotainmentComponentProvider) {
    this.infotainmentComponentProvider = infotainmentComponentProvider;
  }

  @Override
  public ResourceScreenViewModel get() {
    return newInstance(infotainmentComponentProvider.get());
  }

  public static ResourceScreenViewModel_Factory create(
      Provider<InfotainmentComponent> infotainmentComponentProvider) {
    return new ResourceScreenViewModel_Factory(infotainmentComponentProvider);
  }

  /**
   * Constructs directly from a component already in hand, with no provider involved.
   */
  public static ResourceScreenViewModel newInstance(InfotainmentComponent infotainmentComponent) {
    return new ResourceScreenViewModel(infotainmentComponent);
  }
}
