/*
 * Keeps the current route for the active destination and drives its refreshing. Each route request
 * runs as a RouteRequestJob launched on networkingScope after a delay. The job's onStart, onDone
 * and onFailed callbacks come back here to publish results and schedule the next request. start
 * builds the first request from the destination repository and the current location, onDone chains
 * follow-up requests using the route's nextUpdateCall, onFailed retries, and reportOffRoute forces
 * an immediate request when the validator allows it. The State held in state is the single source
 * for routable, route, vehicle config and options, stop clears it, and every listener notification
 * is launched on listenerScope.
 */
package net.ixdavel.multiplatform.navigation.routing.route

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import net.ixdavel.multiplatform.core.location.Location
import net.ixdavel.multiplatform.core.logging.GMLog
import net.ixdavel.multiplatform.core.units.Duration
import net.ixdavel.multiplatform.navigation.location.LocationRepository
import net.ixdavel.multiplatform.navigation.location.LocationUpdateListener
import net.ixdavel.multiplatform.navigation.model.HeadingDependentRoutable
import net.ixdavel.multiplatform.navigation.model.ParkingLocationRoutable
import net.ixdavel.multiplatform.navigation.model.Routable
import net.ixdavel.multiplatform.navigation.model.Route
import net.ixdavel.multiplatform.navigation.routing.RouteOptions
import net.ixdavel.multiplatform.navigation.routing.routable.DestinationRepository
import net.ixdavel.multiplatform.navigation.routing.route.provider.RouteProvider
import net.ixdavel.multiplatform.navigation.routing.route.provider.trail.LocationTrailProvider
import net.ixdavel.multiplatform.navigation.routing.session.SessionRepository
import net.ixdavel.multiplatform.navigation.vehicle.VehicleConfig

/**
 * Repository that keeps track of the currently available route and triggers periodic and forced
 * offRoute route requests if necessary.
 */
