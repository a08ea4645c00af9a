/*
 * Smooths speeds above 20 km/h by blending each with the previous raw speed, then passes the
 * location to a wrapped tracker and returns that tracker's estimate.
 */
package net.ixdavel.blitzerde.speed

import net.ixdavel.blitzerde.location.LocationUpdateListener
import net.ixdavel.blitzerde.model.Location
import net.ixdavel.blitzerde.model.Speed

class WeightedSpeedTracker(
        private val weight: Float,
        private val speedTracker: SpeedTracker = AccelerationEffectedSpeedTracker(AccelerationEffectedSpeedTracker.SpeedBasedDecelerationModifier(WEIGHT_FACTOR))
) : SpeedTracker, LocationUpdateListener {

    companion object {
        private const val WEIGHT_FACTOR = 4.0
    }

    private var lastSpeed: Speed? = null

    override val speed: Speed
        get() = speedTracker.speed

    /**
     * Updates reach the wrapped tracker only if it is a LocationUpdateListener. At 20 km/h or
     * less, or with no speed, the location passes unchanged.
     */
    override fun onLocationUpdated(location: Location) {
        (speedTracker as? LocationUpdateListener)?.onLocationUpdated(
                if ((location.speed ?: Speed.zero) > Speed.fromKmh(20.0)) {
                    val lastSpeed = lastSpeed
                    location.copy(
                            speed = if (lastSpeed != null) {
                                // With weight 0.25, a previous 20 m/s and a new 24 m/s give 15 + 6
                                // = 21 m/s.
                                val weightedSpeedMs = lastSpeed.inMs * (1f - weight) +
                                        (location.speed?.inMs ?: 0.0) * weight

                                Speed.fromMs(weightedSpeedMs) ?: location.speed
                            } else {
                                location.speed
                            }
                    )
                } else {
                    location
                }
        )

        // The raw, unblended speed is stored, so each blend uses only one earlier reading.
        lastSpeed = location.speed
    }
}
