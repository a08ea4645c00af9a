package net.ixdavel.multiplatform.navigation.comparisson

import net.ixdavel.multiplatform.navigation.model.Route

/**
 * A requested route with the alternative route it was compared to (null if that request failed)
 * and the deltas found between the two.
 */
data class RouteComparisonResult(
    val route: Route,
    val comparisonRoute: Route?,
    val routeDeltas: List<Route.RouteDelta>
)
