package net.ixdavel.multiplatform.navigation.routing.destination.reaching

import net.ixdavel.multiplatform.core.geodesy.Geodesy
import net.ixdavel.multiplatform.core.units.Length
import net.ixdavel.multiplatform.navigation.routing.destination.Validator
import net.ixdavel.multiplatform.navigation.routing.progress.RouteProgressTracker

/**
 * @param defaultDistance This parameter is a fallback to be used in case no
 * `destinationReachedDistance` is set in the destination information of a route.
 * If instead a value is provided in the route object, it will override this value, be it shorter or longer.
 */
open class DistanceBasedReachingDestinationValidator(
    private val defaultDistance: Length = Length.fromMeters(DESTINATION_REACHED_DISTANCE_METER)
) : Validator {

    /**
     * DESTINATION_REACHED_DISTANCE_METER is the 50 m default of defaultDistance.
     */
    private companion object {
        const val DESTINATION_REACHED_DISTANCE_METER = 50.0
    }

    /**
     * Both checks must pass: the distance left along the route and the straight-line distance to
     * the final waypoint.
     */
    override fun isValid(routeProgress: RouteProgressTracker.RouteProgress): Boolean {
        // A destinationReachedDistance on the route takes priority over defaultDistance, whether
        // it is larger or smaller.
        val distance =
            routeProgress.route.destinationInformation.destinationReachedDistance ?: defaultDistance

        // Strict comparison: being exactly at the threshold does not count as reached.
        return routeProgress.remainingDistance < distance && isPointToPointDistanceCloseEnough(
            routeProgress
        )
    }

    /**
     * Always uses defaultDistance, even when the route supplies its own reached distance.
     */
    private fun isPointToPointDistanceCloseEnough(routeProgress: RouteProgressTracker.RouteProgress): Boolean {
        // last() throws NoSuchElementException if the route has no waypoints.
        val destinationPoint = routeProgress.route.waypoints.last().latLng
        // Measured from originalLocation, not from the position matched onto the route.
        val locationPoint = routeProgress.locationOnRoute.originalLocation.latLng
        val distance = Geodesy.pointToPointDistance(
            destinationPoint,
            locationPoint
        )
        return distance < defaultDistance
    }
}
