/*
 * Keeps the latest provider location in two forms, the raw update and the result of the injected
 * LocationFilter, and pushes only the filtered one to registered listeners. Each provider callback
 * stores the raw fix first. Assigning the filtered fix then runs the currentLocation setter, which
 * notifies listeners. So a listener reading rawLocation during its callback sees the fix that
 * produced the update.
 */
package net.ixdavel.multiplatform.navigation.location

import net.ixdavel.multiplatform.core.location.Location
import net.ixdavel.multiplatform.core.location.LocationProvider
import net.ixdavel.multiplatform.core.units.Duration

/**
 * Repository that receives [Location] updates as a [LocationProvider.LocationUpdateListener] and filters the reported [Location] with the given [LocationFilter] before notifying its own observers.
 */
class FilteringLocationRepository(private val locationFilter: LocationFilter) :
    LocationRepository,
    LocationProvider.LocationUpdateListener {

    /**
     * A set, so registering the same listener twice still yields one callback per update.
     */
    private val locationUpdateListeners = mutableSetOf<LocationUpdateListener>()
    private var currentRawLocation: Location? = null
    private var currentLocation: Location? = null
        set(value) {
            field = value
            value?.let {
                // Iterating over a copy lets a listener add or remove listeners inside its
                // callback without breaking the loop.
                locationUpdateListeners.toList().forEach { locationListener ->
                    locationListener.onLocationUpdated(value)
                }
            }
        }

    override val location: Location?
        get() = currentLocation

    override val rawLocation: Location?
        get() = currentRawLocation

    /**
     * Only the current filtered fix is held, so the result has at most one entry whatever maxAge
     * and maxCount are.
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
        currentRawLocation = location
        currentLocation = locationFilter.filter(location)
    }

    interface LocationFilter {
        fun filter(location: Location): Location
    }
}
