package net.ixdavel.multiplatform.navigation.routing.progress

import kotlin.ReplaceWith
import net.ixdavel.multiplatform.core.Freezable
import net.ixdavel.multiplatform.core.units.Duration
import net.ixdavel.multiplatform.core.units.Length
import net.ixdavel.multiplatform.core.units.Speed
import net.ixdavel.multiplatform.core.units.Timestamp
import net.ixdavel.multiplatform.navigation.model.Maneuver
import net.ixdavel.multiplatform.navigation.model.Routable
import net.ixdavel.multiplatform.navigation.model.Route
import net.ixdavel.multiplatform.navigation.prediction.OnRoutePredictor

/**
 * Main interface responsible for tracking the current status of navigation. It also provides
 * utility functions used to check the progress between given waypoints.
 */
interface RouteProgressTracker {

    /**
     * Returns the current RouteProgress data.
     */
    val routeProgress: RouteProgress?

    /**
     * Returns if progress has been initialized in a navigation instance.
     */
    val initialized: Boolean

    /**
     * Returns the distance to the waypoint at this index.
     */
    fun getDistanceToWaypoint(waypointIndex: Int): Length?

    /**
     * Returns the distance to this waypoint.
     */
    @Throws(Exception::class)
    fun getDistanceToWaypoint(waypoint: Route.Waypoint): Length?

    /**
     * Returns the duration to the waypoint at this index.
     */
    @Throws(NotYetInitializedException::class)
    fun getDurationToWaypoint(waypointIndex: Int): Duration?

    /**
     * Returns the duration to this waypoint.
     */
    @Throws(NotYetInitializedException::class)
    fun getDurationToWaypoint(waypoint: Route.Waypoint): Duration?

    /**
     * Returns the distance between the start index and the end index.
     */
    fun getDistanceFromWaypointToWaypoint(startIndex: Int, endIndex: Int): Length?

    /**
     * Returns whether the waypoint has already been reached.
     */
    fun isWaypointReached(waypointIndex: Int): Boolean

    /**
     * Returns whether the waypoint has already been reached.
     */
    fun isWaypointReached(waypoint: Route.Waypoint): Boolean

    /**
     * Returns the index of a waypoint.
     */
    @Throws(NotYetInitializedException::class)
    fun indexOf(waypoint: Route.Waypoint): Int

    /**
     * Starts tracking route's progress according to current updates on predicted location.
     */
    fun start()

    /**
     * Stops tracking route's progress.
     */
    fun stop()

    /**
     * Adds a [OnRouteProgressUpdatedListener] to receive updates on current route tracked route progress.
     */
    fun addRouteProgressListener(onRouteProgressUpdatedListener: OnRouteProgressUpdatedListener)

    /**
     * Removes a [OnRouteProgressUpdatedListener] that was previously added.
     */
    fun removeRouteProgressListener(onRouteProgressUpdatedListener: OnRouteProgressUpdatedListener)

    /**
     * Data class carrying information about current route progress.
     */
    data class RouteProgress(
        val route: Route,
        val remainingWaypoints: List<Route.Waypoint> = route.waypoints,
        val destination: Routable,
        val remainingDistance: Length,
        val traveledDistance: Length,
        val locationOnRoute: OnRoutePredictor.PredictedLocation,
        val streetName: String? = null,
        val remainingManeuvers: List<Maneuver>,
        val remainingTravelTime: Duration,
        @Deprecated("Use estimatedTimeOfArrival instead", replaceWith = ReplaceWith("estimatedTimeOfArrival"))
        val estimatedArrivalTime: Long,
        val speedLimit: Speed? = null,
        val anticipatedSpeed: Speed? = null,
        internal val distancesWaypointToDestination: List<Length>,
        internal val waypointToDestinationTravelTimes: List<Duration>,
        val currentWaypoint: Route.Waypoint? = null,
        val currentWaypointIndex: Int
    ) : Freezable() {

        // Freezes every instance as it is built. Since copy() also runs the constructor, each
        // copied progress is frozen too, so no RouteProgress instance is ever left unfrozen. To
        // change a value, derive a new instance with copy() instead of altering an existing one.
        init {
            freezeObject()
        }

        // A negative currentWaypointIndex, such as -1, marks a progress that has not been
        // initialized yet. Index 0 and above counts as initialized, so the index doubles as the
        // initialization flag and must stay negative until a real waypoint is known.
        val initialized
            get() = currentWaypointIndex >= 0

        // Uses first(), so reading this on a progress whose remainingManeuvers list is empty
        // throws NoSuchElementException rather than returning null. Callers need a non-empty list
        // before reading it.
        val nextManeuver: Maneuver
            get() = remainingManeuvers.first()

        /**
         * Current country code according to current position on route.
         */
        val countryCode
            get() = currentWaypoint?.countryCode

        /**
         * Current estimated date time of arrival according to current
         * position on route.
         */
        val estimatedTimeOfArrival: Timestamp
            get() = Timestamp.fromMilliseconds(estimatedArrivalTime)

    }

    /**
     * Base interface for algorithms that should receive route progress updates.
     */
    fun interface OnRouteProgressUpdatedListener {
        /**
         * Receives each new RouteProgress as built by its constructor, so it is already frozen
         * when it arrives here. A listener that needs different values must build its own instance
         * with copy().
         */
        fun onRouteProgressUpdated(routeProgress: RouteProgress)
    }

    /**
     * Exception thrown when the tracker is used before it has been initialized.
     */
    class NotYetInitializedException : Exception("Route Progress Tracker has not yet been initialized")
}
