/*
 * Supplies an AutocompleteSearch by passing a BlitzerdeClient from its provider to
 * SearchModule.provideAutocompleteSearchClient, reusing the same module instance on every call.
 */
package com.ellavio.blitzerde.di;

import com.ellavio.blitzerde.shared.feature.search.AutocompleteSearch;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import net.ixdavel.blitzerde.communication.BlitzerdeClient;

public final class SearchModule_ProvideAutocompleteSearchClientFactory implements Factory<AutocompleteSearch> {
  private final SearchModule module;

  private final Provider<BlitzerdeClient> blitzerdeClientProvider;

  private SearchModule_ProvideAutocompleteSearchClientFactory(SearchModule module,
      Provider<BlitzerdeClient> blitzerdeClientProvider) {
    this.module = module;
    this.blitzerdeClientProvider = blitzerdeClientProvider;
  }

  @Override
  public AutocompleteSearch get() {
    // A client is requested from the provider on each get, and the module method runs each time.
    // This factory caches nothing between calls.
    return provideAutocompleteSearchClient(module, blitzerdeClientProvider.get());
  }

  public static SearchModule_ProvideAutocompleteSearchClientFactory create(SearchModule module,
      Provider<BlitzerdeClient> blitzerdeClientProvider) {
    return new SearchModule_ProvideAutocompleteSearchClientFactory(module, blitzerdeClientProvider);
  }

  public static AutocompleteSearch provideAutocompleteSearchClient(SearchModule instance,
      BlitzerdeClient blitzerdeClient) {
    // A null return from the module raises NullPointerException here instead of reaching the
    // injection site.
    return Preconditions.checkNotNullFromProvides(instance.provideAutocompleteSearchClient(blitzerdeClient));
  }
}
