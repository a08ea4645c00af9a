/*
 * Produces IsHfpDelayAvailableUseCase objects for Dagger, injecting the OutputTypeRepository
 * returned by the stored provider at the time get() runs.
 */
package com.ellavio.blitzerde.audio.config.usecases;

import com.ellavio.blitzerde.audio.OutputTypeRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class IsHfpDelayAvailableUseCase_Factory implements Factory<IsHfpDelayAvailableUseCase> {
  private final Provider<OutputTypeRepository> outputTypeRepositoryProvider;

  private IsHfpDelayAvailableUseCase_Factory(
      Provider<OutputTypeRepository> outputTypeRepositoryProvider) {
    this.outputTypeRepositoryProvider = outputTypeRepositoryProvider;
  }

  @Override
  public IsHfpDelayAvailableUseCase get() {
    // The provider is consulted on every call. Its scoping, not this factory, decides whether the
    // repository instance is reused.
    return newInstance(outputTypeRepositoryProvider.get());
  }

  public static IsHfpDelayAvailableUseCase_Factory create(
      Provider<OutputTypeRepository> outputTypeRepositoryProvider) {
    // Captures the provider lazily; nothing is resolved here.
    return new IsHfpDelayAvailableUseCase_Factory(outputTypeRepositoryProvider);
  }

  /**
   * Direct constructor call for callers that already own a repository.
   */
  public static IsHfpDelayAvailableUseCase newInstance(OutputTypeRepository outputTypeRepository) {
    return new IsHfpDelayAvailableUseCase(outputTypeRepository);
  }
}
