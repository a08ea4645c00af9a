/*
 * Estimates the current speed from the last location fix, lowering it over time by the
 * deceleration seen between the last two fixes. Each update first computes the acceleration from
 * the previous fix to the new one, and only then stores the new fix. The speed getter extrapolates
 * from the newest fix at that rate and reports zero for stale slow results or NaN.
 */
package net.ixdavel.multiplatform.navigation.speed

import net.ixdavel.multiplatform.core.location.Location
import net.ixdavel.multiplatform.core.time.TimeProvider
import net.ixdavel.multiplatform.core.units.Duration
import net.ixdavel.multiplatform.core.units.Speed
import net.ixdavel.multiplatform.navigation.location.LocationUpdateListener
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

/**
 * Takes the acceleration into account when calculating the current speed.
 * Positive acceleration will not have any effect, only negative acceleration.
 */
class AccelerationEffectedSpeedTracker(
        private val timeProvider: TimeProvider,
        private val decelerationModifier: DecelerationModifier? = null,
        private val maxLocationAge: Duration = MAX_LOCATION_AGE,
        private val minSpeed: Speed = MIN_SPEED
) : SpeedTracker, LocationUpdateListener {

    private var lastLocation: Location? = null
    /**
     * Held in m/s² and taken from the last two fixes; it is 0 when it could not be computed.
     */
    private var acceleration = 0.0

    override fun onLocationUpdated(location: Location) {
        acceleration = calculateAcceleration(lastLocation, location)
        lastLocation = location
    }

    override val speed: Speed get() {
        lastLocation?.let { lastKnownLocation ->
            calculateSpeed(lastKnownLocation)?.let { return it }
        }
        return Speed.ZERO
    }

    /**
     * Example: a fix at 20 m/s with acceleration -2 m/s², read 4 s later, gives 12 m/s. A fix with
     * no speed yields null, so the getter reports zero.
     */
    private fun calculateSpeed(lastKnownLocation: Location): Speed? {
        return lastKnownLocation.speed?.let { speed ->
            val timeIntervalInSeconds = abs(
                    timeProvider.currentTimeMillis - lastKnownLocation.timestamp
            ) / 1000.0
            val effectiveAcceleration = min(0.0, acceleration)
            val accelerationEffectedSpeed = max(
                    0.0,
                    speed.inMs() + effectiveAcceleration * timeIntervalInSeconds
            )
            // Example with the defaults: 3 m/s at -0.5 m/s², read 4 s later, is 1 m/s (3.6 km/h).
            // That fix is older than 3 whole seconds and under 10 km/h, so the result is zero.
            if (timeIntervalInSeconds > maxLocationAge.inWholeSeconds() &&
                    Speed.fromMs(accelerationEffectedSpeed) < minSpeed) {
                Speed.ZERO
            } else if (accelerationEffectedSpeed.isNaN()) {
                Speed.ZERO
            } else {
                Speed.fromMs(accelerationEffectedSpeed)
            }
        }
    }

    private fun calculateAcceleration(lastLocation: Location?, newLocation: Location): Double {
        if (lastLocation == null) return 0.0
        return if (canCalculateAcceleration(lastLocation, newLocation)) {
            val newLocationSpeed = newLocation.speed!!.inMs()
            val speedDiff = newLocationSpeed - lastLocation.speed!!.inMs()
            // Timestamps are in milliseconds, hence the 0.001.
            val acceleration = speedDiff / (abs(newLocation.timestamp - lastLocation.timestamp) * 0.001)
            // Equal timestamps give 0/0 or an infinite value.
            if (!acceleration.isFinite()) return 0.0
            // Only the upward side is capped at 4 m/s². speed here still uses the previous
            // fix.
            min(acceleration, MAX_ACCELERATION) * (decelerationModifier?.getModifier(speed) ?: 1.0)
        } else 0.0

    }

    /**
     * Both fixes need a speed and must be strictly less than 5 s apart; otherwise the acceleration
     * resets to 0.
     */
    private fun canCalculateAcceleration(lastLocation: Location, newLocation: Location) =
            lastLocation.speed != null &&
                    newLocation.speed != null &&
                    abs(lastLocation.timestamp - newLocation.timestamp) <
                    MAX_DELTA_TIME_BETWEEN_PROBES.inWholeMilliseconds()

    interface DecelerationModifier {
        fun getModifier(speed: Speed): Double
    }

    /**
     * Divides the factor by the speed in km/h, treating speeds below 1 km/h as 1 km/h.
     */
    class SpeedBasedDecelerationModifier(private val factor: Double = 1.0) : DecelerationModifier {

        /**
         * Example with factor 1: at 36 km/h a -3 m/s² reading becomes about -0.083, and at 0.5
         * km/h it stays -3.
         */
        override fun getModifier(speed: Speed): Double {
            val speedInKmh = max(1.0, speed.inKmh())
            return factor / speedInKmh
        }
    }

    companion object {
        val MAX_LOCATION_AGE = Duration.fromSeconds(3)
        private const val MAX_ACCELERATION = 4.0
        val MIN_SPEED = Speed.fromKmh(10.0)
        private val MAX_DELTA_TIME_BETWEEN_PROBES = Duration.fromSeconds(5)
    }
}
