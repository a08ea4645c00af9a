package net.ixdavel.multiplatform.navigation

import net.ixdavel.multiplatform.core.location.Location
import net.ixdavel.multiplatform.core.model.LatLng
import net.ixdavel.multiplatform.navigation.location.LocationRepository
import net.ixdavel.multiplatform.navigation.location.LocationUpdateListener
import net.ixdavel.multiplatform.navigation.model.Routable
import net.ixdavel.multiplatform.navigation.model.Route
import net.ixdavel.multiplatform.navigation.model.RouteData
import net.ixdavel.multiplatform.navigation.prediction.OnRoutePredictor
import net.ixdavel.multiplatform.navigation.projection.OnRouteProjector
import net.ixdavel.multiplatform.navigation.routing.RouteOptions
import net.ixdavel.multiplatform.navigation.routing.destination.InterceptingValidator
import net.ixdavel.multiplatform.navigation.routing.events.NavigationEventHandler
import net.ixdavel.multiplatform.navigation.routing.progress.RouteProgressTracker
import net.ixdavel.multiplatform.navigation.routing.routable.DestinationRepository
import net.ixdavel.multiplatform.navigation.routing.routable.OnCurrentDestinationChangedListener
import net.ixdavel.multiplatform.navigation.routing.routable.OnDestinationsChangedListener
import net.ixdavel.multiplatform.navigation.routing.state.NavigationState
import net.ixdavel.multiplatform.navigation.routing.state.OnNavigationStateInitializedListener
import net.ixdavel.multiplatform.navigation.routing.state.OnNavigationStateUpdatedListener
import net.ixdavel.multiplatform.navigation.speed.SpeedTracker
import net.ixdavel.multiplatform.navigation.statistics.StatisticsProvider
import net.ixdavel.multiplatform.navigation.vehicle.VehicleConfig

/**
 * Entry point for one navigation session: starting and stopping guidance, one-off route requests,
 * listener registration and read access to the current state. Calling startNavigation() with no
 * arguments resolves to the Routable? overload, because it is the only one whose parameters all
 * have defaults. Every startNavigation overload defaults routeOptions to a freshly built
 * RouteOptions().
 */
interface NavigationSdk {
    /**
     * Updates the current location.
     * @param location The location to update.
     */
    fun updateLocation(location: Location)

    /**
     * Options can be changed here without restarting; startNavigation calls that omit routeOptions
     * start from the defaults of RouteOptions().
     */
    fun updateRouteOptions(routeOptions: RouteOptions)

    /**
     * Starts the navigation for the given route.
     * @param route The route for which to start the navigation.
     * @param sessionId The ID of the current session.
     * @param routeOptions The route options to use for the navigation.
     */
    @Throws(Exception::class)
    fun startNavigation(route: Route, sessionId: String? = null, routeOptions: RouteOptions = RouteOptions())

    /**
     * Starts the navigation for the given destination.
     * @param routable The destination to navigate to.
     * @param routeOptions The route options to use for the navigation.
     */
    @Throws(Exception::class)
    fun startNavigation(routable: Routable? = null, routeOptions: RouteOptions = RouteOptions())

    /**
     * Starts the navigation for the given destination.
     * @param routable The destination to navigate to.
     * @param vehicleConfig Vehicle data used for route, ETA, travel time calculation.
     * @param routeOptions The route options to use for the navigation.
     */
    @Throws(Exception::class)
    fun startNavigation(routable: Routable? = null, vehicleConfig: VehicleConfig, routeOptions: RouteOptions = RouteOptions())

    /**
     * Starts the navigation for the given list of stops.
     * @param stops List of stops to navigate to.
     * @param routeOptions The route options to use for the navigation.
     */
    @Throws(Exception::class)
    fun startNavigation(stops: List<Routable>, routeOptions: RouteOptions = RouteOptions())

    /**
     * Starts the navigation for the given list of stops.
     * @param stops List of stops to navigate to.
     * @param vehicleConfig Vehicle data used for route, ETA, travel time calculation.
     * @param routeOptions The route options to use for the navigation.
     */
    @Throws(Exception::class)
    fun startNavigation(stops: List<Routable>, vehicleConfig: VehicleConfig, routeOptions: RouteOptions = RouteOptions())

    /**
     * Starts the navigation for the given destination.
     * @param latLng The destination to navigate to.
     * @param routeOptions The route options to use for the navigation.
     */
    @Throws(Exception::class)
    fun startNavigation(latLng: LatLng, routeOptions: RouteOptions = RouteOptions())

    /**
     * Starts the navigation for the given destination.
     * @param latLng The destination to navigate to.
     * @param vehicleConfig Vehicle data used for route, ETA, travel time calculation.
     * @param routeOptions The route options to use for the navigation.
     */
    @Throws(Exception::class)
    fun startNavigation(latLng: LatLng, vehicleConfig: VehicleConfig, routeOptions: RouteOptions = RouteOptions())

    @Throws(Exception::class)
    suspend fun requestStaticRoute(origin: Location, destination: Routable, vehicleConfig: VehicleConfig? = null, routeOptions: RouteOptions = RouteOptions()): Route

    @Deprecated("Use suspend version instead.")
    fun requestStaticRoute(origin: Location, destination: Routable, vehicleConfig: VehicleConfig? = null, routeOptions: RouteOptions = RouteOptions(), onSuccess: (Route) -> Unit, onError: (Exception) -> Unit)

    /**
     * Unlike requestStaticRoute, this takes no RouteOptions, so route options cannot be passed for
     * RouteData requests.
     */
    @Throws(Exception::class)
    suspend fun requestStaticRouteData(origin: Location, destination: Routable, vehicleConfig: VehicleConfig? = null): RouteData

