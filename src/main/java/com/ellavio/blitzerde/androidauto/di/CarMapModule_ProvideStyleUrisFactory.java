/*
 * Supplies the StyleUris binding. Each get resolves an AppConfigRepository, hands it to
 * CarMapModule.provideStyleUris and throws if the module returns null.
 */
package com.ellavio.blitzerde.androidauto.di;

import com.ellavio.blitzerde.shared.config.AppConfigRepository;
import com.ellavio.blitzerde.shared.map.style.StyleUris;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class CarMapModule_ProvideStyleUrisFactory implements Factory<StyleUris> {
  private final CarMapModule module;

  private final Provider<AppConfigRepository> appConfigRepositoryProvider;

  private CarMapModule_ProvideStyleUrisFactory(CarMapModule module,
      Provider<AppConfigRepository> appConfigRepositoryProvider) {
    this.module = module;
    this.appConfigRepositoryProvider = appConfigRepositoryProvider;
  }

  @Override
  public StyleUris get() {
    // The repository is fetched from its provider at call time, so the module receives whatever
    // instance the provider returns at that moment.
    return provideStyleUris(module, appConfigRepositoryProvider.get());
  }

  public static CarMapModule_ProvideStyleUrisFactory create(CarMapModule module,
      Provider<AppConfigRepository> appConfigRepositoryProvider) {
    return new CarMapModule_ProvideStyleUrisFactory(module, appConfigRepositoryProvider);
  }

  /**
   * Code outside this factory can call this with an existing module and repository, and the null
   * check applies there too.
   */
  public static StyleUris provideStyleUris(CarMapModule instance,
      AppConfigRepository appConfigRepository) {
    return Preconditions.checkNotNullFromProvides(instance.provideStyleUris(appConfigRepository));
  }
}
