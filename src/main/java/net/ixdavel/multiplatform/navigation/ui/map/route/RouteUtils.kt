/*
 * Cuts a route's waypoint list, either at the point where a location was projected onto the route
 * or at a given index.
 */
package net.ixdavel.multiplatform.navigation.ui.map.route

import net.ixdavel.multiplatform.navigation.model.Route
import net.ixdavel.multiplatform.navigation.projection.OnRouteProjector

object RouteUtils {

    fun sliceByProjection(
        waypoints: List<Route.Waypoint>,
        projectedLocation: OnRouteProjector.ProjectedLocation
    ): List<Route.Waypoint> {
        // With six waypoints and a projection on segment 2, waypoints 3 to 5 are kept.
        val slicedRoute =
            waypoints.slice((projectedLocation.segment.index + 1)..waypoints.lastIndex)
                .toMutableList()
        // Prepends the segment's start waypoint, moved to the projected latLng and tagged as a
        // projection.
        slicedRoute.add(
            index = 0,
            projectedLocation.segment.start.copy(
                latLng = projectedLocation.latLng,
                tags = projectedLocation.segment.start.tags.toMutableMap().apply {
                    this["projection"] = true
                })
        )
        return slicedRoute
    }

    fun splitAtIndex(
        waypoints: List<Route.Waypoint>,
        indexInclusive: Int
    ): List<List<Route.Waypoint>> {
        // An index of 0 or below, or past the end, returns the list whole.
        return if (indexInclusive <= 0 || indexInclusive > waypoints.lastIndex) {
            return listOf(waypoints)
        } else listOf(
            waypoints.slice(0..indexInclusive),
            waypoints.slice(indexInclusive..waypoints.lastIndex)
        )
            .filter { it.isNotEmpty() }
    }
}
