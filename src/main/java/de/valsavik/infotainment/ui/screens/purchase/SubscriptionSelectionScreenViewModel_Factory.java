/*
 * Builds SubscriptionSelectionScreenViewModel instances for Dagger from two providers, one for
 * BillingRepository and one for InfotainmentComponent. create stores both providers in a factory.
 * Each get call draws one value from each provider and passes them to newInstance, which calls the
 * view model constructor.
 */
package de.valsavik.infotainment.ui.screens.purchase;

import dagger.internal.Factory;
import dagger.internal.Provider;

import de.valsavik.infotainment.core.InfotainmentComponent;
import de.valsavik.infotainment.ui.billing.BillingRepository;

public final class SubscriptionSelectionScreenViewModel_Factory implements Factory<SubscriptionSelectionScreenViewModel> {
  private final Provider<BillingRepository> billingRepositoryProvider;

  private final Provider<InfotainmentComponent> infotainmentComponentProvider;

  private SubscriptionSelectionScreenViewModel_Factory(
      Provider<BillingRepository> billingRepositoryProvider,
      Provider<InfotainmentComponent> infotainmentComponentProvider) {
    this.billingRepositoryProvider = billingRepositoryProvider;
    this.infotainmentComponentProvider = infotainmentComponentProvider;
  }

  @Override
  public SubscriptionSelectionScreenViewModel get() {
    // The repository provider is queried before the component provider. Both are queried again on
    // every call, so each call yields a new view model.
    return newInstance(billingRepositoryProvider.get(), infotainmentComponentProvider.get());
  }

  public static SubscriptionSelectionScreenViewModel_Factory create(
      Provider<BillingRepository> billingRepositoryProvider,
      Provider<InfotainmentComponent> infotainmentComponentProvider) {
    return new SubscriptionSelectionScreenViewModel_Factory(billingRepositoryProvider, infotainmentComponentProvider);
  }

  /**
   * The arguments must stay in the constructor's order, repository first. Both are typed
   * differently, so swapping them would not compile.
   */
  public static SubscriptionSelectionScreenViewModel newInstance(
      BillingRepository billingRepository, InfotainmentComponent infotainmentComponent) {
    return new SubscriptionSelectionScreenViewModel(billingRepository, infotainmentComponent);
  }
}
