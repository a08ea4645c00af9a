/*
 * Splits a route's waypoints into consecutive runs that share an anticipated speed in whole km/h,
 * then turns each run into a map line feature colored by that speed. createRoutePartitionsBySpeed
 * walks the waypoints once, and getRoutePartition either extends the last run or starts a new one
 * when isNewPartition sees a different truncated speed. createFeatures then prepends the previous
 * run's last coordinate to each run so the lines join, and drops any line left with fewer than two
 * points. Fill and outline colors come from ColorUtils, with the outline at brightness 0.6.
 */
package net.ixdavel.multiplatform.navigation.ui.map.route.feature

import net.ixdavel.multiplatform.core.model.LatLng
import net.ixdavel.multiplatform.core.units.Speed
import net.ixdavel.multiplatform.navigation.model.Route

class AbsoluteSpeedRouteFeatureCreator : RouteFeatureCreator {

    private data class RoutePartition(
        val speed: Speed,
        val line: MutableList<LatLng> = mutableListOf<LatLng>()
    )

    override fun createFeatures(waypoints: List<Route.Waypoint>): List<RouteFeatureCreator.RouteFeature> {
        val routePartitions = createRoutePartitionsBySpeed(waypoints)

        val features = mutableListOf<RouteFeatureCreator.RouteFeature>()
        // Last coordinate of the previous partition, so consecutive features connect without a gap
        var previousCoordinate: LatLng? = null

        for (partition in routePartitions) {

            val line = mutableListOf<LatLng>()
            previousCoordinate?.let { line.add(it) }
            for (latLng in partition.line) {
                line.add(latLng)
                previousCoordinate =  latLng
            }
            // Only a single-waypoint first run can fail this check, because every later run gets
            // the shared coordinate prepended; its point still becomes previousCoordinate.
            if (line.size > 1) {
                features.add(createFeatureFromPartition(partition, line))
            }
        }
        return features
    }

    private fun createRoutePartitionsBySpeed(waypoints: List<Route.Waypoint>): List<RoutePartition> {
        val routePartitions = mutableListOf<RoutePartition>()

        for (waypoint in waypoints) {
            val routePartition = getRoutePartition(routePartitions, waypoint)
            routePartition.line.add(waypoint.latLng)
        }
        return routePartitions
    }

    private fun getRoutePartition(
        routePartitions: MutableList<RoutePartition>,
        waypoint: Route.Waypoint
    ): RoutePartition {
        if (isNewPartition(routePartitions, waypoint)) {
            // The stored speed may come from speedLimit, but the split test compares only
            // anticipatedSpeed, so a limit of 50 km/h followed by a waypoint with no anticipated
            // speed compares 50 with 0 and starts a new run.
            val speed = waypoint.anticipatedSpeed
                ?: waypoint.speedLimit
                ?: Speed.ZERO
            val routePartition = RoutePartition(speed = speed)
            routePartitions.add(routePartition)
            return routePartition
        }

        // The list is never empty here, because isNewPartition returns true for an empty list.
        return routePartitions[routePartitions.size - 1]
    }

    private fun isNewPartition(
        routePartitions: MutableList<RoutePartition>,
        waypoint: Route.Waypoint
    ): Boolean {
        if (routePartitions.isNotEmpty()) {
            val lastRoutePartitionSpeedKmh = getSpeedInt(routePartitions.lastOrNull()?.speed)
            val currentSpeedKmh = getSpeedInt(waypoint.anticipatedSpeed)
            return lastRoutePartitionSpeedKmh != currentSpeedKmh
        }
        return true
    }

    private fun createFeatureFromPartition(
        routePartition: RoutePartition,
        latLngs: List<LatLng>
    ): RouteFeatureCreator.RouteFeature {
        return RouteFeatureCreator.RouteFeature(
            latLngs, mutableMapOf(
                "fill-color" to ColorUtils.convertSpeedToColor(routePartition.speed),
                "outline-color" to ColorUtils.convertSpeedToColor(routePartition.speed, 0.6f)
            )
        )
    }

    private fun getSpeedInt(speed: Speed?): Int {
        // Truncates toward zero, so 49.9 and 49.0 km/h both give 49 and share a run; null counts
        // as 0.
        return speed?.let { it.kmh().toInt() } ?: 0
    }

}