class SchedulingRouteRepository(
    private val routableProvider: DestinationRepository,
    private val routeProvider: RouteProvider,
    private val locationRepository: LocationRepository,
    private val sessionRepository: SessionRepository,
    private val locationTrailProvider: LocationTrailProvider,
    private val offRouteRequestValidator: OffRouteRequestValidator = CombiningOffRouteRequestValidator(
        listOf(DurationOffRouteRequestValidator(), DistanceOffRouteRequestValidator())
    ),
    private val listenerScope: CoroutineScope = CoroutineScope(Dispatchers.Main),
    private val networkingScope: CoroutineScope
) : RouteRepository, RouteRequestJob.Listener, LocationUpdateListener {

    /**
     * Snapshot of one navigation session; changes replace it through copy, so the state setter
     * runs on every change.
     */
    private data class State(
        val routable: Routable,
        val route: Route?,
        val vehicleConfig: VehicleConfig,
        val routeOptions: RouteOptions
    )

    /**
     * Set by start when no location is known; onLocationUpdated then replays start once and clears
     * it.
     */
    private var waitingForLocationUpdate = false
    private var activeJob: Job? = null
    /**
     * The job most recently handed to schedule; cancelCurrentRequest cancels it if unfinished, and
     * updateRouteOptions reuses its origin.
     */
    private var lastRouteRequestJob: RouteRequestJob? = null
    /**
     * Assigning a state whose route is non-null feeds that route to the validator and notifies
     * listeners, even when the route is unchanged, as after updateRouteOptions; assigning null or
     * a state without a route notifies nobody.
     */
    private var state: State? = null
        set(value) {
            field = value
            val route = value?.route
            if (route != null) {
                offRouteRequestValidator.update(route)
                listenerScope.launch {
                    // Iterates a copy so listeners may add or remove themselves during the
                    // callback.
                    listeners.toList().forEach {
                        it.onRouteUpdated(route)
                    }
                }
            }
        }

    private val listeners = mutableSetOf<RouteRepository.RouteUpdatedListener>()

    override val route: Route?
        get() = state?.route
    override val active: Boolean
        get() = state != null

    init {
        locationRepository.addLocationUpdateListener(this)
    }

    override fun addRouteUpdatedListener(routeUpdatedListener: RouteRepository.RouteUpdatedListener) {
        listeners.add(routeUpdatedListener)
    }

    override fun removeRouteUpdatedListener(routeUpdatedListener: RouteRepository.RouteUpdatedListener) {
        listeners.remove(routeUpdatedListener)
    }

    /**
     * Clearing state first makes active false, so a later onDone or onFailed call does not
     * schedule another request.
     */
    override fun stop() {
        state = null
        cancelCurrentRequest()
    }

    override fun start(
        route: Route?,
        vehicleConfig: VehicleConfig,
        routeOptions: RouteOptions
    ) {
        stop()
        // Without a current destination, start returns right after stop, leaving the repository
        // inactive.
        val destination = routableProvider.currentDestination ?: return
        val newState = State(destination, route, vehicleConfig, routeOptions)
        this.state = newState

        val location = locationRepository.location
        if (location == null) {
            GMLog.e { "No location available - Error creating route request" }
            // State is kept so that onLocationUpdated can replay start with the same route,
            // vehicle config and options.
            waitingForLocationUpdate = true
            listenerScope.launch {
                listeners.toList().forEach {
                    it.onRouteUpdateFailed(NoLocationAvailableException())
                }
            }
        } else {
            val job = RouteRequestJob(
                routeProvider,
                createRouteRequest(newState, location)
                    .copy(avoidTollRoads = routeOptions.avoidTollRoads),
                this
            )
            // A route passed in is refreshed at its nextUpdateCall; with no route the request runs
            // right away.
            schedule(route?.nextUpdateCall ?: Duration.fromSeconds(0L), job)
        }
    }

    /**
     * Only one request is pending at a time: scheduling a new one first cancels the previous job
     * and its coroutine.
     */
    private fun schedule(delay: Duration, routeRequestJob: RouteRequestJob) {
        cancelCurrentRequest()
        lastRouteRequestJob = routeRequestJob
        activeJob = networkingScope.launch {
            // Cancelling activeJob during this delay stops execute from running at all.
            delay(delay.inWholeMilliseconds())
            routeRequestJob.execute()
        }
    }

    override fun reportOffRoute(location: Location) {
        val state = this.state ?: return

        // Whether to request is left to the validator, which sees the new location and the last
        // scheduled job; with no state nothing happens.
        val validate = offRouteRequestValidator.validate(location, lastRouteRequestJob)
        if (validate) {
            GMLog.d { "Off route will be reported" }
            val job = RouteRequestJob(
                routeProvider,
                createRouteRequest(state, location).copy(
                    origin = location,
                    verifyOffRoute = true
                ),
                this
            )
            // Off-route requests use the reported location as origin, set verifyOffRoute and
            // replace any pending request immediately.
            schedule(Duration.ZERO, job)
        } else {
            GMLog.d { "Skipping off route request" }
        }
    }

    /**
     * Equal options are ignored; with no state the copy yields null and nothing is scheduled.
     */
    override fun updateRouteOptions(routeOptions: RouteOptions) {
        if (routeOptions == state?.routeOptions) return

        this.state = this.state?.copy(routeOptions = routeOptions)?.also { newState ->
            lastRouteRequestJob?.let {
                // Re-requests from the last job's origin after two seconds, so option changes made
                // within that window replace each other and only the last one runs.
                schedule(
                    Duration.fromSeconds(ROUTE_OPTIONS_UPDATE_DELAY_SEC),
                    RouteRequestJob(
                        this.routeProvider,
                        createRouteRequest(newState, it.routeRequest.origin),
                        this
                    )
                )
            }
        }
    }

    /**
     * Listeners hear onRouteUpdateCanceled only for a job that had not finished; the coroutine is
     * cancelled either way.
     */
    private fun cancelCurrentRequest() {
        val lastJob = this.lastRouteRequestJob
        if (lastJob != null && !lastJob.finished) {
            lastJob.cancel()
            listenerScope.launch {
                listeners.toList().forEach {
                    it.onRouteUpdateCanceled(lastJob.routeRequest)
                }
            }
        }

        this.lastRouteRequestJob = null
        this.activeJob?.cancel()
        this.activeJob = null
    }

    /**
     * Heading and parking location are filled in only for destinations of the matching Routable
     * subtypes, otherwise null. previousRoute reads the route currently in this.state, not the one
     * in the given state.
     */
    private fun createRouteRequest(state: State, origin: Location): RouteProvider.RouteRequest {
        val destination = state.routable
        val destinationHeading =
            if (destination is HeadingDependentRoutable) {
                destination.destinationHeading
            } else {
                null
            }
        val parkingLocation =
            if (destination is ParkingLocationRoutable) {
                destination.parkinglocation
            } else {
                null
            }
        val routableInfo = RouteProvider.RouteRequest.Destination(
            destination,
            destinationHeading,
            parkingLocation
        )

        return RouteProvider.RouteRequest(
            origin = origin,
            destination = routableInfo,
            avoidTollRoads = state.routeOptions.avoidTollRoads,
            vehicleConfig = state.vehicleConfig,
            previousRoute = route,
            sessionId = sessionRepository.getSessionId(),
            locationTrail = locationTrailProvider.getTrail(),
            contextToken = state.routeOptions.contextToken
        )
    }

    override fun onStart(routeRequest: RouteProvider.RouteRequest) {
        listenerScope.launch {
            listeners.toList().forEach {
                it.onRouteUpdateStarted(routeRequest)
            }
        }
    }

    /**
     * A result arriving after stop is dropped.
     */
    override fun onDone(routeRequest: RouteProvider.RouteRequest, route: Route) {
        if (active) {
            val newState = this.state?.copy(route = route)

            newState?.let {
                // Follow-up requests start from the freshest location, falling back to the
                // finished request's origin.
                val origin = locationRepository.location ?: routeRequest.origin

                val job = RouteRequestJob(
                    routeProvider,
                    createRouteRequest(it, origin)
                        .copy(
                            type = when {
                                // Because it.route is the route just received, the types
                                // alternate: a FULL request is followed by LIGHT and a LIGHT one
                                // by FULL.
                                it.route != null && routeRequest.type == RouteProvider.Type.FULL -> RouteProvider.Type.LIGHT
                                else -> RouteProvider.Type.FULL
                            },
                            verifyOffRoute = false,
                            previousRoute = it.route
                        ),
                    this
                )
                // The next request is scheduled before the new state is assigned, so listeners
                // learn of the route after the follow-up job is already queued.
                schedule(route.nextUpdateCall, job)
            }

            this.state = newState
        }
    }

    /**
     * Listeners always hear of the failure, but retries happen only while active.
     */
    override fun onFailed(routeRequest: RouteProvider.RouteRequest, exception: Exception) {
        listenerScope.launch {
            listeners.toList().forEach {
                it.onRouteUpdateFailed(exception)
            }
        }

        if (active) {
            // A retry waits for the current route's nextUpdateCall, or 30 seconds when no route
            // exists yet, and is always a FULL request from the freshest location.
            val delay = route?.nextUpdateCall
                ?: Duration.fromSeconds(NEXT_SCHEDULED_ROUTE_REQUEST_DELAY_SEC)
            val nextRouteRequestJob = RouteRequestJob(
                routeProvider,
                routeRequest.copy(
                    origin = locationRepository.location ?: routeRequest.origin,
                    type = RouteProvider.Type.FULL
                ),
                this
            )

            schedule(delay, nextRouteRequestJob)
        }
    }

    /**
     * Only the first update after a start that lacked a location acts; start calls stop, which
     * resets state before rebuilding it.
     */
    override fun onLocationUpdated(location: Location) {
        if (waitingForLocationUpdate) {
            waitingForLocationUpdate = false
            state?.let { start(it.route, it.vehicleConfig, it.routeOptions) } ?: run {
                GMLog.w { "Navigation no longer active" }
            }
        }
    }

    private companion object {
        private const val NEXT_SCHEDULED_ROUTE_REQUEST_DELAY_SEC = 30L
        private const val ROUTE_OPTIONS_UPDATE_DELAY_SEC = 2
    }

    /**
     * Decides whether an off-route report may trigger a request; update receives each new route
     * published through state.
     */
    interface OffRouteRequestValidator {

        fun update(route: Route)

        fun validate(location: Location, previousRouteRequestJob: RouteRequestJob?): Boolean
    }
}
