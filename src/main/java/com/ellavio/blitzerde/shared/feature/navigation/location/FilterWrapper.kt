/*
 * Smooths each incoming location with a Kalman filter, but restarts the filter on the first fix or
 * when the new fix lies more than the threshold away from the previous raw one. The previous raw
 * location is kept between calls, and a failing update falls back to the unfiltered location.
 */
package com.ellavio.blitzerde.shared.feature.navigation.location

import com.ellavio.blitzerde.shared.logging.AppLogger
import net.ixdavel.multiplatform.core.geodesy.Geodesy
import net.ixdavel.multiplatform.core.location.Location as GMLocation
import net.ixdavel.multiplatform.core.units.Length
import net.ixdavel.multiplatform.navigation.location.filter.kalman.JKalmanFilter

internal class FilterWrapper(private val filter: JKalmanFilter = JKalmanFilter()) : LocationFilter {
    private companion object {
        /**
         * Distance threshold in meters above which the filter is re-initialised
         * instead of smoothing.
         */
        const val INITIAL_DISTANCE_THRESHOLD_M = 200.0
    }

    private var lastLocation: GMLocation? = null

    override fun filter(location: GMLocation): GMLocation {
        val currentLastLocation = lastLocation
        val location2DDistance =
            currentLastLocation?.let { Geodesy.pointToPointDistance(currentLastLocation.latLng, location.latLng) }
                ?: Length.ZERO
        val initialUpdate = !filter.isInitialised
        // Example: a fix 250 m from the previous one exceeds 200 m, so the filter is
        // re-initialised at the new point instead of being pulled toward it.
        val farFromLastUpdate = location2DDistance > Length.fromMeters(INITIAL_DISTANCE_THRESHOLD_M)
        if (initialUpdate || farFromLastUpdate) {
            filter.init(location)
        }
        // Stored before the update, so the next distance is measured from this raw fix rather than
        // the filtered result.
        lastLocation = location
        return try {
            filter.update(location)
        } catch (exception: Exception) {
            AppLogger.e { exception.toString() }
            // Fall back to the raw location if the filter is not working
            location
        }
    }
}
