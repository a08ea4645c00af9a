package net.ixdavel.multiplatform.navigation.onroute

import net.ixdavel.multiplatform.core.location.Location
import net.ixdavel.multiplatform.navigation.projection.OnRouteProjector.ProjectedLocation

/**
 * One criterion of the on-route decision. [calculateChance] gives a chance from 0 (off route) to
 * 1 (on route), or a negative value when the criterion can not judge the location; [weight] is
 * its share in the weighted average.
 */
abstract class WeightedChanceCalculator(val weight: Float = 1f) {
    abstract fun calculateChance(location: Location, projectedProbe: ProjectedLocation): Float
}
