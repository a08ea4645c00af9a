/*
 * Location source that replays the route of the navigation SDK's current navigation through a
 * RouteLocationProvider. Listener management and state come straight from that inner provider.
 * Starting fetches the route at that moment, and the simulation stops either on request or when
 * the SDK reports that navigation stopped.
 */
package com.ellavio.blitzerde.shared.location.provider

import javax.inject.Inject
import javax.inject.Singleton

import net.ixdavel.blitzerde.location.LocationUpdateListener
import net.ixdavel.blitzerde.model.Location
import net.ixdavel.multiplatform.navigation.NavigationSdk
import net.ixdavel.multiplatform.navigation.routing.events.NavigationEventHandler

@Singleton
class SimulatingLocationProvider @Inject constructor(
    private val navigationSdk: NavigationSdk
) : LocationProvider, NavigationEventHandler.OnNavigationStoppedListener {
    private val routeLocationProvider = RouteLocationProvider()

    init {
        // Registering at construction lets the simulation end whenever navigation stops, without
        // the caller stopping it explicitly.
        navigationSdk.addOnNavigationStoppedListener(this)
    }

    override val active: Boolean
        get() = routeLocationProvider.active

    override val lastKnownLocation: Location?
        get() = routeLocationProvider.lastKnownLocation

    override fun addLocationUpdateListener(locationUpdateListener: LocationUpdateListener) {
        routeLocationProvider.addLocationUpdateListener(locationUpdateListener)
    }

    override fun removeLocationUpdateListener(locationUpdateListener: LocationUpdateListener) {
        routeLocationProvider.removeLocationUpdateListener(locationUpdateListener)
    }

    override fun startLocationUpdates() {
        // Skipping an active replay avoids restarting it, so the route is not replayed again from
        // its first waypoint.
        if (!active) {
            enableSimulation()
        }
    }

    override fun stopLocationUpdates() {
        disableSimulation()
    }

    private fun enableSimulation() {
        val navigationState = navigationSdk.navigationState
        // Without a navigation state or a route, start does nothing and active stays false.
        if (navigationState != null) {
            val route = navigationState.route
            if (route != null) {
                routeLocationProvider.setRoute(route)
                routeLocationProvider.startLocationUpdates()
            }
        }
    }

    override fun onNavigationStopped() {
        disableSimulation()
    }

    private fun disableSimulation() {
        // Also clears the inner route, so the next start always takes the current navigation
        // route.
        routeLocationProvider.stopLocationUpdates()
    }
}
