/*
 * Decides whether the current GPS position is accurate enough and tells registered listeners when
 * that verdict flips. Each location update stores its accuracy, speed and arrival time, then runs
 * a check at once. Every check schedules the next one after inaccuracyDelayMs, so checks keep
 * running without updates until cancelled. Only one check is ever pending, because scheduling
 * always cancels the previous job. Going inaccurate is delayed, while going accurate happens on
 * the first good reading.
 */
package net.ixdavel.blitzerde.reporting.accuracy

import kotlin.time.Duration
import kotlin.time.Duration.Companion.ZERO
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.seconds

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

import net.ixdavel.blitzerde.location.LocationUpdateListener
import net.ixdavel.blitzerde.logging.SdkLogger
import net.ixdavel.blitzerde.model.Length
import net.ixdavel.blitzerde.model.Location
import net.ixdavel.blitzerde.model.Speed
import net.ixdavel.blitzerde.reporting.GpsStateProvider
import net.ixdavel.blitzerde.time.Time.currentTimeMs

class SchedulingGpsAccuracyNotifier(
        private val gpsStateProvider: GpsStateProvider,
        private val gpsFixProvider: GpsFixProvider,
        private val config: Config = DEFAULT_CONFIG,
        private val scope: CoroutineScope = MainScope(),
) : GpsAccuracyNotifier, LocationUpdateListener {

    /**
     * inaccuracyDelayMs serves as the recheck period, the staleness limit for updates and fixes,
     * and the time poor accuracy must last before the verdict turns inaccurate.
     */
    data class Config(val maxAccuracy: Length,
                      val initialInaccuracyDelayMs: Long,
                      val inaccuracyDelayMs: Long,
                      val minSpeedNoGpsUpdates: Speed)

    interface GpsFixProvider {
        /**
         * A millisecond timestamp, compared directly with currentTimeMs.
         */
        val lastGpsFix: Long
    }

    companion object {
        private const val TAG = "SchedulingGpsAccuracyNotifier"

        val DEFAULT_CONFIG = Config(Length.fromMeters(50.0),
                5.seconds.inWholeMilliseconds,
                10.seconds.inWholeMilliseconds,
                Speed.fromKmh(5.0))
    }

    private var delayedCheck: Job? = null

    /**
     * Non-null means a run of poor accuracy is being timed from this instant; it starts at
     * construction time.
     */
    private var inaccurateSince: Long? = currentTimeMs

    override var gpsAccurate: Boolean = false
        /**
         * Listeners are told only on a real change, on the main dispatcher, with the new value
         * captured. Each call is caught separately, so one throwing listener does not stop the
         * rest.
         */
        private set(value) {
            val changed = field != value
            field = value
            if (changed) {
                scope.launch(Dispatchers.Main) {
                    gpsAccuracyListeners.forEach { listener ->
                        if (value) {
                            try {
                                listener.onGpsAccurate()
                            } catch (e: Exception) {
                                SdkLogger.e(TAG, Exception("Error calling onGpsAccurate on $listener", e))
                            }
                        } else {
                            try {
                                listener.onGpsInaccurate()
                            } catch (e: Exception) {
                                SdkLogger.e(TAG, Exception("Error calling onGpsInaccurate on $listener", e))
                            }
                        }
                    }
                }
            }
        }
    private var lastGpsUpdate: Long = currentTimeMs
    private var lastSpeed: Speed? = null

    /**
     * Starts non-null, so a check before any update is not treated as having no accuracy.
     */
    private var accuracy: Length? = Length.fromMeters(100.0)

    private fun scheduleValidate(delay: Duration = ZERO) {
        // Cancelling first keeps a single pending check, so an update restarts the periodic cycle.
        delayedCheck?.cancel()
        delayedCheck = scope.launch {
            delay(delay)
            if (this.isActive) {
                scheduledRunnable()
            }
        }
    }

    override fun onLocationUpdated(location: Location) {
        accuracy = location.accuracy
        lastGpsUpdate = currentTimeMs
        lastSpeed = location.speed
        // Checks immediately instead of waiting for the pending delay.
        scheduleValidate()
    }

    private val scheduledRunnable: () -> Unit = {
        validateAccuracy(accuracy)
        scheduleValidate(config.inaccuracyDelayMs.milliseconds)
    }

    private fun validateAccuracy(accuracy: Length?) {
        // No GPS update for too long + poor accuracy or moving => set to inaccurate
        if (hasNoGpsUpdateSinceTooLong()) {
            if (isPoorAccuracy(accuracy) || isMinSpeedReached()) {
                gpsAccurate = false
                return
            }
        } else if (gpsStateProvider.enabled && !isPoorAccuracy(accuracy)) {
            // GPS enabled with good accuracy => set accurate
            if (isGoodAccuracy(accuracy)) {
                gpsAccurate = true
                inaccurateSince = null
                return
            }
        } else {
            // GPS disabled or poor accuracy => set inaccurate once this lasted longer than the delay
            inaccurateSince?.takeIf { isTrackingPoorAccuracy(it) }?.let {
                if ((currentTimeMs - it) > config.inaccuracyDelayMs) {
                    gpsAccurate = false
                    inaccurateSince = null
                }
            } ?: resetInaccurateTimestamp()
        }
    }

    private fun isTrackingPoorAccuracy(inaccurateSince: Long?) = inaccurateSince != null

    private fun isPoorAccuracy(accuracy: Length?) =
            accuracy == null || (gpsAccurate && accuracy > config.maxAccuracy)

    private fun hasNoGpsUpdateSinceTooLong() =
            (currentTimeMs - lastGpsUpdate) > config.inaccuracyDelayMs &&
                    (currentTimeMs - gpsFixProvider.lastGpsFix) > config.inaccuracyDelayMs

    private fun isMinSpeedReached() =
            lastSpeed?.let { it > config.minSpeedNoGpsUpdates } == true

    private fun resetInaccurateTimestamp() {
        inaccurateSince = currentTimeMs
    }

    private fun isGoodAccuracy(accuracy: Length?) =
            accuracy?.let { it < config.maxAccuracy } == true

    /**
     * Insertion order is kept and adding the same listener twice has no effect.
     */
    private val gpsAccuracyListeners = LinkedHashSet<GpsAccuracyNotifier.GpsAccuracyListener>()

    init {
        // Declared after scheduledRunnable and the listener set, so both are initialized before
        // the first check is scheduled.
        scheduleValidate(config.initialInaccuracyDelayMs.milliseconds)
    }

    override fun addGpsAccuracyListener(gpsAccuracyListener: GpsAccuracyNotifier.GpsAccuracyListener) {
        gpsAccuracyListeners.add(gpsAccuracyListener)
    }

    override fun removeGpsAccuracyListener(gpsAccuracyListener: GpsAccuracyNotifier.GpsAccuracyListener) {
        gpsAccuracyListeners.remove(gpsAccuracyListener)
    }

    fun cancelScheduledAccuracyCheck() {
        // Stops the periodic cycle; the next location update starts it again.
        delayedCheck?.cancel()
    }
}
