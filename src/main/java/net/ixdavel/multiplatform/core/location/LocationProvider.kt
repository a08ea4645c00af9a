/*
 * Contract of a location source: listeners are added and removed, updates are started and stopped,
 * and lastKnownLocation may be null.
 */
package net.ixdavel.multiplatform.core.location

interface LocationProvider {

    interface LocationUpdateListener {
        fun onLocationUpdated(location: Location)
    }

    val active: Boolean

    val lastKnownLocation: Location?

    fun addLocationUpdateListener(locationUpdateListener: LocationUpdateListener)

    fun removeLocationUpdateListener(locationUpdateListener: LocationUpdateListener)

    fun startLocationUpdates()

    fun stopLocationUpdates()
}
