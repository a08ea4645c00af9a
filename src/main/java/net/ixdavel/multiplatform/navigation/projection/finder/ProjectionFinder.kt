/*
 * Declares the contract for placing a location onto a route as a ProjectedLocation. Options
 * carries a start index and an optional maximum search distance; implementations may throw when
 * the route is unusable.
 */
package net.ixdavel.multiplatform.navigation.projection.finder

import net.ixdavel.multiplatform.core.location.Location
import net.ixdavel.multiplatform.core.units.Length
import net.ixdavel.multiplatform.navigation.model.Route
import net.ixdavel.multiplatform.navigation.projection.OnRouteProjector.ProjectedLocation

interface ProjectionFinder {

    data class Options(
        val startIndex: Int = 0,
        val maxSearchDistance: Length? = null
    )

    /**
     * @throws Exception
     */
    @Throws(Exception::class)
    fun findBestProjection(
        route: Route,
        location: Location,
        options: Options? = null
    ): ProjectedLocation
}
