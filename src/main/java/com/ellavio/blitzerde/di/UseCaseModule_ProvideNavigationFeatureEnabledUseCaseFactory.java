/*
 * Supplies an IsNavigationFeatureEnabledUseCase straight from UseCaseModule. The module method
 * takes no arguments, so the factory holds only the module.
 */
package com.ellavio.blitzerde.di;

import com.ellavio.blitzerde.androidauto.usacases.IsNavigationFeatureEnabledUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class UseCaseModule_ProvideNavigationFeatureEnabledUseCaseFactory implements Factory<IsNavigationFeatureEnabledUseCase> {
  private final UseCaseModule module;

  private UseCaseModule_ProvideNavigationFeatureEnabledUseCaseFactory(UseCaseModule module) {
    this.module = module;
  }

  @Override
  public IsNavigationFeatureEnabledUseCase get() {
    // The module method runs on every get, and nothing is stored between calls.
    return provideNavigationFeatureEnabledUseCase(module);
  }

  public static UseCaseModule_ProvideNavigationFeatureEnabledUseCaseFactory create(
      UseCaseModule module) {
    return new UseCaseModule_ProvideNavigationFeatureEnabledUseCaseFactory(module);
  }

  public static IsNavigationFeatureEnabledUseCase provideNavigationFeatureEnabledUseCase(
      UseCaseModule instance) {
    // A null from the module throws NullPointerException rather than being injected.
    return Preconditions.checkNotNullFromProvides(instance.provideNavigationFeatureEnabledUseCase());
  }
}
