package net.ixdavel.multiplatform.navigation.routing.progress

import net.ixdavel.multiplatform.core.units.Timestamp
import net.ixdavel.multiplatform.navigation.model.Route
import net.ixdavel.multiplatform.navigation.prediction.OnRoutePredictor

/**
 * Interface to implement when wanting to provide an algorithm for updating the state of a route progress.
 */
interface RouteProgressStateUpdater {

    /**
     * Called when a new route has been set successfully.
     *
     * @param currentTime the current time to init the progress at
     * @param route the current navigation that is being set
     * @param projectedLocation the current projected location of the user
     * @param previousRouteProgress the route progress of the old navigation. It will be `null` for the first
     * time a navigation is being set
     */
    fun initialize(
        currentTime: Timestamp = Timestamp.now(),
        route: Route,
        projectedLocation: OnRoutePredictor.PredictedLocation,
        previousRouteProgress: RouteProgressTracker.RouteProgress? = null
    ): RouteProgressTracker.RouteProgress

    /**
     * Called when the predicted location has been successfully updated.
     *
     * @param currentTime the current time to update the progress at
     * @param routeProgress the current state of the route progress
     * @param projectedLocation the location to update the progress with
     */
    fun update(
        currentTime: Timestamp = Timestamp.now(),
        routeProgress: RouteProgressTracker.RouteProgress,
        projectedLocation: OnRoutePredictor.PredictedLocation
    ): RouteProgressTracker.RouteProgress
}
