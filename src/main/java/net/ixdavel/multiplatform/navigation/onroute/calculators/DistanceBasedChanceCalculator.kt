/*
 * Turns the distance between a location and its route projection into an on-route chance. An
 * allowed distance is built from lane count, reported accuracy and the segment start's GPS
 * quality, and capped at 100 m. A speed tolerance is then added after the cap, so the allowance
 * can reach 120 m. Distances under 75% of the allowance score 1, those up to the allowance fall
 * linearly from 1 to 0.5, and anything farther scores 0.
 */
package net.ixdavel.multiplatform.navigation.onroute.calculators

import kotlin.math.min
import net.ixdavel.multiplatform.core.location.Location
import net.ixdavel.multiplatform.core.units.Length
import net.ixdavel.multiplatform.navigation.model.Route
import net.ixdavel.multiplatform.navigation.onroute.WeightedChanceCalculator
import net.ixdavel.multiplatform.navigation.projection.OnRouteProjector.ProjectedLocation

class DistanceBasedChanceCalculator(weight: Float) : WeightedChanceCalculator(weight) {

    override fun calculateChance(location: Location, projectedProbe: ProjectedLocation): Float =
        calcOnRouteByDistanceChance(location, projectedProbe)

    private fun calcOnRouteByDistanceChance(location: Location, projection: ProjectedLocation): Float {
        return estimateChance(
            getMaxDistance(projection.originalLocation, projection) + getSpeedBasedTolerance(location),
            projection.distanceToOriginalLocation
        )
    }

    /**
     * Adds 0.175 m per km/h up to 20 m; an unknown speed adds nothing.
     */
    private fun getSpeedBasedTolerance(location: Location): Length = Length.fromMeters(
        min(
            (location.speed?.inKmh() ?: 0.0) * DISTANCE_ADJUSTMENT_PER_KMH,
            MAX_SPEED_BASED_DISTANCE_ADJUSTMENT_METERS
        )
    )

    /**
     * Example: two lanes, 8 m accuracy and good GPS give 10 + 0 + 35 = 45 m before the speed
     * tolerance.
     */
    private fun getMaxDistance(filtered: Location, projection: ProjectedLocation): Length {
        val laneCount = getLaneCount(projection)
        val accuracy = (filtered.accuracy?.inMeters() ?: 0.0) * ACCURACY_INFLUENCE
        val gpsQuality = getGpsQualityModifier(projection).inMeters()
        return Length.fromMeters(
            min(
                MAX_OFF_ROUTE_DISTANCE_METERS,
                accuracy + gpsQuality + laneCount * BASE_OFF_ROUTE_DISTANCE_METERS
            )
        )
    }

    /**
     * Lanes come from the segment's start waypoint; missing or empty lane info counts as one lane.
     */
    private fun getLaneCount(projection: ProjectedLocation): Int {
        return projection.segment.start.laneInfo
            ?.lanes
            ?.takeIf { it.isNotEmpty() }
            ?.size
            ?: 1
    }

    private fun getGpsQualityModifier(projection: ProjectedLocation): Length {
        val gpsQuality = projection.segment.start.gpsQuality
        return when (gpsQuality) {
            Route.Waypoint.GpsQuality.USELESS -> Length.fromMeters(GPS_USELESS_OFFSET_METERS)
            Route.Waypoint.GpsQuality.POOR -> Length.fromMeters(GPS_POOR_OFFSET_METERS)
            else -> Length.ZERO
        }
    }

    /**
     * Example: a 53.75 m allowance (45 m plus 8.75 m at 50 km/h) puts the threshold at about 40.3
     * m, so a 47 m distance scores about 0.75.
     */
    private fun estimateChance(
        maxDistance: Length, distanceToSegment: Length
    ): Float {
        val distanceThreshold = maxDistance.inMeters() * DISTANCE_THRESHOLD_RATIO
        return when {
            distanceToSegment.inMeters() < distanceThreshold -> 1f
            distanceToSegment.inMeters() < maxDistance.inMeters() -> calculateHeadingRangeRatio(
                distanceThreshold,
                maxDistance,
                distanceToSegment
            )
            else -> 0f
        }
    }

    private fun calculateHeadingRangeRatio(
        minThreshold: Double,
        maxDistance: Length,
        distanceToSegment: Length
    ): Float {
        // The range is a quarter of the allowance, so the result stays above 0.5 and reaches 1 at
        // the threshold.
        val rangeStart = maxDistance.inMeters() - minThreshold
        return (0.5f + (maxDistance.inMeters() - distanceToSegment.inMeters()) / rangeStart * 0.5).toFloat()
    }

    private companion object {
        const val DISTANCE_THRESHOLD_RATIO = 0.75f

        /**
         * E.g. at 50kmh, the threshold increases by 8.75m
         */
        const val DISTANCE_ADJUSTMENT_PER_KMH = 0.175

        const val MAX_SPEED_BASED_DISTANCE_ADJUSTMENT_METERS = 20.0

        const val ACCURACY_INFLUENCE = 1.25f

        const val BASE_OFF_ROUTE_DISTANCE_METERS = 17.5

        /**
         * The absolute cap on maximum off route distance.
         */
        const val MAX_OFF_ROUTE_DISTANCE_METERS = 100.0

        const val GPS_USELESS_OFFSET_METERS = 50.0

        const val GPS_POOR_OFFSET_METERS = 20.0
    }
}
