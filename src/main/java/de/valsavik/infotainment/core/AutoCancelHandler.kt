/*
 * Stops paused playback automatically once a configurable delay has elapsed. From construction it
 * collects the player's state: a PAUSED state schedules a delayed stop for that resource, and a
 * PLAYING state cancels the pending one. Only one job is pending at a time, because replacing it
 * cancels the old one. When the delay ends, playback is stopped with AUTO_CANCEL and onAutoCancel
 * receives the resource id, provided the same resource is still paused.
 */
package de.valsavik.infotainment.core

import de.valsavik.infotainment.core.logger.SdkLogger
import kotlin.time.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * Class used to automatically cancel paused resource playback after a defined delay
 */
class AutoCancelHandler(
    private val scope: CoroutineScope,
    internal val resourcePlayer: ResourcePlayer,
    internal val onAutoCancel: (String) -> Unit
) {

    /**
     * Duration for the auto cancel. If set to null the auto cancel is disabled.
     */
    var autoCancelDelay: Duration? = null
        set(value) {
            field = value
            SdkLogger.i(TAG) { "Auto cancel delay set to $value" }
        }

    /**
     * Any assignment, including null, cancels the job it replaces.
     */
    private var autoCancelJob: Job? = null
        set(value) {
            field?.cancel()
            field = value
        }

    init {
        scope.launch {
            resourcePlayer.state.collect { playerState ->
                when (playerState?.state) {
                    ResourcePlayer.PlayerState.State.PAUSED -> scheduleAutoCancel(playerState.resourceData.resourceId)
                    ResourcePlayer.PlayerState.State.PLAYING -> cancelAutoCancel()
                    else -> {} // ignore
                }
            }
        }
    }

    internal fun scheduleAutoCancel(resourceId: String) {
        // only schedule when enabled
        val cancelDelay = autoCancelDelay ?: return

        autoCancelJob =
            scope.launch(Dispatchers.Main) {
                SdkLogger.i(TAG) { "Scheduling auto cancel in $cancelDelay for $resourceId" }

                delay(cancelDelay)

                // The state may have changed during the delay, so it is read again, and the stop
                // happens only if this resource is still paused.
                if (isActive && canAutoCancelPlayback(resourceId)) {
                    SdkLogger.i(TAG) { "Auto canceling playback of $resourceId after $cancelDelay" }
                    resourcePlayer.stopPlayback(ResourcePlayer.StopReason.AUTO_CANCEL)
                    onAutoCancel(resourceId)
                }
            }
    }

    internal fun canAutoCancelPlayback(resourceId: String): Boolean {
        val state = resourcePlayer.state.value
        // A null player state compares unequal to PAUSED, so the result is false.
        return state?.state == ResourcePlayer.PlayerState.State.PAUSED && state.resourceData.resourceId == resourceId
    }

    internal fun cancelAutoCancel() {
        if (autoCancelJob != null) {
            SdkLogger.i(TAG) { "Cancelling auto cancel job" }
            autoCancelJob?.cancel()
            autoCancelJob = null
        }
    }

    private companion object {
        const val TAG = "AutoCancelHandler"
    }
}
