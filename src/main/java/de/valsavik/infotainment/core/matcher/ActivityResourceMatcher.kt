/*
 * Finds the activities whose location triggers match the current position and returns them ordered
 * from nearest to farthest. For each activity, getBestTrigger measures its line and point triggers
 * with Geodesy and keeps the closest one that lies within that trigger's limit.
 * searchPossibleTriggers then sorts these winners by distance and pairs each one with an activity
 * again.
 */
package de.valsavik.infotainment.core.matcher

import de.valsavik.infotainment.core.geodesy.Geodesy
import de.valsavik.infotainment.core.model.Activity
import de.valsavik.infotainment.core.model.LatLng
import de.valsavik.infotainment.core.model.Trigger

object ActivityResourceMatcher {
    /**
     * The activity for each result is looked up again as the first activity in the list whose
     * triggers contain the winner by equality. If none contains it, that result is dropped.
     */
    fun searchPossibleTriggers(
        activities: List<Activity>,
        latLng: LatLng,
        heading: Double?,
    ): List<Result> =
        activities
            .mapNotNull { activity -> getBestTrigger(activity, latLng, heading)?.let { (trigger, distance) -> trigger to distance } }
            .sortedBy { (_, distance) -> distance }
            .mapNotNull { (trigger, distance) ->
                activities
                    .firstOrNull { activity -> activity.trigger.contains(trigger) }
                    ?.let { activity -> Result(activity, trigger, distance) }
            }

    private fun getBestTrigger(
        activity: Activity,
        latLng: LatLng,
        heading: Double?,
    ): Pair<Trigger, Double>? {
        var bestTrigger: Trigger? = null
        var minDistance: Double? = null

        activity.trigger.forEach { trigger ->
            when (trigger) {
                is Trigger.Line -> {
                    // Empty lines and positions outside the bounding box are skipped before any
                    // distance is computed. A line with a single point yields null from Geodesy
                    // and is skipped.
                    if (trigger.line.isEmpty() ||
                        !trigger.boundingBox.contains(latLng)
                    ) {
                        return@forEach
                    }

                    Geodesy
                        .getDistanceToPolylineInMeters(
                            latLng,
                            heading,
                            trigger.line,
                            trigger.maxHeadingDiffDegrees,
                        )?.takeIf { it <= trigger.maxDistanceMeters }
                        ?.let { distance ->
                            if (minDistance == null || distance < minDistance!!) {
                                minDistance = distance
                                bestTrigger = trigger
                            }
                        }
                }

                is Trigger.Point -> {
                    // Points match within radiusMeters inclusive, with no heading check.
                    Geodesy
                        .pointToPointDistanceMeters(latLng, trigger.latLng)
                        .takeIf { it <= trigger.radiusMeters }
                        ?.let { distance ->
                            if (minDistance == null || distance < minDistance!!) {
                                minDistance = distance
                                bestTrigger = trigger
                            }
                        }
                }

                is Trigger.Remote -> {
                    // Remote triggers are not matched by location
                    return@forEach
                }
            }
        }

        // minDistance is set whenever bestTrigger is, so null here means that no trigger matched.
        return bestTrigger?.let { it to (minDistance ?: 0.0) }
    }

    data class Result(
        val activity: Activity,
        val trigger: Trigger,
        val distanceMeters: Double,
    )
}
