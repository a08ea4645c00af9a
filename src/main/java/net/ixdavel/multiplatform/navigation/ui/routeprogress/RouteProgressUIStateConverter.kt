/*
 * Turns a nullable NavigationState into a RouteProgressUIState for display. Both convert overloads
 * end in the four-argument one. It returns Loading for a missing state, a detached view or a state
 * without route progress. Otherwise it builds FollowingRoute by passing remaining travel time,
 * arrival time and remaining distance through the three injected formatters.
 */
package net.ixdavel.multiplatform.navigation.ui.routeprogress

import net.ixdavel.multiplatform.core.locale.HourCycle
import net.ixdavel.multiplatform.core.units.MeasurementSystem
import net.ixdavel.multiplatform.core.units.formatter.duration.HourSingleDurationFormatter
import net.ixdavel.multiplatform.core.units.formatter.duration.SingleDurationFormatter
import net.ixdavel.multiplatform.core.units.formatter.length.RoundedSingleLengthFormatter
import net.ixdavel.multiplatform.core.units.formatter.length.SingleLengthFormatter
import net.ixdavel.multiplatform.core.units.formatter.timestamp.DayTimeSingleTimestampFormatter
import net.ixdavel.multiplatform.core.units.formatter.timestamp.SingleTimestampFormatter
import net.ixdavel.multiplatform.navigation.routing.state.NavigationState

class RouteProgressUIStateConverter(
    private val durationFormatter: SingleDurationFormatter,
    private val timestampFormatter: SingleTimestampFormatter,
    private val lengthFormatter: SingleLengthFormatter,
) {

    /**
     * Fills in default formatter implementations, so callers can build the converter without
     * choosing formatters.
     */
    constructor(): this(
        HourSingleDurationFormatter(),
        DayTimeSingleTimestampFormatter(),
        RoundedSingleLengthFormatter(),
    )

    /**
     * Fixes the 0–23 hour cycle and metric units; callers that need another hour cycle or imperial
     * units must call the four-argument overload.
     */
    fun convert(
        navigationState: NavigationState?,
        detached: Boolean,
    ): RouteProgressUIState =
        convert(navigationState, detached, HourCycle.ZERO_TO_TWENTY_THREE, MeasurementSystem.METRIC)

    fun convert(
        navigationState: NavigationState?,
        detached: Boolean,
        hourCycle: HourCycle,
        measurementSystem: MeasurementSystem,
    ): RouteProgressUIState =
        when {
            // A null state and a state whose routeProgress is null both end as Loading, so the UI
            // cannot tell them apart.
            navigationState == null -> RouteProgressUIState.Loading
            // Detached gives Loading even when a route is active, so no progress is shown while
            // detached, whatever the state holds.
            detached -> RouteProgressUIState.Loading
            else -> navigationState.routeProgress?.let { routeProgress ->
                RouteProgressUIState.FollowingRoute(
                    navigationState.destinationReached,
                    durationFormatter.formatSingle(routeProgress.remainingTravelTime),
                    timestampFormatter.formatSingle(routeProgress.estimatedTimeOfArrival, hourCycle),
                    lengthFormatter.formatSingle(routeProgress.remainingDistance, measurementSystem),
                )
            } ?: RouteProgressUIState.Loading
        }
}
