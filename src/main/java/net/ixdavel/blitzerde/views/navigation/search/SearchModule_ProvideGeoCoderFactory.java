/*
 * Supplies a GeoCoder by resolving a BlitzerdeClient and handing it to
 * SearchModule.provideGeoCoder. create builds the factory from the module and the client provider,
 * and get performs the lookup on demand.
 */
package net.ixdavel.blitzerde.views.navigation.search;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import net.ixdavel.blitzerde.communication.BlitzerdeClient;
import net.ixdavel.blitzerde.communication.search.GeoCoder;

public final class SearchModule_ProvideGeoCoderFactory implements Factory<GeoCoder> {
  private final SearchModule module;

  private final Provider<BlitzerdeClient> blitzerdeClientProvider;

  public SearchModule_ProvideGeoCoderFactory(SearchModule module,
      Provider<BlitzerdeClient> blitzerdeClientProvider) {
    this.module = module;
    this.blitzerdeClientProvider = blitzerdeClientProvider;
  }

  @Override
  public GeoCoder get() {
    return provideGeoCoder(module, blitzerdeClientProvider.get());
  }

  public static SearchModule_ProvideGeoCoderFactory create(SearchModule module,
      Provider<BlitzerdeClient> blitzerdeClientProvider) {
    return new SearchModule_ProvideGeoCoderFactory(module, blitzerdeClientProvider);
  }

  /**
   * A null GeoCoder from the module stops injection with a NullPointerException. Callers that
   * already hold a client can call this method directly.
   */
  public static GeoCoder provideGeoCoder(SearchModule instance, BlitzerdeClient blitzerdeClient) {
    return Preconditions.checkNotNullFromProvides(instance.provideGeoCoder(blitzerdeClient));
  }
}
