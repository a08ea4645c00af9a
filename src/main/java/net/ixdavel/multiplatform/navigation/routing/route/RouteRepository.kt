package net.ixdavel.multiplatform.navigation.routing.route

import net.ixdavel.multiplatform.core.location.Location
import net.ixdavel.multiplatform.navigation.model.Route
import net.ixdavel.multiplatform.navigation.routing.RouteOptions
import net.ixdavel.multiplatform.navigation.routing.route.provider.RouteProvider
import net.ixdavel.multiplatform.navigation.vehicle.VehicleConfig

/**
 * Keeps the route of the running navigation up to date.
 */
interface RouteRepository {

    interface RouteUpdatedListener {
        fun onRouteUpdated(route: Route)

        fun onRouteUpdateStarted(routeRequest: RouteProvider.RouteRequest)

        fun onRouteUpdateCanceled(routeRequest: RouteProvider.RouteRequest)

        fun onRouteUpdateFailed(e: Exception)
    }

    val route: Route?

    val active: Boolean

    /**
     * Starts requesting routes to the current destination; a given [route] is used until the
     * first update.
     */
    fun start(route: Route?, vehicleConfig: VehicleConfig, routeOptions: RouteOptions)

    fun stop()

    fun reportOffRoute(location: Location)

    fun updateRouteOptions(routeOptions: RouteOptions)

    fun addRouteUpdatedListener(routeUpdatedListener: RouteUpdatedListener)

    fun removeRouteUpdatedListener(routeUpdatedListener: RouteUpdatedListener)
}
