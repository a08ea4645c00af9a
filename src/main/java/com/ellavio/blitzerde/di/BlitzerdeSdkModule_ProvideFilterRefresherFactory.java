/*
 * Supplies a FilterRefresher by resolving a BlitzerdeClient from its Provider and passing it to
 * BlitzerdeSdkModule's provideFilterRefresher. The refresher gets whatever client that Provider
 * returns at the time of the call, and nothing is cached here.
 */
package com.ellavio.blitzerde.di;

import com.ellavio.blitzerde.shared.warning.filter.FilterRefresher;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import net.ixdavel.blitzerde.communication.BlitzerdeClient;

public final class BlitzerdeSdkModule_ProvideFilterRefresherFactory implements Factory<FilterRefresher> {
  private final BlitzerdeSdkModule module;

  private final Provider<BlitzerdeClient> blitzerdeClientProvider;

  private BlitzerdeSdkModule_ProvideFilterRefresherFactory(BlitzerdeSdkModule module,
      Provider<BlitzerdeClient> blitzerdeClientProvider) {
    this.module = module;
    this.blitzerdeClientProvider = blitzerdeClientProvider;
  }

  @Override
  public FilterRefresher get() {
    return provideFilterRefresher(module, blitzerdeClientProvider.get());
  }

  public static BlitzerdeSdkModule_ProvideFilterRefresherFactory create(BlitzerdeSdkModule module,
      Provider<BlitzerdeClient> blitzerdeClientProvider) {
    return new BlitzerdeSdkModule_ProvideFilterRefresherFactory(module, blitzerdeClientProvider);
  }

  /**
   * The parameter type is written fully qualified but names the same BlitzerdeSdkModule class held
   * in the module field; a null refresher throws NullPointerException.
   */
  public static FilterRefresher provideFilterRefresher(com.ellavio.blitzerde.di.BlitzerdeSdkModule instance,
      BlitzerdeClient blitzerdeClient) {
    return Preconditions.checkNotNullFromProvides(instance.provideFilterRefresher(blitzerdeClient));
  }
}
