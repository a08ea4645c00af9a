/*
 * Rounds a length in meters to 50 m steps.
 */
package com.ellavio.blitzerde.shared.utils

import kotlin.math.roundToInt
import net.ixdavel.blitzerde.model.Length

object FormatUtils {
    private const val ROUNDING_STEP_METERS = 50

    fun roundDistance(length: Length): Int {
        // Rounds to the nearest step, e.g. 124 m gives 100 and 125 m gives 150.
        return ROUNDING_STEP_METERS * (length.inMeters / ROUNDING_STEP_METERS).roundToInt()
    }

    fun roundUp(length: Length): Int {
        // Adds a step even on exact multiples, e.g. 100 m gives 150.
        return ROUNDING_STEP_METERS * (length.inMeters / ROUNDING_STEP_METERS).toInt() + ROUNDING_STEP_METERS
    }
}
