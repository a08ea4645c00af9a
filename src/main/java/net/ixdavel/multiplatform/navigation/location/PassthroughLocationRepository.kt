/*
 * Holds the latest provider update as both location and rawLocation, with no filtering, and
 * forwards every update to registered listeners. Listeners are notified from onLocationUpdated
 * after both fields are set, so they can read either property during the callback.
 */
package net.ixdavel.multiplatform.navigation.location

import net.ixdavel.multiplatform.core.location.Location
import net.ixdavel.multiplatform.core.location.LocationProvider
import net.ixdavel.multiplatform.core.units.Duration

/**
 * The [PassthroughLocationRepository] receives [Location] updates as a [LocationProvider.LocationUpdateListener] and passes them on to its own observers.
 */
class PassthroughLocationRepository() :
    LocationRepository,
    LocationProvider.LocationUpdateListener {

    private var currentLocation: Location? = null
    private var currentRawLocation: Location? = null
    private val locationUpdateListeners = mutableSetOf<LocationUpdateListener>()

    override val location: Location?
        get() = currentLocation

    override val rawLocation: Location?
        get() = currentRawLocation

    /**
     * Returns just the current location, or an empty list before the first update, regardless of
     * maxAge and maxCount.
     */
    override fun getLastLocations(maxAge: Duration, maxCount: Int): List<Location> =
        location?.let { listOf(it) }.orEmpty()

    override fun addLocationUpdateListener(locationUpdateListener: LocationUpdateListener) {
        locationUpdateListeners.add(locationUpdateListener)
    }

    override fun removeLocationUpdateListener(locationUpdateListener: LocationUpdateListener) {
        locationUpdateListeners.remove(locationUpdateListener)
    }

    override fun onLocationUpdated(location: Location) {
        // Each field gets its own Location built from the update, while listeners below receive
        // the instance passed in.
        currentLocation = Location(location)
        currentRawLocation = Location(location)

        // The snapshot lets listeners register or unregister during notification without altering
        // the loop.
        val listenersSnapshot = locationUpdateListeners.toList()
        listenersSnapshot.forEach {
            it.onLocationUpdated(location)
        }
    }
}
