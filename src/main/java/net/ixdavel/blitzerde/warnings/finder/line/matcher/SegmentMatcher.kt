package net.ixdavel.blitzerde.warnings.finder.line.matcher

import net.ixdavel.blitzerde.model.Length
import net.ixdavel.blitzerde.model.Location
import net.ixdavel.blitzerde.model.Warning
import net.ixdavel.blitzerde.utils.getLoggingLabel

interface SegmentMatcher {

    /**
     * Finds the best matching segment for a given [Location] or null if no segment could be matched.
     */
    fun match(warning: Warning, location: Location, segments: List<Warning.AlertInfo.Type.LineAlert.Segment>): Match?

    /**
     * @param segmentDistance The aerial distance between the given [Location] and the best matching
     * segment.
     * @param segmentDistanceRating The aerial distance between the given [Location] and the best
     * matching segment normalized between 0.0 and 1.0.
     * @param alignment The heading difference between the given [Location.heading] and the best
     * matching segment.
     * @param alignmentRating The heading difference between the given [Location.heading] and the
     * best matching segment normalized between 0.0 and 1.0.
     * @param warningDistance The remaining distance that the given [Location] has to travel until
     * it reached the warning location.
     */
    data class Match(
            val warning: Warning,
            val segment: Warning.AlertInfo.Type.LineAlert.Segment,
            val segmentDistance: Length,
            val segmentDistanceRating: Float,
            val alignment: Double,
            val alignmentRating: Float,
            val warningDistance: Length,
            val alertLevel: Int) : Comparable<Match> {

        // Both ratings must be above 0, meaning distance under maxDistance and alignment under
        // maxAlignment after rounding.
        val valid: Boolean
            get() = segmentDistanceRating > 0f && alignmentRating > 0f

        // Mean of both ratings, from 0 to 1. E.g. 0.6 and 0.8 give 0.7.
        val rating: Float
            get() = 0.5f * (alignmentRating + segmentDistanceRating)

        // Orders by rating alone, so two matches that differ in other fields can compare as 0
        // while equals is false.
        override fun compareTo(other: Match): Int {
            return rating.compareTo(other.rating)
        }

        // Logs the warning by its logging label rather than all its fields.
        override fun toString(): String {
            return "Match(" +
                    "warning=${warning.getLoggingLabel()}, " +
                    "segmentDistanceM=${segmentDistance.inMeters}, " +
                    "segmentDistanceRating=$segmentDistanceRating, " +
                    "alignment=$alignment, " +
                    "alignmentRating=$alignmentRating, " +
                    "warningDistanceM=${warningDistance.inMeters}, " +
                    "alertLevel=$alertLevel, " +
                    "valid=$valid, " +
                    "rating=$rating" +
                    ")"
        }
    }
}
