/*
 * Selects, among warnings that carry a line alert, the one whose segments match the location best,
 * and wraps it as a result. The find method calls getBestMatch, which folds over the warnings. For
 * each warning it calls getMatch, which delegates to the SegmentMatcher, and keeps the winner
 * chosen by pickBestMatch.
 */
package net.ixdavel.blitzerde.warnings.finder.line

import net.ixdavel.blitzerde.logging.SdkLogger
import net.ixdavel.blitzerde.model.Length
import net.ixdavel.blitzerde.model.Location
import net.ixdavel.blitzerde.model.Warning
import net.ixdavel.blitzerde.warnings.WarningRepository
import net.ixdavel.blitzerde.warnings.finder.line.matcher.SegmentMatcher

class LineAlertWarningFinder(
    private val segmentMatcher: SegmentMatcher
) : WarningRepository.ActiveWarningFinder {

    override fun find(location: Location, warnings: List<Warning>): WarningRepository.ActiveWarningFinder.Result? {
        return getBestMatch(location, warnings)
    }

    private fun getBestMatch(location: Location, warnings: List<Warning>): WarningRepository.ActiveWarningFinder.Result? {
        // The fold starts from null, and warnings without a line alert pass the accumulator
        // through unchanged. An empty list or one with no line alerts therefore yields null.
        val bestMatch = warnings.fold<Warning, SegmentMatcher.Match?>(null) { prev, warning ->
            val alert = warning.alertInfo.types
                .firstOrNull { it.javaClass == Warning.AlertInfo.Type.LineAlert::class.java }
            if (alert != null) {
                pickBestMatch(prev, getMatch(location, warning, alert as Warning.AlertInfo.Type.LineAlert))
            } else {
                prev
            }
        }
        if (bestMatch != null) {
            SdkLogger.d(TAG) { "Best match: $bestMatch" }
        }
        // The winning match's warning is searched again for its LineAlert, and the cast assumes
        // that lookup succeeds.
        return bestMatch?.let {
            SegmentResult(
                warning = it.warning,
                lineAlert = it.warning.alertInfo.types
                    .firstOrNull { type -> type.javaClass == Warning.AlertInfo.Type.LineAlert::class.java }
                        as Warning.AlertInfo.Type.LineAlert,
                remainingDistance = it.warningDistance,
                alertLevel = it.alertLevel,
                match = it
            )
        }
    }

    private fun getMatch(
        location: Location,
        warning: Warning,
        lineAlert: Warning.AlertInfo.Type.LineAlert
    ): SegmentMatcher.Match? {
        return segmentMatcher.match(warning, location, lineAlert.segments)
    }

    /**
     * Picks the best match preferring higher ratings and lower
     * [SegmentMatcher.Match.warningDistance]s.
     */
    private fun pickBestMatch(
        previousMatch: SegmentMatcher.Match?,
        newMatch: SegmentMatcher.Match?
    ): SegmentMatcher.Match? {
        SdkLogger.d(TAG) { "Previous: $previousMatch" }
        SdkLogger.d(TAG) { "New: $newMatch" }

        // Ties go to the earlier warning. With equal rating 2, distances 500 then 300 pick the 300
        // match, while equal distances keep the previous one. A rating of 3 beats a rating of 2
        // whatever the distances.
        return when {
            // If there is no previous match -> take the new one
            previousMatch == null -> newMatch

            // If new is not a match -> keep previous
            newMatch == null -> previousMatch

            // If ratings equal, return lower warningDistance
            previousMatch.rating == newMatch.rating ->
                if (newMatch.warningDistance < previousMatch.warningDistance) newMatch else previousMatch

            // Return match with the better (equivalent higher) rating.
            newMatch.rating > previousMatch.rating -> newMatch
            else -> previousMatch
        }
    }

    /**
     * Extends the base result with the full segment match. The remaining distance is filled from
     * the match's warningDistance.
     */
    class SegmentResult(
        warning: Warning,
        lineAlert: Warning.AlertInfo.Type.LineAlert,
        remainingDistance: Length,
        alertLevel: Int,
        val match: SegmentMatcher.Match
    ) : WarningRepository.ActiveWarningFinder.Result(
        warning, lineAlert, remainingDistance, alertLevel
    )

    private companion object {
        const val TAG = "LineAlertWarningFinder"
    }
}
