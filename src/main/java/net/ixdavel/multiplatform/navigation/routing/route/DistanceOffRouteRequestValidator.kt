package net.ixdavel.multiplatform.navigation.routing.route

import net.ixdavel.multiplatform.core.geodesy.Geodesy
import net.ixdavel.multiplatform.core.location.Location
import net.ixdavel.multiplatform.core.model.LatLng
import net.ixdavel.multiplatform.core.units.Length
import net.ixdavel.multiplatform.navigation.model.Route

/**
 * This implementation decides that a new off-route request can be sent when the current [Location] has a minimum distance from the
 * location of the previous validation.
 */
class DistanceOffRouteRequestValidator(private var minDisplacement: Length) :
    SchedulingRouteRepository.OffRouteRequestValidator {

    /**
     * A route may override the minimum displacement. A null value keeps the current one.
     */
    override fun update(route: Route) {
        route.minOffRouteDisplacement?.also { minDisplacement = it }
    }

    private companion object {
        const val DEFAULT_MIN_DISPLACEMENT_METERS = 5.0
    }

    private var previousOffRouteLatLng: LatLng? = null

    constructor() : this(Length.fromMeters(DEFAULT_MIN_DISPLACEMENT_METERS))

    override fun validate(
        location: Location,
        previousRouteRequestJob: RouteRequestJob?
    ): Boolean {
        val validPreviousRequest = hasNoOpenOffRouteRequest(previousRouteRequestJob)
        val valid = isPreviousRequestFarEnoughAway(
            location,
            previousOffRouteLatLng
        ) && validPreviousRequest

        // Stored only when a request passes, so the distance is measured from the last
        // accepted location.
        if (valid) previousOffRouteLatLng = location.latLng

        return valid
    }

    private fun hasNoOpenOffRouteRequest(
        previousRouteRequestJob: RouteRequestJob?
    ): Boolean {
        // Only an unfinished previous job whose request has verifyOffRoute set to true blocks. A
        // null routeRequest does not block.
        return previousRouteRequestJob == null
                || previousRouteRequestJob.finished
                || previousRouteRequestJob.routeRequest?.verifyOffRoute != true
    }

    /**
     * Returns true if there is either no previous request or the previous request was far enough away
     * and false if the previous request is not far enough away.
     */
    private fun isPreviousRequestFarEnoughAway(
        location: Location,
        previousLocation: LatLng?
    ): Boolean {
        return if (previousLocation != null) {
            val distance =
                Geodesy.pointToPointDistance(location.latLng, previousLocation)
            // Strictly greater: a distance exactly equal to the minimum is rejected.
            distance > minDisplacement
        } else {
            true
        }
    }
}
