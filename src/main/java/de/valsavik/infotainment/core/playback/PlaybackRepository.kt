/*
 * Plays tracks through a ResourcePlayer and publishes one PlaybackState in a StateFlow, where null
 * means nothing is playing or pending. Triggered playback must pass readiness checks, external
 * validation and track creation. It then plays at once or, in manual mode, shows a request that
 * the user grants, declines or lets expire. Player events come back through onEvent, which updates
 * or clears the state, runs a once-per-second duration poll and a pause auto-cancel timer, and
 * notifies done-listeners. The timeout, duration and auto-cancel jobs sit in fields whose setters
 * cancel the previous job, so assigning null stops them.
 */
package de.valsavik.infotainment.core.playback

import de.valsavik.infotainment.core.OnPlaybackDoneListener
import de.valsavik.infotainment.core.ResourcePlayer
import de.valsavik.infotainment.core.logger.SdkLogger
import de.valsavik.infotainment.core.model.DurationInfo
import de.valsavik.infotainment.core.model.TrackInfo
import de.valsavik.infotainment.core.model.Trigger
import de.valsavik.infotainment.core.playback.ManualPlaybackHandler.ManualPlaybackRequest
import de.valsavik.infotainment.core.playback.PlaybackStatusReporter.DeclineReason
import kotlin.time.Clock
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.Instant
import kotlin.time.toDuration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update

/**
 * Registers itself as the player's event listener on construction, and only reacts to events whose
 * track id matches the track in the current state.
 */
