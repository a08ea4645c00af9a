/*
 * Returns one fixed wait between route progress updates, one second unless another duration is
 * passed to the constructor.
 */
package net.ixdavel.multiplatform.navigation.routing.engine.update

import net.ixdavel.multiplatform.core.units.Duration
import net.ixdavel.multiplatform.navigation.routing.progress.RouteProgressTracker

/**
 * The same update rate whatever the progress.
 */
class StaticUpdateRateProvider(
    private val updateRate: Duration = Duration.fromSeconds(1)
) : UpdateRateProvider {
    /**
     * The progress is ignored, so the null passed before the first update gets the same rate.
     */
    override fun getUpdateRate(routeProgress: RouteProgressTracker.RouteProgress?): Duration = updateRate
}
