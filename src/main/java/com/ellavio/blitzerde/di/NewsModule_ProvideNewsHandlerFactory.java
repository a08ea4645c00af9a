/*
 * Supplies NewsRepository to Dagger through NewsModule.provideNewsRepository, which is given a
 * BlitzerdeClient; the class and its static method carry the name NewsHandler, but the type
 * produced is the repository.
 */
package com.ellavio.blitzerde.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import net.ixdavel.blitzerde.communication.BlitzerdeClient;
import net.ixdavel.blitzerde.news.NewsRepository;

/**
 * Backs the NewsRepository binding through NewsModule.provideNewsRepository, built from a
 * BlitzerdeClient. The module is invoked again on every get().
 */
public final class NewsModule_ProvideNewsHandlerFactory implements Factory<NewsRepository> {
  private final NewsModule module;

  private final Provider<BlitzerdeClient> blitzerdeClientProvider;

  public NewsModule_ProvideNewsHandlerFactory(NewsModule module,
      Provider<BlitzerdeClient> blitzerdeClientProvider) {
    this.module = module;
    this.blitzerdeClientProvider = blitzerdeClientProvider;
  }

  @Override
  public NewsRepository get() {
    // The client is resolved from its provider before each module call, so how often a fresh
    // client is used depends on that provider's binding.
    return provideNewsHandler(module, blitzerdeClientProvider.get());
  }

  public static NewsModule_ProvideNewsHandlerFactory create(NewsModule module,
      Provider<BlitzerdeClient> blitzerdeClientProvider) {
    return new NewsModule_ProvideNewsHandlerFactory(module, blitzerdeClientProvider);
  }

  public static NewsRepository provideNewsHandler(NewsModule instance,
      BlitzerdeClient blitzerdeClient) {
    // The static method is named provideNewsHandler but calls provideNewsRepository on the module,
    // and the NullPointerException on a null return covers that call.
    return Preconditions.checkNotNullFromProvides(instance.provideNewsRepository(blitzerdeClient));
  }
}
