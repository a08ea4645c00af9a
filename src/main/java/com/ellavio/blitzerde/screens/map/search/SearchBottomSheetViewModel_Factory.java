/*
 * Builds a SearchBottomSheetViewModel for Dagger from four providers. The constructor only stores
 * the providers. get() resolves them in constructor-parameter order (autocomplete search, SDK,
 * history repository, distance converter) and hands the values to newInstance, which calls the
 * view model constructor. create() is the static way to wrap the four providers in a new factory.
 */
package com.ellavio.blitzerde.screens.map.search;

import com.ellavio.blitzerde.shared.feature.history.HistoryRepository;
import com.ellavio.blitzerde.shared.feature.search.AutocompleteSearch;

import dagger.internal.Factory;
import dagger.internal.Provider;

import net.ixdavel.blitzerde.BlitzerdeSdk;
import net.ixdavel.multiplatform.navigation.ui.formatter.DistanceConverter;

public final class SearchBottomSheetViewModel_Factory implements Factory<SearchBottomSheetViewModel> {
  private final Provider<AutocompleteSearch> autocompleteSearchProvider;

  private final Provider<BlitzerdeSdk> blitzerdeSdkProvider;

  private final Provider<HistoryRepository> historyRepositoryProvider;

  private final Provider<DistanceConverter> distanceConverterProvider;

  public SearchBottomSheetViewModel_Factory(
      Provider<AutocompleteSearch> autocompleteSearchProvider,
      Provider<BlitzerdeSdk> blitzerdeSdkProvider,
      Provider<HistoryRepository> historyRepositoryProvider,
      Provider<DistanceConverter> distanceConverterProvider) {
    this.autocompleteSearchProvider = autocompleteSearchProvider;
    this.blitzerdeSdkProvider = blitzerdeSdkProvider;
    this.historyRepositoryProvider = historyRepositoryProvider;
    this.distanceConverterProvider = distanceConverterProvider;
  }

  @Override
  public SearchBottomSheetViewModel get() {
    // Every call resolves all four providers again. Whether two view models share a dependency or
    // get separate ones therefore depends on how each provider is scoped, not on this factory.
    return newInstance(autocompleteSearchProvider.get(), blitzerdeSdkProvider.get(), historyRepositoryProvider.get(), distanceConverterProvider.get());
  }

  public static SearchBottomSheetViewModel_Factory create(
      Provider<AutocompleteSearch> autocompleteSearchProvider,
      Provider<BlitzerdeSdk> blitzerdeSdkProvider,
      Provider<HistoryRepository> historyRepositoryProvider,
      Provider<DistanceConverter> distanceConverterProvider) {
    return new SearchBottomSheetViewModel_Factory(autocompleteSearchProvider, blitzerdeSdkProvider, historyRepositoryProvider, distanceConverterProvider);
  }

  /**
   * Takes dependencies that are already resolved, so a view model can be built without providers.
   * Arguments must follow the same order as the constructor.
   */
  public static SearchBottomSheetViewModel newInstance(AutocompleteSearch autocompleteSearch,
      BlitzerdeSdk blitzerdeSdk, HistoryRepository historyRepository,
      DistanceConverter distanceConverter) {
    return new SearchBottomSheetViewModel(autocompleteSearch, blitzerdeSdk, historyRepository, distanceConverter);
  }
}
