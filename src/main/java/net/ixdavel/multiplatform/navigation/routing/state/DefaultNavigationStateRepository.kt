/*
 * Holds the state of one navigation trip and publishes each change to listeners on a coroutine
 * scope. create sets an initial state, update derives a new copy from the speed and on-route
 * trackers, the elapsed time and the given route progress, and clear resets it to null. Each of
 * these assignments passes through an observable property that launches the listener
 * notifications. create must run before update, which otherwise throws. Arrival is decided by two
 * validators, one for reaching the destination and one for leaving it.
 */
package net.ixdavel.multiplatform.navigation.routing.state

import kotlin.properties.Delegates

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import net.ixdavel.multiplatform.core.time.Time
import net.ixdavel.multiplatform.core.units.Duration
import net.ixdavel.multiplatform.core.units.Speed
import net.ixdavel.multiplatform.navigation.model.Routable
import net.ixdavel.multiplatform.navigation.onroute.OnRouteTracker
import net.ixdavel.multiplatform.navigation.routing.RouteOptions
import net.ixdavel.multiplatform.navigation.routing.destination.Validator
import net.ixdavel.multiplatform.navigation.routing.events.SimpleNavigationEventHandler
import net.ixdavel.multiplatform.navigation.routing.progress.RouteProgressTracker
import net.ixdavel.multiplatform.navigation.speed.SpeedTracker
import net.ixdavel.multiplatform.navigation.vehicle.VehicleConfig

/**
 * Navigation State needs to be initialized so that updates can be published.
 */
