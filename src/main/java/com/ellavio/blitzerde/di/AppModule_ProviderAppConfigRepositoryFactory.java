/*
 * Supplies an AppConfigRepository by calling AppModule's providerAppConfigRepository with a
 * Context taken from its Provider. get() and the static helper share one path, so a null
 * repository is rejected the same way whether or not the Provider is used.
 */
package com.ellavio.blitzerde.di;

import android.content.Context;

import com.ellavio.blitzerde.shared.config.AppConfigRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class AppModule_ProviderAppConfigRepositoryFactory implements Factory<AppConfigRepository> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  private AppModule_ProviderAppConfigRepositoryFactory(AppModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public AppConfigRepository get() {
    // Each get() does a new Context lookup and a new module call; this class keeps no result.
    return providerAppConfigRepository(module, contextProvider.get());
  }

  public static AppModule_ProviderAppConfigRepositoryFactory create(AppModule module,
      Provider<Context> contextProvider) {
    return new AppModule_ProviderAppConfigRepositoryFactory(module, contextProvider);
  }

  public static AppConfigRepository providerAppConfigRepository(AppModule instance,
      Context context) {
    return Preconditions.checkNotNullFromProvides(instance.providerAppConfigRepository(context));
  }
}