class PlaybackRepository(
    internal val resourcePlayer: ResourcePlayer,
    private val trackInfoFactory: TrackInfoFactory,
    private val manualPlaybackRequestHandler: ManualPlaybackHandler,
    private val externalPlaybackValidator: ExternalPlaybackValidator,
    private val playbackStatusReporter: PlaybackStatusReporter,
    private val scope: CoroutineScope,
): ResourcePlayer.EventListener {
    /**
     * A non-null manualPlaybackRequest marks a pending user decision and blocks further triggered
     * playback; trigger stays null for stateless playback.
     */
    data class PlaybackState(
        val playerState: PlayerState? = null,
        val trackInfo: TrackInfo,
        val durationInfo: DurationInfo? = null,
        val manualPlaybackRequest: ManualPlaybackRequest? = null,
        val trigger: Trigger? = null
    ) {
        /**
         * Leaves out manualPlaybackRequest and trigger, so the state log written in init never
         * shows them.
         */
        override fun toString(): String {
            return "PlaybackState(playerState=$playerState, trackInfo=$trackInfo, durationInfo=$durationInfo)"
        }

        sealed class PlayerState {
            data object Playing: PlayerState() {
                override fun toString() = "Playing"
            }

            data object Buffering: PlayerState() {
                override fun toString() = "Buffering"
            }

            /**
             * Holds the clock time at which onEvent handled the Paused event, not a position in
             * the track.
             */
            data class Paused(val pausedAt: Instant): PlayerState()
        }
    }

    /**
     * A null value means idle; hasActivePlaybackState and onEvent both rely on that.
     */
    private val mutableState = MutableStateFlow<PlaybackState?>(null)
    val state: StateFlow<PlaybackState?>
        get() = mutableState

    /**
     * Listeners are called in the order they were added; notifyPlaybackDone iterates over a copy.
     */
    private val onPlaybackDoneListeners = mutableListOf<OnPlaybackDoneListener>()

    init {
        // The collector logs every state value, with null written as "State cleared"; being a
        // StateFlow collector, it can skip values that change faster than it runs.
        resourcePlayer.addEventListener(this@PlaybackRepository)

        scope.launch {
            mutableState.collect {
                SdkLogger.d(TAG) { it?.toString() ?: "State cleared" }
            }
        }
    }

    /**
     * Chooses in handlePlayback between playing at once and showing a manual request, and is also
     * required for the cooldown check to apply.
     */
    internal var manualPlayback: Boolean = false

    @Deprecated("Will be removed in future versions since the server will take care of it")
    internal var manualModeCooldown: Duration? = null

    /**
     * Set when a manual request is shown, not when it is granted, so the cooldown counts from
     * presentation.
     */
    private var lastManualPlayback: Instant? = null

    /**
     * Assigning any value, including null, cancels the job held before.
     */
    private var durationUpdateJob: Job? = null
        set(value) {
            field?.cancel()
            field = value
        }

    private var manualPlaybackTimeoutJob: ManualPlaybackTimeoutJobWrapper? = null
        set(value) {
            // Only a still-active timeout is canceled and logged, so replacing a job that already
            // finished does nothing.
            field?.takeIf { it.job.isActive }?.let { wrapper ->
                SdkLogger.d(TAG) { "Canceled existing manual playback timeout job for ${wrapper.resourceId}" }
                wrapper.job.cancel()
            }
            field = value
        }

    /**
     * Checks run in a fixed order: readiness, then external validation, then track creation, then
     * playback. A denial or a factory failure is reported and returns without touching the state,
     * while a failed readiness check returns without any report.
     */
    internal suspend fun handlePlayback(trigger: Trigger) {
        if (!isReadyForNextPlayback()) {
            return
        }

        val playbackValidation = externalPlaybackValidator.canPlayback()
        if (playbackValidation is ExternalPlaybackValidator.Result.Deny) {
            playbackStatusReporter.reportDeclinedPlayback(trigger, playbackValidation.reason)
            return
        }

        // Any exception from the factory becomes a playback error report, using its message or a
        // fixed fallback text, and the method returns.
        val trackInfo = runCatching {
            trackInfoFactory.create(trigger)
        }.onFailure {
            playbackStatusReporter.reportPlaybackError(trigger, it.message ?: "Unknown error while creating track info")
        }.getOrNull() ?: return

        // Acts only if some state was set after the readiness check, because that check requires
        // the state to be null.
        stopPlayback()

        // The state must be in place before the player starts, because onEvent drops any event
        // whose track id differs from this trackInfo.
        mutableState.value = PlaybackState(
            trackInfo = trackInfo,
            trigger = trigger
        )

        if (!manualPlayback) {
            playbackNow(trackInfo)
        } else {
            showManualPlaybackNotification(trigger, trackInfo)
        }
    }

    private suspend fun showManualPlaybackNotification(
        trigger: Trigger,
        trackInfo: TrackInfo
    ) {
        // The request expires TIME_OUT_MILLIS after it is created, which is 30 seconds from now.
        val manualPlaybackRequest = ManualPlaybackRequest(
            trackInfo = trackInfo,
            expiresAt = Clock.System.now() + TIME_OUT_MILLIS.toDuration(DurationUnit.MILLISECONDS),
        )
        mutableState.update { it?.copy(manualPlaybackRequest = manualPlaybackRequest) }
        lastManualPlayback = Clock.System.now()

        manualPlaybackRequestHandler.showManualPlaybackRequest(
            manualPlaybackRequest,
            onGranted = {
                handleGrantedPlaybackRequest(manualPlaybackRequest)
            },
            onDeclined = {
                handleDeclinedPlaybackRequest(trigger, manualPlaybackRequest)
            },
        )

        playbackStatusReporter.reportManualPlaybackPresented(trigger)

        // Fires only if neither callback ran, since granting and declining both null the timeout
        // field and so cancel this job. It waits the request's expiresIn plus 100 ms, then always
        // dismisses the request and reports EXPIRED, but resets the state only if this request is
        // still the current one.
        val timeoutJob = scope.launch {
            val timeoutMs: Duration = manualPlaybackRequest.expiresIn + 100.toDuration(DurationUnit.MILLISECONDS)
            delay(timeoutMs)

            SdkLogger.d(TAG) { "Manual playback request expired" }
            manualPlaybackRequestHandler.dismissManualPlaybackRequest()
            playbackStatusReporter.reportManualPlaybackDeclined(trigger, DeclineReason.EXPIRED)
            if (isManualPlaybackRequestStillValid(manualPlaybackRequest)) {
                resetState()
            }
        }

        // Assigning the new wrapper cancels any earlier timeout that is still running.
        manualPlaybackTimeoutJob = ManualPlaybackTimeoutJobWrapper(
            job = timeoutJob,
            resourceId = trackInfo.resourceId
        )
    }

    private fun isManualPlaybackRequestStillValid(
        manualPlaybackRequest: ManualPlaybackRequest
    ): Boolean {
        // Returns false once the state has been reset or replaced by another track, so stale
        // callbacks leave newer playback alone.
        return state.value?.manualPlaybackRequest == manualPlaybackRequest
    }

    private fun handleGrantedPlaybackRequest(manualPlaybackRequest: ManualPlaybackRequest) {
        SdkLogger.d(TAG) { "Play was clicked" }
        manualPlaybackTimeoutJob = null

        if (isManualPlaybackRequestStillValid(manualPlaybackRequest)) {
            // Clearing the request lifts the pending-request block, but the state stays non-null,
            // so readiness is still false until playback ends.
            mutableState.update { it?.copy(manualPlaybackRequest = null) }

            scope.launch {
                playbackNow(manualPlaybackRequest.trackInfo)
            }
        } else {
            SdkLogger.i(TAG) {
                "Track info has changed since manual playback request was shown, ignoring play action."
            }
        }
    }

    private fun handleDeclinedPlaybackRequest(
        trigger: Trigger,
        manualPlaybackRequest: ManualPlaybackRequest
    ) {
        SdkLogger.d(TAG) { "Manual playback declined by user" }
        manualPlaybackTimeoutJob = null
        playbackStatusReporter.reportManualPlaybackDeclined(trigger, DeclineReason.USER_DECLINED)

        if (isManualPlaybackRequestStillValid(manualPlaybackRequest)) {
            resetState()
        }
    }

    /**
     * Unlike handlePlayback, exceptions from the factory reach the caller.
     */
    suspend fun playStatelessResource(resourceId: String, shouldValidate: Boolean = false) {
        val trackInfo = trackInfoFactory.create(resourceId)
        playStatelessResource(trackInfo, shouldValidate)
    }

    /**
     * Skips the readiness checks and interrupts whatever is playing. Validation runs only when
     * shouldValidate is true, and a denial throws. The old track is stopped before its state is
     * replaced, so a stop event for it that arrives later fails the id match in onEvent and is
     * ignored.
     */
    fun playStatelessResource(trackInfo: TrackInfo, shouldValidate: Boolean = false) {
        val playbackValidation = if (shouldValidate) {
            externalPlaybackValidator.canPlayback()
        } else null

        if (playbackValidation is ExternalPlaybackValidator.Result.Deny) {
            throw Exception("Stateless playback denied: ${playbackValidation.reason}")
        }

        stopPlayback()
        mutableState.value = PlaybackState(
            trackInfo = trackInfo
        )
        playbackNow(trackInfo)
    }

    /**
     * Player exceptions are logged and not rethrown, so the state set by the caller stays in
     * place.
     */
    private fun playbackNow(trackInfo: TrackInfo) {
        try {
            SdkLogger.d(TAG) { "Starting playback for $trackInfo" }
            resourcePlayer.playResource(trackInfo)
        } catch (e: Exception) {
            SdkLogger.e(TAG, e)
        }
    }

    private fun hasActivePlaybackState(): Boolean {
        return mutableState.value != null
    }

    private fun isManualPlaybackRequestActive(): Boolean {
        return mutableState.value?.manualPlaybackRequest != null
    }

    @Deprecated("Will be removed in future versions since the server will take care of it")
    private fun isManualPlaybackCooldownActive(
        manualModeCooldown: Duration?,
        lastManualPlayback: Instant?
    ): Boolean {
        val cooldown = manualModeCooldown
        val lastPlayback = lastManualPlayback

        // Returns true only in manual mode, with both values set and less time elapsed than the
        // cooldown. For example, with a 60 s cooldown and a request shown 20 s ago, 20 s < 60 s
        // gives true.
        if (manualPlayback && cooldown != null && lastPlayback != null &&
            (Clock.System.now() - lastPlayback) < cooldown
        ) {
            SdkLogger.d(TAG) { "Skipping manual playback notification, still in cooldown" }
            return true
        }

        return false
    }

    /**
     * Events are dropped when there is no state or when the track id differs. Canceled, Finished
     * and Error clear the state. Every other event updates playerState, trackInfo and
     * durationInfo, and also clears any pending manual request.
     */
    override fun onEvent(event: ResourcePlayer.Event) {
        val currentState = mutableState.value
        if (currentState == null) {
            SdkLogger.d(TAG) { "Received $event but no playback state is set -> ignoring" }
            return
        }

        if (currentState.trackInfo.id != event.trackInfo.id) {
            SdkLogger.i(TAG) { "Received $event  but currently playing is ${currentState.trackInfo} -> ignoring" }
            return
        }

        val playbackStopped = event is ResourcePlayer.Event.Canceled ||
                event is ResourcePlayer.Event.Finished || event is ResourcePlayer.Event.Error
        if (playbackStopped) {
            SdkLogger.d(TAG) { "Playback [$event] -> resetting state" }
            resetState()
        } else {
            // Paused stores the current time, Started and Resumed map to Playing, and any other
            // event keeps the previous playerState.
            mutableState.update { state ->
                state?.copy(
                    playerState = when (event) {
                        is ResourcePlayer.Event.Paused -> PlaybackState.PlayerState.Paused(
                            Clock.System.now()
                        )
                        is ResourcePlayer.Event.Started, is ResourcePlayer.Event.Resumed -> PlaybackState.PlayerState.Playing
                        else -> state?.playerState
                    },
                    trackInfo = event.trackInfo,
                    durationInfo = event.durationInfo,
                    manualPlaybackRequest = null
                )
            }

            // Duration polling runs only after Started or Resumed; any other non-stop event
            // cancels it, and resetState cancels it for stop events.
            if (event is ResourcePlayer.Event.Started || event is ResourcePlayer.Event.Resumed) {
                startDurationUpdates()
            } else {
                durationUpdateJob = null
            }
        }

        // Computed after the reset, so listeners see the event's trackInfo while the state is
        // already null.
        val playbackDoneReason = when {
            event is ResourcePlayer.Event.Finished -> OnPlaybackDoneListener.PlaybackDoneReason.Completed
            event is ResourcePlayer.Event.Canceled -> OnPlaybackDoneListener.PlaybackDoneReason.Canceled
            event is ResourcePlayer.Event.Error -> OnPlaybackDoneListener.PlaybackDoneReason.Error(event.error)
            else -> null
        }

        if (playbackDoneReason != null) {
            notifyPlaybackDone(event.trackInfo, playbackDoneReason)
        }

        // Every event that gets this far, stop events included, cancels a running auto-cancel
        // timer unless it is a new Paused event. Events dropped at the top leave the timer
        // running.
        if (event is ResourcePlayer.Event.Paused) {
            startAutoCancelTimer(event.trackInfo)
        } else {
            autoCancelJob = null
        }
    }

    private var autoCancelJob: Job? = null
        set(value) {
            field?.cancel()
            field = value
        }

    /**
     * Null disables auto-cancel after a pause.
     */
    internal var pauseTimeout: Duration? = null

    private fun startAutoCancelTimer(trackInfo: TrackInfo) {
        pauseTimeout?.let { timeout ->
            SdkLogger.d(TAG) { "Starting auto-cancel timer with timeout of ${timeout.inWholeSeconds}s for $trackInfo" }

            // Calls the player directly rather than stopPlayback here. The stop only happens if
            // the same track id is still current when the delay ends.
            autoCancelJob = scope.launch {
                delay(timeout)

                if (isActive) {
                    val currentTrackInfo = mutableState.value?.trackInfo

                    // Only stop if the same track is still the current one
                    if (currentTrackInfo?.id == trackInfo.id) {
                        SdkLogger.d(TAG) { "Playback paused for ${timeout.inWholeSeconds}s -> Auto-canceling $trackInfo" }
                        resourcePlayer.stopPlayback()
                    }
                }
            }
        }
    }

    fun addOnPlaybackDoneListener(listener: OnPlaybackDoneListener) {
        onPlaybackDoneListeners.add(listener)
    }

    private fun notifyPlaybackDone(
        trackInfo: TrackInfo,
        reason: OnPlaybackDoneListener.PlaybackDoneReason
    ) {
        // Copying first lets a listener add listeners during the callback without breaking the
        // iteration.
        onPlaybackDoneListeners.toList().forEach { listener ->
            listener.onPlaybackDone(trackInfo, reason)
        }
    }

    private fun startDurationUpdates() {
        // The first poll runs one second after start and then once per second. A null duration
        // from the player, or a null state, leaves the state unchanged.
        durationUpdateJob = scope.launch {
            if (!isActive) return@launch
            delay(1.toDuration(DurationUnit.SECONDS))
            while (true) {
                resourcePlayer.getCurrentDurationInfo()?.let { durationInfo ->
                    mutableState.update { it?.copy(durationInfo = durationInfo) }
                }

                if (!isActive) break

                delay(1.toDuration(DurationUnit.SECONDS))
            }
        }
    }

    private fun resetState() {
        // Dismisses the request UI even when none is pending. It cancels the timeout and duration
        // jobs, while the auto-cancel job is cleared by onEvent instead.
        manualPlaybackRequestHandler.dismissManualPlaybackRequest()
        manualPlaybackTimeoutJob = null
        durationUpdateJob = null

        mutableState.value = null
    }

    fun pausePlayback() {
        resourcePlayer.pausePlayback()
    }

    fun resumePlayback() {
        resourcePlayer.resumePlayback()
    }

    internal fun seekTo(position: Duration) {
        // Converts to whole milliseconds, dropping any sub-millisecond part.
        resourcePlayer.seekTo(position.inWholeMilliseconds)
    }

    /**
     * Does nothing when there is no state. With a resourceId, it stops only if that id matches the
     * current track. The state is not cleared here; it is cleared when the player reports
     * Canceled, Finished or Error to onEvent.
     */
    fun stopPlayback(resourceId: String? = null) {
        mutableState.value?.trackInfo?.let { trackInfo ->
            if (resourceId != null && trackInfo.resourceId != resourceId) {
                return
            }

            SdkLogger.d(TAG) { "Stopping playback for $trackInfo" }
            resourcePlayer.stopPlayback()
        }
    }

    /**
     * The checks run in order: pending manual request, then cooldown, then any active state. The
     * first check that fails returns false, after logging its reason.
     */
    fun isReadyForNextPlayback(): Boolean {
        if (isManualPlaybackRequestActive()) {
            SdkLogger.d(TAG) { "Not ready manual playback request is pending" }
            return false
        }

        if (isManualPlaybackCooldownActive(manualModeCooldown, lastManualPlayback)) {
            SdkLogger.d(TAG) { "Not ready for next playback as manual playback cooldown is active." }
            return false
        }

        if (hasActivePlaybackState()) {
            SdkLogger.d(TAG) { "Not ready for next playback as current state is still active." }
            return false
        }

        return true
    }

    /**
     * resourceId is used only in the log line when the job is canceled.
     */
    private data class ManualPlaybackTimeoutJobWrapper(val job: Job, val resourceId: String)

    private companion object {
        const val TAG = "PlaybackRepository"

        /**
         * Lifetime of a manual playback request, in milliseconds.
         */
        const val TIME_OUT_MILLIS = 30_000L
    }
}