    /**
     * Callback form of requestStaticRouteData: the result reaches onSuccess and failures reach
     * onError instead of being thrown.
     */
    @Deprecated("Use suspend version instead.")
    fun requestStaticRouteData(origin: Location, destination: Routable, vehicleConfig: VehicleConfig? = null, onSuccess: (RouteData) -> Unit, onError: (Exception) -> Unit)

    /**
     * Stops the current navigation.
     */
    fun stopNavigation()

    /**
     * Each add method below has a matching remove for the same listener type. Keep the registered
     * instance so it can be passed to remove later.
     */
    fun addOnNavigationStateInitializedListener(onNavigationStateInitializedListener: OnNavigationStateInitializedListener)

    fun removeOnNavigationStateInitializedListener(onNavigationStateInitializedListener: OnNavigationStateInitializedListener)

    fun addOnNavigationStateUpdatedListener(onNavigationStateUpdatedListener: OnNavigationStateUpdatedListener)

    fun removeOnNavigationStateUpdatedListener(onNavigationStateUpdatedListener: OnNavigationStateUpdatedListener)

    fun addOnInitialRouteReceivedListener(onInitialRouteReceivedListener: NavigationEventHandler.OnInitialRouteReceivedListener)

    fun removeOnInitialRouteReceivedListener(onInitialRouteReceivedListener: NavigationEventHandler.OnInitialRouteReceivedListener)

    fun addOnDestinationReachedListener(onDestinationReachedListener: NavigationEventHandler.OnDestinationReachedListener)

    fun removeOnDestinationReachedListener(onDestinationReachedListener: NavigationEventHandler.OnDestinationReachedListener)

    fun addOnNavigationStartedListener(onNavigationStartedListener: NavigationEventHandler.OnNavigationStartedListener)

    fun removeOnNavigationStartedListener(onNavigationStartedListener: NavigationEventHandler.OnNavigationStartedListener)

    fun addOnLeavingDestinationListener(onLeavingDestinationListener: NavigationEventHandler.OnLeavingDestinationListener)

    fun removeOnLeavingDestinationListener(onLeavingDestinationListener: NavigationEventHandler.OnLeavingDestinationListener)

    fun addOnNavigationStoppedListener(onNavigationStoppedListener: NavigationEventHandler.OnNavigationStoppedListener)

    fun removeOnNavigationStoppedListener(onNavigationStoppedListener: NavigationEventHandler.OnNavigationStoppedListener)

    fun addOnOffRouteListener(offRouteListener: NavigationEventHandler.OnOffRouteListener)

    fun removeOnOffRouteListener(offRouteListener: NavigationEventHandler.OnOffRouteListener)

    fun addOnRouteUpdateListener(onRouteUpdateListener: NavigationEventHandler.OnRouteUpdateListener)

    fun removeOnRouteUpdateListener(onRouteUpdateListener: NavigationEventHandler.OnRouteUpdateListener)

    fun addOnParkingInformationChangedListener(onParkingInformationChangedListener: NavigationEventHandler.OnParkingInformationChangedListener)

    fun removeOnParkingInformationChangedListener(onParkingInformationChangedListener: NavigationEventHandler.OnParkingInformationChangedListener)

    fun addOnCurrentDestinationChangedListener(onCurrentDestinationChangedListener: OnCurrentDestinationChangedListener)

    fun removeOnCurrentDestinationChangedListener(onCurrentDestinationChangedListener: OnCurrentDestinationChangedListener)

    fun addOnDestinationsChangedListener(onDestinationsChangedListener: OnDestinationsChangedListener)

    fun removeOnDestinationsChangedListener(onDestinationsChangedListener: OnDestinationsChangedListener)

    /**
     * Interceptors are registered through the type InterceptingValidator.Interceptor and have no
     * remove counterpart in this interface.
     */
    fun addReachingDestinationInterceptor(interceptor: InterceptingValidator.Interceptor)

    fun addLeavingDestinationInterceptor(interceptor: InterceptingValidator.Interceptor)

    fun addOnRouteRequestFailedListener(onRouteRequestFailedListener: NavigationEventHandler.OnRouteRequestFailedListener)

    fun removeOnRouteRequestFailedListener(onRouteRequestFailedListener: NavigationEventHandler.OnRouteRequestFailedListener)

    fun addOnTrackingSpeedReachedListener(onTrackingSpeedReachedListener: NavigationEventHandler.OnTrackingSpeedReachedListener)

    fun removeOnTrackingSpeedReachedListener(onTrackingSpeedReachedListener: NavigationEventHandler.OnTrackingSpeedReachedListener)

    fun addLocationUpdateListener(locationUpdateListener: LocationUpdateListener)

    fun removeLocationUpdateListener(locationUpdateListener: LocationUpdateListener)

    /**
     * Statistics providers can only be added through this interface.
     */
    fun addStatisticsProvider(statisticsProvider: StatisticsProvider)

    /**
     * Never null, so it can be read before any navigation has started.
     */
    val navigationState: NavigationState?

    /**
     * Nullable, so callers must handle the case where no location is available.
     */
    val location: Location?

    @Deprecated("Use location instead. Will be removed in future updates.")
    val locationRepository: LocationRepository

    /**
     * The same events can be subscribed to through the dedicated add/remove methods above, which
     * make this handler unnecessary.
     */
    @Deprecated("Will be removed in future updates. Use dedicated methods of NavigationSdk instead to access listeners.")
    val navigationEventHandler: NavigationEventHandler

    val onRouteProjector: OnRouteProjector

    val onRoutePredictor: OnRoutePredictor

    val speedTracker: SpeedTracker

    /**
     * Boolean flag for whether guidance is running, read together with navigationState.
     */
    val navigationActive: Boolean

    val destinationRepository: DestinationRepository

    val routeProgressTracker: RouteProgressTracker
}
