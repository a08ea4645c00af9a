/*
 * Builds and wires a navigation pipeline from a session client, a route provider and a destination
 * repository, then exposes it through the NavigationSdk interface. Location updates enter through
 * updateLocation into the location repository, which fans them out to the speed tracker, the
 * on-route projector and the location trail cache. Projections flow from the projector into the
 * on-route tracker, and the predictor and progress tracker build on the projector and the speed
 * tracker. The init block must create these components in a fixed order, because later ones take
 * earlier ones as constructor arguments, and it builds the navigation engine last. Every listener
 * method just forwards to the repository or the shared event handler that owns that kind of event.
 */
package net.ixdavel.multiplatform.navigation

import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import net.ixdavel.multiplatform.core.concurrency.MainThread
import net.ixdavel.multiplatform.core.location.Location
import net.ixdavel.multiplatform.core.location.LocationProvider
import net.ixdavel.multiplatform.core.model.LatLng
import net.ixdavel.multiplatform.core.time.Time
import net.ixdavel.multiplatform.core.time.TimeProvider
import net.ixdavel.multiplatform.core.units.Speed
import net.ixdavel.multiplatform.navigation.analytics.NavigationLifeCycleAnalyticsLogger
import net.ixdavel.multiplatform.navigation.location.LocationRepository
import net.ixdavel.multiplatform.navigation.location.LocationUpdateListener
import net.ixdavel.multiplatform.navigation.location.PassthroughLocationRepository
import net.ixdavel.multiplatform.navigation.model.Routable
import net.ixdavel.multiplatform.navigation.model.RoutableFactory
import net.ixdavel.multiplatform.navigation.model.Route
import net.ixdavel.multiplatform.navigation.model.RouteData
import net.ixdavel.multiplatform.navigation.onroute.ChanceBasedOnRouteTracker
import net.ixdavel.multiplatform.navigation.onroute.OnRouteTracker
import net.ixdavel.multiplatform.navigation.onroute.calculators.DistanceBasedChanceCalculator
import net.ixdavel.multiplatform.navigation.onroute.calculators.HeadingBasedChanceCalculator
import net.ixdavel.multiplatform.navigation.onroute.calculators.LevelBasedChanceCalculator
import net.ixdavel.multiplatform.navigation.onroute.calculators.TurnCommandAlignmentChanceCalculator
import net.ixdavel.multiplatform.navigation.prediction.OnRoutePredictor
import net.ixdavel.multiplatform.navigation.prediction.SpeedBasedOnRoutePredictor
import net.ixdavel.multiplatform.navigation.projection.OnRouteProjector
import net.ixdavel.multiplatform.navigation.projection.StatefulOnRouteProjector
import net.ixdavel.multiplatform.navigation.projection.finder.DistanceAlignmentProjectionFinder
import net.ixdavel.multiplatform.navigation.routing.RouteOptions
import net.ixdavel.multiplatform.navigation.routing.destination.InterceptingValidator
import net.ixdavel.multiplatform.navigation.routing.destination.InterceptingValidator.Interceptor
import net.ixdavel.multiplatform.navigation.routing.destination.Validator
import net.ixdavel.multiplatform.navigation.routing.destination.leaving.DistanceBasedLeavingDestinationValidator
import net.ixdavel.multiplatform.navigation.routing.destination.reaching.DistanceBasedReachingDestinationValidator
import net.ixdavel.multiplatform.navigation.routing.engine.NavigationEngine
import net.ixdavel.multiplatform.navigation.routing.engine.SchedulingNavigationEngine
import net.ixdavel.multiplatform.navigation.routing.engine.update.StaticUpdateRateProvider
import net.ixdavel.multiplatform.navigation.routing.engine.update.UpdateRateProvider
import net.ixdavel.multiplatform.navigation.routing.events.NavigationEventHandler.OnDestinationReachedListener
import net.ixdavel.multiplatform.navigation.routing.events.NavigationEventHandler.OnInitialRouteReceivedListener
import net.ixdavel.multiplatform.navigation.routing.events.NavigationEventHandler.OnLeavingDestinationListener
import net.ixdavel.multiplatform.navigation.routing.events.NavigationEventHandler.OnNavigationStartedListener
import net.ixdavel.multiplatform.navigation.routing.events.NavigationEventHandler.OnNavigationStoppedListener
import net.ixdavel.multiplatform.navigation.routing.events.NavigationEventHandler.OnOffRouteListener
import net.ixdavel.multiplatform.navigation.routing.events.NavigationEventHandler.OnParkingInformationChangedListener
import net.ixdavel.multiplatform.navigation.routing.events.NavigationEventHandler.OnRouteRequestFailedListener
import net.ixdavel.multiplatform.navigation.routing.events.NavigationEventHandler.OnRouteUpdateListener
import net.ixdavel.multiplatform.navigation.routing.events.NavigationEventHandler.OnTrackingSpeedReachedListener
import net.ixdavel.multiplatform.navigation.routing.events.SimpleNavigationEventHandler
import net.ixdavel.multiplatform.navigation.routing.progress.PredictionBasedRouteProgressTracker
import net.ixdavel.multiplatform.navigation.routing.progress.RouteProgressTracker
import net.ixdavel.multiplatform.navigation.routing.progress.StatelessRouteProgressStateUpdater
import net.ixdavel.multiplatform.navigation.routing.routable.DefaultDestinationRepository
import net.ixdavel.multiplatform.navigation.routing.routable.DestinationRepository
import net.ixdavel.multiplatform.navigation.routing.routable.OnCurrentDestinationChangedListener
import net.ixdavel.multiplatform.navigation.routing.routable.OnDestinationsChangedListener
import net.ixdavel.multiplatform.navigation.routing.route.RouteRepository
import net.ixdavel.multiplatform.navigation.routing.route.SchedulingRouteRepository
import net.ixdavel.multiplatform.navigation.routing.route.provider.RouteProvider
import net.ixdavel.multiplatform.navigation.routing.route.provider.RouteProvider.RouteRequest
import net.ixdavel.multiplatform.navigation.routing.route.provider.RouteProvider.RouteRequest.Destination
import net.ixdavel.multiplatform.navigation.routing.route.provider.trail.CachingLocationTrailProvider
import net.ixdavel.multiplatform.navigation.routing.session.SessionClient
import net.ixdavel.multiplatform.navigation.routing.session.SessionRepository
import net.ixdavel.multiplatform.navigation.routing.session.SimpleSessionRepository
import net.ixdavel.multiplatform.navigation.routing.session.UUIDSessionIdGenerator
import net.ixdavel.multiplatform.navigation.routing.state.DefaultNavigationStateRepository
import net.ixdavel.multiplatform.navigation.routing.state.NavigationState
import net.ixdavel.multiplatform.navigation.routing.state.NavigationStateRepository
import net.ixdavel.multiplatform.navigation.routing.state.OnNavigationStateInitializedListener
import net.ixdavel.multiplatform.navigation.routing.state.OnNavigationStateUpdatedListener
import net.ixdavel.multiplatform.navigation.shifting.IterativeOnRouteShifter
import net.ixdavel.multiplatform.navigation.speed.AccelerationEffectedSpeedTracker
import net.ixdavel.multiplatform.navigation.speed.SpeedTracker
import net.ixdavel.multiplatform.navigation.statistics.StatisticsProvider
import net.ixdavel.multiplatform.navigation.vehicle.GenericVehicleConfig
import net.ixdavel.multiplatform.navigation.vehicle.VehicleConfig

