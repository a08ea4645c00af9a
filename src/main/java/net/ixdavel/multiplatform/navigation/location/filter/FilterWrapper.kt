/*
 * Adapts a JKalmanFilter to the repository's filter interface. It remembers the previous raw fix
 * to detect jumps, and returns the unfiltered location when an update throws.
 */
package net.ixdavel.multiplatform.navigation.location.filter

import net.ixdavel.multiplatform.core.geodesy.Geodesy
import net.ixdavel.multiplatform.core.location.Location
import net.ixdavel.multiplatform.core.logging.GMLog
import net.ixdavel.multiplatform.core.units.Length
import net.ixdavel.multiplatform.navigation.location.FilteringLocationRepository
import net.ixdavel.multiplatform.navigation.location.filter.kalman.JKalmanFilter

class FilterWrapper(private val filter: JKalmanFilter) : FilteringLocationRepository.LocationFilter {
    private var lastLocation: Location? = null

    override fun filter(location: Location): Location {
        // The first fix has no predecessor, so the distance is zero. Later, a 250 m jump resets
        // the filter, while a 150 m step is only updated.
        val distance: Length = lastLocation?.let { Geodesy.pointToPointDistance(it.latLng, location.latLng) } ?: Length.ZERO
        // Re-initialise the filter when it is not ready yet or the position jumped too far
        if (!filter.isInitialised || distance > Length.fromMeters(200.0)) filter.init(location)
        lastLocation = location

        // On failure the raw fix is returned, so the repository still publishes a location.
        return try {
            filter.update(location)
        } catch (e: Exception) {
            GMLog.e(e.toString())
            location
        }
    }
}
