/*
 * Reports the speed carried by the most recent location update as it is, with no smoothing or
 * ageing. Before any update, or when that fix has no speed, it reports zero.
 */
package net.ixdavel.multiplatform.navigation.speed

import net.ixdavel.multiplatform.core.location.Location
import net.ixdavel.multiplatform.core.units.Speed
import net.ixdavel.multiplatform.navigation.location.LocationUpdateListener

/**
 * Takes the speed value from the recent location update.
 */
class SimpleSpeedTracker : SpeedTracker, LocationUpdateListener {

    private var location: Location? = null

    override val speed: Speed get() {
        location?.let { lastKnownLocation ->
            return lastKnownLocation.speed ?: Speed.ZERO
        }
        return Speed.ZERO
    }

    override fun onLocationUpdated(location: Location) {
        this.location = location
    }
}
