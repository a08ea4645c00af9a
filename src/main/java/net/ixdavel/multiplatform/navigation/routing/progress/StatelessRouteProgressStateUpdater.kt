/*
 * Builds and refreshes route progress snapshots from a route and a location projected onto it.
 * `initialize` precomputes per-waypoint distance and travel-time tables from the route, then
 * derives the upcoming maneuvers from the waypoints still ahead. `update` recomputes maneuvers,
 * remaining time and arrival time for each new projected location, and adds to the traveled
 * distance the step between the previous and new positions. The class keeps no state of its own;
 * everything travels inside `RouteProgress` copies, so `update` depends on the tables stored in
 * the progress it is given.
 */
package net.ixdavel.multiplatform.navigation.routing.progress

import net.ixdavel.multiplatform.core.geodesy.Geodesy
import net.ixdavel.multiplatform.core.location.Location
import net.ixdavel.multiplatform.core.model.LatLng
import net.ixdavel.multiplatform.core.units.Duration
import net.ixdavel.multiplatform.core.units.Length
import net.ixdavel.multiplatform.core.units.Timestamp
import net.ixdavel.multiplatform.navigation.model.Maneuver
import net.ixdavel.multiplatform.navigation.model.Route
import net.ixdavel.multiplatform.navigation.model.TurnCommand
import net.ixdavel.multiplatform.navigation.prediction.OnRoutePredictor.PredictedLocation
import net.ixdavel.multiplatform.navigation.projection.OnRouteProjector.ProjectedLocation
import net.ixdavel.multiplatform.navigation.projection.remainingWaypoints
import net.ixdavel.multiplatform.navigation.routing.progress.RouteProgressTracker.RouteProgress
import net.ixdavel.multiplatform.navigation.routing.route.isTurnCommand
import kotlin.math.max
import kotlin.math.min

/**
 * Has no fields, so one instance can serve any number of routes; every result is built only from
 * the call's arguments.
 */
class StatelessRouteProgressStateUpdater : RouteProgressStateUpdater {
    override fun initialize(
        currentTime: Timestamp,
        route: Route,
        projectedLocation: PredictedLocation,
        previousRouteProgress: RouteProgress?
    ): RouteProgress {
        // One entry per leg, so a route with 3 waypoints yields 2 distances.
        val distancesWaypointToWaypoint = calcWaypointToWaypointDistance(route)
        // Remaining distance starts as the full route length, whatever point on the route the
        // projection lies at.
        val totalDistance = Length.fromMeters(distancesWaypointToWaypoint.sumOf { it.inMeters() })
        val distancesWaypointToDestination = calcDistancesWaypointToDestination(distancesWaypointToWaypoint)
        // Comes back empty when any turn waypoint lacks a turn cost.
        val waypointToDestinationTravelTimesMs = calcWaypointToDestinationTravelTimes(route)

        val remainingWaypoints = projectedLocation.remainingWaypoints()
        // Maneuvers come from the projected location's own route waypoints, not from the `route`
        // argument.
        val maneuvers = generateManeuvers(projectedLocation.route.waypoints, remainingWaypoints)
        // Takes the last maneuver's value, so at least one turn waypoint must lie ahead.
        val totalTravelTime = maneuvers.getRemainingTravelTime()
        val destination = route.destination
        // Traveled distance carries over from the earlier progress, or starts at zero when there
        // is none.
        val totalTraveledDistance = previousRouteProgress?.traveledDistance ?: Length.ZERO
        // Arrival time is the current time plus the remaining travel time, both in milliseconds.
        val arrivalTimeMillis = currentTime.wholeMilliseconds() + totalTravelTime.inWholeMilliseconds()
        val currentSegmentIndex = projectedLocation.segment.index

        return RouteProgress(
            route = route,
            remainingWaypoints = remainingWaypoints,
            destination = destination,
            remainingDistance = totalDistance,
            traveledDistance = totalTraveledDistance,
            locationOnRoute = projectedLocation,
            remainingManeuvers = maneuvers,
            remainingTravelTime = totalTravelTime,
            estimatedArrivalTime = arrivalTimeMillis,
            distancesWaypointToDestination = distancesWaypointToDestination,
            waypointToDestinationTravelTimes = waypointToDestinationTravelTimesMs,
            currentWaypointIndex = currentSegmentIndex
        )
    }

