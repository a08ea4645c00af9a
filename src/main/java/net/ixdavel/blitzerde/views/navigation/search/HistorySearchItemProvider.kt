/*
 * Turns each saved history entry into a row for the search list, with the straight-line distance
 * from the device's current position added when a position is known. The row's click and delete
 * actions pass the original history entry back to the caller, who decides what choosing or
 * removing it does.
 */
package net.ixdavel.blitzerde.views.navigation.search

import net.ixdavel.blitzerde.BlitzerdeSdk
import net.ixdavel.blitzerde.R
import net.ixdavel.blitzerde.views.navigation.history.HistoryRepository
import net.ixdavel.multiplatform.core.geodesy.Geodesy
import net.ixdavel.multiplatform.core.units.MeasurementSystem
import net.ixdavel.multiplatform.navigation.model.Routable
import net.ixdavel.multiplatform.navigation.ui.formatter.DistanceConverter

class HistorySearchItemProvider(
        private val distanceConverter: DistanceConverter,
        private val historyRepository: HistoryRepository,
        private val blitzerdeSdk: BlitzerdeSdk
) {

    fun getHistoryEntries(
            onClick: (Routable) -> Unit,
            onDeleteClicked: (Routable) -> Unit
    ): List<SearchAdapter.Entry> {
        // The SDK location is read inside the loop, so it is read once per history entry.
        return historyRepository.history.map { entry ->
            val location = blitzerdeSdk.location

            val latLng = location?.latLng
            // With no known position the distance stays null, and the adapter then hides the
            // distance text.
            val distance = if (latLng != null) {
                val distanceMetrics =
                        Geodesy.pointToPointDistance(entry.latLng, latLng)
                // The result is always formatted in the metric system.
                distanceConverter.convert(distanceMetrics, MeasurementSystem.METRIC)
            } else null

            // split always returns at least one piece, so first() cannot throw. For example, "Main
            // St 5, Berlin" gives title "Main St 5" and subtitle "Berlin". "A, B, C" drops the
            // middle part "B". A label without a comma becomes both the title and the subtitle.
            val entryLabelSplit = entry.label.split(",")

            SearchAdapter.Entry(
                    title = entryLabelSplit.first(),
                    subtitle = entryLabelSplit.lastOrNull()?.trim(),
                    defaultIcon = R.drawable.ic_history_entry,
                    richIcon = null,
                    distance = distance?.let { "${it.value} ${it.unit}" },
                    onClick = { onClick.invoke(entry) },
                    optionIcon = R.drawable.ic_history_entry_delete,
                    onOptionClicked = { onDeleteClicked.invoke(entry) },
            )
        }
    }

}
