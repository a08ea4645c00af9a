package net.ixdavel.multiplatform.navigation.routing.destination.leaving

import net.ixdavel.multiplatform.core.geodesy.Geodesy
import net.ixdavel.multiplatform.core.units.Length
import net.ixdavel.multiplatform.navigation.location.LocationRepository
import net.ixdavel.multiplatform.navigation.routing.destination.Validator
import net.ixdavel.multiplatform.navigation.routing.progress.RouteProgressTracker

/**
 * The reached destination counts as left once the current location is more than [distance]
 * away from the route's last waypoint in a straight line. Without a location it is not left.
 */
open class DistanceBasedLeavingDestinationValidator(
    private val locationRepository: LocationRepository,
    private val distance: Length = Length.fromMeters(100.0)
) : Validator {

    override fun isValid(routeProgress: RouteProgressTracker.RouteProgress): Boolean {
        val location = locationRepository.location ?: return false
        val destinationPoint = routeProgress.route.waypoints.lastOrNull()?.latLng ?: return false
        return Geodesy.pointToPointDistance(destinationPoint, location.latLng) > distance
    }
}
