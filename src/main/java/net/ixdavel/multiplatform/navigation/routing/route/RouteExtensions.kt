/*
 * Extension helpers that classify a route by whether its first waypoint has real coordinates, and
 * a waypoint by whether it carries a turn instruction.
 */
package net.ixdavel.multiplatform.navigation.routing.route

import net.ixdavel.multiplatform.navigation.model.Route
import net.ixdavel.multiplatform.navigation.model.TurnCommand

/**
 * An empty route, or one whose first waypoint has a NaN latitude or longitude, is not full.
 */
val Route.isFullRoute: Boolean
    get() = waypoints.isNotEmpty() && !waypoints[0].latLng.longitude.isNaN() && !waypoints[0].latLng.latitude.isNaN()

/**
 * A null waypoint, missing turn info, suppressed turns and roundabout commands all give false.
 */
fun Route.Waypoint?.isTurnCommand(): Boolean {
    val turnInfo = this?.turnInfo
    // Ignore non turn commands
    return (turnInfo != null
            && !turnInfo.suppressed
            && turnInfo.turnCommand != TurnCommand.NONE
            && turnInfo.turnCommand != TurnCommand.UNKNOWN
            && turnInfo.turnCommand != TurnCommand.ROUNDABOUTENTRY
            && turnInfo.turnCommand != TurnCommand.ROUNDABOUTEXIT
            && turnInfo.turnCommand != TurnCommand.ROUNDABOUTSTRAIGHT)
}
