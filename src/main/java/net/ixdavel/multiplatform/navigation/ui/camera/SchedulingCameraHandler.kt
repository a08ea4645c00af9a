package net.ixdavel.multiplatform.navigation.ui.camera

import java.util.concurrent.CancellationException
import kotlin.properties.Delegates
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import net.ixdavel.multiplatform.core.logging.GMLog
import net.ixdavel.multiplatform.core.units.Duration

/**
 * The scheduling camera handler schedules updates of the camera via a [CameraUpdateProvider].
 *
 * @property cameraUpdateProvider will be used to retrieve the camera updates
 * @property nextUpdateOffset is subtracted from the duration of each camera update to get the delay
 *     until the next update
 * @property listenerScope scope in which the listeners are notified and the updates are scheduled
 */
internal class SchedulingCameraHandler(
    private val cameraUpdateProvider: CameraUpdateProvider,
    private val nextUpdateOffset: Duration,
    private val listenerScope: CoroutineScope = CoroutineScope(Dispatchers.Main),
) : NavigationCameraHandler {

    /**
     * Whether camera tracking is running.
     *
     * Each change in the cameraTrackingActive will notify each listener in the cameraTrackingListeners
     * about the change
     */
    override var cameraTrackingActive: Boolean by Delegates.observable(false) { _, oldValue, newValue ->
        if (oldValue != newValue) {
            listenerScope.launch {
                // Iterates over a copy, so listeners may add or remove listeners while being
                // notified. Notification runs later on listenerScope, not inside the setter.
                cameraTrackingListeners.toList().forEach { listener ->
                    if (newValue) listener.onCameraTrackingStarted() else listener.onCameraTrackingStopped()
                }
            }
        }
    }

    /**
     * The last camera update handed to the listeners.
     *
     * Each change to a non-null value will notify each camera update listener about the new update.
     */
    private var lastCameraUpdate: CameraUpdate? by Delegates.observable(null) { _, oldValue, newValue ->
        if (oldValue != newValue && newValue != null) {
            listenerScope.launch {
                cameraUpdateListeners.toList().forEach { it.onCameraUpdateReady(newValue) }
            }
        }
    }

    /**
     * Only the most recent job is kept, and it is the one cancelled by stopScheduler.
     */
    private var lastScheduledUpdateJob: Job? = null

    private val cameraTrackingListeners: MutableSet<NavigationCameraHandler.CameraTrackingListener> =
        mutableSetOf()
    private val cameraUpdateListeners: MutableSet<NavigationCameraHandler.CameraUpdateListener> =
        mutableSetOf()

    override fun startCameraTracking() {
        // Starting again while active would schedule a second loop, so it is ignored.
        if (!cameraTrackingActive) {
            // Setup scheduler
            cameraTrackingActive = true
            scheduleNextCameraUpdate()
        } else {
            GMLog.d { "Camera tracking already running" }
        }
    }

    override fun stopCameraTracking() {
        // Reset state
        cameraTrackingActive = false
        // Resetting to null sends no update to listeners, and makes the next start count as a
        // first update.
        lastCameraUpdate = null

        // Stop scheduler
        stopScheduler()
    }

    override fun addCameraTrackingListener(cameraTrackingListener: NavigationCameraHandler.CameraTrackingListener) {
        cameraTrackingListeners.add(cameraTrackingListener)
    }

    override fun removeCameraTrackingListener(cameraTrackingListener: NavigationCameraHandler.CameraTrackingListener) {
        cameraTrackingListeners.remove(cameraTrackingListener)
    }

    override fun addCameraUpdateListener(cameraUpdateListener: NavigationCameraHandler.CameraUpdateListener) {
        cameraUpdateListeners.add(cameraUpdateListener)
    }

    override fun removeCameraUpdateListener(cameraUpdateListener: NavigationCameraHandler.CameraUpdateListener) {
        cameraUpdateListeners.remove(cameraUpdateListener)
    }

    /**
     * Schedules the next [updateCamera] call as a coroutine
     *
     * @param duration delay until the next update
     */
    private fun scheduleNextCameraUpdate(duration: Duration = Duration.fromSeconds(0)) {
        // Stop previous jobs
        stopScheduler()

        GMLog.d { "Scheduling next camera update in [${duration.inWholeMilliseconds()}ms]" }

        // Schedule next camera update
        lastScheduledUpdateJob = listenerScope.launch {
            try {
                // Cancelling the job (stop, or a newer schedule) makes delay throw, which ends
                // this job without updating.
                delay(duration.inWholeMilliseconds())
            } catch (e: CancellationException) {
                return@launch
            }

            // Scheduling from inside this job cancels the job itself through stopScheduler, but
            // nothing suspends after that, so the newly launched job still runs.
            try {
                // Update camera and retrieve next offset
                if (cameraTrackingActive) {
                    // A failed update is logged, and both a failure and a skipped update (null)
                    // retry after one second instead of ending the update loop.
                    val nextUpdateDuration = try {
                        updateCamera()
                    } catch (e: Exception) {
                        GMLog.e(e)
                        null
                    } ?: Duration.fromSeconds(1)

                    // Schedule next update
                    scheduleNextCameraUpdate(nextUpdateDuration)
                }
            } catch (_: CancellationException) {
                // Just stop
            }
        }
    }

    /**
     * Stops the job for the camera updater
     */
    private fun stopScheduler() {
        lastScheduledUpdateJob?.cancel()
        lastScheduledUpdateJob = null
    }

    /**
     * Retrieves a new camera update and stores it in [lastCameraUpdate], which notifies the listeners.
     *
     * @return the delay until the next update, or null if the update was skipped
     */
    private fun updateCamera(): Duration? {
        return if (isFirstCameraUpdate()) {
            handleStartNavigationCameraUpdate()
        } else {
            handleNavigationCameraUpdate()
        }
    }

    /**
     * @return true or false depending on that it is the first navigation update
     */
    private fun isFirstCameraUpdate(): Boolean = lastCameraUpdate == null

    /**
     * @return the duration of the first camera update, which is set to two seconds
     */
    private fun handleStartNavigationCameraUpdate(): Duration? {
        // The first update always uses a fixed 2 s duration, and no offset is subtracted from it.
        val cameraUpdate =
            cameraUpdateProvider.getCameraUpdate().copy(duration = Duration.fromSeconds(2))
        lastCameraUpdate = cameraUpdate
        return cameraUpdate.duration
    }

    /**
     * Applies the new camera update, keeping the last bearing if the new update has none.
     *
     * @return the duration of the update minus the [nextUpdateOffset], or null if the update was skipped
     */
    private fun handleNavigationCameraUpdate(): Duration? {
        val cameraUpdate = cameraUpdateProvider.getCameraUpdate()
        return if (isCameraUpdateValid(cameraUpdate)) {
            // A missing bearing keeps the previous one, so the camera does not lose its heading.
            lastCameraUpdate = cameraUpdate.copy(
                bearing = cameraUpdate.bearing ?: lastCameraUpdate?.bearing,
            )

            (cameraUpdate.duration ?: Duration.fromSeconds(0)).minus(nextUpdateOffset)
        } else {
            GMLog.d { "Camera update not needed -> skipping" }
            null
        }
    }

    /**
     * @return true if the camera update is present and differs from the last camera update in
     *     bearing, position, zoom or tilt
     */
    private fun isCameraUpdateValid(cameraUpdate: CameraUpdate?): Boolean {
        // A local copy allows the null checks to smart-cast the delegated property.
        val lastCameraUpdate = lastCameraUpdate
        return when {
            cameraUpdate == null -> false
            lastCameraUpdate == null -> true
            lastCameraUpdate.bearing != cameraUpdate.bearing -> true
            lastCameraUpdate.latLng != cameraUpdate.latLng -> true
            lastCameraUpdate.zoom != cameraUpdate.zoom -> true
            lastCameraUpdate.tilt != cameraUpdate.tilt -> true
            else -> false
        }
    }
}
