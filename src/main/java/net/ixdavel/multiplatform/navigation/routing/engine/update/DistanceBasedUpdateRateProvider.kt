/*
 * Picks the wait between navigation updates from route progress. The distance to the next maneuver
 * is checked first: beyond 10 km the wait is 650 ms, and beyond 1 km it is 325 ms. When the
 * maneuver is nearer or unknown, the current speed decides, scaled linearly between 12.5 and 70
 * km/h, so the wait shrinks as a close maneuver is approached faster.
 */
package net.ixdavel.multiplatform.navigation.routing.engine.update

import net.ixdavel.multiplatform.core.units.Duration
import net.ixdavel.multiplatform.core.units.Speed
import net.ixdavel.multiplatform.navigation.routing.progress.RouteProgressTracker

class DistanceBasedUpdateRateProvider : UpdateRateProvider {

    private companion object {
        const val HIGH_UPDATE_RATE_MIN_MS = 200

        const val MIN_USABLE_SPEED_KMH = 12.5

        const val LOW_SPEED_UPDATE_RATE_MS = 1250

        const val HIGH_UPDATE_RATE_MAX_MS = 75

        const val MAX_USABLE_SPEED_KMH = 70.0

        const val LOW_UPDATE_RATE_MS = 650

        const val MEDIUM_UPDATE_RATE_MS = 325

        const val LOW_UPDATE_RATE_MIN_DISTANCE_KM = 10.0

        const val MEDIUM_UPDATE_RATE_MIN_DISTANCE_KM = 1
    }

    /**
     * A null progress skips both distance checks and falls through to a speed of zero, which
     * yields 1250 ms.
     */
    override fun getUpdateRate(routeProgress: RouteProgressTracker.RouteProgress?): Duration {
        // If the next maneuver is far away, we don't need such high update rates.
        val distanceToNextManeuver = routeProgress?.nextManeuver?.remainingDistance

        if (distanceToNextManeuver != null && distanceToNextManeuver.inKilometers() > LOW_UPDATE_RATE_MIN_DISTANCE_KM) {
            return Duration.fromMilliseconds(LOW_UPDATE_RATE_MS)
        }

        if (distanceToNextManeuver != null && distanceToNextManeuver.inKilometers() > MEDIUM_UPDATE_RATE_MIN_DISTANCE_KM) {
            return Duration.fromMilliseconds(MEDIUM_UPDATE_RATE_MS)
        }

        val currentSpeed = routeProgress?.locationOnRoute?.speed ?: Speed.ZERO
        return calculateUpdateBySpeed(currentSpeed)

    }

    private fun calculateUpdateBySpeed(speed: Speed): Duration {
        return if (isInRange(speed)) {
            val ratio = calculateRatio(speed)
            applyRatio(ratio)
        } else {
            // Outside the band, speeds below 12.5 km/h get the slow 1250 ms, and 70 km/h or more
            // gets the fastest 75 ms.
            if (speed.inKmh() < MIN_USABLE_SPEED_KMH) {
                Duration.fromMilliseconds(LOW_SPEED_UPDATE_RATE_MS)
            } else {
                Duration.fromMilliseconds(HIGH_UPDATE_RATE_MAX_MS)
            }
        }
    }

    private fun isInRange(speed: Speed): Boolean = speed.inKmh() >= MIN_USABLE_SPEED_KMH &&
            speed < Speed.fromKmh(MAX_USABLE_SPEED_KMH)

    private fun calculateRatio(speed: Speed): Float =
        ((speed.inKmh() - MIN_USABLE_SPEED_KMH) / (MAX_USABLE_SPEED_KMH - MIN_USABLE_SPEED_KMH)).toFloat()

    /**
     * Wait = 200 - 125 × ratio, so 12.5 km/h gives 200 ms and speeds near 70 km/h approach 75 ms;
     * at 41.25 km/h the ratio is 0.5, and 137.5 truncates to 137 ms.
     */
    private fun applyRatio(speedRatio: Float) =
        Duration.fromMilliseconds((-(HIGH_UPDATE_RATE_MIN_MS - HIGH_UPDATE_RATE_MAX_MS) * speedRatio + HIGH_UPDATE_RATE_MIN_MS).toLong())
}
