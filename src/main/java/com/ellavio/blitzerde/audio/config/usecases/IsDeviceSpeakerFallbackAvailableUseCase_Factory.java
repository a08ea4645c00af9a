/*
 * Produces IsDeviceSpeakerFallbackAvailableUseCase objects for Dagger, each built on the
 * OutputTypeRepository that the stored provider returns when get() is called.
 */
package com.ellavio.blitzerde.audio.config.usecases;

import com.ellavio.blitzerde.audio.OutputTypeRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class IsDeviceSpeakerFallbackAvailableUseCase_Factory implements Factory<IsDeviceSpeakerFallbackAvailableUseCase> {
  private final Provider<OutputTypeRepository> outputTypeRepositoryProvider;

  private IsDeviceSpeakerFallbackAvailableUseCase_Factory(
      Provider<OutputTypeRepository> outputTypeRepositoryProvider) {
    this.outputTypeRepositoryProvider = outputTypeRepositoryProvider;
  }

  @Override
  public IsDeviceSpeakerFallbackAvailableUseCase get() {
    // The repository is fetched at call time, so every returned use case reflects the provider's
    // current answer, whether that is a shared or a new instance.
    return newInstance(outputTypeRepositoryProvider.get());
  }

  public static IsDeviceSpeakerFallbackAvailableUseCase_Factory create(
      Provider<OutputTypeRepository> outputTypeRepositoryProvider) {
    // Holds the provider without calling it, so creating the factory has no side effects.
    return new IsDeviceSpeakerFallbackAvailableUseCase_Factory(outputTypeRepositoryProvider);
  }

  /**
   * Constructs the use case directly from an existing repository.
   */
  public static IsDeviceSpeakerFallbackAvailableUseCase newInstance(
      OutputTypeRepository outputTypeRepository) {
    return new IsDeviceSpeakerFallbackAvailableUseCase(outputTypeRepository);
  }
}
