/*
 * Narrows the warnings to those whose bounding box contains the location, then groups them by
 * priority. It works through the groups one at a time and, for each group, asks the wrapped
 * finders in list order. The first non-null result is returned at once, so lower-priority groups
 * and later finders are never consulted.
 */
package net.ixdavel.blitzerde.warnings.finder

import net.ixdavel.blitzerde.analytics.SdkAnalytics
import net.ixdavel.blitzerde.logging.SdkLogger
import net.ixdavel.blitzerde.model.Location
import net.ixdavel.blitzerde.model.Warning
import net.ixdavel.blitzerde.warnings.WarningRepository

class PrioritizedWarningFinder(private val warningFinders: List<WarningRepository.ActiveWarningFinder>) :
    WarningRepository.ActiveWarningFinder {

    override fun find(location: Location, warnings: List<Warning>): WarningRepository.ActiveWarningFinder.Result? {
        // A bounding-box check that throws is reported to analytics and counts as outside, so one
        // bad warning cannot abort the whole search.
        val warningsInBbox = warnings.filter {
            try {
                it.alertInfo.boundingBox.isInBoundingBox(location.latLng)
            } catch (e: Exception) {
                SdkAnalytics.postError(e)
                false
            }
        }

        // We collect warnings together for each priority and query them together in that order.
        val warningsByPriority: Map<Int, List<Warning>> = warningsInBbox.groupBy { it.priority }
        // Priorities are sorted ascending, so the smallest value is tried first; for example,
        // groups with priorities 3 and 1 are evaluated as 1, then 3.
        val prioritiesSorted: List<Int> = warningsByPriority.keys.sortedBy { it }

        prioritiesSorted.forEach { priority ->
            val warningsForPriority = warningsByPriority[priority] ?: listOf()
            SdkLogger.d(TAG) { "Evaluating ${warningsByPriority.size} warnings of priority [$priority]" }

            // The first warning finder that has a non-null result is returned.
            warningFinders.firstNotNullOfOrNull {
                // Each finder sees only the warnings of the current priority, never the full list.
                it.find(location, warningsForPriority)
            }?.let { return it }
        }
        // Reached when no warning is in range or no finder matched any priority group.
        return null
    }

    private companion object {
        const val TAG = "PrioritizedWarningFinder"
    }
}
