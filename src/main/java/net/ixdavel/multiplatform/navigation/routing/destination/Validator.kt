package net.ixdavel.multiplatform.navigation.routing.destination

import net.ixdavel.multiplatform.navigation.routing.progress.RouteProgressTracker

/**
 * Decides from the route progress whether a destination state (reached, left) holds.
 */
interface Validator {
    fun isValid(routeProgress: RouteProgressTracker.RouteProgress): Boolean
}
