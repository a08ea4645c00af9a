/*
 * Moves a location already projected onto a route forward along that route by a distance, never
 * past an optional end waypoint. It first uses up what is left of the projection's own segment. It
 * then subtracts each following segment's length until one segment is longer than what remains,
 * and places the point that far along that segment. If the distance runs past the route, the
 * result is the last kept waypoint.
 */
package net.ixdavel.multiplatform.navigation.shifting

import net.ixdavel.multiplatform.core.geodesy.Geodesy
import net.ixdavel.multiplatform.core.units.Length
import net.ixdavel.multiplatform.navigation.model.Route
import net.ixdavel.multiplatform.navigation.projection.OnRouteProjector
import net.ixdavel.multiplatform.navigation.shifting.OnRouteShifter.ShiftParameters

class IterativeOnRouteShifter : OnRouteShifter {

    override fun shift(
            projection: OnRouteProjector.ProjectedLocation,
            shiftParameters: ShiftParameters
    ): OnRouteShifter.ShiftedLocation {
        // Trimming keeps waypoints 0..endIndex, so the walk below never passes endIndex.
        val waypoints = trimWaypoints(projection.route.waypoints, shiftParameters.endIndex)
        var remainingDistance = shiftParameters.distance
        val distanceToProjectedObjectiveOnTheSegment = Geodesy.pointToPointDistance(projection.latLng, projection.segment.end.latLng)
        // The shift starts on the projection's segment, so an endIndex at or before its start
        // cannot be reached.
        if (shiftParameters.endIndex !== null && projection.segment.index >= shiftParameters.endIndex!!) {
            throw Exception("EndIndex[" + shiftParameters.endIndex + "] must be greater than index of Projection[" + projection.segment.index + "]")
        }
        // The comparison is strict, so a distance that exactly reaches the segment end moves on
        // with nothing left and stops at the start of the next segment that has length.
        if (distanceToProjectedObjectiveOnTheSegment > shiftParameters.distance) {
            return shiftOnStartSegment(projection, shiftParameters.distance)
        } else {
            remainingDistance -= distanceToProjectedObjectiveOnTheSegment
        }

        // Example: distance 100 m with 30 m left on segment 2, then segments 3 and 4 of 50 m and
        // 40 m. That leaves 70 m, segment 3 leaves 20 m, and the point ends 20 m along segment 4.
        for (i in projection.segment.index + 1 until waypoints.size - 1) {
            val length = Geodesy.pointToPointDistance(waypoints[i].latLng, waypoints[i + 1].latLng)
            if (length > remainingDistance) {
                val heading = Geodesy.getHeading(waypoints[i].latLng, waypoints[i + 1].latLng)
                val shiftedLatLng = Geodesy.shiftByPolarInDegrees(waypoints[i].latLng, remainingDistance, heading)
                // The segment is built from the full waypoint list, and its indices match the
                // trimmed list because trimming only drops a tail.
                return OnRouteShifter.ShiftedLocation(projection.copy(
                        latLng = shiftedLatLng,
                        heading = heading),
                        segment = Route.Segment(i, projection.route.waypoints[i], projection.route.waypoints[i + 1])
                )
            } else {
                remainingDistance -= length
            }
        }
        return shiftUntilEndOfRoute(projection, waypoints)
    }

    /**
     * An endIndex of size-1 or more keeps the whole list. Example: endIndex 5 on 10 waypoints
     * keeps 6 waypoints, so the last reachable segment runs from waypoint 4 to 5.
     */
    private fun trimWaypoints(allWaypoints: List<Route.Waypoint>, endIndex: Int?): List<Route.Waypoint> {
        return if (endIndex === null || endIndex > allWaypoints.size - 1) { allWaypoints } else {
            allWaypoints.subList(0, endIndex + 1)
        }
    }

    /**
     * Needs at least two waypoints. Unlike the other results, this one also takes the final
     * waypoint's level.
     */
    private fun shiftUntilEndOfRoute(projection: OnRouteProjector.ProjectedLocation, waypoints: List<Route.Waypoint>): OnRouteShifter.ShiftedLocation {
        return OnRouteShifter.ShiftedLocation(projection.copy(
                latLng = waypoints[waypoints.size - 1].latLng,
                heading = Geodesy.getHeading(waypoints[waypoints.size - 2].latLng, waypoints[waypoints.size - 1].latLng),
                level = waypoints[waypoints.size - 1].level),
                segment = Route.Segment(waypoints.size - 2, waypoints[waypoints.size - 2], waypoints[waypoints.size - 1]))
    }

    /**
     * The heading is the segment's own direction, and the level stays the projection's.
     */
    private fun shiftOnStartSegment(projection: OnRouteProjector.ProjectedLocation, distance: Length): OnRouteShifter.ShiftedLocation {
        val heading = Geodesy.getHeading(projection.segment.start.latLng, projection.segment.end.latLng)
        val shiftedLatLng = Geodesy.shiftByPolarInDegrees(projection.latLng, distance, heading)
        return OnRouteShifter.ShiftedLocation(projection.copy(
                latLng = shiftedLatLng,
                heading = heading
        ),
                projection.segment)
    }
}
