/*
 * Turns player events and trigger outcomes into PlaybackEvent records and sends each to the
 * backend through InfotainmentClient along with the current location. Player events arrive through
 * onEvent. They are dropped when their track has no trigger or when they repeat the meaning of the
 * previously stored event; the rest are mapped to a status and a message. The public report
 * methods build events straight from a Trigger and bypass that filter. The only mutable field,
 * lastPlayerEvent, is written only on the onEvent path, and every send is launched on the given
 * scope without waiting.
 */
package de.valsavik.infotainment.core.playback

import de.valsavik.infotainment.core.ResourcePlayer
import de.valsavik.infotainment.core.datasource.InfotainmentClient
import de.valsavik.infotainment.core.logger.SdkLogger
import de.valsavik.infotainment.core.model.DurationInfo
import de.valsavik.infotainment.core.model.LatLng
import de.valsavik.infotainment.core.model.PlaybackEvent
import de.valsavik.infotainment.core.model.PlaybackEvent.Status
import de.valsavik.infotainment.core.model.TrackInfo
import de.valsavik.infotainment.core.model.Trigger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Reports playback status events to the infotainment backend.
 *
 * @param infotainmentClient Used to send playback events to the backend
 * @param latLng Provides the latitude/longitude for playback reporting
 */
class PlaybackStatusReporter(
    private val infotainmentClient: InfotainmentClient,
    private val scope: CoroutineScope,
    private val latLng: () -> LatLng?
) : ResourcePlayer.EventListener {
    private companion object {
        const val TAG = "PlaybackStatusReporter"
    }

    /**
     * Holds the last player event that passed the filter. Skipped events never replace it, so
     * after Started, a run of Resumed events for the same resource is skipped in full.
     */
    private var lastPlayerEvent: ResourcePlayer.Event? = null

    override fun onEvent(event: ResourcePlayer.Event) {
        // Events whose track has no trigger are neither reported nor stored in lastPlayerEvent.
        val trigger = event.trackInfo.trigger ?: return
        reportEvent(trigger, event)
    }

    private fun reportEvent(
        trigger: Trigger,
        event: ResourcePlayer.Event
    ) {
        // skip noise/invalid events
        if (shouldSkipPlaybackEvent(event)) {
            SdkLogger.d(TAG) { "Skipping playback event for status: $event" }
            return
        }
        // Stored before the send is launched, so it is kept whether or not the backend call later
        // succeeds.
        lastPlayerEvent = event

        val playbackEvent = createPlaybackEvent(
            triggerId = trigger.id,
            activityId = trigger.activityId,
            trackInfo = event.trackInfo,
            durationInfo = event.durationInfo,
            state = event.toStatus(),
            errorMessage = event.getMessage()
        )
        reportPlaybackEvent(playbackEvent)
    }

    /**
     * True only when the stored event has a non-null resourceId equal to this event's, and the
     * pair is Canceled followed by Finished, or Started followed by Resumed. Example: Started(r1)
     * is reported, so Resumed(r1) returns true and is skipped, while Resumed(r2) returns false.
     */
    private fun shouldSkipPlaybackEvent(
        event: ResourcePlayer.Event
    ): Boolean {
        return lastPlayerEvent?.trackInfo?.resourceId != null &&
            event.trackInfo.resourceId == lastPlayerEvent?.trackInfo?.resourceId &&
            (event is ResourcePlayer.Event.Finished && lastPlayerEvent is ResourcePlayer.Event.Canceled ||
                (event is ResourcePlayer.Event.Resumed && lastPlayerEvent is ResourcePlayer.Event.Started))
    }

    /**
     * The when has no else branch, so a new Event subtype stops compilation until it is mapped
     * here; Finished maps to COMPLETED and Canceled to CANCELLED.
     */
    private fun ResourcePlayer.Event.toStatus(): Status {
        return when (this) {
            is ResourcePlayer.Event.Started -> Status.STARTED
            is ResourcePlayer.Event.Paused -> Status.PAUSED
            is ResourcePlayer.Event.Resumed -> Status.RESUMED
            is ResourcePlayer.Event.Finished -> Status.COMPLETED
            is ResourcePlayer.Event.Error -> Status.ERROR
            is ResourcePlayer.Event.Canceled -> Status.CANCELLED
        }
    }

    /**
     * An infinite duration is sent as null. Played time is truncated to whole seconds, so 12.9
     * seconds is sent as 12.
     */
    private fun createPlaybackEvent(
        triggerId: String,
        activityId: String,
        trackInfo: TrackInfo,
        durationInfo: DurationInfo?,
        state: Status,
        errorMessage: String? = null
    ): PlaybackEvent = PlaybackEvent(
        status = state,
        resourceId = trackInfo.resourceId,
        triggerId = triggerId,
        activityId = activityId,
        duration = durationInfo?.duration?.takeIf { it.isFinite() },
        positionSeconds = durationInfo?.playedDuration?.inWholeSeconds,
        errorMessage = errorMessage
    )

    /**
     * Sent without duration or position; resourceId comes from the trigger rather than from a
     * TrackInfo.
     */
    fun reportPlaybackError(trigger: Trigger, errorMessage: String) {
        reportPlaybackEvent(
            PlaybackEvent(
                status = Status.ERROR,
                resourceId = trigger.resourceId,
                triggerId = trigger.id,
                activityId = trigger.activityId,
                errorMessage = errorMessage
            )
        )
    }

    /**
     * Reports status PLAYBACK_DECLINED, with the reason carried in the errorMessage field.
     */
    fun reportDeclinedPlayback(trigger: Trigger, reason: String) {
        reportPlaybackEvent(
            PlaybackEvent(
                status = Status.PLAYBACK_DECLINED,
                resourceId = trigger.resourceId,
                triggerId = trigger.id,
                activityId = trigger.activityId,
                errorMessage = reason
            )
        )
    }

    /**
     * Reports that the user declined a manual playback request.
     *
     * @param trigger the trigger associated with the declined request
     * @param reason the reason why the manual playback was declined (e.g., user declined or expired)
     */
    fun reportManualPlaybackDeclined(trigger: Trigger, reason: DeclineReason) {
        // The enum's description text, not its name, is sent as errorMessage.
        reportPlaybackEvent(
            PlaybackEvent(
                status = Status.MANUAL_PLAYBACK_DECLINED,
                resourceId = trigger.resourceId,
                triggerId = trigger.id,
                activityId = trigger.activityId,
                errorMessage = reason.description
            )
        )
    }

    /**
     * Reports that a manual playback request was presented to the user.
     */
    fun reportManualPlaybackPresented(trigger: Trigger) {
        // Carries no message, duration or position.
        reportPlaybackEvent(
            PlaybackEvent(
                status = Status.MANUAL_PLAYBACK_PRESENTED,
                resourceId = trigger.resourceId,
                triggerId = trigger.id,
                activityId = trigger.activityId
            )
        )
    }

    /**
     * latLng is called once for the log line and again inside the coroutine. The sent location is
     * therefore read when the coroutine runs and can differ from the logged one. The caller does
     * not wait, and a failed Result is only logged, never rethrown.
     */
    private fun reportPlaybackEvent(playbackEvent: PlaybackEvent) {
        SdkLogger.d(TAG) { "Reporting playback event: $playbackEvent with latLng: ${latLng()}" }
        scope.launch {
            infotainmentClient.reportPlayBackStatus(playbackEvent, latLng())
                .onFailure { exception ->
                    SdkLogger.e(TAG, exception)
                }
        }
    }

    /**
     * Finished, Started and Canceled yield null, and so does a Paused or Resumed event without a
     * reason.
     */
    private fun ResourcePlayer.Event.getMessage(): String? {
        return when (this) {
            is ResourcePlayer.Event.Error -> error.message
            is ResourcePlayer.Event.Paused -> reason?.name
            is ResourcePlayer.Event.Resumed -> reason?.name
            else -> null
        }
    }

    enum class DeclineReason(val description: String) {
        USER_DECLINED("User declined the playback request"),
        EXPIRED("Playback request expired without user interaction")
    }
}
