/*
 * Dagger singleton bindings that chain the news flow: the client, cast to NewsProvider, pushes
 * received news into one NewsRepository, which reports unread and read news to one
 * NewsNotificationDispatcher.
 */
package net.ixdavel.blitzerde.news

import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import net.ixdavel.blitzerde.communication.BlitzerdeClient
import net.ixdavel.blitzerde.core.common.ContextProvider
import net.ixdavel.blitzerde.core.common.news.NewsNotificationDispatcher

@Module
class NewsModule {

    /**
     * The injected client must also implement NewsProvider, or the cast throws ClassCastException.
     */
    @Provides
    @Singleton
    fun provideNewsHandler(
        blitzerdeClient: BlitzerdeClient
    ): NewsRepository = NewsRepository().also { newsProvider ->
        (blitzerdeClient as NewsProvider).addOnNewsReceivedListener(newsProvider)
    }

    @Provides
    @Singleton
    fun provideNewsNotificationDispatcher(
        contextProvider: ContextProvider,
        newsRepository: NewsRepository
    ): NewsNotificationDispatcher = NewsNotificationDispatcher(contextProvider).also {
        newsRepository.addOnUnreadNewsAvailableListener(it)
        newsRepository.addOnNewsReadListener(it)
    }
}
