/*
 * Supplies a ShowVersionDeprecationUseCase from UseCaseModule with no dependencies, so the module
 * is the only state it keeps.
 */
package com.ellavio.blitzerde.di;

import com.ellavio.blitzerde.androidauto.usacases.ShowVersionDeprecationUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class UseCaseModule_ProvideShowVersionDeprecationUseCaseFactory implements Factory<ShowVersionDeprecationUseCase> {
  private final UseCaseModule module;

  private UseCaseModule_ProvideShowVersionDeprecationUseCaseFactory(UseCaseModule module) {
    this.module = module;
  }

  @Override
  public ShowVersionDeprecationUseCase get() {
    // Each get calls the module again, so whether one instance is shared depends on the module or
    // on scoping outside this factory.
    return provideShowVersionDeprecationUseCase(module);
  }

  public static UseCaseModule_ProvideShowVersionDeprecationUseCaseFactory create(
      UseCaseModule module) {
    return new UseCaseModule_ProvideShowVersionDeprecationUseCaseFactory(module);
  }

  public static ShowVersionDeprecationUseCase provideShowVersionDeprecationUseCase(
      UseCaseModule instance) {
    // Throws NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideShowVersionDeprecationUseCase());
  }
}