    /**
     * Walks consecutive pairs of remaining waypoints, summing distance and duration from the first
     * remaining one, and emits a maneuver at each waypoint that carries a turn command and turn
     * info.
     */
    private fun generateManeuvers(
        allWaypoints: List<Route.Waypoint>,
        remainingWaypoints: List<Route.Waypoint>
    ): List<Maneuver> {
        val maneuvers = mutableListOf<Maneuver>()
        var traveledDistance = Length.ZERO
        var traveledTime = Duration.ZERO

        for (i in 1 until remainingWaypoints.size) {
            val startPoint = remainingWaypoints[i - 1]
            val endPoint = remainingWaypoints[i]
            // Treats the remaining waypoints as a tail of the full list; with 10 total and 4
            // remaining, `i = 1` maps to index 7.
            val allWaypointsIndex = i + (allWaypoints.size - remainingWaypoints.size)

            traveledDistance += Geodesy.pointToPointDistance(startPoint.latLng, endPoint.latLng)
            traveledTime += ProgressHelper.calculateDuration(startPoint, endPoint)

            if (endPoint.isTurnCommand() && endPoint.turnInfo != null) {
                val turnInfo = endPoint.turnInfo!!
                val countryCode = endPoint.countryCode
                val endPointRemainingIndex = i
                val endPointAllIndex = allWaypointsIndex
                val maneuverEnd = remainingWaypoints[endPointRemainingIndex]
                val maneuverEndIndex = endIndexForManeuver(endPointAllIndex, allWaypoints)

                val laneInfo = endPoint.laneInfo

                val lastDistance = maneuvers.lastOrNull()?.remainingDistance ?: Length.ZERO
                // Subtracts the previous maneuver's `remainingDistance`, not its cumulative
                // distance. Turns at 300 m and 500 m give 300 for the first maneuver and 200 for
                // the second.
                val remainingDistance = traveledDistance - lastDistance
                val maneuverCue = CueConverter.convert(turnInfo, countryCode)

                // The time and distance passed here are cumulative from the first remaining
                // waypoint, not per maneuver.
                maneuvers += Maneuver(
                    maneuverEnd,
                    endPointAllIndex,
                    maneuverEndIndex,
                    turnInfo,
                    laneInfo,
                    traveledTime,
                    traveledDistance,
                    remainingDistance,
                    maneuverCue,
                    countryCode
                )
            }
        }

        return maneuvers
    }

    /**
     * For a roundabout command, finds the index of the matching exit waypoint so the maneuver
     * spans the roundabout. Any other command, or reaching another turn first, yields the start
     * index.
     */
    private fun endIndexForManeuver(startIndex: Int, allWaypoints: List<Route.Waypoint>): Int {
        return allWaypoints[startIndex].turnInfo?.turnCommand?.let {
            // Relies on `ROUNDABOUTEXIT1` through `ROUNDABOUTEXIT10` sitting contiguously in the
            // ordering of `TurnCommand`.
            if (it < TurnCommand.ROUNDABOUTEXIT1 || it > TurnCommand.ROUNDABOUTEXIT10) {
                return startIndex
            }

            // The exit check runs before the generic turn check, so an exit waypoint is matched
            // rather than ending the search.
            allWaypoints.drop(startIndex + 1).forEach { waypoint ->
                if (waypoint.turnInfo?.turnCommand == TurnCommand.ROUNDABOUTEXIT) {
                    return allWaypoints.indexOf(waypoint)
                }

                if (waypoint.isTurnCommand()) return startIndex
            }

            return startIndex
        } ?: startIndex
    }

    /**
     * `max` keeps the list size at zero for an empty route. Every slot is filled, so
     * `filterNotNull` only narrows the element type.
     */
    private fun calcWaypointToWaypointDistance(route: Route): List<Length> =
        MutableList<Length?>(max(0, route.waypoints.size - 1)) { null }.also { distances ->
            for (i in 0 until route.waypoints.size - 1) {
                distances[i] = Geodesy.pointToPointDistance(
                    route.waypoints[i].latLng,
                    route.waypoints[i + 1].latLng
                )
            }
        }.filterNotNull()

    /**
     * Suffix sums with a trailing zero: legs [100, 200] become [300, 200, 0].
     */
    private fun calcDistancesWaypointToDestination(distancesWaypointToWaypoint: List<Length>): List<Length> =
        MutableList<Length?>(distancesWaypointToWaypoint.size + 1) { Length.ZERO }.also { distances ->
            for (i in distances.size - 2 downTo 0) {
                distances[i] = distances[i + 1]?.plus(distancesWaypointToWaypoint[i])
            }
        }.filterNotNull()

