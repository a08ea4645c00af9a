/*
 * Builds a HistorySearchItemProvider from a DistanceConverter, the BlitzerdeSdk and a
 * HistoryRepository by resolving each provider and calling
 * SearchModule.provideHistorySearchItemProvider. It ties search to history: the HistoryRepository
 * is the type the history package's repository factory supplies. That factory in turn resolves a
 * HistoryStorage and the NavigationSdk, so when wired to it, building this object pulls that whole
 * chain.
 */
package net.ixdavel.blitzerde.views.navigation.search;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import net.ixdavel.blitzerde.BlitzerdeSdk;
import net.ixdavel.blitzerde.views.navigation.history.HistoryRepository;
import net.ixdavel.multiplatform.navigation.ui.formatter.DistanceConverter;

public final class SearchModule_ProvideHistorySearchItemProviderFactory implements Factory<HistorySearchItemProvider> {
  private final SearchModule module;

  private final Provider<DistanceConverter> distanceConverterProvider;

  private final Provider<BlitzerdeSdk> blitzerdeSdkProvider;

  private final Provider<HistoryRepository> historyRepositoryProvider;

  public SearchModule_ProvideHistorySearchItemProviderFactory(SearchModule module,
      Provider<DistanceConverter> distanceConverterProvider,
      Provider<BlitzerdeSdk> blitzerdeSdkProvider,
      Provider<HistoryRepository> historyRepositoryProvider) {
    this.module = module;
    this.distanceConverterProvider = distanceConverterProvider;
    this.blitzerdeSdkProvider = blitzerdeSdkProvider;
    this.historyRepositoryProvider = historyRepositoryProvider;
  }

  /**
   * Arguments are resolved left to right: converter, SDK, then repository. A fresh module call
   * happens each time, since nothing is cached here.
   */
  @Override
  public HistorySearchItemProvider get() {
    return provideHistorySearchItemProvider(module, distanceConverterProvider.get(), blitzerdeSdkProvider.get(), historyRepositoryProvider.get());
  }

  public static SearchModule_ProvideHistorySearchItemProviderFactory create(SearchModule module,
      Provider<DistanceConverter> distanceConverterProvider,
      Provider<BlitzerdeSdk> blitzerdeSdkProvider,
      Provider<HistoryRepository> historyRepositoryProvider) {
    return new SearchModule_ProvideHistorySearchItemProviderFactory(module, distanceConverterProvider, blitzerdeSdkProvider, historyRepositoryProvider);
  }

  /**
   * Rejects a null module result with a NullPointerException before it can be injected.
   */
  public static HistorySearchItemProvider provideHistorySearchItemProvider(SearchModule instance,
      DistanceConverter distanceConverter, BlitzerdeSdk blitzerdeSdk,
      HistoryRepository historyRepository) {
    return Preconditions.checkNotNullFromProvides(instance.provideHistorySearchItemProvider(distanceConverter, blitzerdeSdk, historyRepository));
  }
}
