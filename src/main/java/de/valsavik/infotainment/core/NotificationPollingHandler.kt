/*
 * Polls the remote notification check from a coroutine. start cancels any earlier job and then
 * loops while the job is active. Each pass reads the current location, falling back to the one
 * passed in, sends its coordinates and speed, and then sleeps for the interval the call returned.
 * stop cancels the job and clears the reference, so a second call does nothing.
 */
package de.valsavik.infotainment.core

import de.valsavik.infotainment.core.datasource.InfotainmentClient
import de.valsavik.infotainment.core.logger.SdkLogger
import de.valsavik.infotainment.core.model.Location
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlin.time.Duration
import kotlin.time.Duration.Companion.minutes

internal class NotificationPollingHandler(
    private val infotainmentClient: InfotainmentClient,
    private val scope: CoroutineScope,
    private val locationProvider: () -> Location?,
) {
    private var pollingJob: Job? = null

    fun start(initialLocation: Location) {
        // Cancelling first keeps at most one polling loop running for each handler.
        stop()
        SdkLogger.i(TAG) { "Starting notification polling" }
        pollingJob =
            scope.launch {
                // The interval starts at one minute, and a failed call keeps whatever interval was
                // last received.
                var interval: Duration = DEFAULT_INTERVAL_MIN.minutes

                while (isActive) {
                    val location = locationProvider() ?: initialLocation
                    val result =
                        infotainmentClient.checkForRemoteNotification(
                            location.latLng,
                            location.speedKmh,
                        )

                    result.onFailure { error ->
                        SdkLogger.e(TAG, error) { "Failed to poll notifications" }
                    }

                    // On success the returned Duration replaces the interval for this wait and
                    // later ones, so a 30 second result makes the next delay 30 seconds.
                    result.getOrNull()?.let { newInterval ->
                        interval = newInterval
                    } ?: run {
                        SdkLogger.i(TAG) {
                            "No polling interval received, retrying in $interval"
                        }
                    }
                    SdkLogger.i(TAG) { "Next notification poll in $interval" }
                    delay(interval)
                }
            }
    }

    fun stop() {
        if (pollingJob != null) {
            SdkLogger.i(TAG) { "Stopping notification polling" }
        }
        pollingJob?.cancel()
        pollingJob = null
    }

    private companion object {
        private const val TAG = "NotificationPollingHandler"
        private const val DEFAULT_INTERVAL_MIN = 1
    }
}
