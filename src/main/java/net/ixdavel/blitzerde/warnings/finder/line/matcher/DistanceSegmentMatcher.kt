/*
 * Scores how well a location fits each straight edge of a line alert's segments and returns the
 * best valid match. For every pair of consecutive polyline points, findMatch rates the
 * perpendicular distance and the heading difference, each on a 0 to 1 scale against the segment's
 * limits. pickBetterMatch keeps the highest rated of those results. The return value is null when
 * no edge gets a positive score on both counts, or when scoring throws.
 */
package net.ixdavel.blitzerde.warnings.finder.line.matcher

import kotlin.math.roundToInt

import net.ixdavel.blitzerde.geodesy.Geodesy
import net.ixdavel.blitzerde.logging.SdkLogger
import net.ixdavel.blitzerde.model.LatLng
import net.ixdavel.blitzerde.model.Length
import net.ixdavel.blitzerde.model.Location
import net.ixdavel.blitzerde.model.Warning
import net.ixdavel.blitzerde.utils.WarningUtils.roundToNearestInt

class DistanceSegmentMatcher : SegmentMatcher {

    private companion object {
        const val TAG = "DistanceSegmentMatcher"
        const val ALIGNMENT_ROUNDING_STEP_DEGREES = 5
        const val DISTANCE_ROUNDING_STEP_METERS = 5
    }

    override fun match(warning: Warning, location: Location, segments: List<Warning.AlertInfo.Type.LineAlert.Segment>): SegmentMatcher.Match? {

        return try {
            var bestMatch: SegmentMatcher.Match? = null
            for (segment in segments) {

                // Only consecutive point pairs are scored, so a polyline with fewer than two
                // points yields an empty range and adds nothing.
                for (i in 0 until segment.polyline.size - 1) {

                    val polylineA = segment.polyline[i]
                    val polylineB = segment.polyline[i + 1]

                    bestMatch = pickBetterMatch(
                            bestMatch,
                            findMatch(warning, polylineA, polylineB, segment, location)
                    )
                }
            }
            bestMatch
        } catch (e: Exception) {
            SdkLogger.e(TAG, e)
            null
        }
    }

    /**
     * Invalid candidates are never kept. A newcomer replaces the current best only when its rating
     * is strictly higher, so on a tie the earlier segment or edge wins.
     */
    private fun pickBetterMatch(bestMatch: SegmentMatcher.Match?, match: SegmentMatcher.Match?)
            : SegmentMatcher.Match? {
        return if (bestMatch == null) {
            if (match?.valid == true) {
                match
            } else {
                null
            }
        } else {
            if (match?.valid == true && match.rating > bestMatch.rating) {
                match
            } else {
                bestMatch
            }
        }
    }

    private fun findMatch(warning: Warning, segmentStart: LatLng, segmentEnd: LatLng, segment: Warning.AlertInfo.Type.LineAlert.Segment, location: Location): SegmentMatcher.Match {
        val segmentDistanceRaw = Geodesy.distanceFromPointOntoSegment(location.latLng, segmentStart, segmentEnd).inMeters

        val segmentDistance = Length.fromMeters(roundToNearestInt(segmentDistanceRaw, DISTANCE_ROUNDING_STEP_METERS).toDouble())
        // The result is truncated to three decimals. For example, with a rounded distance of 10 m
        // and a maxDistance of 50 m, normalize gives 0.2 and the rating is 0.8. Any distance at or
        // beyond maxDistance rates 0, which makes the match invalid.
        val segmentDistanceRating = ((1f - normalize(segmentDistance.inMeters, 0.0, segment.maxDistance.inMeters)) * 1000).toInt() / 1000f

        val alignment = roundToNearestInt(getAlignment(location.heading, segmentStart, segmentEnd), ALIGNMENT_ROUNDING_STEP_DEGREES).toDouble()
        // When the heading is missing, the alignment is 0 and this rating is 1. An alignment at or
        // above maxAlignment rates 0, which makes the match invalid.
        val alignmentRating = (1f - normalize(alignment, 0.0, segment.maxAlignment))

        // This is the straight-line distance to the segment's final point plus the segment's
        // distanceToWarning. It is measured from the last point, not from the matched edge.
        val warningDistance = Geodesy.pointToPointDistance(location.latLng, segment.polyline.last())
                .plus(segment.distanceToWarning)

        return SegmentMatcher.Match(
                warning,
                segment,
                segmentDistance,
                segmentDistanceRating,
                alignment,
                alignmentRating,
                warningDistance,
                segment.alertLevel)
    }

    private fun getAlignment(heading: Double?, segmentStart: LatLng, segmentEnd: LatLng): Double {
        return if (heading == null) {
            0.0
        } else {
            val sheerHeading = Geodesy.getHeading(segmentStart, segmentEnd)
            Geodesy.getHeadingDelta(sheerHeading, heading).roundToInt().toDouble()
        }
    }

    /**
     * The value is clamped to max and divided by max, and the result is floored at min. With min
     * 0, this maps 0 to max onto 0 to 1.
     */
    private fun normalize(value: Double, min: Double, max: Double): Float = Math.max(min, Math.min(max, value) / max).toFloat()
}
