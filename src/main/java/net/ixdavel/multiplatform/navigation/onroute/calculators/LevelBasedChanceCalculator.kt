/*
 * Rules a location off route (0) only when its level and the projected level are both known and
 * differ, and gives 1 otherwise. It never returns a negative, so it always enters the weighted
 * average.
 */
package net.ixdavel.multiplatform.navigation.onroute.calculators

import net.ixdavel.multiplatform.core.location.Location
import net.ixdavel.multiplatform.navigation.onroute.WeightedChanceCalculator
import net.ixdavel.multiplatform.navigation.projection.OnRouteProjector.ProjectedLocation

class LevelBasedChanceCalculator : WeightedChanceCalculator() {

    override fun calculateChance(location: Location, projectedProbe: ProjectedLocation): Float =
        if (location.level == null) 1f
        else projectedProbe.level?.let {
            if (location.level != it) {
                0f
            } else {
                1f
            }
        } ?: 1f
}
