package net.ixdavel.multiplatform.navigation.model

import net.ixdavel.multiplatform.core.model.LatLng

/**
 * A destination with a parking location of its own, sent along with the route request.
 */
interface ParkingLocationRoutable : Routable {
    val parkinglocation: LatLng?
}
