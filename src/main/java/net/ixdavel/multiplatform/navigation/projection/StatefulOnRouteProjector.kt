/*
 * Keeps the current location projected onto the active navigation route and tells registered
 * listeners when the projection or the route changes. Route events, location updates and
 * navigation stop each launch work on workerScope, where the route is stored and ProjectionFinder
 * turns the latest location into a new ProjectionState. Setting projectionState or route posts
 * listener notifications on listenerScope. Projection failures are logged and passed to
 * projectionNotFoundListener rather than thrown.
 */
package net.ixdavel.multiplatform.navigation.projection

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import net.ixdavel.multiplatform.core.analytics.GMAnalytics
import net.ixdavel.multiplatform.core.location.Location
import net.ixdavel.multiplatform.core.logging.GMLog
import net.ixdavel.multiplatform.core.units.Length
import net.ixdavel.multiplatform.navigation.location.LocationRepository
import net.ixdavel.multiplatform.navigation.location.LocationUpdateListener
import net.ixdavel.multiplatform.navigation.model.Route
import net.ixdavel.multiplatform.navigation.projection.finder.ProjectionFinder
import net.ixdavel.multiplatform.navigation.routing.events.NavigationEventHandler

class StatefulOnRouteProjector(
    private val locationRepository: LocationRepository,
    private val projectionFinder: ProjectionFinder,
    private val listenerScope: CoroutineScope = CoroutineScope(Dispatchers.Main),
    private val workerScope: CoroutineScope,
) : OnRouteProjector,
    LocationUpdateListener,
    NavigationEventHandler.OnRouteUpdateListener,
    NavigationEventHandler.OnInitialRouteReceivedListener,
    NavigationEventHandler.OnNavigationStoppedListener {

    /**
     * Bundles the input location, the projection found for it and the route used, so the next
     * search can tell whether it is still on the same route.
     */
    data class ProjectionState(
        val location: Location,
        val projection: OnRouteProjector.ProjectedLocation,
        val route: Route,
    )

    interface ProjectionNotFoundListener {
        fun onNoProjectionFound(
            exception: Exception,
            location: Location,
            route: Route,
            projectionState: ProjectionState?,
        )
    }

    var projectionNotFoundListener: ProjectionNotFoundListener? = null
    private val onRouteProjectorListeners: MutableSet<OnRouteProjector.OnRouteProjectorListener> =
        mutableSetOf()
    internal var projectionState: ProjectionState? = null
        /**
         * Only non-null values notify listeners, so clearing the state in resetProjectionAndRoute
         * is silent.
         */
        private set(value) {
            field = value
            if (value != null) {
                listenerScope.launch {
                    val state = value
                    // Iterating a snapshot keeps a listener that adds or removes listeners during
                    // the callback from modifying the set being walked.
                    onRouteProjectorListeners.toList().forEach {
                        it.onProjectionChanged(state.projection)
                    }
                }
            }
        }
    override var route: Route? = null
        private set(value) {
            // Routes are compared by hash, so a new Route object with the same hash stores
            // silently; changing from a route to null notifies onRouteChanged(null), while null to
            // null does not.
            val areEqual = field?.hash == value?.hash
            field = value
            if (!areEqual) {
                listenerScope.launch {
                    onRouteProjectorListeners.toList().forEach {
                        it.onRouteChanged(value)
                    }
                }
            }
        }
    override val projection: OnRouteProjector.ProjectedLocation?
        get() = projectionState?.projection

    override fun addOnRouteProjectorListener(
        onRouteProjectorListener: OnRouteProjector.OnRouteProjectorListener,
    ) {
        onRouteProjectorListeners.add(onRouteProjectorListener)
    }

    override fun removeOnRouteProjectorListener(
        onRouteProjectorListener: OnRouteProjector.OnRouteProjectorListener,
    ) {
        onRouteProjectorListeners.remove(onRouteProjectorListener)
    }

    override fun onRouteUpdated(route: Route) {
        workerScope.launch {
            updateRoute(route)
        }
    }

    override fun onInitialRouteReceived(route: Route) {
        workerScope.launch {
            updateRoute(route)
        }
    }

    /**
     * Stores the route first; with no known location only the route changes, and the projection
     * waits for the next onLocationUpdated.
     */
    private fun updateRoute(route: Route) {
        this.route = route
        locationRepository.location?.let { location ->
            try {
                // Passing the previous state lets createProjectionState narrow the search when the
                // route hash is unchanged.
                this.projectionState = createProjectionState(route, location, projectionState)
            } catch (e: Exception) {
                GMLog.e(e)
                // The listener reads projectionState when this coroutine runs; the failed search
                // did not replace it.
                listenerScope.launch {
                    projectionNotFoundListener?.onNoProjectionFound(
                        e,
                        location,
                        route,
                        projectionState
                    )
                }
            }
        }
    }

    /**
     * True once any projection has succeeded, and false again after navigation stops.
     */
    override val initialized: Boolean
        get() = projectionState != null

    override fun onLocationUpdated(location: Location) {
        route?.let { route ->
            workerScope.launch {
                // The route captured when the location arrived is checked again on the worker; if
                // an update or stop changed it meanwhile, this location is dropped rather than
                // projected onto a stale route.
                if (this@StatefulOnRouteProjector.route?.hash != route.hash) return@launch
                try {
                    this@StatefulOnRouteProjector.projectionState =
                        createProjectionState(route, location, projectionState)
                } catch (e: Exception) {
                    GMLog.e(e)
                    listenerScope.launch {
                        projectionNotFoundListener?.onNoProjectionFound(
                            e,
                            location,
                            route,
                            projectionState
                        )
                    }
                }
            }
        }
    }

    private fun createProjectionState(
        route: Route,
        location: Location,
        projectionState: ProjectionState?,
    ): ProjectionState {
        // Narrow the search only while staying on the same route as the previous projection
        val options = if (projectionState != null && route.hash == projectionState.projection.route.hash) {
            // Options built from 0 and a 5 km length; when the route differs or there is no
            // previous state, null is passed instead.
            ProjectionFinder.Options(
                0,
                Length.fromKilometers(5.0)
            )
        } else {
            null
        }
        val projection = projectionFinder.findBestProjection(
            route,
            location,
            options
        )
        // A NaN latitude is reported with the source point and segment ends, but the projection is
        // still returned and stored.
        if (projection.latLng.latitude.isNaN()) {
            GMAnalytics.postError(
                Exception("Projected location with LatLng NaN found"),
                mapOf(
                    "sourceLatLng" to location.latLng,
                    "segmentStart" to projection.segment.start.latLng,
                    "segmentEnd" to projection.segment.end.latLng
                )

            )
        }
        return ProjectionState(
            location,
            projection,
            route
        )
    }

    private fun resetProjectionAndRoute() {
        projectionState = null
        route = null
    }

    /**
     * Clears both fields on the worker: the projection silently, the route with an
     * onRouteChanged(null) notification if a route was set.
     */
    override fun onNavigationStopped() {
        workerScope.launch {
            resetProjectionAndRoute()
        }
    }

}
