/*
 * Builds IsPurchaseAcknowledgementRequiredUseCase objects around a BillingRepository. create
 * stores the repository provider. Each get asks that provider for a repository and passes it to
 * newInstance, which calls the constructor.
 */
package de.valsavik.infotainment.ui.billing;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class IsPurchaseAcknowledgementRequiredUseCase_Factory implements Factory<IsPurchaseAcknowledgementRequiredUseCase> {
  private final Provider<BillingRepository> billingRepositoryProvider;

  private IsPurchaseAcknowledgementRequiredUseCase_Factory(
      Provider<BillingRepository> billingRepositoryProvider) {
    this.billingRepositoryProvider = billingRepositoryProvider;
  }

  @Override
  public IsPurchaseAcknowledgementRequiredUseCase get() {
    // The repository is resolved anew on each call, so each use case gets whatever instance the
    // provider returns at that moment.
    return newInstance(billingRepositoryProvider.get());
  }

  public static IsPurchaseAcknowledgementRequiredUseCase_Factory create(
      Provider<BillingRepository> billingRepositoryProvider) {
    return new IsPurchaseAcknowledgementRequiredUseCase_Factory(billingRepositoryProvider);
  }

  public static IsPurchaseAcknowledgementRequiredUseCase newInstance(
      BillingRepository billingRepository) {
    return new IsPurchaseAcknowledgementRequiredUseCase(billingRepository);
  }
}
