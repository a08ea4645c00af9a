package net.ixdavel.multiplatform.navigation.ui.map.route.feature

import net.ixdavel.multiplatform.core.model.LatLng
import net.ixdavel.multiplatform.navigation.model.Route

/**
 * Splits a route into line features for the map, each with its style properties (such as
 * "fill-color" and "outline-color").
 */
interface RouteFeatureCreator {

    data class RouteFeature(
        val polyline: List<LatLng>,
        val properties: Map<String, Any>
    )

    fun createFeatures(waypoints: List<Route.Waypoint>): List<RouteFeature>
}
