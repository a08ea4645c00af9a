/*
 * Reacts to each non-null trigger from the active-trigger flow by deciding whether and how to play
 * its resource. A trigger must first pass canPlaybackResource. A recently paused player blocks it
 * silently, while a denial from the external validator blocks it and is reported as a declined
 * playback event. Allowed triggers play at once, unless manual playback is on. In that case a
 * notification is shown, and its Play callback starts playback later on the same main scope.
 * lastManualNotification is the only mutable state, and it throttles notifications using the
 * cooldown from the component state.
 */
package de.valsavik.infotainment.ui

import com.ellavio.blitzerde.shared.logging.AppLogger

import dagger.Lazy

import de.valsavik.infotainment.core.ExternalPlaybackValidator
import de.valsavik.infotainment.core.InfotainmentComponent
import de.valsavik.infotainment.core.ManualPlaybackHandler
import de.valsavik.infotainment.core.ResourcePlayer
import de.valsavik.infotainment.core.model.PlaybackEvent
import de.valsavik.infotainment.core.model.Trigger

import javax.inject.Inject
import javax.inject.Singleton

import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds

import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

@Singleton
class TriggerPlaybackHandler @Inject constructor(
    private val infotainmentComponent: InfotainmentComponent,
    private val resourcePlayer: Lazy<ResourcePlayer>,
    private val manualPlaybackHandler: ManualPlaybackHandler,
    private val externalPlaybackValidator: ExternalPlaybackValidator,
) {

    /**
     * Epoch millis of the last shown manual notification. It stays null until the first one, which
     * turns off the cooldown check.
     */
    private var lastManualNotification: Long? = null

    private val scope = MainScope()

    /**
     * Collection starts at construction and runs on the main scope for the life of the singleton.
     * Null emissions are ignored.
     */
    init {
        scope.launch {
            infotainmentComponent.activeTriggerHandler.activeTrigger.collect { currentTrigger ->
                currentTrigger?.apply {
                    handlePlayback(this)
                }
            }
        }
    }

    /**
     * Example: a notification shown at 1_000 ms, read at 4_500 ms, gives 3.5s. Null if no
     * notification has been shown yet.
     */
    private val timeSinceLastNotification: Duration?
        get() = lastManualNotification?.let {
            (System.currentTimeMillis() - it).milliseconds
        }

    private suspend fun handlePlayback(trigger: Trigger) {
        if (canPlaybackResource(trigger)) {
            if (infotainmentComponent.state.value.manualPlayback) {
                showManualPlaybackNotification(trigger)
            } else {
                playbackNow(trigger)
            }
        }
    }

    private suspend fun showManualPlaybackNotification(trigger: Trigger) {
        val manualModeCooldown = infotainmentComponent.state.value.manualModeCooldown
        val notificationTimeout = TIME_OUT_MILLIS.milliseconds
        val timeSiceLast = timeSinceLastNotification
        // Skips only when both a previous notification and a cooldown exist. Example: 3.5s since
        // the last one with a 10s cooldown returns without updating the timestamp.
        if (timeSiceLast != null && manualModeCooldown != null && timeSiceLast < manualModeCooldown) {
            AppLogger.d { "Skipping manual playback notification, still in cooldown ($timeSiceLast < $manualModeCooldown)" }
            return
        }

        // The timestamp is set when the notification is shown, so the cooldown counts from showing
        // it, not from a click.
        lastManualNotification = System.currentTimeMillis()
        manualPlaybackHandler.showManualPlaybackNotification(
            trigger.resourceId,
            notificationTimeout,
            {
                AppLogger.d { "Play was clicked" }
                // The click callback is not suspending, so playback is launched on the scope. It
                // uses the trigger captured when the notification was shown, and the pause and
                // validator checks are not rerun.
                scope.launch {
                    playbackNow(trigger)
                }
            },
        )
    }

    private suspend fun playbackNow(trigger: Trigger) {
        try {
            resourcePlayer.get()
                .playResource(
                    ResourcePlayer.ResourceData(
                        resourceId = trigger.resourceId,
                        triggerId = trigger.id,
                        activityId = trigger.activityId,
                    ),
                )
        } catch (e: Exception) {
            // Failures from resolving the lazy player or from playing are logged and swallowed, so
            // they do not reach the collecting coroutine.
            AppLogger.e(e)
        }
    }

    private fun canPlaybackResource(trigger: Trigger): Boolean {
        // The pause check comes first, so a paused player blocks playback without consulting the
        // validator or reporting a decline.
        if (isOtherPlaybackPaused(infotainmentComponent)) return false
        return when (val result = externalPlaybackValidator.canPlayback()) {
            is ExternalPlaybackValidator.Result.Allow -> true
            is ExternalPlaybackValidator.Result.Deny -> {
                reportDeclinedPlayback(trigger, result.reason)
                false
            }
        }
    }

    private fun isOtherPlaybackPaused(infotainmentComponent: InfotainmentComponent): Boolean {
        val currentPlayer = infotainmentComponent.resourcePlayer
        // No current player or no pause time means nothing counts as paused.
        val playbackPausedAt = currentPlayer?.playbackPausedAt ?: return false
        // Without a pause timeout, a paused player blocks new playback for as long as it stays
        // paused.
        val pauseTimeout = infotainmentComponent.state.value.pauseTimeout ?: return true
        val pausedTime = (System.currentTimeMillis() - playbackPausedAt).milliseconds
        // Example: paused 20s ago with a 60s timeout blocks the new resource, while paused 90s ago
        // allows it.
        return if (pausedTime < pauseTimeout) {
            AppLogger.i(TAG) { "Previous resource paused for [${pausedTime.inWholeSeconds}s] - timeout has not beed exceeded." }
            true
        } else {
            AppLogger.i(TAG) { "Current playback paused for too long [${pausedTime.inWholeSeconds}s] - playing new resource" }
            false
        }
    }

    private fun reportDeclinedPlayback(trigger: Trigger, reason: String) {
        infotainmentComponent.reportPlayBackStatus(
            PlaybackEvent(
                resourceId = trigger.resourceId,
                triggerId = trigger.id,
                activityId = trigger.activityId,
                status = PlaybackEvent.Status.PLAYBACK_DECLINED,
                errorMessage = reason,
            ),
        )
    }

    private companion object {
        private const val TAG = "TriggerPlaybackHandler"

        /**
         * Passed as the manual notification timeout, so 30 seconds.
         */
        private const val TIME_OUT_MILLIS = 30_000L
    }
}
