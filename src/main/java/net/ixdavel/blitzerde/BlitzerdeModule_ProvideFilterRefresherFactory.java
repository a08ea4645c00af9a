/*
 * Produces a FilterRefresher from the module, using a BlitzerdeClient as its one input. The stored
 * Provider is only queried inside get(), so building this factory does not build a client. Each
 * get() fetches a client and then calls provideFilterRefresher with it.
 */
package net.ixdavel.blitzerde;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import net.ixdavel.blitzerde.communication.BlitzerdeClient;
import net.ixdavel.blitzerde.core.common.warning.filter.FilterRefresher;

public final class BlitzerdeModule_ProvideFilterRefresherFactory implements Factory<FilterRefresher> {
  private final BlitzerdeModule module;

  private final Provider<BlitzerdeClient> blitzerdeClientProvider;

  public BlitzerdeModule_ProvideFilterRefresherFactory(BlitzerdeModule module,
      Provider<BlitzerdeClient> blitzerdeClientProvider) {
    this.module = module;
    this.blitzerdeClientProvider = blitzerdeClientProvider;
  }

  @Override
  public FilterRefresher get() {
    // The client Provider is asked on every call, and the module method runs once per call, since
    // nothing is kept here.
    return provideFilterRefresher(module, blitzerdeClientProvider.get());
  }

  public static BlitzerdeModule_ProvideFilterRefresherFactory create(BlitzerdeModule module,
      Provider<BlitzerdeClient> blitzerdeClientProvider) {
    return new BlitzerdeModule_ProvideFilterRefresherFactory(module, blitzerdeClientProvider);
  }

  public static FilterRefresher provideFilterRefresher(BlitzerdeModule instance,
      BlitzerdeClient blitzerdeClient) {
    // This static path is for callers that already hold a client. The module's result must be
    // non-null, otherwise a NullPointerException is thrown.
    return Preconditions.checkNotNullFromProvides(instance.provideFilterRefresher(blitzerdeClient));
  }
}
