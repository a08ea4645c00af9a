/*
 * Defines shifting a location that is projected onto a route forward by a distance, optionally
 * capped at a waypoint index, and returning the new location together with the segment it lands
 * on.
 */
package net.ixdavel.multiplatform.navigation.shifting

import net.ixdavel.multiplatform.core.location.Location
import net.ixdavel.multiplatform.core.units.Length
import net.ixdavel.multiplatform.navigation.model.Route
import net.ixdavel.multiplatform.navigation.projection.OnRouteProjector

interface OnRouteShifter {

    data class ShiftParameters(
            val distance: Length,
            val endIndex: Int? = null
    )

    class ShiftedLocation(location: Location, val segment: Route.Segment) : Location(location)

    fun shift(
            projection: OnRouteProjector.ProjectedLocation,
            shiftParameters: ShiftParameters
    ): ShiftedLocation
}
