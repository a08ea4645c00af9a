/*
 * Produces IsAppVolumeAvailableUseCase objects for Dagger, each built around the
 * OutputTypeRepository returned by the stored provider at the time get() is called.
 */
package com.ellavio.blitzerde.audio.config.usecases;

import com.ellavio.blitzerde.audio.OutputTypeRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class IsAppVolumeAvailableUseCase_Factory implements Factory<IsAppVolumeAvailableUseCase> {
  private final Provider<OutputTypeRepository> outputTypeRepositoryProvider;

  private IsAppVolumeAvailableUseCase_Factory(
      Provider<OutputTypeRepository> outputTypeRepositoryProvider) {
    this.outputTypeRepositoryProvider = outputTypeRepositoryProvider;
  }

  @Override
  public IsAppVolumeAvailableUseCase get() {
    // The repository is looked up on each call, so the use case receives whatever instance the
    // provider's scoping yields at that moment.
    return newInstance(outputTypeRepositoryProvider.get());
  }

  public static IsAppVolumeAvailableUseCase_Factory create(
      Provider<OutputTypeRepository> outputTypeRepositoryProvider) {
    // Stores the provider without invoking it.
    return new IsAppVolumeAvailableUseCase_Factory(outputTypeRepositoryProvider);
  }

  /**
   * Direct construction path for callers that already hold a repository.
   */
  public static IsAppVolumeAvailableUseCase newInstance(
      OutputTypeRepository outputTypeRepository) {
    return new IsAppVolumeAvailableUseCase(outputTypeRepository);
  }
}
