/*
 * Builds InfotainmentScreenViewModel instances for Dagger from eight dependencies, covering
 * feature handling, use cases, billing and car session state. create stores one provider for each
 * dependency without resolving any of them. Each get call then asks every provider for a value and
 * hands all eight values to newInstance, which calls the view model's constructor. newInstance can
 * also be called directly with ready-made dependencies, which skips the providers entirely.
 */
package de.valsavik.infotainment.ui.screens.main;

import com.ellavio.blitzerde.shared.audio.usecase.ObserveStreamMutedUseCase;
import com.ellavio.blitzerde.shared.car.CarSessionState;
import com.ellavio.blitzerde.shared.feature.drivecast.InfotainmentFeatureHandler;

import dagger.internal.Factory;
import dagger.internal.Provider;

import de.valsavik.infotainment.core.InfotainmentComponent;
import de.valsavik.infotainment.ui.billing.BillingRepository;
import de.valsavik.infotainment.ui.billing.IsPurchaseAcknowledgementRequiredUseCase;
import de.valsavik.infotainment.ui.usecases.IsVolumeTooLowForDriveCastUseCase;
import de.valsavik.infotainment.ui.usecases.ShouldShowOnboardingUseCase;

public final class InfotainmentScreenViewModel_Factory implements Factory<InfotainmentScreenViewModel> {
  /**
   * There is one provider field for each constructor parameter. The providers are stored as given,
   * with no null check, and none of them is queried until get runs.
   */
  private final Provider<InfotainmentFeatureHandler> infotainmentFeatureHandlerProvider;

  private final Provider<InfotainmentComponent> infotainmentComponentProvider;

  private final Provider<ShouldShowOnboardingUseCase> shouldShowOnboardingUseCaseProvider;

  private final Provider<IsPurchaseAcknowledgementRequiredUseCase> isPurchaseAcknowledgementRequiredUseCaseProvider;

  private final Provider<IsVolumeTooLowForDriveCastUseCase> isVolumeTooLowForDriveCastUseCaseProvider;

  private final Provider<ObserveStreamMutedUseCase> observeStreamMutedUseCaseProvider;

  private final Provider<BillingRepository> billingRepositoryProvider;

  private final Provider<CarSessionState> carSessionStateProvider;

  /**
   * The constructor is private, so instances come only from create. Its parameters follow the same
   * order as create, get and newInstance.
   */
  private InfotainmentScreenViewModel_Factory(
      Provider<InfotainmentFeatureHandler> infotainmentFeatureHandlerProvider,
      Provider<InfotainmentComponent> infotainmentComponentProvider,
      Provider<ShouldShowOnboardingUseCase> shouldShowOnboardingUseCaseProvider,
      Provider<IsPurchaseAcknowledgementRequiredUseCase> isPurchaseAcknowledgementRequiredUseCaseProvider,
      Provider<IsVolumeTooLowForDriveCastUseCase> isVolumeTooLowForDriveCastUseCaseProvider,
      Provider<ObserveStreamMutedUseCase> observeStreamMutedUseCaseProvider,
      Provider<BillingRepository> billingRepositoryProvider,
      Provider<CarSessionState> carSessionStateProvider) {
    this.infotainmentFeatureHandlerProvider = infotainmentFeatureHandlerProvider;
    this.infotainmentComponentProvider = infotainmentComponentProvider;
    this.shouldShowOnboardingUseCaseProvider = shouldShowOnboardingUseCaseProvider;
    this.isPurchaseAcknowledgementRequiredUseCaseProvider = isPurchaseAcknowledgementRequiredUseCaseProvider;
    this.isVolumeTooLowForDriveCastUseCaseProvider = isVolumeTooLowForDriveCastUseCaseProvider;
    this.observeStreamMutedUseCaseProvider = observeStreamMutedUseCaseProvider;
    this.billingRepositoryProvider = billingRepositoryProvider;
    this.carSessionStateProvider = carSessionStateProvider;
  }

  @Override
  public InfotainmentScreenViewModel get() {
    // Java evaluates these arguments left to right, so the eight providers are called in
    // constructor order, once each per call. A fresh set of values is requested every time, so
    // whether several view models share a dependency depends on how each provider is scoped. If
    // any provider throws, the exception propagates and no view model is created.
    return newInstance(infotainmentFeatureHandlerProvider.get(), infotainmentComponentProvider.get(), shouldShowOnboardingUseCaseProvider.get(), isPurchaseAcknowledgementRequiredUseCaseProvider.get(), isVolumeTooLowForDriveCastUseCaseProvider.get(), observeStreamMutedUseCaseProvider.get(), billingRepositoryProvider.get(), carSessionStateProvider.get());
  }

  public static InfotainmentScreenViewModel_Factory create(
      Provider<InfotainmentFeatureHandler> infotainmentFeatureHandlerProvider,
      Provider<InfotainmentComponent> infotainmentComponentProvider,
      Provider<ShouldShowOnboardingUseCase> shouldShowOnboardingUseCaseProvider,
      Provider<IsPurchaseAcknowledgementRequiredUseCase> isPurchaseAcknowledgementRequiredUseCaseProvider,
      Provider<IsVolumeTooLowForDriveCastUseCase> isVolumeTooLowForDriveCastUseCaseProvider,
      Provider<ObserveStreamMutedUseCase> observeStreamMutedUseCaseProvider,
      Provider<BillingRepository> billingRepositoryProvider,
      Provider<CarSessionState> carSessionStateProvider) {
    // Each call returns a new factory, and no providers are called at this point.
    return new InfotainmentScreenViewModel_Factory(infotainmentFeatureHandlerProvider, infotainmentComponentProvider, shouldShowOnboardingUseCaseProvider, isPurchaseAcknowledgementRequiredUseCaseProvider, isVolumeTooLowForDriveCastUseCaseProvider, observeStreamMutedUseCaseProvider, billingRepositoryProvider, carSessionStateProvider);
  }

  /**
   * The argument order follows the view model's constructor. Adding or removing a dependency means
   * changing the fields, the constructor, create, get and this method together, and keeping their
   * parameter order the same.
   */
  public static InfotainmentScreenViewModel newInstance(
      InfotainmentFeatureHandler infotainmentFeatureHandler,
      InfotainmentComponent infotainmentComponent,
      ShouldShowOnboardingUseCase shouldShowOnboardingUseCase,
      IsPurchaseAcknowledgementRequiredUseCase isPurchaseAcknowledgementRequiredUseCase,
      IsVolumeTooLowForDriveCastUseCase isVolumeTooLowForDriveCastUseCase,
      ObserveStreamMutedUseCase observeStreamMutedUseCase, BillingRepository billingRepository,
      CarSessionState carSessionState) {
    return new InfotainmentScreenViewModel(infotainmentFeatureHandler, infotainmentComponent, shouldShowOnboardingUseCase, isPurchaseAcknowledgementRequiredUseCase, isVolumeTooLowForDriveCastUseCase, observeStreamMutedUseCase, billingRepository, carSessionState);
  }
}
