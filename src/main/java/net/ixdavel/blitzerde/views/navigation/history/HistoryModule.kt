/*
 * Sets up navigation history for Dagger as singletons: a storage capped at ten entries and a
 * repository built on that storage.
 */
package net.ixdavel.blitzerde.views.navigation.history

import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import net.ixdavel.multiplatform.navigation.NavigationSdk

@Module
class HistoryModule {

    @Singleton
    @Provides
    fun provideHistoryRepository(historyStorage: HistoryStorage, navigationSdk: NavigationSdk): HistoryRepository = NavigationAwareHistoryRepository(historyStorage).also {
        // Registering the repository lets started navigations reach its onNavigationStarted, which
        // stores them.
        navigationSdk.navigationEventHandler.addOnNavigationStartedListener(it)
    }

    @Singleton
    @Provides
    fun provideHistoryStorage(): HistoryStorage = PersistenceDelegateHistoryStorage(10)
}
