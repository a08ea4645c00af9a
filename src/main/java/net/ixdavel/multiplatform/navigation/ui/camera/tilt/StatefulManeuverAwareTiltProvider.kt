/*
 * Produces a camera tilt that stays at the top of its range and drops toward the bottom as a slow
 * vehicle nears its next maneuver. getTilt blends each raw target from calculateTilt with the
 * previous value kept in currentTilt, so every call changes state and the output only settles over
 * repeated calls.
 */
package net.ixdavel.multiplatform.navigation.ui.camera.tilt

import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import kotlin.ranges.IntRange
import net.ixdavel.multiplatform.core.units.Length
import net.ixdavel.multiplatform.core.units.Speed
import net.ixdavel.multiplatform.navigation.NavigationSdk

internal class StatefulManeuverAwareTiltProvider(
    private val navigationSdk: NavigationSdk,
    private val minDistance: Length,
    private val minSpeed: Speed,
    private val tilt3DRange: IntRange = TILT_3D_MIN..TILT_3D_MAX
) : TiltProvider {
    /**
     * Starts at the upper bound, 60 by default.
     */
    private var currentTilt: Double = tilt3DRange.last.toDouble()
    override fun getTilt(): Double {
        // Weights the new target at 30% and the previous value at 70%: current 60 and target 35
        // give 10.5 + 42 = 52.5, stored as 52 after truncation to Int and clamping into the range.
        val update = calculateTilt() * (1 - UPDATE_RATIO) + currentTilt * UPDATE_RATIO
        currentTilt = update.toInt().coerceIn(tilt3DRange).toDouble()
        return currentTilt
    }

    private fun calculateTilt(): Float {
        val maximumTilt: Float = tilt3DRange.last.toFloat()
        val navigationState = navigationSdk.navigationState ?: return maximumTilt
        val routeProgress = navigationState.routeProgress ?: return maximumTilt
        // Tilt is lowered only below minSpeed; at or above it the target stays at the maximum.
        if (minSpeed > navigationSdk.speedTracker.speed) {
            val distance: Length = routeProgress.nextManeuver.remainingDistance
            // At zero or negative remaining distance the target equals the current tilt, so
            // smoothing keeps it in place.
            return if (distance.meters() > 0) {
                calculate(distance).toFloat()
            } else {
                currentTilt.toFloat()
            }
        }
        return maximumTilt
    }

    /**
     * Linearly interpolates the tilt between the lower bound of [tilt3DRange] at the maneuver
     * and its upper bound at [minDistance] or further.
     */
    private fun calculate(distanceToNextTurnCommand: Length): Int {
        // Example: minDistance 200 m and 100 m left give 0.5, so 35 + 25 × 0.5 = 47.5, truncated
        // to 47.
        val distanceInPercent = min(
            1.0,
            max(
                0.0,
                distanceToNextTurnCommand.meters() / minDistance.meters()
            )
        )
        return (tilt3DRange.first + abs(tilt3DRange.last - tilt3DRange.first) * distanceInPercent).toInt()
    }

    companion object {
        /**
         * Share of each update kept from the previous tilt.
         */
        private const val UPDATE_RATIO = 0.7f
        const val TILT_3D_MIN = 35
        const val TILT_3D_MAX = 60
    }
}
