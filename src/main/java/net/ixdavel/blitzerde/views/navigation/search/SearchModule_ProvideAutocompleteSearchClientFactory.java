/*
 * Supplies an AutocompleteSearch by fetching a BlitzerdeClient from its provider and passing it to
 * SearchModule.provideAutocompleteSearchClient. It has the same shape as the GeoCoder factory in
 * this package, which takes the same client provider.
 */
package net.ixdavel.blitzerde.views.navigation.search;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import net.ixdavel.blitzerde.communication.BlitzerdeClient;
import net.ixdavel.blitzerde.communication.search.AutocompleteSearch;

public final class SearchModule_ProvideAutocompleteSearchClientFactory implements Factory<AutocompleteSearch> {
  private final SearchModule module;

  private final Provider<BlitzerdeClient> blitzerdeClientProvider;

  public SearchModule_ProvideAutocompleteSearchClientFactory(SearchModule module,
      Provider<BlitzerdeClient> blitzerdeClientProvider) {
    this.module = module;
    this.blitzerdeClientProvider = blitzerdeClientProvider;
  }

  /**
   * The client is fetched anew from its provider on every call and the result is not stored. Each
   * call therefore asks the module for an AutocompleteSearch again.
   */
  @Override
  public AutocompleteSearch get() {
    return provideAutocompleteSearchClient(module, blitzerdeClientProvider.get());
  }

  public static SearchModule_ProvideAutocompleteSearchClientFactory create(SearchModule module,
      Provider<BlitzerdeClient> blitzerdeClientProvider) {
    return new SearchModule_ProvideAutocompleteSearchClientFactory(module, blitzerdeClientProvider);
  }

  public static AutocompleteSearch provideAutocompleteSearchClient(SearchModule instance,
      BlitzerdeClient blitzerdeClient) {
    return Preconditions.checkNotNullFromProvides(instance.provideAutocompleteSearchClient(blitzerdeClient));
  }
}
