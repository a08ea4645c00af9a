package com.ellavio.blitzerde.shared.feature.search

import net.ixdavel.blitzerde.model.LatLng

/**
 * Module for getting a SearchResult back from a LatLng.
 */
interface GeoCoder {
    /**
     * Gets SearchResults with necessary data from a LatLng.
     */
    suspend fun reverseGeoCode(latLng: LatLng): Result<List<SearchResult>>
}
