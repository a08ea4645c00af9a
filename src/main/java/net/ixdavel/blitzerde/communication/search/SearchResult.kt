/*
 * Holds one place returned by the search and reverse geocoding interfaces; icon and distance
 * default to null.
 */
package net.ixdavel.blitzerde.communication.search

import net.ixdavel.multiplatform.core.model.LatLng
import net.ixdavel.multiplatform.core.units.Length

data class SearchResult(
    val id: String,
    val label: String,
    val latLng: LatLng,
    val icon: String? = null,
    val distance: Length? = null,
)
