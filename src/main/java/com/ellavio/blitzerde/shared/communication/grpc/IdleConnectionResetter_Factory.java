/*
 * Produces IdleConnectionResetter objects for Dagger, each built around a BlitzerdeClient taken
 * from the stored provider. create makes a new factory on each call rather than sharing one,
 * because every factory keeps its own provider. get fetches the client at call time and passes it
 * to newInstance.
 */
package com.ellavio.blitzerde.shared.communication.grpc;

import dagger.internal.Factory;

import javax.inject.Provider;

import net.ixdavel.blitzerde.communication.BlitzerdeClient;

public final class IdleConnectionResetter_Factory implements Factory<IdleConnectionResetter> {
  private final Provider<BlitzerdeClient> blitzerdeClientProvider;

  public IdleConnectionResetter_Factory(Provider<BlitzerdeClient> blitzerdeClientProvider) {
    this.blitzerdeClientProvider = blitzerdeClientProvider;
  }

  @Override
  public IdleConnectionResetter get() {
    return newInstance(blitzerdeClientProvider.get());
  }

  public static IdleConnectionResetter_Factory create(
      Provider<BlitzerdeClient> blitzerdeClientProvider) {
    return new IdleConnectionResetter_Factory(blitzerdeClientProvider);
  }

  public static IdleConnectionResetter newInstance(BlitzerdeClient blitzerdeClient) {
    return new IdleConnectionResetter(blitzerdeClient);
  }
}
