/*
 * Assembles the ItemProvider from three collaborators: a CarContextProvider, an
 * InfotainmentFeatureHandler and a ShouldShowOnboardingUseCase, each held as a provider. On get(),
 * all three providers are resolved in that order, and the values are passed by position to the
 * module's provideItemProvider, whose result is null-checked. Resolution happens on every get()
 * call, so the factory keeps no instance between calls.
 */
package com.ellavio.blitzerde.di;

import com.ellavio.blitzerde.androidauto.core.CarContextProvider;
import com.ellavio.blitzerde.androidauto.core.ItemProvider;
import com.ellavio.blitzerde.shared.feature.drivecast.InfotainmentFeatureHandler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import de.valsavik.infotainment.ui.usecases.ShouldShowOnboardingUseCase;

public final class AndroidAutoModule_ProvideItemProviderFactory implements Factory<ItemProvider> {
  private final AndroidAutoModule module;

  /**
   * Despite its name, this field is a Provider that yields CarContextProvider instances, not a
   * CarContextProvider itself.
   */
  private final Provider<CarContextProvider> carContextProvider;

  private final Provider<InfotainmentFeatureHandler> infotainmentFeatureHandlerProvider;

  private final Provider<ShouldShowOnboardingUseCase> showOnboardingUseCaseProvider;

  private AndroidAutoModule_ProvideItemProviderFactory(AndroidAutoModule module,
      Provider<CarContextProvider> carContextProvider,
      Provider<InfotainmentFeatureHandler> infotainmentFeatureHandlerProvider,
      Provider<ShouldShowOnboardingUseCase> showOnboardingUseCaseProvider) {
    this.module = module;
    this.carContextProvider = carContextProvider;
    this.infotainmentFeatureHandlerProvider = infotainmentFeatureHandlerProvider;
    this.showOnboardingUseCaseProvider = showOnboardingUseCaseProvider;
  }

  @Override
  public ItemProvider get() {
    // Java evaluates arguments left to right, so the car context is obtained before the feature
    // handler and the onboarding use case; this order must track provideItemProvider's parameter
    // list.
    return provideItemProvider(module, carContextProvider.get(), infotainmentFeatureHandlerProvider.get(), showOnboardingUseCaseProvider.get());
  }

  public static AndroidAutoModule_ProvideItemProviderFactory create(AndroidAutoModule module,
      Provider<CarContextProvider> carContextProvider,
      Provider<InfotainmentFeatureHandler> infotainmentFeatureHandlerProvider,
      Provider<ShouldShowOnboardingUseCase> showOnboardingUseCaseProvider) {
    return new AndroidAutoModule_ProvideItemProviderFactory(module, carContextProvider, infotainmentFeatureHandlerProvider, showOnboardingUseCaseProvider);
  }

  public static ItemProvider provideItemProvider(AndroidAutoModule instance,
      CarContextProvider carContextProvider,
      InfotainmentFeatureHandler infotainmentFeatureHandler,
      ShouldShowOnboardingUseCase showOnboardingUseCase) {
    return Preconditions.checkNotNullFromProvides(instance.provideItemProvider(carContextProvider, infotainmentFeatureHandler, showOnboardingUseCase));
  }
}
