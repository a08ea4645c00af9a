package net.ixdavel.multiplatform.navigation.routing.route.merging

import net.ixdavel.multiplatform.navigation.model.Route
import net.ixdavel.multiplatform.navigation.model.TurnInfo
import net.ixdavel.multiplatform.navigation.routing.route.isFullRoute

/**
 * This class merges a full route update with a previous full route. In order to do so, it will
 * - override the previous route with the currently provided route update if it provides a full
 * route
 * - merge the provided route property updates into the previous route otherwise.
 */
class CompleteRouteMerger : RouteMerger {

    override fun merge(previous: Route?, route: Route): Route {
        // A full route replaces the previous one outright, and with no previous route there is
        // nothing to merge into, so the update is returned as is.
        return if (route.isFullRoute || previous == null) {
            route
        } else {
            // Otherwise the previous waypoints are kept and only the update's metadata, plus
            // speeds when present, is applied.
            if (isRoutePropertyMergeNeeded(previous, route)) {
                mergeRouteProperties(previous, route)
            } else {
                updateRouteMetaData(previous, route)
            }
        }
    }

    private fun isRoutePropertyMergeNeeded(previous: Route, route: Route): Boolean {
        // The size check keeps every update index valid in the previous waypoint list.
        return !route.isFullRoute && route.hasAnticipatedSpeed &&
                previous.waypoints.size >= route.waypoints.size
    }

    /**
     * This function merges updated route properties into the existing route. If additional route
     * properties have to be updated, this function must be changed accordingly.
     */
    private fun mergeRouteProperties(previous: Route, route: Route): Route {
        val mergedWaypoints = previous.waypoints.toMutableList()

        // Waypoints are matched by index; removeAt followed by add at the same index swaps one
        // entry and keeps the list size unchanged.
        for (i in route.waypoints.indices.reversed()) {
            val newSpeed = route.waypoints[i].anticipatedSpeed
            // Waypoints without a new speed keep all their previous values.
            if (newSpeed != null) {
                val previousWaypoint = mergedWaypoints.removeAt(i)

                // Only an existing turnInfo is updated, and its turnCostMs is replaced even when
                // the update's value is null.
                val updatedTurnInfo = previousWaypoint.turnInfo?.copy(
                    turnCostMs = route.waypoints[i].turnInfo?.turnCostMs
                )
                mergedWaypoints.add(i, previousWaypoint.copy(
                    anticipatedSpeed = newSpeed,
                    gpsQuality = route.waypoints[i].gpsQuality,
                    turnInfo = updatedTurnInfo))
            }
        }

        return updateRouteMetaData(previous.copy(waypoints = mergedWaypoints), route)
    }

    /**
     * @return A copy of previousRoute were meta data that usually changes on an update (e.g.
     * destination) has been replaced by data from newRoute.
     */
    private fun updateRouteMetaData(previousRoute: Route, newRoute: Route): Route {
        return previousRoute.copy(
            remainingTravelTime = newRoute.remainingTravelTime,
            updateTimestamp = newRoute.updateTimestamp,
            nextUpdateCall = newRoute.nextUpdateCall,
            destinationInfo = newRoute.destinationInfo
        )
    }
}
