package net.ixdavel.multiplatform.navigation.location

import net.ixdavel.multiplatform.core.location.Location

/**
 * Receives each new location of a [LocationRepository].
 */
interface LocationUpdateListener {
    fun onLocationUpdated(location: Location)
}
