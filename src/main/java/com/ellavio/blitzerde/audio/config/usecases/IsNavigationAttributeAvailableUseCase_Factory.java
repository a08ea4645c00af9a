/*
 * Produces IsNavigationAttributeAvailableUseCase objects for Dagger, each wired to the
 * OutputTypeRepository that the stored provider returns when get() is called.
 */
package com.ellavio.blitzerde.audio.config.usecases;

import com.ellavio.blitzerde.audio.OutputTypeRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class IsNavigationAttributeAvailableUseCase_Factory implements Factory<IsNavigationAttributeAvailableUseCase> {
  private final Provider<OutputTypeRepository> outputTypeRepositoryProvider;

  private IsNavigationAttributeAvailableUseCase_Factory(
      Provider<OutputTypeRepository> outputTypeRepositoryProvider) {
    this.outputTypeRepositoryProvider = outputTypeRepositoryProvider;
  }

  @Override
  public IsNavigationAttributeAvailableUseCase get() {
    // The repository is resolved afresh on each call, so a new use case is returned every time
    // while the repository may be shared, depending on the provider.
    return newInstance(outputTypeRepositoryProvider.get());
  }

  public static IsNavigationAttributeAvailableUseCase_Factory create(
      Provider<OutputTypeRepository> outputTypeRepositoryProvider) {
    // Stores the provider untouched, so factory creation builds no repository.
    return new IsNavigationAttributeAvailableUseCase_Factory(outputTypeRepositoryProvider);
  }

  /**
   * Skips the provider for callers that already hold a repository.
   */
  public static IsNavigationAttributeAvailableUseCase newInstance(
      OutputTypeRepository outputTypeRepository) {
    return new IsNavigationAttributeAvailableUseCase(outputTypeRepository);
  }
}
