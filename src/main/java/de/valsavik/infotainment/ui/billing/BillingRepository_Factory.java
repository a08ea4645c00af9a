/*
 * Builds BillingRepository objects from a PlayStoreBillingManager provider and an
 * InfotainmentComponent provider. The component is fetched on each get. The billing manager
 * arrives as a Lazy, so building the repository does not by itself ask for the manager.
 */
package de.valsavik.infotainment.ui.billing;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Provider;

import de.valsavik.infotainment.core.InfotainmentComponent;

public final class BillingRepository_Factory implements Factory<BillingRepository> {
  private final Provider<PlayStoreBillingManager> playStoreBillingManagerProvider;

  private final Provider<InfotainmentComponent> infotainmentComponentProvider;

  private BillingRepository_Factory(
      Provider<PlayStoreBillingManager> playStoreBillingManagerProvider,
      Provider<InfotainmentComponent> infotainmentComponentProvider) {
    this.playStoreBillingManagerProvider = playStoreBillingManagerProvider;
    this.infotainmentComponentProvider = infotainmentComponentProvider;
  }

  @Override
  public BillingRepository get() {
    // Each call wraps the manager provider in a fresh Lazy. Repositories built by separate calls
    // therefore share no cached manager through this factory, although the provider itself may
    // return a shared one.
    return newInstance(DoubleCheck.lazy(playStoreBillingManagerProvider), infotainmentComponentProvider.get());
  }

  public static BillingRepository_Factory create(
      Provider<PlayStoreBillingManager> playStoreBillingManagerProvider,
      Provider<InfotainmentComponent> infotainmentComponentProvider) {
    return new BillingRepository_Factory(playStoreBillingManagerProvider, infotainmentComponentProvider);
  }

  /**
   * Builds a repository without providers. Because the caller supplies the Lazy, the caller
   * decides when the manager is resolved.
   */
  public static BillingRepository newInstance(Lazy<PlayStoreBillingManager> playStoreBillingManager,
      InfotainmentComponent infotainmentComponent) {
    return new BillingRepository(playStoreBillingManager, infotainmentComponent);
  }
}