    /**
     * Fills times from the end backwards, so the destination entry stays zero and each earlier
     * entry adds one leg's duration.
     */
    private fun calcWaypointToDestinationTravelTimes(route: Route): List<Duration> =
        when (areWaypointDestinationTravelTimesProcessable(route.waypoints)) {
            true ->
                MutableList<Duration>(route.waypoints.size) { Duration.fromMilliseconds(0) }
                    .also { times ->
                        for (i in route.waypoints.size - 1 downTo 0) {
                            if (i < route.waypoints.size - 1) {
                                times[i] = times[i + 1] + ProgressHelper.calculateDuration(
                                    route.waypoints[i],
                                    route.waypoints[i + 1]
                                )
                            }
                        }
                    }

            false -> emptyList()
        }

    /**
     * Returns true only when every turn waypoint has a turn cost.
     */
    private fun areWaypointDestinationTravelTimesProcessable(waypoints: List<Route.Waypoint>): Boolean {
        return waypoints.find {
            it.isTurnCommand() && it.turnInfo?.turnCostMs == null
        } == null
    }

    override fun update(
        currentTime: Timestamp,
        routeProgress: RouteProgress,
        projectedLocation: PredictedLocation
    ): RouteProgress {
        val route = routeProgress.route

        val updatedRouteProgress = routeProgress.copy()
        // An empty route has no segment to index, so the copy is returned unchanged.
        if (route.waypoints.isEmpty()) return updatedRouteProgress

        val currentSegmentIndex = projectedLocation.segment.index

        var updated = updatedRouteProgress.copy(
            remainingDistance = getRemainingDistance(updatedRouteProgress, projectedLocation)
        )

        val remainingWaypoints = projectedLocation.remainingWaypoints()
        val maneuvers =
            generateManeuvers(projectedLocation.route.waypoints, remainingWaypoints)
        val remainingTravelTime = maneuvers.getRemainingTravelTime()
        val totalTraveledDistance = getTraveledDistance(routeProgress, projectedLocation)

        // `currentWaypoint` indexes `route.waypoints` by the segment index, so that index must
        // fall inside the stored route.
        updated = updated.copy(
            remainingWaypoints = remainingWaypoints,
            remainingDistance = maneuvers.last().remainingDistance,
            traveledDistance = totalTraveledDistance,
            locationOnRoute = projectedLocation,
            remainingManeuvers = maneuvers,
            remainingTravelTime = remainingTravelTime,
            estimatedArrivalTime = currentTime.wholeMilliseconds() + remainingTravelTime.inWholeMilliseconds(),
            speedLimit = projectedLocation.segment.end.speedLimit,
            anticipatedSpeed = projectedLocation.segment.end.anticipatedSpeed,
            currentWaypoint = route.waypoints[currentSegmentIndex],
            currentWaypointIndex = currentSegmentIndex
        )

        return updated
    }

    /**
     * Adds the straight-line distance to the segment's end waypoint to that waypoint's precomputed
     * distance to the destination. The index is clamped to the last entry: on a 4-waypoint route
     * at segment 2, `min(3, 3)` gives 3, so the table adds zero.
     */
    private fun getRemainingDistance(
        previousRouteProgress: RouteProgress,
        locationOnRoute: ProjectedLocation
    ): Length {
        val destinationWaypointIndex = min(
            locationOnRoute.segment.index + 1,
            previousRouteProgress.distancesWaypointToDestination.size - 1
        )

        return Geodesy.pointToPointDistance(
            locationOnRoute.latLng,
            previousRouteProgress.route.waypoints[destinationWaypointIndex].latLng
        ) + previousRouteProgress.distancesWaypointToDestination[destinationWaypointIndex]
    }

    private fun List<Maneuver>.getRemainingTravelTime(): Duration {
        return this.last().remainingTravelTime
    }

    /**
     * Adds only the straight-line step between consecutive positions, so any curve between updates
     * is not counted.
     */
    private fun getTraveledDistance(
        routeProgress: RouteProgress,
        updated: ProjectedLocation
    ): Length {
        return if (routeProgress.route.destination.latLng == updated.route.destination.latLng) {
            val distanceDelta = Geodesy.pointToPointDistance(
                routeProgress.locationOnRoute.getProjectedLatLng(),
                updated.getProjectedLatLng()
            )

            routeProgress.traveledDistance + distanceDelta
        } else {
            // A different destination restarts the count from zero.
            Length.ZERO
        }
    }

    /**
     * For predicted locations, uses the underlying original location's coordinates, so traveled
     * distance follows measured rather than predicted positions.
     */
    private fun Location.getProjectedLatLng(): LatLng {
        return if (this is PredictedLocation) originalLocation.latLng else latLng
    }
}
