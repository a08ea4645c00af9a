/*
 * Periodically asks the infotainment client for a remote trigger, sending the active channel ids
 * and recently recorded locations, and passes any trigger returned to a callback. updateLocation
 * feeds a bounded trail that the polling loop reads. start launches one loop in the given scope
 * that waits the initial delay, then alternates polling and sleeping. stop cancels it.
 */
package de.valsavik.infotainment.core

import de.valsavik.infotainment.core.datasource.InfotainmentClient
import de.valsavik.infotainment.core.logger.SdkLogger
import de.valsavik.infotainment.core.model.Location
import de.valsavik.infotainment.core.model.Trigger
import kotlin.time.Duration
import kotlin.time.Duration.Companion.minutes
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class RemoteTriggerPollingHandler(
    private val infotainmentClient: InfotainmentClient,
    private val scope: CoroutineScope,
    private val activeChannelIdsProvider: () -> List<String>,
    private val onRemoteTriggerReceived: suspend (Trigger.Remote) -> Unit,
    private val initialDelay: Duration = defaultInitialDelay,
    private val defaultInterval: Duration = defaultPollingInterval,
) {
    private var pollingJob: Job? = null
    private val locationTrail = BoundedSet<Location>(capacity = LOCATION_TRAIL_CAPACITY)

    fun updateLocation(location: Location) {
        locationTrail.add(location)
    }

    fun start() {
        // Calling stop first means repeated start calls leave only one polling loop running.
        stop()
        SdkLogger.i(TAG) { "Starting remote trigger polling" }

        pollingJob =
            scope.launch {
                // Initial delay before first poll
                delay(initialDelay)

                // Starts at the constructor default, and each poll may replace it with the
                // interval from the last successful response.
                var currentInterval = defaultInterval
                while (isActive) {
                    currentInterval = pollOnce(currentInterval)
                    SdkLogger.i(TAG) { "Next remote trigger poll in $currentInterval" }
                    delay(currentInterval)
                }
            }
    }

    fun stop() {
        if (pollingJob != null) {
            SdkLogger.i(TAG) { "Stopping remote trigger polling" }
        }
        pollingJob?.cancel()
        pollingJob = null
    }

    /**
     * Returns the delay before the next poll. An empty trail skips the request, and a failed call
     * or a response without an interval keeps lastInterval, so 5 minutes stays 5 minutes.
     */
    private suspend fun pollOnce(lastInterval: Duration): Duration {
        val locations = locationTrail.toList()
        if (locations.isEmpty()) {
            SdkLogger.d(TAG) { "Location trail is empty, skipping poll." }
            return lastInterval
        }

        val result =
            infotainmentClient.getRemoteTrigger(
                activeChannelIdsProvider(),
                locations,
            )

        result.onFailure { error ->
            SdkLogger.e(TAG, error) { "Failed to poll remote trigger" }
        }

        result.onSuccess { pair ->
            SdkLogger.d(TAG) { "Received remote trigger result: $pair" }
        }

        // The first element of the pair is the optional trigger, which reaches the callback only
        // on success and when non-null.
        result.getOrNull()?.first?.let { onRemoteTriggerReceived(it) }

        return result.getOrNull()?.second ?: run {
            SdkLogger.i(TAG) { "No polling interval received, retrying in $lastInterval" }
            lastInterval
        }
    }

    private companion object {
        const val TAG = "RemoteTriggerPollingHandler"
        const val LOCATION_TRAIL_CAPACITY = 5
        /**
         * With these defaults the first poll runs after 15 seconds, then every 5 minutes until a
         * response supplies another interval.
         */
        val defaultInitialDelay = 15.seconds
        val defaultPollingInterval = 5.minutes
    }
}
