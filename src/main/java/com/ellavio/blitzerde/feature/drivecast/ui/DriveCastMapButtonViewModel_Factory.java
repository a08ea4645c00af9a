/*
 * Assembles DriveCastMapButtonViewModel from three dependencies, each held as a provider: the
 * InfotainmentComponent, the InfotainmentFeatureHandler and an
 * IsInfotainmentNewBatchVisibleUseCase. create is the only way in because the constructor is
 * private; get resolves the three providers and hands the values to newInstance, which calls the
 * view model constructor with the arguments in the same order. The use case has its own factory in
 * this package, which itself needs an InfotainmentFeatureHandler.
 */
package com.ellavio.blitzerde.feature.drivecast.ui;

import com.ellavio.blitzerde.shared.feature.drivecast.InfotainmentFeatureHandler;

import dagger.internal.Factory;
import dagger.internal.Provider;

import de.valsavik.infotainment.core.InfotainmentComponent;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class DriveCastMapButtonViewModel_Factory implements Factory<DriveCastMapButtonViewModel> {
  private final Provider<InfotainmentComponent> infotainmentComponentProvider;

  private final Provider<InfotainmentFeatureHandler> infotainmentFeatureHandlerProvider;

  private final Provider<IsInfotainmentNewBatchVisibleUseCase> isInfotainmentNewBatchVisibleUseCaseProvider;

  private DriveCastMapButtonViewModel_Factory(
      Provider<InfotainmentComponent> infotainmentComponentProvider,
      Provider<InfotainmentFeatureHandler> infotainmentFeatureHandlerProvider,
      Provider<IsInfotainmentNewBatchVisibleUseCase> isInfotainmentNewBatchVisibleUseCaseProvider) {
    this.infotainmentComponentProvider = infotainmentComponentProvider;
    this.infotainmentFeatureHandlerProvider = infotainmentFeatureHandlerProvider;
    this.isInfotainmentNewBatchVisibleUseCaseProvider = isInfotainmentNewBatchVisibleUseCaseProvider;
  }

  @Override
  public DriveCastMapButtonViewModel get() {
    // All three providers are resolved on every call, left to right, so each get yields a new view
    // model built from the current provider results.
    return newInstance(infotainmentComponentProvider.get(), infotainmentFeatureHandlerProvider.get(), isInfotainmentNewBatchVisibleUseCaseProvider.get());
  }

  public static DriveCastMapButtonViewModel_Factory create(
      Provider<InfotainmentComponent> infotainmentComponentProvider,
      Provider<InfotainmentFeatureHandler> infotainmentFeatureHandlerProvider,
      Provider<IsInfotainmentNewBatchVisibleUseCase> isInfotainmentNewBatchVisibleUseCaseProvider) {
    return new DriveCastMapButtonViewModel_Factory(infotainmentComponentProvider, infotainmentFeatureHandlerProvider, isInfotainmentNewBatchVisibleUseCaseProvider);
  }

  // Lets a caller build the view model directly from ready dependencies, without providers.
  public static DriveCastMapButtonViewModel newInstance(
      InfotainmentComponent infotainmentComponent,
      InfotainmentFeatureHandler infotainmentFeatureHandler,
      IsInfotainmentNewBatchVisibleUseCase isInfotainmentNewBatchVisibleUseCase) {
    return new DriveCastMapButtonViewModel(infotainmentComponent, infotainmentFeatureHandler, isInfotainmentNewBatchVisibleUseCase);
  }
}
