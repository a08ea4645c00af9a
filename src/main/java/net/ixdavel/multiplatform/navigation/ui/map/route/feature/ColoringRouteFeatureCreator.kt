/*
 * Maps the waypoints' coordinates, in order, into one polyline whose properties carry the fill and
 * outline colors passed to the constructor.
 */
package net.ixdavel.multiplatform.navigation.ui.map.route.feature

import net.ixdavel.multiplatform.navigation.model.Route

/**
 * Draws the whole route as one feature in one color.
 */
class ColoringRouteFeatureCreator(
    private val color: String,
    private val outlineColor: String
) : RouteFeatureCreator {

    override fun createFeatures(waypoints: List<Route.Waypoint>): List<RouteFeatureCreator.RouteFeature> =
        if (waypoints.size < 2) {
            // Zero or one waypoint cannot form a line, so no feature is returned.
            emptyList()
        } else {
            listOf(
                RouteFeatureCreator.RouteFeature(
                    waypoints.map { it.latLng },
                    mapOf("fill-color" to color, "outline-color" to outlineColor)
                )
            )
        }
}
