package net.ixdavel.multiplatform.navigation.routing.route.merging

import net.ixdavel.multiplatform.navigation.model.Route

/**
 * Combines a route update with the route it updates.
 */
interface RouteMerger {
    fun merge(previous: Route?, route: Route): Route
}
