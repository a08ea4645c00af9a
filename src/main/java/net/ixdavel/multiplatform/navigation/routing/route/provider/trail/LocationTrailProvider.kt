package net.ixdavel.multiplatform.navigation.routing.route.provider.trail

import net.ixdavel.multiplatform.core.location.Location

/**
 * The locations driven before a route request, sent along so the route starts in the direction of
 * travel.
 */
interface LocationTrailProvider {
    fun getTrail(): List<Location>
}
