package com.ellavio.blitzerde.shared.feature.search

import net.ixdavel.blitzerde.model.LatLng

/**
 * Autocomplete searches on strings.
 */
interface AutocompleteSearch {
    /**
     * Searches for search results matching to the given String [query], optionally around a [LatLng].
     */
    suspend fun search(query: String, latLng: LatLng? = null): Result<List<SearchResult>>
}
