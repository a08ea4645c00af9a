/*
 * Builds SearchViewModel objects for Dagger from three dependencies: the SDK, the history
 * repository and the autocomplete search. create() captures one provider for each. get() asks each
 * provider for a value and forwards the three in constructor order to newInstance(), which runs
 * the constructor. The providers are not consulted at creation, so a missing binding shows up only
 * on the first get().
 */
package com.ellavio.blitzerde.androidauto.screen.search;

import com.ellavio.blitzerde.shared.feature.history.HistoryRepository;
import com.ellavio.blitzerde.shared.feature.search.AutocompleteSearch;

import dagger.internal.Factory;
import dagger.internal.Provider;

import net.ixdavel.blitzerde.BlitzerdeSdk;

public final class SearchViewModel_Factory implements Factory<SearchViewModel> {
  private final Provider<BlitzerdeSdk> blitzerdeSdkProvider;

  private final Provider<HistoryRepository> historyRepositoryProvider;

  private final Provider<AutocompleteSearch> autocompleteSearchProvider;

  private SearchViewModel_Factory(Provider<BlitzerdeSdk> blitzerdeSdkProvider,
      Provider<HistoryRepository> historyRepositoryProvider,
      Provider<AutocompleteSearch> autocompleteSearchProvider) {
    this.blitzerdeSdkProvider = blitzerdeSdkProvider;
    this.historyRepositoryProvider = historyRepositoryProvider;
    this.autocompleteSearchProvider = autocompleteSearchProvider;
  }

  @Override
  public SearchViewModel get() {
    // The providers are called in the order SDK, history, autocomplete, and each call to get()
    // yields a separate view model.
    return newInstance(blitzerdeSdkProvider.get(), historyRepositoryProvider.get(), autocompleteSearchProvider.get());
  }

  public static SearchViewModel_Factory create(Provider<BlitzerdeSdk> blitzerdeSdkProvider,
      Provider<HistoryRepository> historyRepositoryProvider,
      Provider<AutocompleteSearch> autocompleteSearchProvider) {
    return new SearchViewModel_Factory(blitzerdeSdkProvider, historyRepositoryProvider, autocompleteSearchProvider);
  }

  /**
   * The argument order must match the SearchViewModel constructor, because this method passes them
   * straight through.
   */
  public static SearchViewModel newInstance(BlitzerdeSdk blitzerdeSdk,
      HistoryRepository historyRepository, AutocompleteSearch autocompleteSearch) {
    return new SearchViewModel(blitzerdeSdk, historyRepository, autocompleteSearch);
  }
}
