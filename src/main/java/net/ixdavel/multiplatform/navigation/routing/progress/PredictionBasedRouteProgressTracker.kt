/*
 * Tracks progress along a route by repeatedly asking a predictor for the current on-route position
 * and passing it to a state updater, then publishing each new progress to listeners on the
 * listener scope. start() runs update() once, which computes progress under the lock and then
 * launches a worker job that waits for the rate provider's delay before calling update() again.
 * stop() ends this loop by bumping a generation counter, so any job or listener dispatch created
 * before the stop does nothing. The waypoint distance, duration and reached queries all read the
 * latest progress snapshot and return null or false while none exists.
 */
package net.ixdavel.multiplatform.navigation.routing.progress

import kotlin.jvm.Synchronized
import kotlin.math.min

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import net.ixdavel.multiplatform.core.logging.GMLog
import net.ixdavel.multiplatform.core.time.TimeProvider
import net.ixdavel.multiplatform.core.units.Duration
import net.ixdavel.multiplatform.core.units.Length
import net.ixdavel.multiplatform.core.units.Speed
import net.ixdavel.multiplatform.core.units.div
import net.ixdavel.multiplatform.navigation.model.Route
import net.ixdavel.multiplatform.navigation.prediction.OnRoutePredictor
import net.ixdavel.multiplatform.navigation.projection.OnRouteProjector
import net.ixdavel.multiplatform.navigation.routing.engine.update.UpdateRateProvider
import net.ixdavel.multiplatform.navigation.routing.progress.RouteProgressTracker.OnRouteProgressUpdatedListener
import net.ixdavel.multiplatform.navigation.routing.progress.RouteProgressTracker.RouteProgress
import net.ixdavel.multiplatform.navigation.speed.SpeedTracker

