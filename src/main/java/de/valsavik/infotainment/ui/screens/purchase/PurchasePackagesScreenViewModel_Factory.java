/*
 * Builds a PurchasePackagesScreenViewModel for Dagger from one InfotainmentComponent provider.
 * get() resolves the provider on each call and passes the component to newInstance, which calls
 * the constructor. create() wraps a provider in a new factory. newInstance alone can build the
 * view model from a component that is already resolved.
 */
package de.valsavik.infotainment.ui.screens.purchase;

import dagger.internal.Factory;
import dagger.internal.Provider;

import de.valsavik.infotainment.core.InfotainmentComponent;

public final class PurchasePackagesScreenViewModel_Factory implements Factory<PurchasePackagesScreenViewModel> {
  private final Provider<InfotainmentComponent> infotainmentComponentProvider;

  public PurchasePackagesScreenViewModel_Factory(
      Provider<InfotainmentComponent> infotainmentComponentProvider) {
    this.infotainmentComponentProvider = infotainmentComponentProvider;
  }

  @Override
  public PurchasePackagesScreenViewModel get() {
    // Resolving on every call leaves sharing of the component up to the provider's scope.
    return newInstance(infotainmentComponentProvider.get());
  }

  public static PurchasePackagesScreenViewModel_Factory create(
      Provider<InfotainmentComponent> infotainmentComponentProvider) {
    return new PurchasePackagesScreenViewModel_Factory(infotainmentComponentProvider);
  }

  public static PurchasePackagesScreenViewModel newInstance(
      InfotainmentComponent infotainmentComponent) {
    return new PurchasePackagesScreenViewModel(infotainmentComponent);
  }
}
