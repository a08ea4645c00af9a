/*
 * Smooths headings by blending the previous result with each new reading as unit vectors, where
 * the new reading's share grows with speed. Each call derives a weight from the speed, averages
 * the two directions and stores the result as lastHeading for the next call.
 */
package com.ellavio.blitzerde.shared.location.provider.filter

import com.ellavio.blitzerde.shared.logging.AppLogger

import javax.inject.Inject

import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin

import net.ixdavel.blitzerde.model.Speed

/**
 * @param maxWeigh max weigh of new heading [0..1], higher values adapt faster to new headings
 */
class WeightedSpeedDependentHeadingFilter(
    private val maxWeigh: Double,
    private val maxSpeed: Speed,
) : SpeedDependedHeadingFilter {
    @Inject
    constructor() : this(MAX_WEIGHT, Speed.fromKmh(MAX_SPEED_KMH))

    private companion object {
        const val MAX_WEIGHT: Double = 0.9
        const val MAX_SPEED_KMH: Double = 10.0
        const val MAX_DEGREES: Double = 360.0
    }

    override var lastHeading: Double? = null
        private set

    /**
     * input [0..360] degree
     */
    override fun filter(
        heading: Double,
        speed: Speed,
    ): Double {
        val weight: Double = calculateWeight(speed)
        val newHeading: Double = calculateHeading(weight, lastHeading, heading)
        AppLogger.d {
            "Weight: $weight old: $lastHeading new:$heading -> $newHeading"
        }
        lastHeading = newHeading
        return newHeading
    }

    /**
     * weight is depending on speed: fast speed => high weight => little filtering;
     * little speed => low weight => strong heading filter
     */
    private fun calculateWeight(speed: Speed): Double {
        // Speed is clamped to [0, maxSpeed], its ratio squared, then capped at maxWeigh; with the
        // defaults 5 km/h gives 0.25 and 20 km/h gives 1.0, capped to 0.9.
        val clampSpeedKmh = speed.inKmh.coerceIn(0.0, maxSpeed.inKmh)
        val speedFactor: Double =
            (Speed.fromKmh(clampSpeedKmh).inKmh / maxSpeed.inKmh)
                .coerceIn(0.0, 1.0)
                .pow(2.0)
                .coerceAtMost(maxWeigh)
        return speedFactor
    }

    private fun calculateHeading(
        weight: Double,
        lastHeading: Double?,
        heading: Double,
    ): Double {
        // The first reading is returned as given, without normalizing into [0, 360).
        return if (lastHeading == null) {
            heading
        } else {
            val rad1 = Math.toRadians(lastHeading)
            val rad2 = Math.toRadians(heading)

            // Averaging cosines and sines avoids the jump at 0/360: headings 350 and 10 at weight
            // 0.5 yield 0, not 180, and at weight 0 the last heading comes back.
            val x = cos(rad1) * (1 - weight) + cos(rad2) * weight
            val y = sin(rad1) * (1 - weight) + sin(rad2) * weight

            var degrees = Math.toDegrees(atan2(y, x))
            // atan2 gives values from -180 to 180, so negative results shift into [0, 360).
            if (degrees < 0) {
                degrees += MAX_DEGREES
            }
            degrees
        }
    }
}
