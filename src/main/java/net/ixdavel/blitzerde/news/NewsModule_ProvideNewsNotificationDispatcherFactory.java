/*
 * Supplies a NewsNotificationDispatcher by calling NewsModule.provideNewsNotificationDispatcher
 * with a ContextProvider and a NewsRepository. Both are taken from the stored providers. The
 * module instance is fixed when the factory is constructed, while both dependencies are resolved
 * again on each get() call. A null result from the module raises a NullPointerException rather
 * than being returned.
 */
package net.ixdavel.blitzerde.news;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import net.ixdavel.blitzerde.core.common.ContextProvider;
import net.ixdavel.blitzerde.core.common.news.NewsNotificationDispatcher;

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
    // The context is fetched before the repository because Java evaluates arguments left to right;
    // a failure in the first provider means the repository is never requested.
    return provideNewsNotificationDispatcher(module, contextProvider.get(), newsRepositoryProvider.get());
  }

  public static NewsModule_ProvideNewsNotificationDispatcherFactory create(NewsModule module,
      Provider<ContextProvider> contextProvider,
      Provider<NewsRepository> newsRepositoryProvider) {
    return new NewsModule_ProvideNewsNotificationDispatcherFactory(module, contextProvider, newsRepositoryProvider);
  }

  public static NewsNotificationDispatcher provideNewsNotificationDispatcher(
      NewsModule instance, ContextProvider contextProvider, NewsRepository newsRepository) {
    return Preconditions.checkNotNullFromProvides(instance.provideNewsNotificationDispatcher(contextProvider, newsRepository));
  }
}
