/*
 * Holds one snapshot of a navigation session: fixed inputs such as destination, vehicle and route
 * options, the latest route progress, tracking flags and the display flags computed by
 * DisplayInformationFactory. The route, the initialized flag and the traveled distance are derived
 * from routeProgress on each read, so they follow any copy that replaces it.
 */
package net.ixdavel.multiplatform.navigation.routing.state

import net.ixdavel.multiplatform.core.units.Duration
import net.ixdavel.multiplatform.core.units.Length
import net.ixdavel.multiplatform.core.units.Speed
import net.ixdavel.multiplatform.navigation.model.Routable
import net.ixdavel.multiplatform.navigation.model.Route
import net.ixdavel.multiplatform.navigation.routing.RouteOptions
import net.ixdavel.multiplatform.navigation.routing.progress.RouteProgressTracker
import net.ixdavel.multiplatform.navigation.vehicle.VehicleConfig

data class NavigationState(
    val sessionId: String,
    val destination: Routable,
    @Deprecated("Will be hidden in the future as it is for internal use only.")
    val startTime: Long,
    val vehicleConfig: VehicleConfig,
    val routeOptions: RouteOptions = RouteOptions(),
    val firstRoute: Boolean = true,
    @Deprecated(
        "Will be hidden in the future as it is for internal use only."
    )
    val onRoute: Boolean = true,
    val speed: Speed? = null,
    val traveledDuration: Duration = Duration.ZERO,
    val routeProgress: RouteProgressTracker.RouteProgress? = null,
    val destinationReached: Boolean = false,
    val trackingSpeedReached: Boolean = false,
    val displayInformation: DisplayInformation
) {
    val route: Route?
        get() = routeProgress?.route
    /**
     * False until a route progress is stored; until then traveledDistance reads Length.ZERO and
     * route reads null.
     */
    val initialized: Boolean
        get() = routeProgress != null
    val traveledDistance: Length
        get() = this.routeProgress?.traveledDistance ?: Length.ZERO

    /**
     * All flags default to false, so a state built without these values shows no hints.
     */
    data class DisplayInformation(
        val shouldShowFollowingManeuver: Boolean = false,
        val shouldShowLaneAssist: Boolean = false,
        val shouldShowUserOffRoute: Boolean = false
    )
}
