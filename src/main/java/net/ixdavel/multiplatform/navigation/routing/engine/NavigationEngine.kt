package net.ixdavel.multiplatform.navigation.routing.engine

import net.ixdavel.multiplatform.navigation.model.Routable
import net.ixdavel.multiplatform.navigation.model.Route
import net.ixdavel.multiplatform.navigation.routing.RouteOptions
import net.ixdavel.multiplatform.navigation.vehicle.VehicleConfig

/**
 * Navigation can start from a list of stops, from a single routable, or from a prepared route plus
 * its session id. Each form takes RouteOptions. stopNavigation ends whichever one is running.
 */
interface NavigationEngine {
    /**
     * Start the navigation to the given stops
     *
     * @param stops The routables to start
     * @param vehicleConfig The vehicle config used by the NavigationEngine
     * @param routeOptions Options used by the NavigationEngine
     */
    fun startNavigation(
        stops: List<Routable>,
        vehicleConfig: VehicleConfig,
        routeOptions: RouteOptions
    )

    /**
     * Start the navigation to the given routable
     *
     * @param routable The routable to start
     * @param vehicleConfig The vehicle config used by the NavigationEngine
     * @param routeOptions Options used by the NavigationEngine
     */
    fun startNavigation(
        routable: Routable?,
        vehicleConfig: VehicleConfig,
        routeOptions: RouteOptions
    )

    /**
     * Start the given route
     *
     * @param route The route to start
     * @param sessionId The session id used for the navigation
     * @param routeOptions Options used by the NavigationEngine
     */
    fun startNavigation(route: Route, sessionId: String?, routeOptions: RouteOptions)

    /**
     * Stops the navigation
     */
    fun stopNavigation()
}
