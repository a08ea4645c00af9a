/*
 * Computes the three display flags of a navigation state from a new route progress and the state
 * currently held. create calls one predicate per flag. The following-maneuver and lane-assist
 * flags turn on when the next maneuver is within range, and stay on while the current state
 * already shows them for the same maneuver, so a hint does not flicker off once shown. The
 * off-route flag reads only the current state.
 */
package net.ixdavel.multiplatform.navigation.routing.state

import net.ixdavel.multiplatform.core.units.Duration
import net.ixdavel.multiplatform.core.units.Length
import net.ixdavel.multiplatform.navigation.model.LaneInfo
import net.ixdavel.multiplatform.navigation.model.Maneuver
import net.ixdavel.multiplatform.navigation.prediction.OnRoutePredictor
import net.ixdavel.multiplatform.navigation.projection.OnRouteProjector
import net.ixdavel.multiplatform.navigation.routing.progress.RouteProgressTracker
import net.ixdavel.multiplatform.navigation.routing.state.NavigationState.DisplayInformation

/**
 * Thresholds default to the companion constants, in meters.
 */
class DisplayInformationFactory internal constructor(
    private val maxCombinationDistanceBetweenManeuvers: Length = Length.fromMeters(
        MAX_COMBINATION_DISTANCE_BETWEEN_MANEUVERS_METERS
    ),
    private val maxCombinationDistanceToManeuver: Length = Length.fromMeters(
        MAX_COMBINATION_DISTANCE_TO_MANEUVER
    ),
    private val minOffRouteDistance: Length = Length.fromMeters(
        MIN_OFF_ROUTE_DISTANCE_METERS
    )
) {
    /**
     * A null progress turns both maneuver flags off, but the off-route flag still depends on
     * currentNavigationState alone.
     */
    fun create(
        newRouteProgress: RouteProgressTracker.RouteProgress?,
        currentNavigationState: NavigationState
    ): DisplayInformation {
        return DisplayInformation(
            shouldShowFollowingManeuver = shouldShowFollowingManeuver(
                newRouteProgress,
                currentNavigationState
            ),
            shouldShowLaneAssist = shouldShowLaneAssist(newRouteProgress, currentNavigationState),
            shouldShowUserOffRoute = shouldShowUserOffRoute(currentNavigationState)
        )
    }

    /**
     * Example with the defaults: a following maneuver 300 m after the next one, with the next
     * maneuver 1200 m away, gives true; at 1600 m away it stays true only if the current state
     * already shows it for the same maneuver.
     */
    private fun shouldShowFollowingManeuver(
        newRouteProgress: RouteProgressTracker.RouteProgress?,
        currentNavigationState: NavigationState
    ): Boolean {
        if (newRouteProgress == null) {
            return false
        }
        val newManeuver = newRouteProgress.nextManeuver ?: return false
        return if (hasUsefulFollowingManeuver(newRouteProgress) &&
            (isInFollowingManeuverDisplayRange(newManeuver) ||
                    alreadyDisplayingFollowingManeuver(newManeuver, currentNavigationState))
        ) {
            true
        } else {
            false
        }
    }

    /**
     * Uses the second entry of remainingManeuvers, the one after the next maneuver; a null list or
     * fewer than two entries gives false, and a gap of exactly 500 m does not count.
     */
    private fun hasUsefulFollowingManeuver(
        newRouteProgress: RouteProgressTracker.RouteProgress?
    ): Boolean {
        if (newRouteProgress == null) {
            return false
        }
        val remainingManeuvers = newRouteProgress.remainingManeuvers ?: return false
        val followingManeuver = remainingManeuvers.drop(1).firstOrNull() ?: return false
        return followingManeuver.distanceFromPreviousManeuver < maxCombinationDistanceBetweenManeuvers
    }

    private fun isInFollowingManeuverDisplayRange(newManeuver: Maneuver): Boolean {
        return newManeuver.remainingDistance < maxCombinationDistanceToManeuver
    }

    /**
     * Keeps the flag on past the display range for as long as the next maneuver is unchanged.
     */
    private fun alreadyDisplayingFollowingManeuver(
        newManeuver: Maneuver,
        currentNavigationState: NavigationState
    ): Boolean {
        return currentNavigationState.displayInformation.shouldShowFollowingManeuver &&
                isSameManeuver(newManeuver, currentNavigationState.routeProgress?.nextManeuver)
    }

    /**
     * Needs lane info that is worth showing, then applies the same in-range-or-already-shown rule,
     * with the range taken from the lane info's own laneDisplayDistance.
     */
    private fun shouldShowLaneAssist(
        newRouteProgress: RouteProgressTracker.RouteProgress?,
        currentNavigationState: NavigationState
    ): Boolean {
        if (newRouteProgress == null) {
            return false
        }
        val newManeuver = newRouteProgress.nextManeuver
        val newLaneInfo = newManeuver?.laneInfo
        return if (newLaneInfo != null && isUsefulLaneAssist(newLaneInfo) &&
            (isInLaneAssistDisplayRange(
                newRouteProgress.nextManeuver,
                newLaneInfo
            ) || alreadyDisplayingLaneAssist(newRouteProgress.nextManeuver, currentNavigationState))
        ) {
            true
        } else {
            false
        }
    }

    /**
     * A single lane, or several lanes with none usable, gives false; two lanes with one usable
     * gives true.
     */
    private fun isUsefulLaneAssist(laneInfo: LaneInfo): Boolean {
        if (laneInfo.lanes.size > 1) {
            for (lane in laneInfo.lanes) {
                if (lane.usable) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * On the path from shouldShowLaneAssist, newLaneInfo is non-null only when the maneuver is, so
     * the assertion holds there.
     */
    private fun isInLaneAssistDisplayRange(newManeuver: Maneuver?, newLaneInfo: LaneInfo): Boolean {
        return newManeuver!!.remainingDistance < newLaneInfo.laneDisplayDistance
    }

    private fun alreadyDisplayingLaneAssist(
        newManeuver: Maneuver?,
        currentNavigationState: NavigationState
    ): Boolean {
        return currentNavigationState.displayInformation.shouldShowLaneAssist &&
                isSameManeuver(newManeuver, currentNavigationState.routeProgress?.nextManeuver)
    }

    /**
     * Example with the 25 m default: when the user is off route and tracking speed is reached, 30
     * m gives true and 25 m gives false; a missing projection gives false.
     */
    private fun shouldShowUserOffRoute(navigationState: NavigationState): Boolean {
        val distanceToOriginalLocation = navigationState.routeProgress?.locationOnRoute
            ?.projectedLocation?.distanceToOriginalLocation ?: return false
        return if (!navigationState.onRoute && navigationState.trackingSpeedReached &&
            distanceToOriginalLocation > minOffRouteDistance
        ) {
            true
        } else {
            false
        }
    }

    /**
     * Zeroes remaining travel time and distance on both copies before comparing them, so the same
     * maneuver still matches across updates; a null second maneuver never matches.
     */
    private fun isSameManeuver(maneuverOne: Maneuver?, maneuverTwo: Maneuver?): Boolean {
        return maneuverOne!!.copy(
            remainingTravelTime = Duration.ZERO,
            remainingDistance = Length.ZERO
        ) == maneuverTwo?.copy(
            remainingTravelTime = Duration.ZERO,
            remainingDistance = Length.ZERO
        )
    }

    companion object {
        private const val MAX_COMBINATION_DISTANCE_BETWEEN_MANEUVERS_METERS = 500.0
        private const val MAX_COMBINATION_DISTANCE_TO_MANEUVER = 1500.0
        private const val MIN_OFF_ROUTE_DISTANCE_METERS = 25.0
    }
}
