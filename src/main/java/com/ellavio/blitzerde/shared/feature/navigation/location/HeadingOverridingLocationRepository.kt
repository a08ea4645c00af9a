/*
 * Receives raw fixes from a location provider, runs each one through the filter and publishes the
 * result with the raw heading restored. Assigning the filtered location is what notifies
 * registered listeners, so every published update flows from onLocationUpdated.
 */
package com.ellavio.blitzerde.shared.feature.navigation.location

import com.ellavio.blitzerde.shared.toGMLocation
import com.ellavio.blitzerde.shared.toLocation
import net.ixdavel.multiplatform.core.location.Location as GMLocation
import net.ixdavel.multiplatform.core.location.LocationProvider
import net.ixdavel.multiplatform.core.units.Duration
import net.ixdavel.multiplatform.navigation.location.LocationRepository
import net.ixdavel.multiplatform.navigation.location.LocationUpdateListener

/**
 * Filters incoming locations with the given [LocationFilter] and replaces the heading of the
 * filtered location with the original heading of the raw location.
 *
 * The raw location is exposed as well.
 */
internal class HeadingOverridingLocationRepository(private val locationFilter: LocationFilter = FilterWrapper()) :
    LocationRepository, LocationProvider.LocationUpdateListener {
    /**
     * A set, so adding the same listener twice registers it once.
     */
    private val locationUpdateListeners = mutableSetOf<LocationUpdateListener>()

    final override var rawLocation: GMLocation? = null
        private set

    final override var location: GMLocation? = null
        private set(value) {
            field = value
            // Null is stored without notifying anyone; the set is copied first so a listener may
            // add or remove listeners inside its callback.
            value?.let { notNullValue ->
                locationUpdateListeners.toList().forEach { it.onLocationUpdated(notNullValue) }
            }
        }

    /**
     * Keeps no history: maxAge and maxCount are ignored, and at most the latest filtered location
     * is returned.
     */
    override fun getLastLocations(maxAge: Duration, maxCount: Int): List<GMLocation> =
        listOfNotNull(location)

    override fun addLocationUpdateListener(locationUpdateListener: LocationUpdateListener) {
        locationUpdateListeners.add(locationUpdateListener)
    }

    override fun removeLocationUpdateListener(locationUpdateListener: LocationUpdateListener) {
        locationUpdateListeners.remove(locationUpdateListener)
    }

    override fun onLocationUpdated(location: GMLocation) {
        rawLocation = location
        val filteredLocation = locationFilter.filter(location)
        // Converts to the shared location type to copy it with the raw heading; assigning through
        // the property setter triggers listener notification.
        this.location = filteredLocation.toLocation().copy(heading = location.heading).toGMLocation()
    }
}
