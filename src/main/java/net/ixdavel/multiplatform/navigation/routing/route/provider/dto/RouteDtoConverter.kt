package net.ixdavel.multiplatform.navigation.routing.route.provider.dto

import net.ixdavel.multiplatform.core.model.LatLng
import net.ixdavel.multiplatform.navigation.model.Routable
import net.ixdavel.multiplatform.navigation.model.Route
import net.ixdavel.multiplatform.navigation.model.RouteData
import net.ixdavel.multiplatform.navigation.routing.route.provider.RouteProvider

/**
 * Turns the routing service's answers into the SDK's model.
 */
interface RouteDtoConverter {

    /**
     * Any failure while converting a route, with the original failure as cause.
     */
    class RouteConversionExceptions(message: String, cause: Exception? = null) : Exception(message, cause)

    @Throws(Exception::class)
    fun convert(routeDataDto: RouteDataDto): RouteData

    @Throws(Exception::class)
    fun convert(
        routeRequest: RouteProvider.RouteRequest,
        routeDto: RouteDto,
        previousRoute: Route?,
        origin: LatLng?,
        destination: Routable?,
    ): Route
}
