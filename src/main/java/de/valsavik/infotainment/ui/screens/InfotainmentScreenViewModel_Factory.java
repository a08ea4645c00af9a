/*
 * Builds InfotainmentScreenViewModel instances for Dagger from seven providers: the feature
 * handler, the InfotainmentComponent, the autoplay-notification and onboarding use cases, the two
 * billing use cases and the BillingRepository. create() wraps the providers in a new factory. Each
 * get() pulls one value from each provider, and newInstance passes them by position to the view
 * model's constructor. Nothing is cached here, so every get() yields a new view model, while
 * sharing of the dependencies themselves is decided by the providers.
 */
package de.valsavik.infotainment.ui.screens;

import com.ellavio.blitzerde.shared.feature.drivecast.InfotainmentFeatureHandler;

import dagger.internal.Factory;
import dagger.internal.Provider;

import de.valsavik.infotainment.core.InfotainmentComponent;
import de.valsavik.infotainment.ui.billing.BillingRepository;
import de.valsavik.infotainment.ui.billing.IsPremiumOnlyModelUseCase;
import de.valsavik.infotainment.ui.billing.IsPurchaseAcknowledgementRequiredUseCase;
import de.valsavik.infotainment.ui.usecases.ShouldShowAutoplayNotificationUseCase;
import de.valsavik.infotainment.ui.usecases.ShouldShowOnboardingUseCase;

/**
 * The constructor only stores the providers without calling them, so no dependency is resolved
 * until a view model is requested through get().
 */
public final class InfotainmentScreenViewModel_Factory implements Factory<InfotainmentScreenViewModel> {
  private final Provider<InfotainmentFeatureHandler> infotainmentFeatureHandlerProvider;

  private final Provider<InfotainmentComponent> infotainmentComponentProvider;

  private final Provider<ShouldShowAutoplayNotificationUseCase> shouldShowAutoplayNotificationUseCaseProvider;

  private final Provider<ShouldShowOnboardingUseCase> shouldShowOnboardingUseCaseProvider;

  private final Provider<IsPremiumOnlyModelUseCase> isPremiumOnlyModelUseCaseProvider;

  private final Provider<IsPurchaseAcknowledgementRequiredUseCase> isPurchaseAcknowledgementRequiredUseCaseProvider;

  private final Provider<BillingRepository> billingRepositoryProvider;

  public InfotainmentScreenViewModel_Factory(
      Provider<InfotainmentFeatureHandler> infotainmentFeatureHandlerProvider,
      Provider<InfotainmentComponent> infotainmentComponentProvider,
      Provider<ShouldShowAutoplayNotificationUseCase> shouldShowAutoplayNotificationUseCaseProvider,
      Provider<ShouldShowOnboardingUseCase> shouldShowOnboardingUseCaseProvider,
      Provider<IsPremiumOnlyModelUseCase> isPremiumOnlyModelUseCaseProvider,
      Provider<IsPurchaseAcknowledgementRequiredUseCase> isPurchaseAcknowledgementRequiredUseCaseProvider,
      Provider<BillingRepository> billingRepositoryProvider) {
    this.infotainmentFeatureHandlerProvider = infotainmentFeatureHandlerProvider;
    this.infotainmentComponentProvider = infotainmentComponentProvider;
    this.shouldShowAutoplayNotificationUseCaseProvider = shouldShowAutoplayNotificationUseCaseProvider;
    this.shouldShowOnboardingUseCaseProvider = shouldShowOnboardingUseCaseProvider;
    this.isPremiumOnlyModelUseCaseProvider = isPremiumOnlyModelUseCaseProvider;
    this.isPurchaseAcknowledgementRequiredUseCaseProvider = isPurchaseAcknowledgementRequiredUseCaseProvider;
    this.billingRepositoryProvider = billingRepositoryProvider;
  }

  @Override
  public InfotainmentScreenViewModel get() {
    // Providers are called left to right in constructor order, and the values are passed on
    // without null checks. A provider that throws aborts the call before any view model exists.
    return newInstance(infotainmentFeatureHandlerProvider.get(), infotainmentComponentProvider.get(), shouldShowAutoplayNotificationUseCaseProvider.get(), shouldShowOnboardingUseCaseProvider.get(), isPremiumOnlyModelUseCaseProvider.get(), isPurchaseAcknowledgementRequiredUseCaseProvider.get(), billingRepositoryProvider.get());
  }

  /**
   * Parameter order must stay aligned across create(), the constructor, get() and newInstance. All
   * seven parameters have distinct types, so a mismatch fails to compile rather than silently
   * swapping values.
   */
  public static InfotainmentScreenViewModel_Factory create(
      Provider<InfotainmentFeatureHandler> infotainmentFeatureHandlerProvider,
      Provider<InfotainmentComponent> infotainmentComponentProvider,
      Provider<ShouldShowAutoplayNotificationUseCase> shouldShowAutoplayNotificationUseCaseProvider,
      Provider<ShouldShowOnboardingUseCase> shouldShowOnboardingUseCaseProvider,
      Provider<IsPremiumOnlyModelUseCase> isPremiumOnlyModelUseCaseProvider,
      Provider<IsPurchaseAcknowledgementRequiredUseCase> isPurchaseAcknowledgementRequiredUseCaseProvider,
      Provider<BillingRepository> billingRepositoryProvider) {
    return new InfotainmentScreenViewModel_Factory(infotainmentFeatureHandlerProvider, infotainmentComponentProvider, shouldShowAutoplayNotificationUseCaseProvider, shouldShowOnboardingUseCaseProvider, isPremiumOnlyModelUseCaseProvider, isPurchaseAcknowledgementRequiredUseCaseProvider, billingRepositoryProvider);
  }

  /**
   * Builds a view model from dependencies the caller has already resolved, bypassing the
   * providers. Adding a dependency to the view model means changing this method, the fields, the
   * constructor, create() and get() together.
   */
  public static InfotainmentScreenViewModel newInstance(
      InfotainmentFeatureHandler infotainmentFeatureHandler,
      InfotainmentComponent infotainmentComponent,
      ShouldShowAutoplayNotificationUseCase shouldShowAutoplayNotificationUseCase,
      ShouldShowOnboardingUseCase shouldShowOnboardingUseCase,
      IsPremiumOnlyModelUseCase isPremiumOnlyModelUseCase,
      IsPurchaseAcknowledgementRequiredUseCase isPurchaseAcknowledgementRequiredUseCase,
      BillingRepository billingRepository) {
    return new InfotainmentScreenViewModel(infotainmentFeatureHandler, infotainmentComponent, shouldShowAutoplayNotificationUseCase, shouldShowOnboardingUseCase, isPremiumOnlyModelUseCase, isPurchaseAcknowledgementRequiredUseCase, billingRepository);
  }
}
