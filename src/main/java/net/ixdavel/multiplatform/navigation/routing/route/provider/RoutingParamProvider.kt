package net.ixdavel.multiplatform.navigation.routing.route.provider

/**
 * Adds query parameters of its own to each route request.
 */
interface RoutingParamProvider {
    fun getRoutingParameters(routeRequest: RouteProvider.RouteRequest): Map<String, String>
}