/**
 * This class must be initialized on the main thread.
 */
open class BaseNavigationSdk(
  internal var sessionClient: SessionClient,
  internal var routeProvider: RouteProvider,
  internal val updateRateProvider: UpdateRateProvider,
  final override val destinationRepository: DestinationRepository,
  @Deprecated(message = "Use location instead. Will be removed in future updates.")
  final override val locationRepository: LocationRepository = PassthroughLocationRepository(),
  private val listenerScope: CoroutineScope = CoroutineScope(Dispatchers.Main),
  private val scope: CoroutineScope = CoroutineScope(
    Dispatchers.Default.limitedParallelism(
      THREAD_POOL_SIZE
    ) + CoroutineName("NavigationSdk")
  ),
  isOnMainThread: () -> Boolean = { MainThread.isCurrentThread() },
) : NavigationSdk {
  // Uses StaticUpdateRateProvider and then chains into the next constructor, which supplies a
  // DefaultDestinationRepository. The check on the calling thread still runs.
  constructor(
    sessionClient: SessionClient,
    routeProvider: RouteProvider,
    isOnMainThread: () -> Boolean = { MainThread.isCurrentThread() }
  ) : this(
    sessionClient,
    routeProvider,
    StaticUpdateRateProvider(),
    isOnMainThread
  )

  // Passes isOnMainThread by name, so every other parameter of the primary constructor keeps its
  // default: a PassthroughLocationRepository, the Main listener scope and the limited Default
  // worker scope.
  constructor(
    sessionClient: SessionClient,
    routeProvider: RouteProvider,
    updateRateProvider: UpdateRateProvider,
    isOnMainThread: () -> Boolean = { MainThread.isCurrentThread() },
  ) : this(
    sessionClient,
    routeProvider,
    updateRateProvider,
    DefaultDestinationRepository(),
    isOnMainThread = isOnMainThread
  )

  // These values are shared by every SDK instance and are read both in constructor defaults and in
  // the init helpers.
  companion object {
    // Reads Time.currentTimeMs again on each access, so the speed tracker and the progress tracker
    // always see the current clock rather than a cached value.
    internal val timeProvider: TimeProvider = object : TimeProvider {
      override val currentTimeMillis: Long
        get() = Time.currentTimeMs
    }

    // This car template is used whenever a caller omits the vehicle config or passes null for it.
    internal val defaultVehicleConfig: GenericVehicleConfig = VehicleConfig.Templates.CAR

    // Caps how many coroutines of the default worker scope run at once on Dispatchers.Default.
    private const val THREAD_POOL_SIZE = 4
    // Sets how many recent locations CachingLocationTrailProvider keeps for route requests.
    private const val PROBE_TRAIL_COUNT = 10

    // Becomes requiredSpeedForPrediction of SpeedBasedOnRoutePredictor in initOnRoutePredictor.
    private const val DEFAULT_REQUIRED_SPEED_FOR_PREDICTION_KMH = 15.0
    // Becomes maxManeuverStopSpeed of PredictionBasedRouteProgressTracker.
    private const val MAX_MANEUVER_STOP_SPEED_KMH = 55.0
    // Becomes the minProcessableSpeed of both the heading calculator and the turn-command
    // alignment calculator.
    private const val CHANCE_CALCULATOR_MIN_SPEED_KMH = 7.0
  }

  // Owns the current navigation state, and navigationState and navigationActive read straight from
  // it. Reading it before initNavigationStateRepository has run would throw
  // UninitializedPropertyAccessException.
  private lateinit var navigationStateRepository: NavigationStateRepository

  // Assigned first in init because the state repository, the predictor and the progress tracker
  // all take it as an argument.
  final override lateinit var speedTracker: SpeedTracker


  final override lateinit var routeProgressTracker: RouteProgressTracker

  // Must be assigned before initOnRouteTracker runs, because that method registers the tracker on
  // this projector.
  override lateinit var onRouteProjector: OnRouteProjector

  override lateinit var onRoutePredictor: OnRoutePredictor

  private lateinit var onRouteTracker: OnRouteTracker

  private lateinit var sessionRepository: SessionRepository

  private lateinit var navigationEngine: NavigationEngine

  private lateinit var routeRepository: RouteRepository

  // This single handler is shared by the projector, the state repository and the engine, and every
  // public add/remove listener method forwards to it.
  override val navigationEventHandler = SimpleNavigationEventHandler()

  // The same InterceptingValidator instance is handed to the state repository, so interceptors
  // added later through addReachingDestinationInterceptor still apply to it.
  private val destinationReachedValidator =
    InterceptingValidator(DistanceBasedReachingDestinationValidator())

  // Reads locationRepository from the constructor, which is already set when this property
  // initializer runs.
  private val leavingDestinationValidator =
    InterceptingValidator(DistanceBasedLeavingDestinationValidator(locationRepository))

  // Receives this instance during property initialization, before the init block has assigned the
  // lateinit components, so it must not read them from its own constructor.
  private val navigationLifeCycleAnalyticsLogger = NavigationLifeCycleAnalyticsLogger(this)

  // True exactly when the state repository holds a non-null state.
  override val navigationActive: Boolean
    get() = this.navigationState != null

  override val navigationState: NavigationState?
    get() = navigationStateRepository.navigationState

  // Reads from the deprecated repository, which is where updateLocation delivers each new
  // location.
  override val location: Location?
    get() = locationRepository.location

  // Kotlin runs the property initializers above before this block, so the event handler and the
  // validators already exist here. The thread check throws before any listener is registered.
  init {
    if (!isOnMainThread()) {
      throw Exception("NavigationSdk must be initialized on the Main-Thread!")
    }

    initSpeedTracker()

    // Creates the projector before the on-route tracker, which registers on it in the next step.
    initOnRouteProjector()

    initOnRouteTracker()

    // Needs both the speed tracker and the on-route tracker, so it can only come after the two
    // steps above.
    initNavigationStateRepository(
      this.speedTracker,
      onRouteTracker,
      destinationReachedValidator,
      leavingDestinationValidator
    )

    initSessionRepository()

    // Needs sessionRepository, so it must run after initSessionRepository.
    initRouteRepository()

    // Builds on the projector and the speed tracker.
    initOnRoutePredictor()

    // Needs onRoutePredictor, so it must follow initOnRoutePredictor.
    initRouteProgressTracker()

    // Built last because it takes every repository and tracker. All startNavigation and
    // stopNavigation calls go through it.
    this.navigationEngine = SchedulingNavigationEngine(
      simpleNavigationEventHandler = navigationEventHandler,
      routeRepository = routeRepository,
      destinationRepository = destinationRepository,
      sessionRepository = sessionRepository,
      routeProgressTracker = routeProgressTracker,
      navigationStateRepository = navigationStateRepository,
      onRouteTracker = onRouteTracker
    )
  }

  // Combines the projector, a new IterativeOnRouteShifter and the speed tracker. The 15 km/h
  // threshold becomes a Speed value here.
  private fun initOnRoutePredictor() {
    val requiredSpeedForPrediction =
      Speed.fromKmh(DEFAULT_REQUIRED_SPEED_FOR_PREDICTION_KMH)

    this.onRoutePredictor = SpeedBasedOnRoutePredictor(
      onRouteProjector = onRouteProjector,
      onRouteShifter = IterativeOnRouteShifter(),
      speedTracker = speedTracker,
      requiredSpeedForPrediction = requiredSpeedForPrediction
    )
  }

  // Registers the projector for location updates and for the stop, initial-route and route-update
  // events, so it receives new positions and route changes without the SDK forwarding them itself.
  private fun initOnRouteProjector() {
    val onRouteProjector = StatefulOnRouteProjector(
      locationRepository = locationRepository,
      projectionFinder = DistanceAlignmentProjectionFinder(),
      workerScope = scope
    )

    locationRepository.addLocationUpdateListener(onRouteProjector)
    navigationEventHandler.addOnNavigationStoppedListener(onRouteProjector)
    navigationEventHandler.addOnInitialRouteReceivedListener(onRouteProjector)
    navigationEventHandler.addOnRouteUpdateListener(onRouteProjector)

    // Assigned only after the registrations above, so the property never points to a projector
    // that is missing its listeners.
    this.onRouteProjector = onRouteProjector
  }

  // The validators come in as parameters, but the event handler is read from the field, so the
  // repository reports events through the same handler as the rest of the SDK.
  private fun initNavigationStateRepository(
    speedTracker: SpeedTracker,
    onRouteTracker: OnRouteTracker,
    destinationReachedValidator: Validator,
    leavingDestinationValidator: Validator
  ) {
    this.navigationStateRepository = DefaultNavigationStateRepository(
      speedTracker = speedTracker,
      onRouteTracker = onRouteTracker,
      destinationReachedValidator = destinationReachedValidator,
      leavingDestinationValidator = leavingDestinationValidator,
      navigationEventHandler = navigationEventHandler
    )
  }

  // The safe cast registers the tracker for location updates only when it implements
  // LocationUpdateListener. Otherwise it gets no locations from this class.
  private fun initSpeedTracker() {
    this.speedTracker = AccelerationEffectedSpeedTracker(
      timeProvider = timeProvider,
      decelerationModifier = AccelerationEffectedSpeedTracker.SpeedBasedDecelerationModifier(3.0)
    )

    (speedTracker as? LocationUpdateListener)?.let {
      locationRepository.addLocationUpdateListener(it)
    }
  }

  // Each session id comes from UUIDSessionIdGenerator, and the caller's sessionClient is passed
  // through.
  private fun initSessionRepository() {
    sessionRepository = SimpleSessionRepository(
      sessionIdGenerator = UUIDSessionIdGenerator(),
      sessionClient = sessionClient
    )
  }

  // The tracker is given four chance calculators: level, distance, heading and turn-command
  // alignment. The last two take the 7 km/h minimum speed.
  private fun initOnRouteTracker() {
    this.onRouteTracker = ChanceBasedOnRouteTracker(
      listOf(
        LevelBasedChanceCalculator(),
        DistanceBasedChanceCalculator(1.0f),
        HeadingBasedChanceCalculator(
          1.0f,
          minProcessableSpeed = Speed.fromKmh(CHANCE_CALCULATOR_MIN_SPEED_KMH)
        ),
        TurnCommandAlignmentChanceCalculator(
          1.0f,
          minProcessableSpeed = Speed.fromKmh(CHANCE_CALCULATOR_MIN_SPEED_KMH)
        )
      )
    )

    // The cast always succeeds because the field was just assigned a ChanceBasedOnRouteTracker.
    // This registration is how the tracker receives the projector's results.
    this.onRouteProjector.addOnRouteProjectorListener(onRouteTracker as ChanceBasedOnRouteTracker)
  }

  // The progress tracker shares the worker scope and the update rate provider passed to the
  // constructor, and it uses the 55 km/h cap as its maneuver stop speed.
  private fun initRouteProgressTracker() {
    val routeProgressStateUpdater = StatelessRouteProgressStateUpdater()
    val speedCap = Speed.fromKmh(MAX_MANEUVER_STOP_SPEED_KMH)

    routeProgressTracker = PredictionBasedRouteProgressTracker(
      timeProvider = timeProvider,
      routeProgressStateUpdater = routeProgressStateUpdater,
      onRoutePredictor = onRoutePredictor,
      updateRateProvider = updateRateProvider,
      speedTracker = speedTracker,
      maxManeuverStopSpeed = speedCap,
      workerScope = scope
    )
  }

  // The trail provider is registered for location updates before the repository is built, so it
  // collects up to 10 recent locations for route requests.
  private fun initRouteRepository() {
    val locationTrailProvider = CachingLocationTrailProvider(PROBE_TRAIL_COUNT)

    locationRepository.addLocationUpdateListener(locationTrailProvider)

    // Uses its own new IO scope for networking, separate from the limited worker scope and from
    // the listener scope.
    routeRepository = SchedulingRouteRepository(
      routableProvider = destinationRepository,
      routeProvider = routeProvider,
      locationRepository = locationRepository,
      sessionRepository = sessionRepository,
      locationTrailProvider = locationTrailProvider,
      networkingScope = CoroutineScope(Dispatchers.IO)
    )
  }

  // Returns before the location is delivered, because delivery happens in a coroutine on
  // listenerScope. If the repository doesn't implement LocationProvider.LocationUpdateListener,
  // the cast throws ClassCastException inside that coroutine rather than in the caller.
  override fun updateLocation(location: Location) {
    listenerScope.launch {
      (locationRepository as LocationProvider.LocationUpdateListener).onLocationUpdated(location)
    }
  }

  // Forwards straight to the route repository, without going through the engine.
  override fun updateRouteOptions(routeOptions: RouteOptions) {
    routeRepository.updateRouteOptions(routeOptions)
  }

  // Fills in the default car config and continues through the LatLng overload, the Routable
  // overload and then the engine.
  override fun startNavigation(latLng: LatLng, routeOptions: RouteOptions) {
    startNavigation(latLng, defaultVehicleConfig, routeOptions)
  }

  override fun startNavigation(
    latLng: LatLng,
    vehicleConfig: VehicleConfig,
    routeOptions: RouteOptions
  ) {
    // Wraps the bare coordinate in a Routable with RoutableFactory, so it reaches the same engine
    // path as a full destination.
    startNavigation(RoutableFactory.create(latLng), vehicleConfig, routeOptions)
  }

  // Passes a nullable routable through unchanged. The engine decides what a null destination
  // means.
  override fun startNavigation(routable: Routable?, routeOptions: RouteOptions) {
    startNavigation(routable, defaultVehicleConfig, routeOptions)
  }

  override fun startNavigation(
    routable: Routable?,
    vehicleConfig: VehicleConfig,
    routeOptions: RouteOptions
  ) {
    navigationEngine.startNavigation(routable, vehicleConfig, routeOptions)
  }

  // This multi-stop overload also falls back to the default car config.
  override fun startNavigation(stops: List<Routable>, routeOptions: RouteOptions) {
    startNavigation(stops, defaultVehicleConfig, routeOptions)
  }

  override fun startNavigation(
    stops: List<Routable>,
    vehicleConfig: VehicleConfig,
    routeOptions: RouteOptions
  ) {
    navigationEngine.startNavigation(stops, vehicleConfig, routeOptions)
  }

  // Hands a route the caller already has to the engine, together with an optional session id.
  override fun startNavigation(route: Route, sessionId: String?, routeOptions: RouteOptions) {
    navigationEngine.startNavigation(route, sessionId, routeOptions)
  }

  override fun stopNavigation() {
    navigationEngine.stopNavigation()
  }

  override fun requestStaticRoute(
    origin: Location,
    destination: Routable,
    vehicleConfig: VehicleConfig?,
    routeOptions: RouteOptions,
    onSuccess: (Route) -> Unit,
    onError: (Exception) -> Unit
  ) {
    // The request runs on CoroutineDispatcher.IO, but both callbacks run on listenerScope, the
    // main dispatcher by default. onSuccess runs only if no Exception was thrown.
    listenerScope.launch {
      // The try is used as an expression. On failure the catch calls onError and yields null, and
      // the elvis then leaves the coroutine. Exceptions thrown by onSuccess itself are outside the
      // try and are not passed to onError. CancellationException is an Exception too, so
      // cancelling the coroutine while it waits also ends in onError.
      val route = try {
        requestStaticRoute(
          origin = origin,
          destination = destination,
          vehicleConfig = vehicleConfig,
          routeOptions = routeOptions
        )
      } catch (ex: Exception) {
        onError(ex)
        null
      } ?: return@launch

      onSuccess(route)
    }
  }

  // Copies only avoidTollRoads and contextToken from routeOptions into the request, and a null
  // vehicleConfig becomes the car template. Any exception from requestRoute reaches the caller
  // unchanged.
  @Throws(Exception::class)
  override suspend fun requestStaticRoute(
    origin: Location,
    destination: Routable,
    vehicleConfig: VehicleConfig?,
    routeOptions: RouteOptions,
  ): Route = withContext(CoroutineDispatcher.IO) {
    val request = RouteRequest(
      origin = origin,
      destination = Destination(
        routable = destination
      ),
      vehicleConfig = vehicleConfig ?: defaultVehicleConfig,
      avoidTollRoads = routeOptions.avoidTollRoads,
      contextToken = routeOptions.contextToken,
    )

    routeProvider.requestRoute(request)
  }

  // Follows the same callback pattern as requestStaticRoute: the result reaches onSuccess only if
  // nothing was thrown, and otherwise onError gets the exception on listenerScope.
  override fun requestStaticRouteData(
    origin: Location,
    destination: Routable,
    vehicleConfig: VehicleConfig?,
    onSuccess: (RouteData) -> Unit,
    onError: (Exception) -> Unit
  ) {
    listenerScope.launch {
      val route = try {
        requestStaticRouteData(origin, destination, vehicleConfig)
      } catch (ex: Exception) {
        onError(ex)
        null
      } ?: return@launch

      onSuccess(route)
    }
  }

  // Passes only the latLng of the origin and of the destination to the provider, so the other
  // fields of Location and Routable play no part, and no route options are involved.
  @Throws(Exception::class)
  override suspend fun requestStaticRouteData(
    origin: Location,
    destination: Routable,
    vehicleConfig: VehicleConfig?
  ): RouteData {
    return withContext(CoroutineDispatcher.IO) {
      routeProvider.requestRouteData(origin.latLng, destination.latLng, vehicleConfig ?: defaultVehicleConfig)
    }
  }

  // The state repository keeps these listeners, not the event handler, so removing one has to go
  // through the matching remove method below.
  override fun addOnNavigationStateInitializedListener(
    onNavigationStateInitializedListener: OnNavigationStateInitializedListener
  ) {
    navigationStateRepository.addOnNavigationStateInitializedListener(
      onNavigationStateInitializedListener
    )
  }

  override fun removeOnNavigationStateInitializedListener(
    onNavigationStateInitializedListener: OnNavigationStateInitializedListener
  ) {
    navigationStateRepository.removeOnNavigationStateInitializedListener(
      onNavigationStateInitializedListener
    )
  }

  override fun addOnNavigationStateUpdatedListener(
    onNavigationStateUpdatedListener: OnNavigationStateUpdatedListener
  ) {
    navigationStateRepository.addOnNavigationStateUpdatedListener(onNavigationStateUpdatedListener)
  }

  override fun removeOnNavigationStateUpdatedListener(
    onNavigationStateUpdatedListener: OnNavigationStateUpdatedListener
  ) {
    navigationStateRepository.removeOnNavigationStateUpdatedListener(
      onNavigationStateUpdatedListener
    )
  }

  // Adds the interceptor to the validator the state repository already holds, so it applies right
  // away to the next reaching-destination check.
  override fun addReachingDestinationInterceptor(interceptor: Interceptor) {
    destinationReachedValidator.addInterceptor(interceptor)
  }

  // Adds the interceptor to the leaving validator, which is also shared with the state repository.
  override fun addLeavingDestinationInterceptor(interceptor: Interceptor) {
    leavingDestinationValidator.addInterceptor(interceptor)
  }

  // The analytics logger keeps the provider; this class holds no provider of its own.
  override fun addStatisticsProvider(statisticsProvider: StatisticsProvider) {
    navigationLifeCycleAnalyticsLogger.addStatisticsProvider(statisticsProvider)
  }

  // Listeners go to the deprecated repository, which also delivers locations to the internal speed
  // tracker, projector and trail cache.
  override fun addLocationUpdateListener(locationUpdateListener: LocationUpdateListener) {
    locationRepository.addLocationUpdateListener(locationUpdateListener)
  }

  override fun removeLocationUpdateListener(locationUpdateListener: LocationUpdateListener) {
    locationRepository.removeLocationUpdateListener(locationUpdateListener)
  }

  // Destination listeners are kept by the destination repository given to the constructor, which
  // the engine and the route repository also use.
  override fun addOnCurrentDestinationChangedListener(
    onCurrentDestinationChangedListener: OnCurrentDestinationChangedListener
  ) {
    destinationRepository.addOnCurrentDestinationChangedListener(onCurrentDestinationChangedListener)
  }

  override fun removeOnCurrentDestinationChangedListener(
    onCurrentDestinationChangedListener: OnCurrentDestinationChangedListener
  ) {
    destinationRepository.removeOnCurrentDestinationChangedListener(onCurrentDestinationChangedListener)
  }

  override fun addOnDestinationsChangedListener(
    onDestinationsChangedListener: OnDestinationsChangedListener
  ) {
    destinationRepository.addOnDestinationsChangedListener(onDestinationsChangedListener)
  }

  override fun removeOnDestinationsChangedListener(
    onDestinationsChangedListener: OnDestinationsChangedListener
  ) {
    destinationRepository.removeOnDestinationsChangedListener(onDestinationsChangedListener)
  }

  // Lifecycle listeners join the shared handler, which also holds the internal projector's stop
  // listener.
  override fun addOnNavigationStartedListener(
    onNavigationStartedListener: OnNavigationStartedListener
  ) {
    navigationEventHandler.addOnNavigationStartedListener(onNavigationStartedListener)
  }

  override fun removeOnNavigationStartedListener(
    onNavigationStartedListener: OnNavigationStartedListener
  ) {
    navigationEventHandler.removeOnNavigationStartedListener(onNavigationStartedListener)
  }

  override fun addOnNavigationStoppedListener(
    onNavigationStoppedListener: OnNavigationStoppedListener
  ) {
    navigationEventHandler.addOnNavigationStoppedListener(onNavigationStoppedListener)
  }

  override fun removeOnNavigationStoppedListener(
    onNavigationStoppedListener: OnNavigationStoppedListener
  ) {
    navigationEventHandler.removeOnNavigationStoppedListener(onNavigationStoppedListener)
  }

  // The internal projector is registered on the same handler for this event, so callers' listeners
  // sit beside it.
  override fun addOnInitialRouteReceivedListener(
    onInitialRouteReceivedListener: OnInitialRouteReceivedListener
  ) {
    navigationEventHandler.addOnInitialRouteReceivedListener(onInitialRouteReceivedListener)
  }

  override fun removeOnInitialRouteReceivedListener(
    onInitialRouteReceivedListener: OnInitialRouteReceivedListener
  ) {
    navigationEventHandler.removeOnInitialRouteReceivedListener(onInitialRouteReceivedListener)
  }

  override fun addOnDestinationReachedListener(
    onDestinationReachedListener: OnDestinationReachedListener
  ) {
    navigationEventHandler.addOnDestinationReachedListener(onDestinationReachedListener)
  }

  override fun removeOnDestinationReachedListener(
    onDestinationReachedListener: OnDestinationReachedListener
  ) {
    navigationEventHandler.removeOnDestinationReachedListener(onDestinationReachedListener)
  }

  override fun addOnLeavingDestinationListener(
    onLeavingDestinationListener: OnLeavingDestinationListener
  ) {
    navigationEventHandler.addOnLeavingDestinationListener(onLeavingDestinationListener)
  }

  override fun removeOnLeavingDestinationListener(onLeavingDestinationListener: OnLeavingDestinationListener) {
    navigationEventHandler.removeOnLeavingDestinationListener(onLeavingDestinationListener)
  }

  // The handler that notifies these listeners also passes route updates to the internal projector.
  override fun addOnRouteUpdateListener(onRouteUpdateListener: OnRouteUpdateListener) {
    navigationEventHandler.addOnRouteUpdateListener(onRouteUpdateListener)
  }

  override fun removeOnRouteUpdateListener(onRouteUpdateListener: OnRouteUpdateListener) {
    navigationEventHandler.removeOnRouteUpdateListener(onRouteUpdateListener)
  }

  override fun addOnTrackingSpeedReachedListener(onTrackingSpeedReachedListener: OnTrackingSpeedReachedListener) {
    navigationEventHandler.addOnTrackingSpeedReachedListener(onTrackingSpeedReachedListener)
  }

  override fun removeOnTrackingSpeedReachedListener(
    onTrackingSpeedReachedListener: OnTrackingSpeedReachedListener
  ) {
    navigationEventHandler.removeOnTrackingSpeedReachedListener(onTrackingSpeedReachedListener)
  }

  // Off-route listeners are added to the shared event handler.
  override fun addOnOffRouteListener(offRouteListener: OnOffRouteListener) {
    navigationEventHandler.addOnOffRouteListener(offRouteListener)
  }

  override fun removeOnOffRouteListener(offRouteListener: OnOffRouteListener) {
    navigationEventHandler.removeOnOffRouteListener(offRouteListener)
  }

  // Failed route requests are reported through the shared handler, and this listener receives
  // those reports.
  override fun addOnRouteRequestFailedListener(onRouteRequestFailedListener: OnRouteRequestFailedListener) {
    navigationEventHandler.addOnRouteRequestFailedListener(onRouteRequestFailedListener)
  }

  override fun removeOnRouteRequestFailedListener(onRouteRequestFailedListener: OnRouteRequestFailedListener) {
    navigationEventHandler.removeOnRouteRequestFailedListener(onRouteRequestFailedListener)
  }

  // Parking information listeners are added to the same shared handler.
  override fun addOnParkingInformationChangedListener(onParkingInformationChangedListener: OnParkingInformationChangedListener) {
    navigationEventHandler.addOnParkingInformationChangedListener(
      onParkingInformationChangedListener
    )
  }

  // This remove method, like the others, forwards to the handler that the matching add method
  // used.
  override fun removeOnParkingInformationChangedListener(onParkingInformationChangedListener: OnParkingInformationChangedListener) {
    navigationEventHandler.removeOnParkingInformationChangedListener(
      onParkingInformationChangedListener
    )
  }
}
