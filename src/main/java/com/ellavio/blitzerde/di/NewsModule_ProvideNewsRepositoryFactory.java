/*
 * Supplies the NewsRepository by passing a BlitzerdeClient from its provider to
 * NewsModule.provideNewsRepository. It takes the same client type as the navigation SDK and
 * preview route factories.
 */
package com.ellavio.blitzerde.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import net.ixdavel.blitzerde.communication.BlitzerdeClient;
import net.ixdavel.blitzerde.news.NewsRepository;

public final class NewsModule_ProvideNewsRepositoryFactory implements Factory<NewsRepository> {
  private final NewsModule module;

  private final Provider<BlitzerdeClient> blitzerdeClientProvider;

  private NewsModule_ProvideNewsRepositoryFactory(NewsModule module,
      Provider<BlitzerdeClient> blitzerdeClientProvider) {
    this.module = module;
    this.blitzerdeClientProvider = blitzerdeClientProvider;
  }

  @Override
  public NewsRepository get() {
    // The client is resolved on each call and the module builds the repository again each time,
    // since no instance is stored here.
    return provideNewsRepository(module, blitzerdeClientProvider.get());
  }

  public static NewsModule_ProvideNewsRepositoryFactory create(NewsModule module,
      Provider<BlitzerdeClient> blitzerdeClientProvider) {
    return new NewsModule_ProvideNewsRepositoryFactory(module, blitzerdeClientProvider);
  }

  public static NewsRepository provideNewsRepository(NewsModule instance,
      BlitzerdeClient blitzerdeClient) {
    // A null from the module becomes a NullPointerException here.
    return Preconditions.checkNotNullFromProvides(instance.provideNewsRepository(blitzerdeClient));
  }
}