class PredictionBasedRouteProgressTracker(
  private val timeProvider: TimeProvider,
  private val routeProgressStateUpdater: RouteProgressStateUpdater,
  private val onRoutePredictor: OnRoutePredictor,
  private val updateRateProvider: UpdateRateProvider,
  private val speedTracker: SpeedTracker,
  private val maxManeuverStopSpeed: Speed,
  private val listenerScope: CoroutineScope = CoroutineScope(Dispatchers.Main),
  private val workerScope: CoroutineScope,
) : RouteProgressTracker {

  private val onRouteProgressUpdatedListeners: MutableList<OnRouteProgressUpdatedListener> =
    mutableListOf()
  private var scheduledJob: Job? = null
  private var active: Boolean = false
  /**
   * Incremented only by stop(); delayed jobs and listener dispatches capture it and drop out once
   * it has changed. It is volatile because listener coroutines read it outside the lock.
   */
  @Volatile private var updateGeneration: Int = 0

  override val initialized: Boolean
    get() = routeProgress != null

  override var routeProgress: RouteProgress? = null
    /**
     * Listeners run later on listenerScope over a copy of the list, so a listener may add or
     * remove listeners while being notified. A null value, from stop() or a failed prediction, is
     * never announced.
     */
    private set(value) {
      field = value

      if (value != null) {
        val generation = updateGeneration
        listenerScope.launch {
          if (generation != updateGeneration) return@launch
          onRouteProgressUpdatedListeners.toList().forEach { listener ->
            listener.onRouteProgressUpdated(value)
          }
        }
      }
    }

  private fun getPrediction(): OnRoutePredictor.PredictedLocation? {
    val currentTime = timeProvider.currentTimeMillis
    // When the tracked speed is below maxManeuverStopSpeed, the predictor is asked to stop at the
    // next maneuver.
    val isStopped = speedTracker.speed < maxManeuverStopSpeed
    return onRoutePredictor.predict(
      OnRoutePredictor.Options(
        stopAtNextManeuver = isStopped,
        predictionTimestamp = currentTime,
      )
    )
  }

  @Synchronized
  override fun start() {
    // Keeps a second call from starting a second update loop.
    if (!active) {
      active = true
      update()
    }
  }

  @Synchronized
  override fun stop() {
    active = false
    // A job that has already finished its delay may be waiting for this lock; the new generation
    // makes its continueUpdates call do nothing.
    updateGeneration++
    scheduledJob?.cancel()
    scheduledJob = null
    routeProgress = null
  }

  @Synchronized
  private fun update() {
    if (!active) return

    // A failed update is logged and the next one is still scheduled, so one bad prediction does
    // not end the loop.
    try {
      updateRouteProgress()
    } catch (e: Exception) {
      GMLog.e(e)
    }

    val generation = updateGeneration
    scheduledJob =
      workerScope.launch {
        // The delay is based on routeProgress as it is when the job runs, not when it was
        // scheduled.
        val delay = updateRateProvider.getUpdateRate(routeProgress).inWholeMilliseconds()
        delay(delay)
        continueUpdates(generation)
      }
  }

  @Synchronized
  private fun continueUpdates(generation: Int) {
    // A job left over from before a stop() does nothing, even if start() has since begun a new
    // loop.
    if (generation == updateGeneration) update()
  }

  private fun updateRouteProgress() {
    val projection = getPrediction()

    // A null prediction clears the progress, so initialized is false until a later prediction
    // succeeds and re-initializes it.
    routeProgress =
      projection?.let { processUpdate(routeProgress, projection) }
  }

  private fun processUpdate(
    routeProgress: RouteProgress?,
    projectedLocation: OnRoutePredictor.PredictedLocation,
  ): RouteProgress {
    // Initialization happens when there is no progress yet or the route hash differs from the
    // predicted route's hash. The old progress is handed to initialize, and one update is applied
    // at once with the same location.
    val initializationNeeded = isInitializationNeeded(routeProgress, projectedLocation)
    val newProgress =
      if (initializationNeeded) {
        val current =
          routeProgressStateUpdater.initialize(
            route = projectedLocation.route,
            projectedLocation = projectedLocation,
            previousRouteProgress = routeProgress,
          )
        routeProgressStateUpdater.update(
          routeProgress = current,
          projectedLocation = projectedLocation,
        )
      } else {
        // isInitializationNeeded is true whenever routeProgress is null, so this branch does not
        // see a null progress in practice, and the !! below holds.
        if (routeProgress == null) {
          routeProgress
        } else {
          // do not update the progress if the position is unchanged
          if (projectedLocation != this.routeProgress?.locationOnRoute) {
            routeProgressStateUpdater.update(
              routeProgress = routeProgress,
              projectedLocation = projectedLocation,
            )
          } else {
            routeProgress
          }
        }
      }
    return newProgress!!
  }

  private fun isInitializationNeeded(
    routeProgress: RouteProgress?,
    projectedLocation: OnRouteProjector.ProjectedLocation,
  ): Boolean {
    // With no progress, null != hash, so this is true.
    return routeProgress?.route?.hash != projectedLocation.route.hash
  }

  override fun getDistanceFromWaypointToWaypoint(
    startIndex: Int,
    endIndex: Int,
  ): Length? {
    val routeProgress = routeProgress ?: return null
    // Only the upper bound is checked here; getDistance clamps negative indices to 0.
    if (startIndex >= routeProgress.route.waypoints.size ||
      endIndex >= routeProgress.route.waypoints.size
    ) {
      return null
    }

    val distanceToEndWaypoint = getDistance(routeProgress, endIndex) ?: return null
    val distanceToStartWaypoint = getDistance(routeProgress, startIndex) ?: return null
    // For example, with 10 km remaining, a start waypoint 8 km from the destination is 2 km away
    // and an end waypoint 3 km from it is 7 km away, so the result is 5 km.
    return distanceToEndWaypoint - distanceToStartWaypoint
  }

  override fun getDistanceToWaypoint(waypointIndex: Int): Length? {
    val routeProgress = routeProgress ?: return null

    if (waypointIndex >= routeProgress.route.waypoints.size) {
      return null
    }

    return getDistance(routeProgress, waypointIndex)
  }

  @Throws(NotYetInitializedException::class)
  override fun getDistanceToWaypoint(waypoint: Route.Waypoint): Length? {
    val routeProgress = routeProgress ?: return null
    // indexOf throws a plain Exception if no waypoint has the same latLng.
    return getDistance(routeProgress, indexOf(waypoint))
  }

  @Throws(NotYetInitializedException::class)
  override fun getDurationToWaypoint(waypoint: Route.Waypoint): Duration? {
    val distanceToWaypoint = getDistanceToWaypoint(waypoint)
    val currentSpeed = speedTracker.speed

    // Zero speed yields null rather than a division by zero; for example, 4 km at 20 m/s gives 200
    // s.
    return if (currentSpeed.inMs() == 0.0 || distanceToWaypoint == null) {
      null
    } else {
      distanceToWaypoint / currentSpeed
    }
  }

  @Throws(NotYetInitializedException::class)
  override fun getDurationToWaypoint(waypointIndex: Int): Duration? {
    val routeProgress = this.routeProgress ?: return null

    return if (waypointIndex < routeProgress.route.waypoints.size) {
      getDurationToWaypoint(routeProgress.route.waypoints[waypointIndex])
    } else {
      null
    }
  }

  override fun isWaypointReached(waypointIndex: Int): Boolean {
    val routeProgress = routeProgress ?: return false

    // A waypoint counts as reached only if its index is below currentWaypointIndex, so -1 from a
    // failed indexOf gives false.
    return waypointIndex in 0..<routeProgress.currentWaypointIndex
  }

  override fun isWaypointReached(waypoint: Route.Waypoint): Boolean {
    val routeProgress = routeProgress ?: return false
    return isWaypointReached(routeProgress.route.waypoints.indexOf(waypoint))
  }

  @Throws(NotYetInitializedException::class)
  override fun indexOf(waypoint: Route.Waypoint): Int {
    if (!initialized) {
      throw NotYetInitializedException()
    }

    // Waypoints match by latLng alone, and the first match wins.
    routeProgress!!.route.waypoints.forEachIndexed { index, otherWaypoint ->
      if (otherWaypoint.latLng == waypoint.latLng) {
        return index
      }
    }

    throw Exception("Waypoint not found in route")
  }

  override fun addRouteProgressListener(
    onRouteProgressUpdatedListener: OnRouteProgressUpdatedListener,
  ) {
    // A listener that is already in the list is not added again.
    if (!onRouteProgressUpdatedListeners.contains(onRouteProgressUpdatedListener)) {
      onRouteProgressUpdatedListeners.add(onRouteProgressUpdatedListener)
    }
  }

  override fun removeRouteProgressListener(
    onRouteProgressUpdatedListener: OnRouteProgressUpdatedListener,
  ) {
    if (onRouteProgressUpdatedListeners.contains(onRouteProgressUpdatedListener)) {
      onRouteProgressUpdatedListeners.remove(onRouteProgressUpdatedListener)
    }
  }

  private fun getDistance(
    routeProgress: RouteProgress,
    waypointIndex: Int,
  ): Length? =
    routeProgress.route.waypoints.let { waypoints ->
      try {
        // Clamps the index into 0..size-1, so -2 becomes 0 and 7 with five waypoints becomes 4.
        // With no waypoints the index is -1; the lookup throws, and the exception is logged and
        // null is returned.
        val index = min(0.coerceAtLeast(waypointIndex), waypoints.size - 1)
        routeProgress.remainingDistance - routeProgress.distancesWaypointToDestination[index]
      } catch (e: Exception) {
        GMLog.e(e)
        null
      }
    }
}
