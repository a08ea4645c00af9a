/*
 * Binds HistoryRepository to one singleton NavigationAwareHistoryRepository, built from the
 * Room-backed history storage and the NavigationSdk.
 */
package com.ellavio.blitzerde.di

import com.ellavio.blitzerde.shared.feature.history.HistoryRepository
import com.ellavio.blitzerde.shared.feature.history.NavigationAwareHistoryRepository
import com.ellavio.blitzerde.shared.feature.history.room.RoomHistoryStorage

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

import net.ixdavel.multiplatform.navigation.NavigationSdk

@Module
class HistoryModule {
    @Provides
    @Singleton
    fun provideHistoryRepository(
        historyStorage: RoomHistoryStorage,
        navigationSdk: NavigationSdk,
    ): HistoryRepository {
        return NavigationAwareHistoryRepository(historyStorage, navigationSdk)
    }
}
