/*
 * Runs one navigation session at a time. Each start overload seeds the destination repository,
 * then initializeNavigation starts a session, creates the navigation state, and starts route
 * fetching and progress tracking. In init the engine registers itself with four collaborators.
 * Their callbacks are relayed onto listenerScope, where previous and new state are compared and
 * the matching listener lists on simpleNavigationEventHandler are notified. The state held by
 * navigationStateRepository is the shared switch. A non-null state means navigation is active, and
 * the route, progress, off-route and destination callbacks do nothing while it is null.
 */
package net.ixdavel.multiplatform.navigation.routing.engine

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import net.ixdavel.multiplatform.core.location.Location
import net.ixdavel.multiplatform.core.logging.GMLog
import net.ixdavel.multiplatform.core.units.Speed
import net.ixdavel.multiplatform.navigation.model.Routable
import net.ixdavel.multiplatform.navigation.model.Route
import net.ixdavel.multiplatform.navigation.onroute.OnRouteTracker
import net.ixdavel.multiplatform.navigation.routing.RouteOptions
import net.ixdavel.multiplatform.navigation.routing.events.NavigationResult
import net.ixdavel.multiplatform.navigation.routing.events.SimpleNavigationEventHandler
import net.ixdavel.multiplatform.navigation.routing.progress.RouteProgressTracker
import net.ixdavel.multiplatform.navigation.routing.routable.DestinationRepository
import net.ixdavel.multiplatform.navigation.routing.routable.OnCurrentDestinationChangedListener
import net.ixdavel.multiplatform.navigation.routing.route.RouteRepository
import net.ixdavel.multiplatform.navigation.routing.route.provider.RouteProvider
import net.ixdavel.multiplatform.navigation.routing.session.SessionRepository
import net.ixdavel.multiplatform.navigation.routing.state.NavigationState
import net.ixdavel.multiplatform.navigation.routing.state.NavigationStateRepository
import net.ixdavel.multiplatform.navigation.vehicle.VehicleConfig

/**
 * Listener fan-out is launched in listenerScope, which defaults to the Main dispatcher, so each
 * callback body runs later on that dispatcher rather than inline in the caller.
 */
