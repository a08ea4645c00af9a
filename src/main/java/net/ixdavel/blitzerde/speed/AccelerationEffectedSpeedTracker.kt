/*
 * Estimates current speed from the latest location and lowers it over time by the measured
 * deceleration, so a stale reading decays instead of staying fixed. Each update derives an
 * acceleration from the previous and new location before replacing the stored one. The speed
 * getter recomputes the estimate on every read, and an optional modifier scales the acceleration
 * by the current estimate.
 */
package net.ixdavel.blitzerde.speed

import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds

import net.ixdavel.blitzerde.location.LocationUpdateListener
import net.ixdavel.blitzerde.model.Location
import net.ixdavel.blitzerde.model.Speed
import net.ixdavel.blitzerde.time.Time

/**
 * This class should estimate the current speed in real time. To achieve this the acceleration between the speed
 * probes is taken into account.
 */
class AccelerationEffectedSpeedTracker(private val decelerationModifier: DecelerationModifier? = null,
                                       private val maxLocationAge: Duration = MAX_LOCATION_AGE,
                                       private val minSpeed: Speed = MIN_SPEED)
    : SpeedTracker, LocationUpdateListener {
    companion object {
        private const val MAX_ACCELERATION = 4.0

        val MAX_LOCATION_AGE = 3.seconds

        val MIN_SPEED = Speed.fromKmh(10.0)

        private val MAX_DELTA_TIME_BETWEEN_PROBES = 5.seconds
    }

    override val speed: Speed
        get() {
            return lastLocation?.let { calculateSpeed(it) } ?: Speed.zero
        }

    private var acceleration = 0.0
    private var lastLocation: Location? = null

    override fun onLocationUpdated(location: Location) {
        // This runs before lastLocation is replaced, so it compares the previous and new probes,
        // and the modifier sees the speed estimated from the previous one.
        acceleration = calculateAcceleration(lastLocation, location)
        lastLocation = location
    }

    private fun calculateSpeed(location: Location): Speed {
        val locationSpeed = location.speed ?: return Speed.zero
        val ageInSec = abs(Time.currentTimeMs - location.timestamp) / 1000.0
        // Only deceleration is applied. With 20 m/s, acceleration -2 m/s² and a location 3 s old,
        // the result is 14 m/s, and it never goes below 0.
        val accelerationEstimate = min(0.0, acceleration)
        val estimatedSpeed = max(0.0, locationSpeed.inMs + accelerationEstimate * ageInSec)

        // A location older than maxLocationAge, compared in whole seconds, whose estimate has
        // dropped under minSpeed reports zero.
        return if (ageInSec > maxLocationAge.inWholeSeconds && Speed.fromMs(estimatedSpeed) < minSpeed) {
            Speed.zero
        } else {
            if (estimatedSpeed.isNaN()) {
                Speed.zero
            } else {
                Speed.fromMs(estimatedSpeed)
            }
        }
    }

    private fun calculateAcceleration(lastLocation: Location?, newLocation: Location): Double {
        if (lastLocation != null) {
            if (canCalculateAcceleration(lastLocation, newLocation)) {
                val speedDiffInMs = newLocation.speed!!.inMs - lastLocation.speed!!.inMs
                val timeDiffInSec = abs(newLocation.timestamp - lastLocation.timestamp) * 0.001
                // Equal timestamps give NaN or an infinite value, which is discarded below and yields 0.
                val acceleration = speedDiffInMs / timeDiffInSec

                if (acceleration.isFinite()) {
                    // Only increases are capped, at 4 m/s². For example, 20 to 16 m/s over 2 s
                    // gives -2, and with factor 4 at 72 km/h the result is about -0.11.
                    val limitedAcceleration = min(acceleration, MAX_ACCELERATION)
                    return limitedAcceleration * (decelerationModifier?.getModifier(speed) ?: 1.0)
                }
            }
        }

        return 0.0
    }

    /**
     * Both probes need a speed and must be less than 5 s apart.
     */
    private fun canCalculateAcceleration(lastLocation: Location, newLocation: Location): Boolean {
        return lastLocation.speed != null
                && newLocation.speed != null
                && abs(lastLocation.timestamp - newLocation.timestamp) < MAX_DELTA_TIME_BETWEEN_PROBES.inWholeMilliseconds
    }

    interface DecelerationModifier {
        fun getModifier(speed: Speed): Double
    }

    class SpeedBasedDecelerationModifier(private val factor: Double = 1.0) : DecelerationModifier {
        override fun getModifier(speed: Speed): Double {
            // Below 1 km/h the divisor stays 1, so the result is the factor itself.
            return factor / max(1.0, speed.inKmh)
        }
    }
}
