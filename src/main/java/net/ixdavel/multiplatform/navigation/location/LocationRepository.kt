package net.ixdavel.multiplatform.navigation.location

import net.ixdavel.multiplatform.core.location.Location
import net.ixdavel.multiplatform.core.units.Duration

/**
 * Holds the location the navigation works with ([location], possibly filtered) next to the
 * location as it was received ([rawLocation]), and tells listeners of each new one.
 */
interface LocationRepository {
    val location: Location?

    val rawLocation: Location?

    /**
     * The known locations not older than [maxAge], newest first, at most [maxCount] of them.
     */
    fun getLastLocations(maxAge: Duration, maxCount: Int): List<Location>

    fun addLocationUpdateListener(locationUpdateListener: LocationUpdateListener)

    fun removeLocationUpdateListener(locationUpdateListener: LocationUpdateListener)
}
