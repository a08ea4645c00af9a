/*
 * Builds SearchBottomSheetViewModel instances for Dagger from five providers: autocomplete search,
 * the SDK, the history repository, the distance converter and the connectivity use case. create
 * only stores the providers and resolves none of them. Each get call then asks every provider for
 * a value and passes the values to newInstance, which calls the constructor directly. Whether two
 * view models share a dependency depends on how each provider is scoped, not on this class.
 */
package com.ellavio.blitzerde.screens.content.map.search;

import com.ellavio.blitzerde.shared.feature.history.HistoryRepository;
import com.ellavio.blitzerde.shared.feature.search.AutocompleteSearch;
import com.ellavio.blitzerde.shared.usecases.IsConnectedUseCase;

import dagger.internal.Factory;
import dagger.internal.Provider;

import net.ixdavel.blitzerde.BlitzerdeSdk;
import net.ixdavel.multiplatform.navigation.ui.formatter.DistanceConverter;

public final class SearchBottomSheetViewModel_Factory implements Factory<SearchBottomSheetViewModel> {
  /**
   * Providers are kept unresolved so that no dependency is built until get runs.
   */
  private final Provider<AutocompleteSearch> autocompleteSearchProvider;

  private final Provider<BlitzerdeSdk> blitzerdeSdkProvider;

  private final Provider<HistoryRepository> historyRepositoryProvider;

  private final Provider<DistanceConverter> distanceConverterProvider;

  private final Provider<IsConnectedUseCase> isConnectedUseCaseProvider;

  /**
   * Private, so the only way to obtain a factory is create.
   */
  private SearchBottomSheetViewModel_Factory(Provider<AutocompleteSearch> autocompleteSearchProvider,
      Provider<BlitzerdeSdk> blitzerdeSdkProvider,
      Provider<HistoryRepository> historyRepositoryProvider,
      Provider<DistanceConverter> distanceConverterProvider,
      Provider<IsConnectedUseCase> isConnectedUseCaseProvider) {
    this.autocompleteSearchProvider = autocompleteSearchProvider;
    this.blitzerdeSdkProvider = blitzerdeSdkProvider;
    this.historyRepositoryProvider = historyRepositoryProvider;
    this.distanceConverterProvider = distanceConverterProvider;
    this.isConnectedUseCaseProvider = isConnectedUseCaseProvider;
  }

  @Override
  public SearchBottomSheetViewModel get() {
    // The arguments follow the constructor's parameter order, so adding or reordering a
    // constructor parameter means changing this call too. Each call yields a new view model.
    return newInstance(autocompleteSearchProvider.get(), blitzerdeSdkProvider.get(), historyRepositoryProvider.get(), distanceConverterProvider.get(), isConnectedUseCaseProvider.get());
  }

  public static SearchBottomSheetViewModel_Factory create(
      Provider<AutocompleteSearch> autocompleteSearchProvider,
      Provider<BlitzerdeSdk> blitzerdeSdkProvider,
      Provider<HistoryRepository> historyRepositoryProvider,
      Provider<DistanceConverter> distanceConverterProvider,
      Provider<IsConnectedUseCase> isConnectedUseCaseProvider) {
    return new SearchBottomSheetViewModel_Factory(autocompleteSearchProvider, blitzerdeSdkProvider, historyRepositoryProvider, distanceConverterProvider, isConnectedUseCaseProvider);
  }

  /**
   * Skips the providers entirely, for callers that already hold all five dependencies.
   */
  public static SearchBottomSheetViewModel newInstance(AutocompleteSearch autocompleteSearch,
      BlitzerdeSdk blitzerdeSdk, HistoryRepository historyRepository,
      DistanceConverter distanceConverter, IsConnectedUseCase isConnectedUseCase) {
    return new SearchBottomSheetViewModel(autocompleteSearch, blitzerdeSdk, historyRepository, distanceConverter, isConnectedUseCase);
  }
}
