/*
 * Supplies map locations during navigation. While started, a coroutine on workerScope computes
 * lastKnownLocation every locationUpdateInterval and passes each non-null result to the registered
 * listeners on listenerScope. That location is the predicted position on the route, or the SDK's
 * own location when navigation is inactive, the user is shown off route, or no prediction is
 * returned. The job field is the only start/stop state, and startLocationUpdates does nothing
 * while it is set.
 */
package net.ixdavel.multiplatform.navigation.ui.map

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import net.ixdavel.multiplatform.core.location.Location
import net.ixdavel.multiplatform.core.location.LocationProvider
import net.ixdavel.multiplatform.core.logging.GMLog
import net.ixdavel.multiplatform.core.time.Time
import net.ixdavel.multiplatform.core.units.Duration
import net.ixdavel.multiplatform.core.units.Speed
import net.ixdavel.multiplatform.navigation.NavigationSdk
import net.ixdavel.multiplatform.navigation.prediction.OnRoutePredictor

/**
 * A LocationProvider that periodically emits the location predicted on the active route,
 * falling back to the location of the NavigationSdk.
 */
class PredictedLocationProvider(
    private val navigationSdk: NavigationSdk,
    // speed below which the prediction stops at the next maneuver
    private val maxManeuverStopSpeed: Speed,
    private val locationUpdateInterval: Duration,
    private val listenerScope: CoroutineScope,
    private val workerScope: CoroutineScope
) : LocationProvider {
    /**
     * Handle of the polling loop: set by initScheduler and cleared by stopLocationUpdates, so
     * active reflects whether the loop was started and not yet stopped.
     */
    private var job: Job? = null
    /**
     * Registered listeners; being a set, adding the same listener twice keeps one entry.
     */
    internal val locationUpdateListeners: MutableSet<LocationProvider.LocationUpdateListener> =
        mutableSetOf()

    /**
     * Delegates to the three-argument constructor below with the 55 km/h stop speed and 500 ms
     * interval defaults.
     */
    constructor(navigationSdk: NavigationSdk) : this(
        navigationSdk,
        Speed.fromKmh(DEFAULT_NEXT_MANEUVER_STOP_SPEED_KMH),
        DEFAULT_LOCATION_UPDATE_INTERVAL
    )

    /**
     * Listeners are called on a Main-dispatcher scope while the polling loop runs on Default, so
     * prediction work stays off the main thread.
     */
    constructor(
        navigationSdk: NavigationSdk,
        maxManeuverStopSpeed: Speed = Speed.fromKmh(DEFAULT_NEXT_MANEUVER_STOP_SPEED_KMH),
        locationUpdateInterval: Duration = DEFAULT_LOCATION_UPDATE_INTERVAL
    ) : this(
        navigationSdk,
        maxManeuverStopSpeed,
        locationUpdateInterval,
        CoroutineScope(Dispatchers.Main),
        CoroutineScope(Dispatchers.Default)
    )

    /**
     * A missing navigation state or display information counts as on route.
     */
    private val detachedFromRoute: Boolean
        get() = navigationSdk.navigationState?.displayInformation?.shouldShowUserOffRoute ?: false

    override val active: Boolean
        get() = job != null

    override val lastKnownLocation: Location?
        get() {
            return if (!navigationSdk.navigationActive || detachedFromRoute) {
                navigationSdk.location
            } else {
                // If the predictor returns null, the raw SDK location is used instead.
                calculatePrediction() ?: navigationSdk.location
            }
        }

    private fun calculatePrediction(): Location? {
        val onRoutePredictor = navigationSdk.onRoutePredictor
        return onRoutePredictor.predict(
            OnRoutePredictor.Options(
                stopAtNextManeuver = navigationSdk.speedTracker.speed < maxManeuverStopSpeed,
                predictionTimestamp = Time.currentTimeMs + locationUpdateInterval.inWholeMilliseconds()
            )
        )
    }

    override fun startLocationUpdates() {
        if (!active) {
            GMLog.d { "Starting scheduled location update" }
            initScheduler()
        } else {
            GMLog.d { "Location scheduling already active" }
        }
    }

    override fun stopLocationUpdates() {
        GMLog.d { "Stopping scheduled location update" }
        job?.cancel()
        // Clearing the field lets a later startLocationUpdates launch a new loop.
        job = null
    }

    override fun addLocationUpdateListener(
        locationUpdateListener: LocationProvider.LocationUpdateListener
    ) {
        locationUpdateListeners.add(locationUpdateListener)
    }

    override fun removeLocationUpdateListener(
        locationUpdateListener: LocationProvider.LocationUpdateListener
    ) {
        locationUpdateListeners.remove(locationUpdateListener)
    }

    private fun initScheduler() {
        job =
            workerScope.launch {
                while (true) {
                    try {
                        // A null location skips notifying for this tick, and the loop keeps its
                        // pace.
                        lastKnownLocation?.let { location ->
                            listenerScope.launch {
                                // Iterating a copy lets listeners register or unregister from
                                // inside the callback without disturbing the loop.
                                locationUpdateListeners.toList().forEach {
                                    it.onLocationUpdated(
                                        location
                                    )
                                }
                            }
                        }
                    } catch (e: Exception) {
                        // Errors while computing the location are logged, and the loop continues
                        // with the next tick.
                        GMLog.e(e)
                    }
                    // The delay sits outside the try, so cancellation from stopLocationUpdates
                    // ends the loop here instead of being caught and logged.
                    delay(locationUpdateInterval.inWholeMilliseconds())
                }
            }
    }

    companion object {
        const val DEFAULT_NEXT_MANEUVER_STOP_SPEED_KMH = 55.0
        val DEFAULT_LOCATION_UPDATE_INTERVAL = Duration.fromMilliseconds(500)
    }
}
