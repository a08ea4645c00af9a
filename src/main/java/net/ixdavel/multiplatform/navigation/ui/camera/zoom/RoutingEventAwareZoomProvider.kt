/*
 * Smooths a zoom level that follows the expected road speed and zooms in further as the next
 * maneuver comes within minDistance. getZoomLevel derives a segment speed from route progress and
 * maps it through the wrapped zoomProvider. It may replace that zoom with a distance-based
 * maneuver zoom, and it falls back to the actual speed when navigation is not initialized or no
 * segment speed is known. convert then blends the target with the stored currentZoom.
 */
package net.ixdavel.multiplatform.navigation.ui.camera.zoom

import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import net.ixdavel.multiplatform.core.units.Length
import net.ixdavel.multiplatform.core.units.Speed
import net.ixdavel.multiplatform.navigation.NavigationSdk
import net.ixdavel.multiplatform.navigation.routing.progress.RouteProgressTracker

internal class RoutingEventAwareZoomProvider(
    private val zoomProvider: ZoomProvider,
    private val navigationSdk: NavigationSdk,
    private val minDistance: Length,
    private val maxSpeed: Speed,
    private val zoomRange: ZoomRange = ZoomRange(MIN_ZOOM, MAX_ZOOM)
) : ZoomProvider {
    /**
     * Starts at the lower bound, 16.5 by default, so the first calls ramp up from there.
     */
    private var currentZoom = zoomRange.minZoom

    override fun convert(speed: Speed): Double {
        // Weights the target at about 30% and the previous value at 70%, with no clamping: current
        // 16.5 and target 17.25 give 16.725.
        val update = getZoomLevel(speed) * (1 - UPDATE_RATIO) + currentZoom * UPDATE_RATIO
        currentZoom = update
        return currentZoom
    }

    private fun getZoomLevel(speed: Speed): Double {
        val state = navigationSdk.navigationState
        if (state?.initialized == true) {
            // An initialized state is assumed to have route progress; a null here throws
            // NullPointerException.
            val routeProgress = state.routeProgress!!
            val segmentSpeed: Speed? = getRouteSegmentSpeed(routeProgress)
            // getRouteSegmentSpeed falls back to Speed.ZERO rather than null, so this !! does not
            // throw.
            val zoom = zoomProvider.convert(segmentSpeed!!)
            state.routeProgress?.let { routeProgress ->
                if (isManeuverInRange(routeProgress) && speed < maxSpeed) {
                    val zoomLevel = getZoomForManeuverDistance(routeProgress)
                    if (zoomLevel > zoom) return zoomLevel
                }
            }
            // A zero segment speed falls through to the zoom for the actual speed.
            if (isSpeedUsable(segmentSpeed)) return zoom
        }
        return zoomProvider.convert(speed)
    }

    private fun getRouteSegmentSpeed(routeProgress: RouteProgressTracker.RouteProgress): Speed? {
        // Prefers the anticipated speed when it is non-null and nonzero, then the speed limit,
        // then zero.
        return if (isSpeedUsable(routeProgress.anticipatedSpeed)) {
            routeProgress.anticipatedSpeed
        } else {
            if (routeProgress.speedLimit != null) {
                routeProgress.speedLimit
            } else {
                Speed.ZERO
            }
        }
    }

    private fun isManeuverInRange(routeProgress: RouteProgressTracker.RouteProgress): Boolean {
        return routeProgress.nextManeuver.remainingDistance < minDistance
    }

    private fun getZoomForManeuverDistance(routeProgress: RouteProgressTracker.RouteProgress): Double {
        return calculate(routeProgress.nextManeuver.remainingDistance)
    }

    /**
     * Linearly interpolates the zoom from the minimum of [zoomRange] at [minDistance]
     * to its maximum at the maneuver.
     */
    private fun calculate(distanceToNextTurnCommand: Length): Double {
        // Example: minDistance 300 m and 75 m left give 1 − 0.25 = 0.75, so 16.5 + 1.0 × 0.75 =
        // 17.25; at 300 m or more the result is 16.5.
        val distanceInPercent = min(
            1.0,
            max(0.0, 1 - distanceToNextTurnCommand.meters() / minDistance.meters())
        )
        return zoomRange.minZoom + abs(zoomRange.maxZoom - zoomRange.minZoom) * distanceInPercent
    }

    private fun isSpeedUsable(speed: Speed?): Boolean {
        return speed != null && speed != Speed.ZERO
    }

    internal class ZoomRange(val minZoom: Double, val maxZoom: Double) {
        init {
            // Equal bounds are accepted and give a single fixed zoom.
            if (minZoom > maxZoom) {
                throw RuntimeException("MinZoom[" + minZoom + "] must not be higher than MaxZoom[" + maxZoom + "]")
            }
        }
    }

    companion object {
        const val MAX_ZOOM = 17.5
        const val MIN_ZOOM = 16.5
        private const val UPDATE_RATIO = 0.7f
    }
}
