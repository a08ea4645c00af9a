package net.ixdavel.multiplatform.navigation.onroute.calculators

import kotlin.math.pow
import net.ixdavel.multiplatform.core.geodesy.Geodesy
import net.ixdavel.multiplatform.core.location.Location
import net.ixdavel.multiplatform.core.units.Speed
import net.ixdavel.multiplatform.navigation.model.Route
import net.ixdavel.multiplatform.navigation.onroute.WeightedChanceCalculator
import net.ixdavel.multiplatform.navigation.projection.OnRouteProjector.ProjectedLocation

/**
 * Returns -1, so the tracker skips it, when speed is missing or not above the minimum, the segment
 * start has USELESS GPS quality, or the heading is missing.
 */
class HeadingBasedChanceCalculator(
    weight: Float,
    private val minProcessableSpeed: Speed
) : WeightedChanceCalculator(weight) {

    override fun calculateChance(location: Location, projectedProbe: ProjectedLocation): Float =
        calcOnRouteByHeadingChance(location, projectedProbe)

    private fun calcOnRouteByHeadingChance(location: Location, projection: ProjectedLocation): Float {
        return if (isProcessable(location, projection)) {
            val segmentHeading = getSegmentHeading(projection)
            // The heading is non-null here because isProcessable checked it.
            val headingDiff = Geodesy.getHeadingDelta(location.heading!!, segmentHeading)
            estimateChance(headingDiff, getCorrectMaxHeading(location).toDouble())
        } else {
            -1f
        }
    }

    private fun isProcessable(location: Location, projection: ProjectedLocation): Boolean {
        return (location.speed != null && location.speed!! > minProcessableSpeed
                && projection.segment.start.gpsQuality != Route.Waypoint.GpsQuality.USELESS
                && location.heading != null)
    }

    private fun getSegmentHeading(projection: ProjectedLocation): Double {
        return Geodesy.getHeadingInDegrees(
            projection.segment.start.latLng,
            projection.segment.end.latLng
        )
    }

    private fun getCorrectMaxHeading(location: Location): Int {
        val speed = location.speed
        // The speed null check repeats isHeadingAdjustableBySpeed so speed can be used as
        // non-null.
        val maxHeading =
            if (isHeadingAdjustableBySpeed(location) && speed != null) calculateMaxHeadingBySpeed(speed)
            else DEFAULT_MAX_HEADING_DIFFERENCE
        return adjustMaxHeadingByAccuracy(location, maxHeading)
    }

    /**
     * A less accurate location widens the tolerated heading difference
     */
    private fun adjustMaxHeadingByAccuracy(location: Location, maxHeading: Int): Int {
        val accuracy = location.accuracy
        // E.g. 52 degrees and 10 m accuracy give 55. The sum is truncated.
        return if (accuracy != null) {
            (DEGREES_PER_METER_ACCURACY * accuracy.inMeters() + maxHeading).toInt()
        } else {
            maxHeading
        }
    }

    private fun isHeadingAdjustableBySpeed(location: Location) =
        location.speed != null && location.speed!!.inKmh() <= MAX_SPEED_FOR_HEADING_RANGE_ADJUSTMENT

    /**
     * The slower the speed, the wider the tolerated heading difference; at the max adjustment speed
     * it equals the default
     */
    private fun calculateMaxHeadingBySpeed(speed: Speed): Int {
        // E.g. at 25 km/h: 40 + 50 * 0.5² = 52.5, truncated to 52. At standstill it is 90. The
        // km/h value of MAX_SPEED_FOR_HEADING_ADJUSTMENT serves as the extra degrees.
        return (DEFAULT_MAX_HEADING_DIFFERENCE + MAX_SPEED_FOR_HEADING_ADJUSTMENT.inKmh()
                * (1 - speed.inKmh() / MAX_SPEED_FOR_HEADING_RANGE_ADJUSTMENT).pow(2)
                ).toInt()
    }

    /**
     * Below 80% of the max heading the chance is 1. It falls linearly to 0.5 just before the max,
     * and at or beyond the max it is 0. E.g. with max 50 the threshold is 40, and a difference of
     * 45 gives 0.75.
     */
    private fun estimateChance(headingDiff: Double, maxHeading: Double): Float {
        val headingThreshold = maxHeading * HEADING_THRESHOLD_RATIO
        return when {
            headingDiff < headingThreshold -> 1f
            headingDiff < maxHeading -> (0.5f + (maxHeading - headingDiff) / (maxHeading - headingThreshold) * 0.5).toFloat()
            else -> 0f
        }
    }

    companion object {
        /**
         * The maximum tolerated heading difference in degrees when the speed allows no adjustment
         */
        private const val DEFAULT_MAX_HEADING_DIFFERENCE = 40

        /**
         * The heading based chance will consider up to that many km/h and adjust
         * the max tolerated heading difference accordingly
         */
        private const val MAX_SPEED_FOR_HEADING_RANGE_ADJUSTMENT = 50

        /**
         * Degrees added to the tolerated heading difference per meter of location accuracy
         */
        private const val DEGREES_PER_METER_ACCURACY = 0.3f

        /**
         * Headings within smaller interval of max heading count 100%
         */
        private const val HEADING_THRESHOLD_RATIO = 0.8

        private val MAX_SPEED_FOR_HEADING_ADJUSTMENT = Speed.fromKmh(50.0)
    }
}
