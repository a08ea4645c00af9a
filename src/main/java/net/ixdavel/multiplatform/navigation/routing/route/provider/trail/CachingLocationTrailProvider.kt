/*
 * Stores each location update in a bounded queue and returns copies of it; reads and writes lock
 * the same instance, so a read never sees a trail that is still being trimmed.
 */
package net.ixdavel.multiplatform.navigation.routing.route.provider.trail

import net.ixdavel.multiplatform.core.location.Location
import net.ixdavel.multiplatform.navigation.location.LocationUpdateListener

/**
 * Keeps the last [maxSize] locations, oldest first.
 */
class CachingLocationTrailProvider(private val maxSize: Int) : LocationTrailProvider, LocationUpdateListener {

    private val trail = ArrayDeque<Location>()

    @Synchronized
    override fun getTrail(): List<Location> = trail.toList()

    @Synchronized
    override fun onLocationUpdated(location: Location) {
        trail.addLast(location)
        // With maxSize 3, a fourth update drops the first location; with maxSize 0 the trail stays
        // empty.
        while (trail.size > maxSize) {
            trail.removeFirst()
        }
    }
}
