/*
 * Dagger module that supplies the search interfaces AutocompleteSearch and GeoCoder by returning
 * the injected BlitzerdeClient unchanged, and builds the history row provider. Each binding is a
 * singleton within its component.
 */
package net.ixdavel.blitzerde.views.navigation.search

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

import net.ixdavel.blitzerde.BlitzerdeSdk
import net.ixdavel.blitzerde.communication.BlitzerdeClient
import net.ixdavel.blitzerde.communication.search.AutocompleteSearch
import net.ixdavel.blitzerde.communication.search.GeoCoder
import net.ixdavel.blitzerde.views.navigation.history.HistoryRepository
import net.ixdavel.multiplatform.navigation.ui.formatter.DistanceConverter

@Module
class SearchModule {

    @Provides
    @Singleton
    fun provideAutocompleteSearchClient(blitzerdeClient: BlitzerdeClient): AutocompleteSearch {
        return blitzerdeClient
    }

    @Provides
    @Singleton
    fun provideGeoCoder(blitzerdeClient: BlitzerdeClient): GeoCoder {
        return blitzerdeClient
    }


    /**
     * HistorySearchItemProvider's constructor takes the repository before the SDK, so the
     * arguments are passed in a different order than they are received.
     */
    @Provides
    @Singleton
    fun provideHistorySearchItemProvider(
            distanceConverter: DistanceConverter,
            blitzerdeSdk: BlitzerdeSdk,
            historyRepository: HistoryRepository
    ) = HistorySearchItemProvider(distanceConverter, historyRepository, blitzerdeSdk)
}
