/*
 * Creates ClassicScreenViewModel for Dagger from five providers: the SDK, the connection,
 * GPS-accuracy and reporting-availability use cases, and the BlackModeHandler. The constructor and
 * create only store the providers, and nothing is fetched until get. Each get call asks every
 * provider once and passes the results to newInstance. newInstance builds the view model directly
 * from already resolved values, so the same argument order must hold across the constructor,
 * create, get and newInstance.
 */
package com.ellavio.blitzerde.screens.classic;

import com.ellavio.blitzerde.feature.blackmode.BlackModeHandler;
import com.ellavio.blitzerde.shared.usecases.IsConnectedUseCase;
import com.ellavio.blitzerde.shared.usecases.IsGpsAccurateUseCase;
import com.ellavio.blitzerde.shared.usecases.IsReportingAvailableUseCase;

import dagger.internal.Factory;
import dagger.internal.Provider;

import net.ixdavel.blitzerde.BlitzerdeSdk;

public final class ClassicScreenViewModel_Factory implements Factory<ClassicScreenViewModel> {
  private final Provider<BlitzerdeSdk> blitzerdeSdkProvider;

  private final Provider<IsConnectedUseCase> isConnectedUseCaseProvider;

  private final Provider<IsGpsAccurateUseCase> isGpsAccurateUseCaseProvider;

  private final Provider<IsReportingAvailableUseCase> isReportingAvailableUseCaseProvider;

  private final Provider<BlackModeHandler> blackModeHandlerProvider;

  public ClassicScreenViewModel_Factory(Provider<BlitzerdeSdk> blitzerdeSdkProvider,
      Provider<IsConnectedUseCase> isConnectedUseCaseProvider,
      Provider<IsGpsAccurateUseCase> isGpsAccurateUseCaseProvider,
      Provider<IsReportingAvailableUseCase> isReportingAvailableUseCaseProvider,
      Provider<BlackModeHandler> blackModeHandlerProvider) {
    this.blitzerdeSdkProvider = blitzerdeSdkProvider;
    this.isConnectedUseCaseProvider = isConnectedUseCaseProvider;
    this.isGpsAccurateUseCaseProvider = isGpsAccurateUseCaseProvider;
    this.isReportingAvailableUseCaseProvider = isReportingAvailableUseCaseProvider;
    this.blackModeHandlerProvider = blackModeHandlerProvider;
  }

  @Override
  public ClassicScreenViewModel get() {
    // Providers are queried left to right on each call. Whether a dependency is shared or fresh
    // depends on its own binding scope, not on this factory.
    return newInstance(blitzerdeSdkProvider.get(), isConnectedUseCaseProvider.get(), isGpsAccurateUseCaseProvider.get(), isReportingAvailableUseCaseProvider.get(), blackModeHandlerProvider.get());
  }

  public static ClassicScreenViewModel_Factory create(
      Provider<BlitzerdeSdk> blitzerdeSdkProvider,
      Provider<IsConnectedUseCase> isConnectedUseCaseProvider,
      Provider<IsGpsAccurateUseCase> isGpsAccurateUseCaseProvider,
      Provider<IsReportingAvailableUseCase> isReportingAvailableUseCaseProvider,
      Provider<BlackModeHandler> blackModeHandlerProvider) {
    return new ClassicScreenViewModel_Factory(blitzerdeSdkProvider, isConnectedUseCaseProvider, isGpsAccurateUseCaseProvider, isReportingAvailableUseCaseProvider, blackModeHandlerProvider);
  }

  /**
   * Takes already resolved dependencies and calls the view model constructor with them unchanged,
   * bypassing the providers.
   */
  public static ClassicScreenViewModel newInstance(BlitzerdeSdk blitzerdeSdk,
      IsConnectedUseCase isConnectedUseCase, IsGpsAccurateUseCase isGpsAccurateUseCase,
      IsReportingAvailableUseCase isReportingAvailableUseCase,
      BlackModeHandler blackModeHandler) {
    return new ClassicScreenViewModel(blitzerdeSdk, isConnectedUseCase, isGpsAccurateUseCase, isReportingAvailableUseCase, blackModeHandler);
  }
}
