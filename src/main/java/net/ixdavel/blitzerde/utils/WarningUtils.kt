/*
 * Rounds distances in meters to the nearest multiple of 50.
 */
package net.ixdavel.blitzerde.utils

import kotlin.math.roundToInt

import net.ixdavel.blitzerde.model.Length

object WarningUtils {
    private const val ROUNDING_STEP_METERS = 50

    fun roundDistance(length: Length): Int {
        return roundToNearestInt(length.inMeters, ROUNDING_STEP_METERS)
    }

    fun roundToNearestInt(value: Double, nearest: Int): Int {
        // Divides, rounds with ties going up, then scales back, e.g. 1280 / 50 = 25.6 rounds to
        // 26, giving 1300.
        return (value / nearest).roundToInt() * nearest
    }
}
