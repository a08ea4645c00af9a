/*
 * Supplies a GeoCoder by giving SearchModule.provideGeoCoder a BlitzerdeClient drawn from the
 * provider on each get call.
 */
package com.ellavio.blitzerde.di;

import com.ellavio.blitzerde.shared.feature.search.GeoCoder;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import net.ixdavel.blitzerde.communication.BlitzerdeClient;

public final class SearchModule_ProvideGeoCoderFactory implements Factory<GeoCoder> {
  private final SearchModule module;

  private final Provider<BlitzerdeClient> blitzerdeClientProvider;

  private SearchModule_ProvideGeoCoderFactory(SearchModule module,
      Provider<BlitzerdeClient> blitzerdeClientProvider) {
    this.module = module;
    this.blitzerdeClientProvider = blitzerdeClientProvider;
  }

  @Override
  public GeoCoder get() {
    // Each call asks the provider and the module again. Whether instances are reused depends on
    // how those are scoped, not on this factory.
    return provideGeoCoder(module, blitzerdeClientProvider.get());
  }

  public static SearchModule_ProvideGeoCoderFactory create(SearchModule module,
      Provider<BlitzerdeClient> blitzerdeClientProvider) {
    return new SearchModule_ProvideGeoCoderFactory(module, blitzerdeClientProvider);
  }

  public static GeoCoder provideGeoCoder(SearchModule instance, BlitzerdeClient blitzerdeClient) {
    // Fails with NullPointerException when the module returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideGeoCoder(blitzerdeClient));
  }
}
