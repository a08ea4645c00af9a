/*
 * Decides whether the user counts as detached from the route. Each read of detached checks the
 * current NavigationState and the on-route projection from NavigationSdk, and nothing is cached,
 * so every read reflects the latest SDK state.
 */
package net.ixdavel.multiplatform.navigation.ui.detach

import net.ixdavel.multiplatform.core.units.Length
import net.ixdavel.multiplatform.navigation.NavigationSdk
import net.ixdavel.multiplatform.navigation.projection.OnRouteProjector
import net.ixdavel.multiplatform.navigation.routing.state.NavigationState

@Deprecated("Use the [NavigationState.DisplayInformation] instead.")
class OffRouteDetachStateProvider(
    private val navigationSdk: NavigationSdk,
    private val minRouteDistance: Length
) : RouteDetachStateProvider {

    /**
     * Uses a default threshold of 25 m.
     */
    constructor(navigationSdk: NavigationSdk) : this(
        navigationSdk,
        Length.fromMeters(MIN_ROUTE_DISTANCE)
    )

    override val detached: Boolean
        get() {
            // There is no navigation state before navigation starts, so the user is reported as
            // attached.
            val navigationState: NavigationState = navigationSdk.navigationState ?: return false
            if (!navigationState.onRoute && navigationState.trackingSpeedReached) {
                val projection: OnRouteProjector.ProjectedLocation? = navigationSdk.onRouteProjector.projection
                // A missing projection counts as zero distance, so the user stays attached.
                val distanceToOriginalLocation: Length =
                    projection?.distanceToOriginalLocation ?: Length.ZERO
                // The test is strictly greater, so a projection exactly 25 m off still counts as
                // attached under the default threshold.
                return distanceToOriginalLocation > minRouteDistance
            }
            return false
        }

    private companion object {
        const val MIN_ROUTE_DISTANCE = 25.0
    }
}
