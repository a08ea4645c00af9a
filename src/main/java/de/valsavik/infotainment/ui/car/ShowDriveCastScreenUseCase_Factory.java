/*
 * Builds ShowDriveCastScreenUseCase objects from a CarContextProvider, an InfotainmentComponent, a
 * ShouldShowOnboardingUseCase and an IsPremiumOnlyModelUseCase. create keeps one provider per
 * dependency; get resolves them in that order and passes them to newInstance, which invokes the
 * constructor. The objects built here are of the type that
 * AnnouncementNotificationExtender_Factory takes a provider for, and the premium-check dependency
 * is of the type built by IsPremiumOnlyModelUseCase_Factory.
 */
package de.valsavik.infotainment.ui.car;

import com.ellavio.blitzerde.androidauto.core.CarContextProvider;

import dagger.internal.Factory;
import dagger.internal.Provider;

import de.valsavik.infotainment.core.InfotainmentComponent;
import de.valsavik.infotainment.ui.billing.IsPremiumOnlyModelUseCase;
import de.valsavik.infotainment.ui.usecases.ShouldShowOnboardingUseCase;

public final class ShowDriveCastScreenUseCase_Factory implements Factory<ShowDriveCastScreenUseCase> {
  private final Provider<CarContextProvider> carContextProvider;

  private final Provider<InfotainmentComponent> infotainmentComponentProvider;

  /**
   * Provides the onboarding check, resolved eagerly on every get call.
   */
  private final Provider<ShouldShowOnboardingUseCase> shouldShowOnboardingUseCaseProvider;

  /**
   * Provides the premium-only model check; if its provider builds a new IsPremiumOnlyModelUseCase
   * per call, each use case made here gets its own.
   */
  private final Provider<IsPremiumOnlyModelUseCase> isPremiumOnlyModelUseCaseProvider;

  public ShowDriveCastScreenUseCase_Factory(
      Provider<CarContextProvider> carContextProvider,
      Provider<InfotainmentComponent> infotainmentComponentProvider,
      Provider<ShouldShowOnboardingUseCase> shouldShowOnboardingUseCaseProvider,
      Provider<IsPremiumOnlyModelUseCase> isPremiumOnlyModelUseCaseProvider) {
    this.carContextProvider = carContextProvider;
    this.infotainmentComponentProvider = infotainmentComponentProvider;
    this.shouldShowOnboardingUseCaseProvider = shouldShowOnboardingUseCaseProvider;
    this.isPremiumOnlyModelUseCaseProvider = isPremiumOnlyModelUseCaseProvider;
  }

  /**
   * Every call returns a new use case; all four dependencies are fetched before construction, none
   * of them lazily.
   */
  @Override
  public ShowDriveCastScreenUseCase get() {
    return newInstance(carContextProvider.get(), infotainmentComponentProvider.get(), shouldShowOnboardingUseCaseProvider.get(), isPremiumOnlyModelUseCaseProvider.get());
  }

  public static ShowDriveCastScreenUseCase_Factory create(
      Provider<CarContextProvider> carContextProvider,
      Provider<InfotainmentComponent> infotainmentComponentProvider,
      Provider<ShouldShowOnboardingUseCase> shouldShowOnboardingUseCaseProvider,
      Provider<IsPremiumOnlyModelUseCase> isPremiumOnlyModelUseCaseProvider) {
    return new ShowDriveCastScreenUseCase_Factory(carContextProvider, infotainmentComponentProvider, shouldShowOnboardingUseCaseProvider, isPremiumOnlyModelUseCaseProvider);
  }

  /**
   * Direct construction path taking already resolved values in constructor order, used by get so
   * both paths stay identical.
   */
  public static ShowDriveCastScreenUseCase newInstance(CarContextProvider carContextProvider,
      InfotainmentComponent infotainmentComponent,
      ShouldShowOnboardingUseCase shouldShowOnboardingUseCase,
      IsPremiumOnlyModelUseCase isPremiumOnlyModelUseCase) {
    return new ShowDriveCastScreenUseCase(carContextProvider, infotainmentComponent, shouldShowOnboardingUseCase, isPremiumOnlyModelUseCase);
  }
}
