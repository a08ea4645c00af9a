/*
 * Rates how well the device's heading lines up with the route leg that follows a turn command,
 * returning -1 when the rating does not apply. calculateChance first runs isProcessable, which
 * needs three things: the probe projected exactly onto a turn-command segment end, the device not
 * inside a minimum distance of that point, and a known heading at above minProcessableSpeed.
 * processProbes then measures the heading difference against the bearing of the upcoming leg.
 * estimateChance maps that difference onto a score against a tolerance that widens with poor
 * accuracy and narrows with speed.
 */
package net.ixdavel.multiplatform.navigation.onroute.calculators

import kotlin.math.max
import kotlin.math.min
import net.ixdavel.multiplatform.core.geodesy.Geodesy
import net.ixdavel.multiplatform.core.location.Location
import net.ixdavel.multiplatform.core.units.Length
import net.ixdavel.multiplatform.core.units.Speed
import net.ixdavel.multiplatform.navigation.onroute.WeightedChanceCalculator
import net.ixdavel.multiplatform.navigation.projection.OnRouteProjector
import net.ixdavel.multiplatform.navigation.routing.route.isTurnCommand

class TurnCommandAlignmentChanceCalculator(
    weight: Float,
    private val minProcessableSpeed: Speed,
) : WeightedChanceCalculator(weight) {
    override fun calculateChance(
        location: Location,
        projectedProbe: OnRouteProjector.ProjectedLocation,
    ): Float {
        if (isProcessable(location, projectedProbe)) {
            // processProbes returns null when the route has no two waypoints after the segment, so
            // control falls through to -1.
            processProbes(location, projectedProbe)?.let { result -> return result }
        }
        // -1 tells the caller that this calculator has no opinion for the probe.
        return -1f
    }

    private fun isProcessable(
        location: Location,
        projectedProbe: OnRouteProjector.ProjectedLocation,
    ): Boolean {
        val isProjectedOntoTurnCommand = isProjectedOntoTurnCommand(projectedProbe)
        val isTooCloseToTurnCommand = isTooCloseToTurnCommand(location, projectedProbe)
        // A missing speed is treated as zero, which never exceeds the minimum, so such locations
        // are skipped.
        val hasSpeedAndHeading =
            (location.speed ?: Speed.ZERO) > minProcessableSpeed &&
                location.heading != null
        return isProjectedOntoTurnCommand && !isTooCloseToTurnCommand && hasSpeedAndHeading
    }

    /**
     * Only a projection clamped onto the segment's end point counts, so probes in the middle of a
     * segment are never rated here.
     */
    private fun isProjectedOntoTurnCommand(projection: OnRouteProjector.ProjectedLocation): Boolean =
        projection.latLng == projection.segment.end.latLng &&
            projection.segment.end.isTurnCommand()

    private fun isTooCloseToTurnCommand(
        location: Location,
        projectedProbe: OnRouteProjector.ProjectedLocation,
    ): Boolean {
        val minDistanceToTurnCommand = getMinDistanceToTurnCommand(location)
        return (
            Geodesy.pointToPointDistance(
                location.latLng,
                projectedProbe.segment.end.latLng,
            ) < minDistanceToTurnCommand
        )
    }

    // The required distance grows with poor accuracy and shrinks with higher speed
    private fun getMinDistanceToTurnCommand(location: Location): Length =
        location.speed?.let { speed ->
            val speedDistanceInMeters = speed.inKmh() * METERS_PER_KMH.inMeters()
            // Each meter of inaccuracy adds a meter; a missing accuracy adds nothing. Example: 20
            // km/h gives 5 m, accuracy 8 m gives max(10 + 8 - 5, 0) = 13, so the minimum distance
            // is 18 m. With no speed the result stays at 5 m.
            val locationAccuracyInMeters = location.accuracy?.inMeters() ?: 0.0
            val distanceExtensionInMeters =
                max(
                    MAX_DISTANCE_EXTENSION.inMeters() + locationAccuracyInMeters -
                        speedDistanceInMeters,
                    0.0,
                )
            MIN_DISTANCE_TO_TURN_COMMAND + Length.fromMeters(distanceExtensionInMeters)
        } ?: MIN_DISTANCE_TO_TURN_COMMAND

    private fun processProbes(
        location: Location,
        projectedProbe: OnRouteProjector.ProjectedLocation,
    ): Float? {
        val upcomingSegmentHeading = getUpcomingSegmentHeading(projectedProbe)
        return upcomingSegmentHeading?.let {
            val headingDifference =
                Geodesy.getHeadingDelta(location.heading!!, upcomingSegmentHeading)
            val maxAlignmentDifference = getMaxAlignmentDifference(location)
            return estimateChance(headingDifference, maxAlignmentDifference)
        }
    }

    private fun getUpcomingSegmentHeading(
        projection: OnRouteProjector.ProjectedLocation,
    ): Double? {
        // The bearing runs from the waypoint at segment index + 1 to the one at index + 2; either
        // may be missing at the route's tail.
        val nextWaypoint = projection.route.waypoints.getOrNull(projection.segment.index + 1)
        val nextNextWaypoint = projection.route.waypoints.getOrNull(projection.segment.index + 2)
        return if (nextWaypoint != null && nextNextWaypoint != null) {
            Geodesy.getHeadingInDegrees(nextWaypoint.latLng, nextNextWaypoint.latLng)
        } else {
            null
        }
    }

    private fun getMaxAlignmentDifference(location: Location): Double {
        // Tolerance in degrees: 90 plus the accuracy in meters, minus the speed in km/h capped at
        // 30. Example: accuracy 8 m at 20 km/h gives 78. The result can reach 60 or lower and has
        // no upper bound.
        val locationAccuracyInMeters = location.accuracy?.inMeters() ?: 0.0
        return BASE_ALIGNMENT_DIFFERENCE + locationAccuracyInMeters -
            min(30.0, location.speed?.inKmh() ?: 0.0)
    }

    // Full chance below the threshold, linearly falling from 1 to 0.5 up to the max difference, zero beyond
    private fun estimateChance(
        headingDifference: Double,
        maxAlignmentDifference: Double,
    ): Float {
        // Example with a tolerance of 78: the threshold is 58.5, so a difference of 68.25 scores
        // 0.5 + 0.5 * 9.75 / 19.5 = 0.75.
        val headingThresholdForFullChance = maxAlignmentDifference * HEADING_THRESHOLD_RATIO

        return when {
            headingDifference < headingThresholdForFullChance -> 1f
            headingDifference < maxAlignmentDifference ->
                (
                    .5f + .5 * (maxAlignmentDifference - headingDifference) /
                        (maxAlignmentDifference - headingThresholdForFullChance)
                ).toFloat()

            else -> 0f
        }
    }

    companion object {
        const val ACCURACY_FACTOR = 0.5f
        private const val BASE_ALIGNMENT_DIFFERENCE = 90
        private const val HEADING_THRESHOLD_RATIO = 0.75

        private val MIN_DISTANCE_TO_TURN_COMMAND = Length.fromMeters(5.0)
        private val METERS_PER_KMH = Length.fromMeters(0.25)
        private val MAX_DISTANCE_EXTENSION = Length.fromMeters(10.0)
    }
}
