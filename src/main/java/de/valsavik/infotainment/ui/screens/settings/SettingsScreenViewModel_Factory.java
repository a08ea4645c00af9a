/*
 * Builds SettingsScreenViewModel objects for Dagger: the factory keeps a provider of
 * InfotainmentComponent and, on each get, takes a component from it and passes it to the view
 * model's constructor.
 */
package de.valsavik.infotainment.ui.screens.settings;

import dagger.internal.Factory;
import dagger.internal.Provider;

import de.valsavik.infotainment.core.InfotainmentComponent;

public final class SettingsScreenViewModel_Factory implements Factory<SettingsScreenViewModel> {
  /**
   * get asks this provider again on every call, so whether view models share one component depends
   * on the provider's own scoping.
   */
  private final Provider<InfotainmentComponent> infotainmentComponentProvider;

  private SettingsScreenViewModel_Factory(
      Provider<InfotainmentComponent> infotainmentComponentProvider) {
    this.infotainmentComponentProvider = infotainmentComponentProvider;
  }

  @Override
  public SettingsScreenViewModel get() {
    return newInstance(infotainmentComponentProvider.get());
  }

  public static SettingsScreenViewModel_Factory create(
      Provider<InfotainmentComponent> infotainmentComponentProvider) {
    return new SettingsScreenViewModel_Factory(infotainmentComponentProvider);
  }

  /**
   * Constructs directly from a component already in hand, with no provider involved.
   */
  public static SettingsScreenViewModel newInstance(InfotainmentComponent infotainmentComponent) {
    return new SettingsScreenViewModel(infotainmentComponent);
  }
}
