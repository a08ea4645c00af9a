/*
 * Declares the store for the current NavigationState: create starts a session from a routable
 * destination, vehicle config and route options, update folds a new route progress into the state
 * and returns it, and clear drops it. Listeners for initialization and for updates are added and
 * removed in pairs.
 */
package net.ixdavel.multiplatform.navigation.routing.state

import net.ixdavel.multiplatform.navigation.model.Routable
import net.ixdavel.multiplatform.navigation.routing.RouteOptions
import net.ixdavel.multiplatform.navigation.routing.progress.RouteProgressTracker
import net.ixdavel.multiplatform.navigation.vehicle.VehicleConfig

@Deprecated(
    "Will be internal in the future"
)
interface NavigationStateRepository {

    fun create(
        sessionId: String,
        routable: Routable,
        vehicleConfig: VehicleConfig,
        routeOptions: RouteOptions
    )

    /**
     * Declared so Java callers know that update may throw IllegalStateException.
     */
    @Throws(IllegalStateException::class)
    fun update(routeProgress: RouteProgressTracker.RouteProgress): NavigationState

    fun clear()

    fun addOnNavigationStateInitializedListener(
        onNavigationStateInitializedListener: OnNavigationStateInitializedListener
    )

    fun removeOnNavigationStateInitializedListener(
        onNavigationStateInitializedListener: OnNavigationStateInitializedListener
    )

    fun addOnNavigationStateUpdatedListener(
        onNavigationStateUpdatedListener: OnNavigationStateUpdatedListener
    )

    fun removeOnNavigationStateUpdatedListener(
        onNavigationStateUpdatedListener: OnNavigationStateUpdatedListener
    )

    val navigationState: NavigationState?
}
