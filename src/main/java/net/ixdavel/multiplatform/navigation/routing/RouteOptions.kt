package net.ixdavel.multiplatform.navigation.routing

/**
 * Options used when requesting a route.
 *
 * @param avoidTollRoads Avoid toll roads during routeRequest.
 * Default: false
 *
 * @param contextToken Optional context token.
 * Default: null
 */
data class RouteOptions(
    val avoidTollRoads: Boolean = false,
    val contextToken: String? = null
)
