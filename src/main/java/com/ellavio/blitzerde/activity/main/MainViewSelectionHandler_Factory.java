/*
 * Builds MainViewSelectionHandler objects from two providers, one for IsRedesignEnabledUseCase and
 * one for CarSessionState. create stores both providers. Each later get call pulls a value from
 * both and passes them to newInstance, which calls the constructor directly.
 */
package com.ellavio.blitzerde.activity.main;

import com.ellavio.blitzerde.shared.car.CarSessionState;
import com.ellavio.blitzerde.shared.usecases.IsRedesignEnabledUseCase;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class MainViewSelectionHandler_Factory implements Factory<MainViewSelectionHandler> {
  private final Provider<IsRedesignEnabledUseCase> isRedesignEnabledUseCaseProvider;

  private final Provider<CarSessionState> carSessionStateProvider;

  private MainViewSelectionHandler_Factory(
      Provider<IsRedesignEnabledUseCase> isRedesignEnabledUseCaseProvider,
      Provider<CarSessionState> carSessionStateProvider) {
    this.isRedesignEnabledUseCaseProvider = isRedesignEnabledUseCaseProvider;
    this.carSessionStateProvider = carSessionStateProvider;
  }

  @Override
  public MainViewSelectionHandler get() {
    // Both providers are asked again on every call. Whether callers share one handler or get a new
    // one each time therefore depends on how those providers are scoped, not on this factory.
    return newInstance(isRedesignEnabledUseCaseProvider.get(), carSessionStateProvider.get());
  }

  public static MainViewSelectionHandler_Factory create(
      Provider<IsRedesignEnabledUseCase> isRedesignEnabledUseCaseProvider,
      Provider<CarSessionState> carSessionStateProvider) {
    return new MainViewSelectionHandler_Factory(isRedesignEnabledUseCaseProvider, carSessionStateProvider);
  }

  /**
   * Builds the handler straight from dependencies already at hand, with no providers involved. get
   * uses the same path.
   */
  public static MainViewSelectionHandler newInstance(
      IsRedesignEnabledUseCase isRedesignEnabledUseCase, CarSessionState carSessionState) {
    return new MainViewSelectionHandler(isRedesignEnabledUseCase, carSessionState);
  }
}
