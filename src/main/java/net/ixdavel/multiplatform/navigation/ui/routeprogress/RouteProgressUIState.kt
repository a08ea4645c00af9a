/*
 * Models the route progress display as either a loading placeholder or an active route whose
 * remaining duration, arrival time and remaining length are already formatted.
 */
package net.ixdavel.multiplatform.navigation.ui.routeprogress

import net.ixdavel.multiplatform.core.units.formatter.duration.FormattedDuration
import net.ixdavel.multiplatform.core.units.formatter.length.FormattedLength
import net.ixdavel.multiplatform.core.units.formatter.timestamp.FormattedTimestamp

sealed class RouteProgressUIState {
    data object Loading : RouteProgressUIState()

    /**
     * destinationReached comes straight from the navigation state and is shown alongside the
     * formatted values.
     */
    data class FollowingRoute(
        val destinationReached: Boolean,
        val formattedDuration: FormattedDuration,
        val formattedTimestamp: FormattedTimestamp,
        val formattedLength: FormattedLength,
    ) : RouteProgressUIState()
}
