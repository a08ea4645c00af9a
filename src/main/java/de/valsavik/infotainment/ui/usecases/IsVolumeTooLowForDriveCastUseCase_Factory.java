/*
 * Builds IsVolumeTooLowForDriveCastUseCase objects from two dependencies, an IsStreamMutedUseCase
 * and a CarSessionState, each taken from its own provider at the moment get runs and passed
 * straight to the constructor.
 */
package de.valsavik.infotainment.ui.usecases;

import com.ellavio.blitzerde.shared.audio.usecase.IsStreamMutedUseCase;
import com.ellavio.blitzerde.shared.car.CarSessionState;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class IsVolumeTooLowForDriveCastUseCase_Factory implements Factory<IsVolumeTooLowForDriveCastUseCase> {
  /**
   * Supplies the muted-stream check; it is asked once per get call.
   */
  private final Provider<IsStreamMutedUseCase> isStreamMutedUseCaseProvider;

  /**
   * Supplies the car session state; it is also asked once per get call, so a use case sees
   * whatever session object the provider returns at that point.
   */
  private final Provider<CarSessionState> carSessionStateProvider;

  private IsVolumeTooLowForDriveCastUseCase_Factory(
      Provider<IsStreamMutedUseCase> isStreamMutedUseCaseProvider,
      Provider<CarSessionState> carSessionStateProvider) {
    this.isStreamMutedUseCaseProvider = isStreamMutedUseCaseProvider;
    this.carSessionStateProvider = carSessionStateProvider;
  }

  @Override
  public IsVolumeTooLowForDriveCastUseCase get() {
    // The mute check is fetched first and the session state second, in the order the constructor
    // takes them.
    return newInstance(isStreamMutedUseCaseProvider.get(), carSessionStateProvider.get());
  }

  public static IsVolumeTooLowForDriveCastUseCase_Factory create(
      Provider<IsStreamMutedUseCase> isStreamMutedUseCaseProvider,
      Provider<CarSessionState> carSessionStateProvider) {
    return new IsVolumeTooLowForDriveCastUseCase_Factory(isStreamMutedUseCaseProvider, carSessionStateProvider);
  }

  /**
   * Constructs directly from both objects already in hand, with no providers involved.
   */
  public static IsVolumeTooLowForDriveCastUseCase newInstance(IsStreamMutedUseCase isStreamMutedUseCase,
      CarSessionState carSessionState) {
    return new IsVolumeTooLowForDriveCastUseCase(isStreamMutedUseCase, carSessionState);
  }
}
