/*
 * Creates a HistoryRepository by handing HistoryModule a RoomHistoryStorage and a NavigationSdk,
 * each taken from its provider when get runs. The factory stores only the module and the two
 * providers, and create is the sole way to build it because the constructor is private. The static
 * helper can also be called directly with ready instances and applies the same non-null rule.
 */
package com.ellavio.blitzerde.di;

import com.ellavio.blitzerde.shared.feature.history.HistoryRepository;
import com.ellavio.blitzerde.shared.feature.history.room.RoomHistoryStorage;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import net.ixdavel.multiplatform.navigation.NavigationSdk;

public final class HistoryModule_ProvideHistoryRepositoryFactory implements Factory<HistoryRepository> {
  private final HistoryModule module;

  private final Provider<RoomHistoryStorage> historyStorageProvider;

  private final Provider<NavigationSdk> navigationSdkProvider;

  private HistoryModule_ProvideHistoryRepositoryFactory(HistoryModule module,
      Provider<RoomHistoryStorage> historyStorageProvider,
      Provider<NavigationSdk> navigationSdkProvider) {
    this.module = module;
    this.historyStorageProvider = historyStorageProvider;
    this.navigationSdkProvider = navigationSdkProvider;
  }

  @Override
  public HistoryRepository get() {
    // The storage is resolved before the SDK; every call asks the module again, so any sharing of
    // one repository has to come from scoping outside this class.
    return provideHistoryRepository(module, historyStorageProvider.get(), navigationSdkProvider.get());
  }

  public static HistoryModule_ProvideHistoryRepositoryFactory create(HistoryModule module,
      Provider<RoomHistoryStorage> historyStorageProvider,
      Provider<NavigationSdk> navigationSdkProvider) {
    return new HistoryModule_ProvideHistoryRepositoryFactory(module, historyStorageProvider, navigationSdkProvider);
  }

  public static HistoryRepository provideHistoryRepository(HistoryModule instance,
      RoomHistoryStorage historyStorage, NavigationSdk navigationSdk) {
    // Throws NullPointerException if the module yields null.
    return Preconditions.checkNotNullFromProvides(instance.provideHistoryRepository(historyStorage, navigationSdk));
  }
}
