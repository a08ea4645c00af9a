/*
 * Exposes the remaining-waypoints helper as a deprecated extension that passes the call on to
 * RouteUtils.
 */
@file:JvmName("OnRouteProjectorKt")

package net.ixdavel.multiplatform.navigation.projection

import net.ixdavel.multiplatform.navigation.model.Route
import net.ixdavel.multiplatform.navigation.ui.map.route.RouteUtils

@Deprecated(
    message = "Use RouteUtils.sliceByProjection instead",
    replaceWith = ReplaceWith("RouteUtils.sliceByProjection(route.waypoints, this)",
        imports = ["net.ixdavel.multiplatform.navigation.ui.map.route.RouteUtils"])
)
/**
 * Passes the projection's own route waypoints, together with the projection itself, to
 * RouteUtils.sliceByProjection.
 */
fun OnRouteProjector.ProjectedLocation.remainingWaypoints(): List<Route.Waypoint> =
    RouteUtils.sliceByProjection(route.waypoints, this)
