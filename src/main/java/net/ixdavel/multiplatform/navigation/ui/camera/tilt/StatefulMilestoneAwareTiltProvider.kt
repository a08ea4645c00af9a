/*
 * Computes a map camera tilt that moves from the top of the tilt range toward the bottom as the
 * next milestone gets closer. While navigation is not initialized, or the tracked speed is at
 * least minSpeed, the target is the top of the range. Each getTilt call blends the new target with
 * the stored currentTilt, so calls change state and the easing speed depends on how often getTilt
 * is called.
 */
package net.ixdavel.multiplatform.navigation.ui.camera.tilt

import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

import net.ixdavel.multiplatform.core.units.Length
import net.ixdavel.multiplatform.core.units.Speed
import net.ixdavel.multiplatform.navigation.routing.state.NavigationStateProvider
import net.ixdavel.multiplatform.navigation.speed.SpeedTracker

/**
 * Modifies the tilt according to the distance to the next turn. It tries to give an overview until
 * the next turn needs to be taken. The map should not tilt too fast, so each update is smoothed
 * with the previous tilt.
 */
class StatefulMilestoneAwareTiltProvider(
    private val navigationStateProvider: NavigationStateProvider,
    private val speedTracker: SpeedTracker,
    private val minDistance: Length,
    private val minSpeed: Speed,
    private val tilt3DRange: IntRange = IntRange.tilt3DRange
) : TiltProvider {

    private var currentTilt = tilt3DRange.last.toDouble()

    override fun getTilt(): Double {
        // The result moves 30% of the way toward the target. For example, with a target of 35 and
        // a current tilt of 60, 35·0.3 + 60·0.7 = 52.5, which truncates to 52.
        currentTilt = (calculateTilt() * (1f - UPDATE_RATIO) + currentTilt * UPDATE_RATIO)
            .toInt()
            .coerceIn(tilt3DRange)
            .toDouble()

        return currentTilt
    }

    private fun calculateTilt(): Float {
        val navigationState = navigationStateProvider.getNavigationState()
        val tilt = if (!navigationState.initialized || minSpeed <= speedTracker.speed) {
            tilt3DRange.last
        } else if (!(navigationState.routeProgress?.nextMilestoneDistance!!.meters() > 0.0)) {
            return currentTilt.toFloat()
        } else {
            calculate(requireNotNull(navigationState.routeProgress?.nextMilestoneDistance))
        }

        return tilt.toFloat()
    }

    private fun calculate(distanceToNextTurnCommand: Length): Int {
        val distanceRatio =
            min(1.0, max(0.0, distanceToNextTurnCommand.meters() / minDistance.meters()))
        // The ratio is clamped to 0..1, so at minDistance or farther the result is 60. At 50 m
        // with a 100 m minDistance, 35 + 25·0.5 = 47.5, which truncates to 47.
        return (tilt3DRange.first + abs(tilt3DRange.last - tilt3DRange.first) * distanceRatio).toInt()
    }

    @Suppress("ObjectPropertyName")
    companion object {
        private const val UPDATE_RATIO = 0.7f

        const val TILT_3D_MIN = 35
        const val TILT_3D_MAX = 60

        private val IntRange.Companion.tilt3DRange: IntRange get() = TILT_3D_MIN..TILT_3D_MAX
    }
}
