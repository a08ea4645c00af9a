/*
 * Builds PurchaseFailedScreenViewModel instances for Dagger. create wraps a provider of
 * BillingRepository in a factory. Each get call takes a repository from that provider and passes
 * it to newInstance, which calls the view model constructor.
 */
package de.valsavik.infotainment.ui.screens.purchase;

import dagger.internal.Factory;
import dagger.internal.Provider;

import de.valsavik.infotainment.ui.billing.BillingRepository;

public final class PurchaseFailedScreenViewModel_Factory implements Factory<PurchaseFailedScreenViewModel> {
  private final Provider<BillingRepository> billingRepositoryProvider;

  private PurchaseFailedScreenViewModel_Factory(
      Provider<BillingRepository> billingRepositoryProvider) {
    this.billingRepositoryProvider = billingRepositoryProvider;
  }

  @Override
  public PurchaseFailedScreenViewModel get() {
    // Each call builds a new view model; whether repositories are shared depends only on how the
    // provider is scoped.
    return newInstance(billingRepositoryProvider.get());
  }

  public static PurchaseFailedScreenViewModel_Factory create(
      Provider<BillingRepository> billingRepositoryProvider) {
    return new PurchaseFailedScreenViewModel_Factory(billingRepositoryProvider);
  }

  public static PurchaseFailedScreenViewModel newInstance(BillingRepository billingRepository) {
    return new PurchaseFailedScreenViewModel(billingRepository);
  }
}
