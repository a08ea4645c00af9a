/*
 * Turns a navigation state into the maneuver UI state, falling back to Loading when the view is
 * detached, no route progress exists, or the progress belongs to a route for another destination.
 * Otherwise it formats the next maneuver as the primary info. The secondary slot gets lane icons
 * when lane assist qualifies, and otherwise a nearby following maneuver. Callers pass back the
 * previously returned state so lane assist can stay visible once shown.
 */
package net.ixdavel.multiplatform.navigation.ui.maneuver

import net.ixdavel.multiplatform.core.units.Length
import net.ixdavel.multiplatform.core.units.MeasurementSystem
import net.ixdavel.multiplatform.core.units.formatter.length.RoundedSingleLengthFormatter
import net.ixdavel.multiplatform.core.units.formatter.length.SingleLengthFormatter
import net.ixdavel.multiplatform.navigation.model.LaneInfo
import net.ixdavel.multiplatform.navigation.model.Maneuver
import net.ixdavel.multiplatform.navigation.routing.progress.RouteProgressTracker
import net.ixdavel.multiplatform.navigation.routing.state.NavigationState
import net.ixdavel.multiplatform.navigation.ui.laneassist.LaneIconProvider

/**
 * This converter maps [NavigationState], and [ManeuverUIState] to a UI model
 */
@Deprecated("Use the [NavigationState.DisplayInformation] instead.")
class ManeuverUIStateConverter(private val lengthFormatter: SingleLengthFormatter = RoundedSingleLengthFormatter()) {
    /**
     * Same as the four-argument convert, with distances always formatted in metric units.
     */
    fun convert(
        navigationState: NavigationState?,
        lastManeuverUIState: ManeuverUIState?,
        detached: Boolean
    ): ManeuverUIState = convert(
        navigationState,
        lastManeuverUIState,
        detached,
        MeasurementSystem.METRIC
    )

    fun convert(
        navigationState: NavigationState?,
        lastManeuverUIState: ManeuverUIState?,
        detached: Boolean,
        measurementSystem: MeasurementSystem
    ): ManeuverUIState {
        // Progress is read only while attached; when detached it stays null, and the first branch
        // returns Loading anyway.
        val routeProgress = navigationState?.takeIf { !detached }?.routeProgress
        return when {
            navigationState == null || detached -> {
                ManeuverUIState.Loading(detached)
            }

            routeProgress == null -> {
                ManeuverUIState.Loading(detached)
            }

            // Progress whose route points to a different destination id than the navigation state
            // is treated as stale and shown as Loading.
            routeProgress.route.destination.id != navigationState.destination.id -> {
                ManeuverUIState.Loading(detached)
            }

            else -> convert(
                routeProgress,
                lastManeuverUIState as? ManeuverUIState.FollowingRoute,
                measurementSystem
            )
        }
    }

    /**
     * lastManeuverUIState is null when the previous state was Loading or absent, so lane assist
     * then depends only on the plain display distance.
     */
    private fun convert(
        routeProgress: RouteProgressTracker.RouteProgress,
        lastManeuverUIState: ManeuverUIState.FollowingRoute?,
        measurementSystem: MeasurementSystem
    ): ManeuverUIState {
        val laneInfo: LaneInfo? = getLaneInfo(routeProgress, lastManeuverUIState)
        val primaryManeuverInfo: ManeuverUIState.PrimaryManeuverInfo =
            ManeuverUIState.PrimaryManeuverInfo(
                ManeuverIconProvider.getManeuverIcon(routeProgress.nextManeuver.turnInfo),
                lengthFormatter.formatSingle(routeProgress.nextManeuver.remainingDistance, measurementSystem),
                routeProgress.nextManeuver.cue
            )

        // Lane icons take priority: the following maneuver is looked up only when no lane info
        // qualifies, and the slot is null if neither applies.
        val secondaryManeuverInfo: ManeuverUIState.SecondaryManeuverInfo? = when {
            laneInfo != null -> {
                ManeuverUIState.SecondaryManeuverInfo.LaneInfo(
                    LaneIconProvider.getIcons(
                        laneInfo,
                        routeProgress.nextManeuver.turnInfo.turnCommand
                    )
                )
            }

            else -> {
                getFollowingTurn(routeProgress)?.let {
                    ManeuverUIState.SecondaryManeuverInfo.FollowingManeuver(
                        ManeuverIconProvider.getManeuverIcon(it.turnInfo),
                        lengthFormatter.formatSingle(
                            it.distanceFromPreviousManeuver,
                            measurementSystem
                        )
                    )
                }
            }
        }

        // The chosen lane info is stored alongside so the next call can detect that the same lanes
        // are already displayed.
        return ManeuverUIState.FollowingRoute(
            primaryManeuverInfo,
            secondaryManeuverInfo,
            laneInfo
        )
    }

