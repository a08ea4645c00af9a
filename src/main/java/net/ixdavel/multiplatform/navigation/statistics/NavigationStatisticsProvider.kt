/*
 * Collects trip figures for a navigation session: the estimated distance and time from the initial
 * route, and the traveled distance and time from the latest initialized navigation state. start
 * clears the cached values and registers this object with the SDK for both callbacks, and stop
 * unregisters it. Between those calls the callbacks fill the three fields. getStatistics reads
 * whatever has arrived so far and leaves out the key for any value not yet received.
 */
package net.ixdavel.multiplatform.navigation.statistics

import net.ixdavel.multiplatform.core.units.Duration
import net.ixdavel.multiplatform.core.units.Length
import net.ixdavel.multiplatform.navigation.NavigationSdk
import net.ixdavel.multiplatform.navigation.model.Route
import net.ixdavel.multiplatform.navigation.routing.events.NavigationEventHandler
import net.ixdavel.multiplatform.navigation.routing.state.NavigationState
import net.ixdavel.multiplatform.navigation.routing.state.OnNavigationStateUpdatedListener

class NavigationStatisticsProvider(private val navigationSdk: NavigationSdk) : StatisticsProvider,
    NavigationEventHandler.OnInitialRouteReceivedListener, OnNavigationStateUpdatedListener {

    /**
     * Holds only non-null, initialized states, so it keeps the last usable state even after later
     * updates are rejected.
     */
    private var lastNavigationState: NavigationState? = null
    private var initialEstimatedTravelDistance: Length? = null
    private var initialEstimatedTravelTime: Duration? = null

    override fun start() {
        // Clearing before registering stops a new session from reporting figures left over from
        // the previous start/stop cycle; stop itself does not clear them, so getStatistics still
        // returns the last values after stop.
        lastNavigationState = null
        initialEstimatedTravelDistance = null
        initialEstimatedTravelTime = null
        navigationSdk.addOnInitialRouteReceivedListener(this)
        navigationSdk.addOnNavigationStateUpdatedListener(this)
    }

    override fun stop() {
        navigationSdk.removeOnInitialRouteReceivedListener(this)
        navigationSdk.removeOnNavigationStateUpdatedListener(this)
    }

    override fun onInitialRouteReceived(route: Route) {
        initialEstimatedTravelTime = route.remainingTravelTime
        initialEstimatedTravelDistance = route.distance
    }

    override fun onNavigationStateUpdated(navigationState: NavigationState?) {
        // Null or uninitialized updates are dropped rather than overwriting the stored state.
        if (navigationState != null && navigationState.initialized) {
            lastNavigationState = navigationState
        }
    }

    /**
     * Wraps the figures in a single "navigationStatistics" entry; for example, if a route has
     * arrived but no initialized state has, the inner map holds only the two initial-estimate keys
     * and no traveled keys.
     */
    override fun getStatistics(): Map<String, Any> {
        val navigationStatistics = mutableMapOf<String, Any>()
        initialEstimatedTravelDistance?.apply {
            navigationStatistics["initialEstimatedTravelDistanceMeters"] = this.inMeters()
        }

        initialEstimatedTravelTime?.apply {
            navigationStatistics["initialEstimatedTravelTimeSeconds"] = this.inWholeSeconds()
        }

        lastNavigationState?.apply {
            navigationStatistics["traveledDistanceMeters"] = this.traveledDistance.inMeters()
            navigationStatistics["traveledTimeSeconds"] = this.traveledDuration.inWholeSeconds()
        }

        return mapOf("navigationStatistics" to navigationStatistics)
    }
}
