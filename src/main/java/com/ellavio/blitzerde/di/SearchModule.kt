/*
 * Exposes the shared client under its search roles: both autocomplete and geocoding resolve to the
 * same client object, cast to each interface.
 */
package com.ellavio.blitzerde.di

import com.ellavio.blitzerde.shared.feature.search.AutocompleteSearch
import com.ellavio.blitzerde.shared.feature.search.GeoCoder
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import net.ixdavel.blitzerde.communication.BlitzerdeClient

@Module
class SearchModule {

    @Singleton
    @Provides
    fun provideAutocompleteSearchClient(blitzerdeClient: BlitzerdeClient): AutocompleteSearch {
        // This is an unchecked cast. It throws a ClassCastException at injection if the client
        // does not implement that interface.
        return blitzerdeClient as AutocompleteSearch
    }

    @Singleton
    @Provides
    fun provideGeoCoder(blitzerdeClient: BlitzerdeClient): GeoCoder {
        return blitzerdeClient as GeoCoder
    }
}
