package net.ixdavel.multiplatform.navigation.model

import net.ixdavel.multiplatform.core.model.LatLng

/**
 * Something a route can lead to: a searched place, a fuel station, a parking area.
 */
interface Routable {
    val id: String
    val label: String
    val latLng: LatLng
    val destinationStreetName: String?
}
