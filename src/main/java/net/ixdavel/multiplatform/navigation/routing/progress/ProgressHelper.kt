/*
 * Estimates travel time over a chain of route waypoints by summing per-leg durations. Each leg
 * divides the geodesic distance by the start waypoint's anticipated speed, then its speed limit,
 * then a fixed default, and adds any turn cost.
 */
package net.ixdavel.multiplatform.navigation.routing.progress

import net.ixdavel.multiplatform.core.geodesy.Geodesy
import net.ixdavel.multiplatform.core.units.Duration
import net.ixdavel.multiplatform.core.units.Speed
import net.ixdavel.multiplatform.navigation.model.Route

internal object ProgressHelper {
    private const val DEFAULT_SPEED_KMH = 50.0

    fun calculateDuration(waypoints: List<Route.Waypoint>): Duration {
        var sum = Duration.ZERO
        // With fewer than two waypoints the range is empty and ZERO is returned.
        for (i in 0 until waypoints.size - 1) {
            val waypoint = waypoints[i]
            sum = sum.plus(calculateDuration(waypoint, waypoints[i + 1]))
        }

        return sum
    }

    fun calculateDuration(start: Route.Waypoint, end: Route.Waypoint): Duration {
        val distance = Geodesy.pointToPointDistance(start.latLng, end.latLng)
        // Non-positive speeds are skipped so the division below stays finite.
        val speed = (start.anticipatedSpeed ?: start.speedLimit)?.takeIf { it.inMs() > 0 }
                ?: Speed.fromKmh(DEFAULT_SPEED_KMH)
        // Metres over m/s gives seconds, times 1000 for milliseconds: 1000 m at 50 km/h (about
        // 13.9 m/s) gives about 72000 ms.
        val duration = Duration.fromMilliseconds((distance.inMeters() / speed.inMs() * 1000).toLong())
        // A total that is not positive becomes ZERO.
        return (start.turnInfo?.turnCostMs?.let { duration.plus(Duration.fromMilliseconds(it)) } ?: duration)
                .takeIf { it.inWholeMilliseconds() > 0 }
                ?: Duration.ZERO
    }
}