class SchedulingNavigationEngine(
    internal val simpleNavigationEventHandler: SimpleNavigationEventHandler,
    private val routeRepository: RouteRepository,
    private val destinationRepository: DestinationRepository,
    private val sessionRepository: SessionRepository,
    internal val routeProgressTracker: RouteProgressTracker,
    private val navigationStateRepository: NavigationStateRepository,
    private val onRouteTracker: OnRouteTracker,
    private val listenerScope: CoroutineScope = CoroutineScope(Dispatchers.Main),
) :
    NavigationEngine,
    RouteRepository.RouteUpdatedListener,
    RouteProgressTracker.OnRouteProgressUpdatedListener,
    OnRouteTracker.OnRouteStateListener,
    OnCurrentDestinationChangedListener {

    /**
     * There is no separate flag, so clearing the navigation state is what makes navigation count
     * as stopped.
     */
    private val navigationActive: Boolean
        get() = navigationStateRepository.navigationState != null

    /**
     * Registration happens during construction, so callbacks can reach this engine before any
     * start method is called; the early null-state checks cover that case.
     */
    init {
        onRouteTracker.addOnRouteStateListener(this)
        routeRepository.addRouteUpdatedListener(this)
        routeProgressTracker.addRouteProgressListener(this)
        destinationRepository.addOnCurrentDestinationChangedListener(this)
    }

    override fun startNavigation(
        stops: List<Routable>,
        vehicleConfig: VehicleConfig,
        routeOptions: RouteOptions
    ) {
        // This throws before the destination repository is touched, so an empty list leaves the
        // existing destinations unchanged.
        if (stops.isEmpty()) {
            throw Exception("Stop list must not be empty")
        }
        destinationRepository.initDestinations(stops)
        // Passing a null routable makes the other overload keep the destinations seeded here and
        // use whatever currentDestination the repository picked from the stops.
        startNavigation(routable = null, vehicleConfig, routeOptions)
    }

    override fun startNavigation(
        routable: Routable?,
        vehicleConfig: VehicleConfig,
        routeOptions: RouteOptions
    ) {
        if (routable != null) {
            destinationRepository.initDestinations(listOf(routable))
        }
        // If the repository has no current destination, for example a null routable with no
        // earlier stops, this throws instead of starting.
        destinationRepository.currentDestination?.let { initialDestination ->
            initializeNavigation(
                routable = initialDestination,
                vehicleConfig = vehicleConfig,
                routeOptions = routeOptions,
            )
        } ?: throw Exception("No destination set")
    }

    override fun startNavigation(
        route: Route,
        sessionId: String?,
        routeOptions: RouteOptions
    ) {
        // Unlike the other overloads, this clears any existing state before seeding from a
        // prebuilt route, and the vehicle config comes from the route itself.
        navigationStateRepository.clear()
        val initialDestination = route.destination
        destinationRepository.initDestinations(listOf(initialDestination))
        initializeNavigation(
            routable = initialDestination,
            route = route,
            sessionId = sessionId,
            vehicleConfig = route.vehicleConfig,
            routeOptions = routeOptions
        )
    }

    private fun initializeNavigation(
        routable: Routable,
        route: Route? = null,
        sessionId: String? = null,
        vehicleConfig: VehicleConfig,
        routeOptions: RouteOptions
    ) {
        // The session is started first because the state is created from it; routing and progress
        // tracking start only once that state exists.
        val session = sessionRepository.startSession(sessionId)
        navigationStateRepository.create(session, routable, vehicleConfig, routeOptions)
        // Only the Route overload passes a non-null route here; stop lists, single destinations
        // and destination changes all pass null.
        routeRepository.start(route, vehicleConfig, routeOptions)
        routeProgressTracker.start()
    }

    override fun stopNavigation() {
        // Calling stop while inactive only logs a warning, so repeated calls are harmless.
        if (!navigationActive) {
            GMLog.w("No navigation active to be stopped")
            return
        }
        // The state is cleared first, so callbacks that run during or after teardown see
        // navigationActive as false and return early.
        navigationStateRepository.clear()
        routeProgressTracker.stop()
        routeRepository.stop()
        sessionRepository.stopSession()
    }

    override fun onRouteUpdated(route: Route) {
        // The state is captured before launching, so the route comparisons below use the route
        // that was in state when the callback arrived.
        val navigationState = navigationStateRepository.navigationState ?: return

        listenerScope.launch {
            val initialRouteReceived = navigationState.route == null

            // For the first route, the old hash is null, so tracking also restarts, unless
            // route.hash is itself null.
            if (navigationState.route?.hash != route.hash) {
                // Restart progress tracking when the route has changed
                routeProgressTracker.start()
            }

            if (initialRouteReceived) {
                // Each listener list is copied with toList before iterating, so listeners can add
                // or remove themselves during notification.
                simpleNavigationEventHandler.onInitialRouteReceivedListeners.toList()
                    .forEach {
                        it.onInitialRouteReceived(route)
                    }
            }
            simpleNavigationEventHandler.onRouteUpdateListeners.toList()
                .forEach {
                    it.onRouteUpdated(route)
                }

            // When there was no previous route, the old parking info is null, so parking present
            // on a first route is reported as added.
            notifyOnParkingInformationChangedListeners(
                navigationState.route?.destinationInformation?.parkingInformation,
                route.destinationInformation.parkingInformation
            )

            // A null originWasOffRoute counts as false. This confirms an off-route that was
            // earlier reported as detected in onStateChanged.
            if (route.originWasOffRoute == true) {
                simpleNavigationEventHandler.onOffRouteListeners.toList()
                    .forEach {
                        it.onOffRouteVerified()
                    }
            }
        }
    }

    private fun notifyOnParkingInformationChangedListeners(
        oldParkingInfo: Route.ParkingInformation?,
        newParkingInfo: Route.ParkingInformation?
    ) {
        // Null to set fires added, set to null fires removed, and both null fires nothing. If both
        // are set, updated fires only when latLng differs, so a change to other parking fields
        // with the same latLng is not reported.
        when {
            oldParkingInfo == null && newParkingInfo != null -> {
                simpleNavigationEventHandler.onParkingInformationChangedListeners.toList()
                    .forEach {
                        it.onParkingInformationAdded(newParkingInfo)
                    }
            }
            oldParkingInfo != null && newParkingInfo != null -> {
                if (oldParkingInfo.latLng != newParkingInfo.latLng) {
                    simpleNavigationEventHandler.onParkingInformationChangedListeners.toList()
                        .forEach {
                            it.onParkingInformationUpdated(newParkingInfo)
                        }
                }
            }
            oldParkingInfo != null && newParkingInfo == null -> {
                simpleNavigationEventHandler.onParkingInformationChangedListeners.toList()
                    .forEach {
                        it.onParkingInformationRemoved()
                    }
            }
        }
    }

    override fun onRouteUpdateStarted(routeRequest: RouteProvider.RouteRequest) {
        // Ignored at the moment
    }

    override fun onRouteUpdateCanceled(routeRequest: RouteProvider.RouteRequest) {
        // Ignored at the moment
    }

    /**
     * Failures are relayed whether or not navigation is active.
     */
    override fun onRouteUpdateFailed(e: Exception) {
        listenerScope.launch {
            simpleNavigationEventHandler.onRouteRequestFailedListeners.toList()
                .forEach {
                    it.onRouteRequestFailed(e)
                }
        }
    }

    override fun onRouteProgressUpdated(routeProgress: RouteProgressTracker.RouteProgress) {
        listenerScope.launch {
            // The previous state is read inside the launched block, when it runs, not when the
            // progress update arrived.
            navigationStateRepository.navigationState?.let { previousState ->
                updateNavigationState(previousState, routeProgress)
            }
        }
    }

    private fun updateNavigationState(
        previousState: NavigationState,
        routeProgress: RouteProgressTracker.RouteProgress
    ) {
        // The update returns the new state, while previousState is the snapshot from before it, so
        // each event fires only on a false-to-true or true-to-false edge.
        val state = navigationStateRepository.update(routeProgress)

        if (previousState.trackingSpeedReached.not() && state.trackingSpeedReached) {
            simpleNavigationEventHandler.onTrackingSpeedReachedListeners.toList().forEach {
                // The reported speed is always a fixed 15 km/h, whatever the state holds.
                it.onTrackingSpeedReached(Speed.fromKmh(15.0))
            }
        }

        val destination = state.destination
        // Only the first matching branch fires. Leaving is reported only when the previous
        // progress pointed at the same destination, so switching destinations while at one does
        // not emit a leaving event.
        when {
            previousState.destinationReached.not() && state.destinationReached -> {
                simpleNavigationEventHandler.onDestinationReachedListeners.toList().forEach {
                    it.onDestinationReached(
                        NavigationResult(
                            traveledDistance = state.traveledDistance,
                            traveledTime = state.traveledDuration,
                            destination = state.destination
                        )
                    )
                }
            }
            previousState.routeProgress?.destination == destination &&
                    previousState.destinationReached && !state.destinationReached -> {
                simpleNavigationEventHandler.onLeavingDestinationListeners.toList().forEach {
                    it.onLeavingDestination(destination)
                }
            }
        }
    }

    override fun onStateChanged(state: OnRouteTracker.State, location: Location) {
        listenerScope.launch {
            // Activity is checked when the launched block runs, so an off-route event queued just
            // before stopNavigation is dropped.
            if (navigationActive.not()) {
                return@launch
            }
            when (state) {
                OnRouteTracker.State.OFF_ROUTE -> {
                    // The route repository is told first, then listeners; every state other than
                    // OFF_ROUTE is ignored.
                    routeRepository.reportOffRoute(location)

                    simpleNavigationEventHandler.onOffRouteListeners.toList().forEach {
                        it.onOffRouteDetected()
                    }
                }
                else -> Unit
            }
        }
    }

    override fun onCurrentDestinationChanged(destination: Routable?) {
        // A null destination, or one with the same id as the current state's destination, causes
        // no restart.
        val navigationState = navigationStateRepository.navigationState ?: return

        listenerScope.launch {
            destination?.let {
                if (navigationState.destination.id != destination.id) {
                    // This restarts without clearing the old state: it starts a new session and
                    // creates state for the new destination with no route. Vehicle config and
                    // route options carry over, and listeners are notified afterwards.
                    initializeNavigation(
                        routable = destination,
                        vehicleConfig = navigationState.vehicleConfig,
                        routeOptions = navigationState.routeOptions
                    )
                    simpleNavigationEventHandler.onDestinationChangedListeners.toList().forEach {
                        it.onDestinationChanged(destination)
                    }
                }
            }
        }
    }
}
