/*
 * Projects a location onto each route segment in order, scores each segment by closeness and
 * heading agreement, and returns the projection from the best-scoring segment whose start waypoint
 * is on the location's level. findBestProjection checks the route size, then getBestProjectedProbe
 * walks the segments, rates them with calculateFactor and calculateAlignmentFactor, and filters
 * them with isOnSameLevel. A winning result goes to the optional listener before its projection is
 * returned. If no segment qualifies, a projection onto the first segment is returned and the
 * listener is not called.
 */
package net.ixdavel.multiplatform.navigation.projection.finder

import net.ixdavel.multiplatform.core.geodesy.Geodesy
import net.ixdavel.multiplatform.core.location.Location
import net.ixdavel.multiplatform.core.model.LatLng
import net.ixdavel.multiplatform.core.units.Length
import net.ixdavel.multiplatform.navigation.model.Route
import net.ixdavel.multiplatform.navigation.projection.OnRouteProjector.ProjectedLocation
import kotlin.math.max
import kotlin.math.min
import kotlin.math.pow

class DistanceAlignmentProjectionFinder : ProjectionFinder {

    companion object {
        /**
         * Distance at or beyond which a segment's distance rating is 0.
         */
        const val MAX_DISTANCE_METERS = 1000.0
        const val e = 2.71828183f //Euler Number (e)
    }

    /**
     * Scoring breakdown for one segment; alignment holds the raw heading delta (0.0 without a
     * heading), while the two rating fields hold 0..1 factors.
     */
    data class ProjectionResult(
        val rating: Double,
        val segmentIndex: Int,
        val distance: Length,
        val distanceRating: Float,
        val alignment: Double,
        val alignmentRating: Float,
        val projectedLocation: ProjectedLocation
    )

    interface ProjectionResultListener {
        fun bestProjectionResultFound(projectionResults: ProjectionResult)
    }

    /**
     * Called only when a search finds a same-level segment.
     */
    var projectionResultListener: ProjectionResultListener? = null

    @Throws(Exception::class)
    override fun findBestProjection(
        route: Route, location: Location, options: ProjectionFinder.Options?
    ): ProjectedLocation {
        // The segment loop and the first-segment fallback both need at least one segment.
        if (route.waypoints.size < 2) throw Exception("Route must contain at least 2 waypoints")

        return getBestProjectedProbe(route, location, options?.maxSearchDistance)
    }

    private fun getBestProjectedProbe(
        route: Route, location: Location, maxSearchDistance: Length?
    ): ProjectedLocation {

        // Route length walked since the last new best; it resets on each new best, so the search
        // stops only after more than maxSearchDistance passes without a better match.
        var currentSearchDistance = Length.ZERO
        val lastSegmentIndex = route.waypoints.lastIndex - 1
        var bestResult: ProjectionResult? = null

        for (segmentIndex in 0..lastSegmentIndex) {
            val segmentStart = route.waypoints[segmentIndex].latLng
            val segmentEnd = route.waypoints[segmentIndex + 1].latLng

            currentSearchDistance += Geodesy.pointToPointDistance(segmentStart, segmentEnd)
            val distance = Geodesy.distanceFromPointOntoSegment(
                location.latLng,
                segmentStart,
                segmentEnd
            )
            val projectedLocation = ProjectedLocation(
                location.provider,
                location.timestamp,
                Geodesy.projectPointOntoSegment(location.latLng, segmentStart, segmentEnd),
                Geodesy.getHeading(segmentStart, segmentEnd),
                route.waypoints[segmentIndex].level,
                location,
                route,
                Route.Segment(
                    segmentIndex, route.waypoints[segmentIndex], route.waypoints[segmentIndex + 1]
                ),
                distance
            )
            val distanceRatingRangeBased = calculateFactor(distance.inMeters(), MAX_DISTANCE_METERS)
            val headingDelta = location.heading?.let {
                Geodesy.getHeadingDelta(
                    Geodesy.getHeading(segmentStart, segmentEnd), it
                )
            } ?: 0.0
            val alignmentRatingRangeBased =
                calculateAlignmentFactor(location, segmentStart, segmentEnd)
            // Distance contributes up to 0.75, and alignment up to 0.25 scaled by the distance
            // factor. Example: 250 m gives 0.75 and a 90 degree delta gives about 0.85, so the
            // rating is about 0.56 + 0.16 = 0.72.
            val distanceRating = distanceRatingRangeBased * 0.75
            val alignmentRating = alignmentRatingRangeBased * (0.25 * distanceRatingRangeBased)
            val currentResult = ProjectionResult(
                distanceRating + alignmentRating,
                segmentIndex,
                distance,
                distanceRatingRangeBased,
                headingDelta,
                alignmentRatingRangeBased,
                projectedLocation
            )

            val isOnSameLevel = isOnSameLevel(route.waypoints[segmentIndex], location)
            // With >=, a later segment with an equal rating replaces an earlier one.
            if (isOnSameLevel && (bestResult == null || currentResult.rating >= bestResult.rating)) {
                bestResult = currentResult
                currentSearchDistance = Length.ZERO
            }

            if ((maxSearchDistance != null && currentSearchDistance > maxSearchDistance) || segmentIndex == lastSegmentIndex) {
                break
            }
        }

        bestResult?.let { projectionResultListener?.bestProjectionResultFound(it) }

        return bestResult?.projectedLocation ?: getFallbackProjection(location, route)
    }

    /**
     * A location without a level matches a waypoint with no level, or any waypoint that is not
     * BEACON_ONLY. Otherwise the levels must be equal.
     */
    private fun isOnSameLevel(segmentStart: Route.Waypoint, location: Location): Boolean {
        if (segmentStart.level == null && location.level == null) return true
        if (segmentStart.gpsQuality != Route.Waypoint.GpsQuality.BEACON_ONLY && location.level == null) return true

        return segmentStart.level == location.level
    }

    private fun getFallbackProjection(location: Location, route: Route) = ProjectedLocation(
        location.provider,
        location.timestamp,
        Geodesy.projectPointOntoSegment(
            location.latLng, route.waypoints[0].latLng, route.waypoints[1].latLng
        ),
        Geodesy.getHeading(
            route.waypoints[0].latLng, route.waypoints[1].latLng
        ),
        route.waypoints[0].level,
        location,
        route,
        Route.Segment(0, route.waypoints[0], route.waypoints[1]),
        Geodesy.distanceFromPointOntoSegment(
            location.latLng, route.waypoints[0].latLng, route.waypoints[1].latLng
        )
    )

    /**
     * Turns the heading delta into a 0..1 factf, then returns 1 - (1 - f)^e, which lifts middling
     * values: a 90 degree delta gives f = 0.5 and a result of about 0.85. Without a heading the
     * result is 0.
     */
    private fun calculateAlignmentFactor(
        location: Location,
        segmentStart: LatLng,
        segmentEnd: LatLng
    ): Float = location.heading?.let {
        val alignmentResult =
            calculateFactor(
                Geodesy.getHeadingDelta(Geodesy.getHeading(segmentStart, segmentEnd), it), 180.0
            )
        1.0f - (1.0f - alignmentResult).pow(e)
    } ?: 0.0f

    /**
     * Returns 1 minus value/upperBounds clamped to 0..1: 250 of 1000 gives 0.75, anything at or
     * above the bound gives 0, and a negative value gives 1.
     */
    private fun calculateFactor(value: Double, upperBounds: Double) =
        1.0f - max(0.0, min(upperBounds, value) / upperBounds).toFloat()
}
