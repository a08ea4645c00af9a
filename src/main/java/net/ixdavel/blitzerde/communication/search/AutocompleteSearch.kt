/*
 * Declares free-text place search near an optional location, offered both as a suspending call and
 * as a call that returns its results through a callback.
 */
package net.ixdavel.blitzerde.communication.search

import net.ixdavel.multiplatform.core.model.LatLng

/**
 * Autocomplete search interface
 */
interface AutocompleteSearch {
    suspend fun search(query: String, location: LatLng? = null): List<SearchResult>
    fun search(query: String, location: LatLng? = null, callback: (List<SearchResult>) -> Unit)
}
