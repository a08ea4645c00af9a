package net.ixdavel.multiplatform.navigation.routing.engine.update

import net.ixdavel.multiplatform.core.units.Duration
import net.ixdavel.multiplatform.navigation.routing.progress.RouteProgressTracker

/**
 * Tells how long to wait before the next route progress update; the progress is null before the
 * first one.
 */
interface UpdateRateProvider {
    fun getUpdateRate(routeProgress: RouteProgressTracker.RouteProgress?): Duration
}