@Deprecated(message = "Will be internal in the future")
public class DefaultNavigationStateRepository(
    private val speedTracker: SpeedTracker,
    private val onRouteTracker: OnRouteTracker,
    private val destinationReachedValidator: Validator,
    private val leavingDestinationValidator: Validator,
    private val displayInformationFactory: DisplayInformationFactory,
    private val navigationEventHandler: SimpleNavigationEventHandler,
    private val listenerScope: CoroutineScope
) : NavigationStateRepository {

    /**
     * Supplies a new DisplayInformationFactory and, by default, a scope on the Main dispatcher, so
     * listeners are called there.
     */
    constructor(
        speedTracker: SpeedTracker,
        onRouteTracker: OnRouteTracker,
        destinationReachedValidator: Validator,
        leavingDestinationValidator: Validator,
        navigationEventHandler: SimpleNavigationEventHandler,
        listenerScope: CoroutineScope = CoroutineScope(Dispatchers.Main)
    ) : this(
        speedTracker,
        onRouteTracker,
        destinationReachedValidator,
        leavingDestinationValidator,
        DisplayInformationFactory(),
        navigationEventHandler,
        listenerScope
    )

    /**
     * Runs after every assignment, including a null one. Notifications are launched
     * asynchronously, so listeners may receive them after update has returned. Each listener set
     * is copied with toList so a listener can add or remove listeners while being notified.
     */
    override var navigationState: NavigationState? by Delegates.observable<NavigationState?>(null) { _, oldState, newState ->
        listenerScope.launch {
            // Navigation state first time explicitly set (!= null)
            if (oldState == null && newState != null) {
                navigationEventHandler.onNavigationStartedListeners.toList().forEach {
                    it.onNavigationStarted(
                        newState.destination
                    )
                }
            }

            // Initialized listeners fire only when an uninitialized, non-null state is replaced by
            // an initialized one. A state that is already initialized when first set does not
            // trigger them.
            if (oldState?.initialized == false && newState != null) {
                if (newState.initialized) {
                    onNavigationStateInitializedListeners.toList().forEach { listener ->
                        listener.onNavigationStateInitialized(newState)
                    }
                }
            }

            // An assigned state equal to the previous one publishes nothing. Clearing publishes
            // null to update listeners before the stop listeners run.
            if (oldState != newState) {
                onNavigationStateUpdatedListeners.toList().forEach { listener ->
                    listener.onNavigationStateUpdated(newState)
                }
            }

            if (oldState != null && newState == null) {
                navigationEventHandler.onNavigationStoppedListeners.toList().forEach { it.onNavigationStopped() }
            }
        }
    }

    /**
     * Backed by sets, so registering the same listener twice keeps a single entry.
     */
    private val onNavigationStateInitializedListeners: MutableSet<OnNavigationStateInitializedListener> =
        mutableSetOf()
    private val onNavigationStateUpdatedListeners: MutableSet<OnNavigationStateUpdatedListener> =
        mutableSetOf()

    public override fun create(
        sessionId: String,
        routable: Routable,
        vehicleConfig: VehicleConfig,
        routeOptions: RouteOptions
    ) {
        this.navigationState = NavigationState(
            sessionId = sessionId,
            destination = routable,
            startTime = Time.currentTimeMs,
            vehicleConfig = vehicleConfig,
            routeOptions = routeOptions,
            displayInformation = NavigationState.DisplayInformation()
        )
    }

    /**
     * Assigns the new state as well as returning it, which triggers the notifications. For
     * example, a startTime of 10000 ms and a current time of 13500 ms give a traveledDuration of
     * 3.5 s.
     */
    public override fun update(routeProgress: RouteProgressTracker.RouteProgress): NavigationState {
        val oldNavigationState =
            checkNotNull(navigationState) { "Navigation state must be initialized before updating" }

        val speed = speedTracker.speed

        // trackingSpeedReached latches: once the speed has exceeded the minimum tracking speed, it
        // stays true for the rest of the trip.
        var newNavigationState = oldNavigationState.copy(
            onRoute = onRouteTracker.onRoute,
            speed = speed,
            traveledDuration = Duration.fromMilliseconds((Time.currentTimeMs - oldNavigationState.startTime)),
            routeProgress = routeProgress,
            trackingSpeedReached =
            oldNavigationState.trackingSpeedReached || speedTracker.speed > Speed.fromKmh(
                MIN_TRACKING_SPEED_KMH
            )

        )

        // Arrival is evaluated only after more than 2 s of travel. At 1.5 s, destinationReached
        // keeps the value copied from the old state. At 2.5 s, it is recomputed.
        if (newNavigationState.traveledDuration > Duration.fromSeconds(
                MIN_TRAVEL_DURATION_DESTINATION_REACHED_SEC
            )
        ) {
            newNavigationState = newNavigationState.copy(
                destinationReached = updateDestinationReachedState(
                    oldNavigationState,
                    routeProgress
                )
            )
        }

        // The factory receives the previous state rather than the new one, together with the new
        // route progress.
        newNavigationState = newNavigationState.copy(
            displayInformation = displayInformationFactory.create(
                newNavigationState.routeProgress, oldNavigationState
            )
        )

        navigationState = newNavigationState
        return newNavigationState
    }

    /**
     * The decision depends on the old state's flags. It stays false while the state is
     * uninitialized. Otherwise it turns true only when destinationReachedValidator accepts the
     * progress, and once true it stays true until leavingDestinationValidator accepts the
     * progress.
     */
    private fun updateDestinationReachedState(
        navigationState: NavigationState,
        routeProgress: RouteProgressTracker.RouteProgress
    ): Boolean {
        return if (!navigationState.initialized) {
            false // Never true in this state
        } else if (!navigationState.destinationReached) {
            destinationReachedValidator.isValid(routeProgress)
        } else {
            // Destination stays reached until leaving it is validated
            !leavingDestinationValidator.isValid(routeProgress)
        }
    }

    /**
     * If a state was set, the observer then publishes null to update listeners and calls the stop
     * listeners.
     */
    public override fun clear() {
        navigationState = null
    }

    public override fun addOnNavigationStateInitializedListener(
        onNavigationStateInitializedListener: OnNavigationStateInitializedListener
    ) {
        onNavigationStateInitializedListeners.add(onNavigationStateInitializedListener)
    }

    public override fun removeOnNavigationStateInitializedListener(
        onNavigationStateInitializedListener: OnNavigationStateInitializedListener
    ) {
        onNavigationStateInitializedListeners.remove(onNavigationStateInitializedListener)
    }

    public override fun addOnNavigationStateUpdatedListener(
        onNavigationStateUpdatedListener: OnNavigationStateUpdatedListener
    ) {
        onNavigationStateUpdatedListeners.add(onNavigationStateUpdatedListener)
    }

    public override fun removeOnNavigationStateUpdatedListener(
        onNavigationStateUpdatedListener: OnNavigationStateUpdatedListener
    ) {
        onNavigationStateUpdatedListeners.remove(onNavigationStateUpdatedListener)
    }

    companion object {
        /**
         * Travel time must be strictly greater than this many seconds before arrival is evaluated.
         */
        const val MIN_TRAVEL_DURATION_DESTINATION_REACHED_SEC: Long = 2

        /**
         * A speed strictly above this value sets trackingSpeedReached.
         */
        const val MIN_TRACKING_SPEED_KMH = 15.0
    }
}
