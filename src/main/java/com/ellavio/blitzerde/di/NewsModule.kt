/*
 * Creates the single news repository and subscribes it to the client's news callbacks, so it
 * receives news from the moment it is first injected.
 */
package com.ellavio.blitzerde.di

import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import net.ixdavel.blitzerde.communication.BlitzerdeClient
import net.ixdavel.blitzerde.news.NewsRepository

@Module
class NewsModule {

    @Provides
    @Singleton
    fun provideNewsRepository(blitzerdeClient: BlitzerdeClient): NewsRepository {
        val newsRepository = NewsRepository()
        blitzerdeClient.addOnNewsReceivedListener(newsRepository)
        return newsRepository
    }
}
