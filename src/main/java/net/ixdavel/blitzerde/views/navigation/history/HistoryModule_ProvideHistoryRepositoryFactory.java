/*
 * Builds a HistoryRepository for Dagger. It resolves a HistoryStorage and a NavigationSdk from
 * their providers and hands both to HistoryModule.provideHistoryRepository. The static create and
 * provideHistoryRepository methods let callers build the factory, or call the module directly
 * without providers.
 */
package net.ixdavel.blitzerde.views.navigation.history;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import net.ixdavel.multiplatform.navigation.NavigationSdk;

public final class HistoryModule_ProvideHistoryRepositoryFactory implements Factory<HistoryRepository> {
  private final HistoryModule module;

  private final Provider<HistoryStorage> historyStorageProvider;

  private final Provider<NavigationSdk> navigationSdkProvider;

  public HistoryModule_ProvideHistoryRepositoryFactory(HistoryModule module,
      Provider<HistoryStorage> historyStorageProvider,
      Provider<NavigationSdk> navigationSdkProvider) {
    this.module = module;
    this.historyStorageProvider = historyStorageProvider;
    this.navigationSdkProvider = navigationSdkProvider;
  }

  /**
   * Each call resolves both providers afresh, storage first because Java evaluates arguments left
   * to right. No result is cached here, so repeated calls reach the module method again.
   */
  @Override
  public HistoryRepository get() {
    return provideHistoryRepository(module, historyStorageProvider.get(), navigationSdkProvider.get());
  }

  public static HistoryModule_ProvideHistoryRepositoryFactory create(HistoryModule module,
      Provider<HistoryStorage> historyStorageProvider,
      Provider<NavigationSdk> navigationSdkProvider) {
    return new HistoryModule_ProvideHistoryRepositoryFactory(module, historyStorageProvider, navigationSdkProvider);
  }

  /**
   * A null from the module method fails here with a NullPointerException and never reaches the
   * injection site.
   */
  public static HistoryRepository provideHistoryRepository(HistoryModule instance,
      HistoryStorage historyStorage, NavigationSdk navigationSdk) {
    return Preconditions.checkNotNullFromProvides(instance.provideHistoryRepository(historyStorage, navigationSdk));
  }
}
