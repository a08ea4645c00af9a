/*
 * Supplies a NewsRepository by calling the NewsModule method provideNewsHandler with a
 * BlitzerdeClient taken from the stored provider. get() and the static provideNewsHandler follow
 * the same path, and the result is checked so that a null from the module fails at once instead of
 * reaching callers.
 */
package net.ixdavel.blitzerde.news;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import net.ixdavel.blitzerde.communication.BlitzerdeClient;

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
    return provideNewsHandler(module, blitzerdeClientProvider.get());
  }

  public static NewsModule_ProvideNewsHandlerFactory create(NewsModule module,
      Provider<BlitzerdeClient> blitzerdeClientProvider) {
    return new NewsModule_ProvideNewsHandlerFactory(module, blitzerdeClientProvider);
  }

  public static NewsRepository provideNewsHandler(NewsModule instance,
      BlitzerdeClient blitzerdeClient) {
    // checkNotNullFromProvides throws NullPointerException if the module method returns null;
    // otherwise it returns the same object.
    return Preconditions.checkNotNullFromProvides(instance.provideNewsHandler(blitzerdeClient));
  }
}
