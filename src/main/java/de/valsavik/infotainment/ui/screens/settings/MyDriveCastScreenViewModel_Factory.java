/*
 * Builds MyDriveCastScreenViewModel objects for Dagger: the factory keeps a provider of
 * InfotainmentComponent and, on each get, takes a component from it and passes it to the view
 * model's constructor.
 */
package de.valsavik.infotainment.ui.screens.settings;

import dagger.internal.Factory;
import dagger.internal.Provider;

import de.valsavik.infotainment.core.InfotainmentComponent;

public final class MyDriveCastScreenViewModel_Factory implements Factory<MyDriveCastScreenViewModel> {
  /**
   * The provider is asked again on every get call, so whether view models share a component
   * depends on how the provider is scoped.
   */
  private final Provider<InfotainmentComponent> infotainmentComponentProvider;

  private MyDriveCastScreenViewModel_Factory(
      Provider<InfotainmentComponent> infotainmentComponentProvider) {
    this.infotainmentComponentProvider = infotainmentComponentProvider;
  }

  @Override
  public MyDriveCastScreenViewModel get() {
    return newInstance(infotainmentComponentProvider.get());
  }

  public static MyDriveCastScreenViewModel_Factory create(
      Provider<InfotainmentComponent> infotainmentComponentProvider) {
    return new MyDriveCastScreenViewModel_Factory(infotainmentComponentProvider);
  }

  /**
   * Constructs directly from a component already in hand, with no provider involved.
   */
  public static MyDriveCastScreenViewModel newInstance(InfotainmentComponent infotainmentComponent) {
    return new MyDriveCastScreenViewModel(infotainmentComponent);
  }
}
