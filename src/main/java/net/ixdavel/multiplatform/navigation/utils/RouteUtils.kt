/*
 * Holds two checks on routes and waypoints; deprecated in favour of extensions.
 */
package net.ixdavel.multiplatform.navigation.utils

import net.ixdavel.multiplatform.navigation.model.Route
import net.ixdavel.multiplatform.navigation.model.TurnCommand

@Deprecated("Create and use extensions")
object RouteUtils {

    /**
     * Only the first waypoint is checked, and && stops before indexing an empty list.
     */
    fun isFullRoute(route: Route): Boolean {
        return route.waypoints.isNotEmpty() &&
                !route.waypoints[0].latLng.longitude.isNaN() &&
                !route.waypoints[0].latLng.latitude.isNaN()
    }

    /**
     * A null waypoint, turnInfo or command gives false, as do the five excluded commands.
     */
    fun isTurnCommand(waypoint: Route.Waypoint?): Boolean {
        val turnCommand = waypoint?.turnInfo?.turnCommand
        return turnCommand != null &&
                turnCommand != TurnCommand.NONE &&
                turnCommand != TurnCommand.UNKNOWN &&
                turnCommand != TurnCommand.ROUNDABOUTENTRY &&
                turnCommand != TurnCommand.ROUNDABOUTEXIT &&
                turnCommand != TurnCommand.ROUNDABOUTSTRAIGHT
    }
}
