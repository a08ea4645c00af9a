/*
 * Produces IsAudioFocusAvailableUseCase objects for Dagger by handing each one the
 * OutputTypeRepository that the stored provider returns when get() runs.
 */
package com.ellavio.blitzerde.audio.config.usecases;

import com.ellavio.blitzerde.audio.OutputTypeRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class IsAudioFocusAvailableUseCase_Factory implements Factory<IsAudioFocusAvailableUseCase> {
  private final Provider<OutputTypeRepository> outputTypeRepositoryProvider;

  private IsAudioFocusAvailableUseCase_Factory(
      Provider<OutputTypeRepository> outputTypeRepositoryProvider) {
    this.outputTypeRepositoryProvider = outputTypeRepositoryProvider;
  }

  @Override
  public IsAudioFocusAvailableUseCase get() {
    // Each call asks the provider again. The provider's scoping decides whether use cases share
    // one repository or each get their own.
    return newInstance(outputTypeRepositoryProvider.get());
  }

  public static IsAudioFocusAvailableUseCase_Factory create(
      Provider<OutputTypeRepository> outputTypeRepositoryProvider) {
    // Keeps the provider lazily; no repository exists until get().
    return new IsAudioFocusAvailableUseCase_Factory(outputTypeRepositoryProvider);
  }

  /**
   * Bypasses the provider when a repository is already in hand.
   */
  public static IsAudioFocusAvailableUseCase newInstance(
      OutputTypeRepository outputTypeRepository) {
    return new IsAudioFocusAvailableUseCase(outputTypeRepository);
  }
}
