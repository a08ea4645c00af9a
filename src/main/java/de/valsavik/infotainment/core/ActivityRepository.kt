/*
 * Publishes, as a state flow, the activities that the infotainment client returns for the last
 * known location and the channel repository's active channels. A location update starts a
 * throttled fetch. That fetch is skipped while an earlier one is still running, before the
 * client's nextUpdateCall interval has passed since the last attempt, or when no channel is
 * active. Calls to refresh and to activeChannelsUpdated fetch at once. Until a location is set,
 * nothing is fetched.
 */
package de.valsavik.infotainment.core

import de.valsavik.infotainment.core.datasource.InfotainmentClient
import de.valsavik.infotainment.core.logger.SdkLogger
import de.valsavik.infotainment.core.model.Activity
import de.valsavik.infotainment.core.model.Channel
import de.valsavik.infotainment.core.model.Location
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.datetime.Clock
import kotlinx.datetime.Instant

class ActivityRepository(
    private val scope: CoroutineScope,
    private val channelRepository: ChannelRepository,
    private val infotainmentClient: InfotainmentClient,
) {
    companion object {
        private const val TAG = "ActivityRepository"
    }

    private val mutableActivities = MutableStateFlow<List<Activity>>(emptyList())
    val activities: StateFlow<List<Activity>> = mutableActivities

    private var location: Location? = null

    /**
     * The last time activities were fetched, whether the fetch succeeded or not.
     */
    private var lastUpdate: Instant? = null

    /**
     * Whether activities are enabled.
     */
    var enabled = false

    /**
     * The job that fetches activities after a location update.
     */
    private var updateJob: Job? = null

    fun refresh() {
        // A request needs a location, so calls made before the first updateLocation do nothing.
        val location = location ?: return

        val activeChannels = channelRepository.state.value.activeChannels
        scope.launch {
            updateActivities(location, activeChannels.map { it.id })
        }
    }

    fun activeChannelsUpdated(activeChannels: List<Channel>) {
        // Fetches for the channels passed in and skips the throttle and empty-channel checks used
        // by tryUpdateActivities.
        val location = location ?: return

        scope.launch {
            updateActivities(location, activeChannels.map { it.id })
        }
    }

    fun updateLocation(location: Location) {
        this.location = location

        // Skip while a previous update is still running.
        if (updateJob?.isActive == true) return

        // The new location is still stored when this is skipped, so a later refresh uses it, but
        // no fetch runs for it here.
        updateJob = scope.launch {
            // Read inside the coroutine, so it uses the channels active when the job runs, not
            // when it was launched.
            val activeChannels = channelRepository.state.value.activeChannels
            tryUpdateActivities(location, activeChannels.map { it.id })
        }
    }

    private suspend fun tryUpdateActivities(location: Location, activeChannels: List<String>) {
        if (!isReadyForNextUpdate(lastUpdate)) return
        if (activeChannels.isEmpty()) return

        updateActivities(location, activeChannels)
    }

    /**
     * True on the first call, or once the time since the last attempt is strictly greater than
     * nextUpdateCall.
     */
    private fun isReadyForNextUpdate(lastUpdated: Instant?): Boolean =
        lastUpdated == null ||
            Clock.System.now().minus(lastUpdated) > infotainmentClient.nextUpdateCall

    private suspend fun updateActivities(location: Location, activeChannels: List<String>) {
        val result = infotainmentClient.getActivities(
            channels = activeChannels,
            latLng = location.latLng,
            speedKmh = location.speedKmh,
        )
        // A failure also sets lastUpdate, so the throttle applies after errors too, and the
        // activities already published stay unchanged.
        result.exceptionOrNull()?.let {
            SdkLogger.e(TAG) { "Failed to fetch activities: ${it.message}" }
            lastUpdate = Clock.System.now()
        }
        result.getOrNull()?.let { value ->
            SdkLogger.i(TAG) { "Fetched [${value.size}] activities." }
            lastUpdate = Clock.System.now()
            mutableActivities.value = value
        }
    }
}