    /**
     * Lane info qualifies only with more than one lane, at least one usable lane, and a passing
     * distance check; a single-lane or all-unusable entry yields null.
     */
    private fun getLaneInfo(
        routeProgress: RouteProgressTracker.RouteProgress,
        lastManeuverUIState: ManeuverUIState.FollowingRoute?
    ) = routeProgress.nextManeuver.laneInfo?.takeIf { it.lanes.size > 1 }
        ?.takeIf { it.lanes.any { lane -> lane.usable } }
        ?.takeIf {
            shouldShowLaneAssistFor(
                it,
                routeProgress.nextManeuver.remainingDistance,
                lastManeuverUIState
            )
        }

    /**
     * With a lane display distance of 300 m, lanes appear below 300 m; if the previous state held
     * the same lane info, a reading of 310 m keeps them because it is under 600 m.
     */
    private fun shouldShowLaneAssistFor(
        laneInfo: LaneInfo,
        maneuverDistance: Length,
        lastManeuverUIState: ManeuverUIState.FollowingRoute?
    ): Boolean =
        maneuverDistance < laneInfo.laneDisplayDistance || alreadyDisplaying(
            laneInfo,
            maneuverDistance,
            lastManeuverUIState
        )

    /**
     * Once lane assist is shown for a lane info, keep showing it
     * while the maneuver is closer than twice its lane display distance
     */
    private fun alreadyDisplaying(
        laneInfo: LaneInfo,
        maneuverDistance: Length,
        lastManeuverUIState: ManeuverUIState.FollowingRoute?
    ) =
        laneInfo == lastManeuverUIState?.laneInfo &&
            maneuverDistance.inMeters() < lastManeuverUIState.laneInfo.laneDisplayDistance.inMeters() * ALREADY_DISPLAYING_TOLERANCE_FACTOR

    /**
     * Get the following turn information if they available and they are close enough to current maneuver
     */
    private fun getFollowingTurn(routeProgress: RouteProgressTracker.RouteProgress): Maneuver? =
        routeProgress.remainingManeuvers.asSequence()
            .drop(1).firstOrNull()?.takeIf {
            // Skips the first remaining maneuver and takes the one after it. It is accepted only
            // if it lies under 500 m past its predecessor, its cue label has a non-empty
            // destination name, and the next maneuver is under 1500 m away; a next turn at 1600 m
            // yields null.
            it.distanceFromPreviousManeuver.inMeters() < MAX_COMBINATION_DISTANCE_BETWEEN_MANEUVERS_METERS
        }
            ?.takeIf { it.cue?.label?.destinationName?.isNotEmpty() == true }
            ?.takeIf { routeProgress.nextManeuver.remainingDistance.inMeters() < MAX_COMBINATION_DISTANCE_TO_MANEUVER }

    /**
     * Distances are in meters; the tolerance factor multiplies the lane display distance.
     */
    private companion object {
        private const val MAX_COMBINATION_DISTANCE_BETWEEN_MANEUVERS_METERS = 500.0
        private const val MAX_COMBINATION_DISTANCE_TO_MANEUVER = 1500.0
        private const val ALREADY_DISPLAYING_TOLERANCE_FACTOR = 2.0
    }
}
