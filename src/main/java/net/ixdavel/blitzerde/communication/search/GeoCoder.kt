package net.ixdavel.blitzerde.communication.search

import net.ixdavel.multiplatform.core.model.LatLng

/**
 * Interface for the ReverseGeocoding functionality.
 */
interface GeoCoder {
    /**
     * Returns a list, so one coordinate may give several results or none.
     */
    suspend fun reverseGeoCode(latLng: LatLng): List<SearchResult>
}
