/*
 * Builds Routable values through a chain of overloads, each filling one default and passing on to
 * the next, until the four-argument form makes a SimpleRoutable.
 */
package net.ixdavel.multiplatform.navigation.model

import net.ixdavel.multiplatform.core.model.LatLng

object RoutableFactory {
    fun create(latLng: LatLng): Routable {
        return create(latLng, "${latLng.latitude}, ${latLng.longitude}")
    }

    fun create(latLng: LatLng, label: String): Routable {
        // The default id joins the coordinates with a semicolon, so 48.1 and 11.5 give
        // "48.1;11.5".
        return create("${latLng.latitude};${latLng.longitude}", latLng, label)
    }

    fun create(id: String, latLng: LatLng, label: String): Routable {
        return create(id, latLng, label, null)
    }

    fun create(
        id: String,
        latLng: LatLng,
        label: String,
        destinationStreetName: String?
    ): Routable {
        return SimpleRoutable(id, label, latLng, destinationStreetName)
    }
}
