/*
 * Common contract for location sources that can be started, stopped and observed through
 * listeners.
 */
package com.ellavio.blitzerde.shared.location.provider

import net.ixdavel.blitzerde.location.LocationUpdateListener
import net.ixdavel.blitzerde.model.Location

interface LocationProvider {
    /**
     * Whether the source is currently producing updates.
     */
    val active: Boolean

    val lastKnownLocation: Location?

    fun addLocationUpdateListener(locationUpdateListener: LocationUpdateListener)

    fun removeLocationUpdateListener(locationUpdateListener: LocationUpdateListener)

    fun startLocationUpdates()

    fun stopLocationUpdates()
}
