/*
 * Declares the holder of the current navigation snapshot and two kinds of listener: one told when
 * a state first gains route progress, one told on every state change. NavigationState is a data
 * class whose route and initialized flag are both derived from routeProgress, so a change is made
 * by assigning a whole new state.
 */
package net.ixdavel.multiplatform.navigation.routing.state

import net.ixdavel.multiplatform.core.Freezable
import net.ixdavel.multiplatform.core.units.Duration
import net.ixdavel.multiplatform.core.units.Speed
import net.ixdavel.multiplatform.navigation.model.Routable
import net.ixdavel.multiplatform.navigation.model.Route
import net.ixdavel.multiplatform.navigation.routing.progress.RouteProgressTracker

/**
 * Manages the [NavigationState].
 */
interface NavigationStateProvider {

    var navigationState: NavigationState

    fun reset()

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

    interface OnNavigationStateInitializedListener {
        fun onNavigationStateInitialized(navigationState: NavigationState)
    }
    interface OnNavigationStateUpdatedListener {
        fun onNavigationStateUpdated(navigationState: NavigationState)
    }

    /**
     * startTime has no default and must always be passed. Because freezeObject runs in init, it
     * also runs for every instance made by copy().
     */
    data class NavigationState(
        val destination: Routable? = null,
        val currentlyNavigating: Boolean = false,
        val destinationReached: Boolean = false,
        val trackingSpeedReached: Boolean = false,
        val firstRoute: Boolean = true,
        val sessionId: String? = null,
        val onRoute: Boolean = true,
        val speed: Speed? = null,
        val startTime: Long,
        val routeProgress: RouteProgressTracker.RouteProgress? = null,
        val traveledDuration: Duration = Duration.ZERO,
    ): Freezable() {

        val route: Route?
            get() = routeProgress?.route

        init {
            freezeObject()
        }

        /**
         * True exactly when routeProgress is set; SimpleNavigationStateProvider uses its switch
         * from false to true to fire the initialized listeners.
         */
        val initialized: Boolean
            get() = routeProgress != null
    }
}
