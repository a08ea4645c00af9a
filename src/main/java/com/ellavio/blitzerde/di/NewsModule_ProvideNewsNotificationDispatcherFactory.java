/*
 * Supplies NewsNotificationDispatcher to Dagger from a ContextProvider and a NewsRepository. get()
 * resolves both providers and passes them to the static method, which constructs the dispatcher
 * itself. Each get() therefore creates a new dispatcher, with the Context read from the
 * ContextProvider at that moment.
 */
package com.ellavio.blitzerde.di;

import com.ellavio.blitzerde.shared.ContextProvider;
import com.ellavio.blitzerde.shared.feature.news.NewsNotificationDispatcher;

import dagger.internal.Factory;

import javax.inject.Provider;

import net.ixdavel.blitzerde.news.NewsRepository;

public final class NewsModule_ProvideNewsNotificationDispatcherFactory implements Factory<NewsNotificationDispatcher> {
  private final NewsModule module;

  private final Provider<ContextProvider> contextProvider;

  private final Provider<NewsRepository> newsRepositoryProvider;

  public NewsModule_ProvideNewsNotificationDispatcherFactory(NewsModule module,
      Provider<ContextProvider> contextProvider,
      Provider<NewsRepository> newsRepositoryProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.newsRepositoryProvider = newsRepositoryProvider;
  }

  @Override
  public NewsNotificationDispatcher get() {
    // The context provider is resolved before the repository; both must be available, or the
    // provider's own failure ends the call before construction.
    return provideNewsNotificationDispatcher(module, contextProvider.get(), newsRepositoryProvider.get());
  }

  public static NewsModule_ProvideNewsNotificationDispatcherFactory create(NewsModule module,
      Provider<ContextProvider> contextProvider,
      Provider<NewsRepository> newsRepositoryProvider) {
    return new NewsModule_ProvideNewsNotificationDispatcherFactory(module, contextProvider, newsRepositoryProvider);
  }

  /**
   * Because the result comes straight from a constructor call, it cannot be null, so no
   * checkNotNullFromProvides wrap is needed here.
   */
  public static NewsNotificationDispatcher provideNewsNotificationDispatcher(NewsModule instance,
      ContextProvider contextProvider, NewsRepository newsRepository) {
    // NewsModule declares no dispatcher method; the dispatcher's one constructor takes the context
    // and the repository and registers itself with the repository.
    return new NewsNotificationDispatcher(contextProvider.getContext(), newsRepository);
  }
}
