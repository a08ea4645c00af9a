/*
 * Plays infotainment resources through a Media3 MediaController bound to ResourcePlayerService,
 * and exposes the result as a StateFlow of player state, a SharedFlow of events and status reports
 * to the infotainment component. A play request looks up the resource and its channel, publishes a
 * BUFFERING state, builds a MediaItem with artwork, requests transient audio focus, then prepares
 * and plays, while a job refreshes the track position every second. Player.Listener callbacks
 * update that state and send events through reportPlaybackEvent, which drops some repeats by
 * comparing against the last event sent. Callbacks only act while a state exists, and reaching
 * IDLE or ENDED clears the state, empties the playlist and gives up audio focus.
 */
package de.valsavik.infotainment.ui.player

import android.content.ComponentName
import android.content.Context
import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.os.Build
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.session.MediaController
import androidx.media3.session.SessionToken
import com.ellavio.blitzerde.shared.BlockingMediaControllerInitializer
import com.ellavio.blitzerde.shared.audio.utils.abandonAudioFocusCompat
import com.ellavio.blitzerde.shared.audio.utils.requestAudioFocusCompat
import com.ellavio.blitzerde.shared.logging.AppLogger
import com.ellavio.blitzerde.shared.preferences.PreferenceDelegate
import com.ellavio.blitzerde.shared.utils.loop
import com.ellavio.blitzerde.shared.utils.playFadeIn
import com.ellavio.blitzerde.shared.utils.showToast
import de.valsavik.infotainment.core.InfotainmentComponent
import de.valsavik.infotainment.core.ResourcePlayer
import de.valsavik.infotainment.core.model.Channel
import de.valsavik.infotainment.core.model.PlaybackEvent
import de.valsavik.infotainment.core.model.Resource
import de.valsavik.infotainment.ui.CachingImageLoader
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.isActive
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Acts both as the ResourcePlayer used by callers and as the listener that the controller
 * initializer receives, so one instance drives playback and reacts to its own player's callbacks.
 */
class MediaControllerResourcePlayer(
    private val context: Context,
    private val infotainmentComponent: InfotainmentComponent,
    private val iconLoader: CachingImageLoader,
) : ResourcePlayer, Player.Listener {
    /**
     * Last event that passed the skip check; shouldSkipPlaybackEvent compares each new event
     * against it.
     */
    private var lastEvent: ResourcePlayer.Event? = null
    /**
     * Created lazily by the first forcePlayResource under the mutex and never reset to null here,
     * so later plays reuse the same controller.
     */
    private var mediaController: MediaController? = null

    /**
     * Main-thread scope that runs event emission, the fade-in and the position refresh loop; this
     * class never cancels it.
     */
    private val scope = MainScope()
    /**
     * No replay and no buffer: an event emitted while nobody collects is lost, and emit suspends
     * on slow collectors, which is why emission is launched rather than done inline.
     */
    private val _event = MutableSharedFlow<ResourcePlayer.Event>()
    override val event: SharedFlow<ResourcePlayer.Event> = _event.asSharedFlow()
    /**
     * Null means nothing is loaded; initialized, playing, the callbacks and the error and stop
     * paths all key off this value.
     */
    private val _state = MutableStateFlow<ResourcePlayer.PlayerState?>(null)
    override val state: StateFlow<ResourcePlayer.PlayerState?> = _state.asStateFlow()

    // Assigning a new job cancels the previous one.
    private var stateUpdateJob: Job? = null
        set(value) {
            // Cancelling the old job before replacing it keeps at most one refresh loop alive when
            // playback is started again.
            field?.cancel()
            field = value
        }
    /**
     * Built once on first use; below API 26 it is null and the compat focus helpers receive null
     * instead.
     */
    private val audioFocusRequest: AudioFocusRequest? by lazy {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Transient gain asks other audio to step aside only for the length of this resource.
            AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT).apply {
                setAudioAttributes(
                    AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_MEDIA)
                        .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                        .build(),
                )
                // With delayed gain accepted, the request may return AUDIOFOCUS_REQUEST_DELAYED,
                // and forcePlayResource starts playback only on AUDIOFOCUS_REQUEST_GRANTED.
                setAcceptsDelayedFocusGain(true)
                // The system will not duck this stream, so a CAN_DUCK loss lands in the pause
                // branch below like any other loss.
                setWillPauseWhenDucked(true)
                setOnAudioFocusChangeListener { focusChange ->
                    when (focusChange) {
                        AudioManager.AUDIOFOCUS_LOSS,
                        AudioManager.AUDIOFOCUS_LOSS_TRANSIENT,
                        AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK,
                        -> {
                            // Pauses only if something is playing, so the flag marks playback that
                            // focus loss actually interrupted.
                            if (playing) {
                                AppLogger.i(TAG) { "Pausing playback due to audio focus loss." }
                                pausedDueToFocusLoss = true
                                pausePlayback()
                            }
                        }

                        AudioManager.AUDIOFOCUS_GAIN,
                        AudioManager.AUDIOFOCUS_GAIN_TRANSIENT,
                        AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_EXCLUSIVE,
                        AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK,
                        -> {
                            // Resumes only what a focus loss paused; the flag is cleared in
                            // onIsPlayingChanged once playback runs again.
                            if (pausedDueToFocusLoss) {
                                AppLogger.i(TAG) { "Resuming playback after audio focus gain." }
                                resumePlaybackFade()
                            }
                        }

                        else -> AppLogger.i(TAG) { "Unhandled audio focus change: $focusChange" }
                    }
                }
                build()
            }
        } else {
            null
        }
    }
    private val mutex = Mutex()
    /**
     * Looked up from the context on every access instead of being cached.
     */
    private val audioManager: AudioManager
        get() = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager

    override var playbackPausedAt: Long? = null
        private set
    /**
     * playbackCount is always 0; the total comes from preferences and rises once each time play is
     * issued after focus is granted.
     */
    override val stats: ResourcePlayer.Stats
        get() = ResourcePlayer.Stats(
            playbackCount = 0,
            playbackCountTotal = PreferenceDelegate.getInt(KEY_PLAYBACK_COUNT_TOTAL, 0),
        )
    override val initialized: Boolean
        get() = state.value != null
    override val playing: Boolean
        get() = state.value?.state == ResourcePlayer.PlayerState.State.PLAYING
    private var pausedDueToFocusLoss: Boolean = false

    /**
     * Ignored while no state exists. Turning true sends Resumed and clears the pause time and
     * focus flag; turning false sends Paused and records when, then the state's PLAYING or PAUSED
     * value is updated to match.
     */
    override fun onIsPlayingChanged(isPlaying: Boolean) {
        super.onIsPlayingChanged(isPlaying)
        state.value?.resourceData?.resourceId?.let { resourceId ->
            AppLogger.i(TAG) { "Playback state changed to isPlaying=$isPlaying for $resourceId" }

            val currentState = if (isPlaying) {
                reportPlaybackEvent(ResourcePlayer.Event.Resumed(resourceId))
                pausedDueToFocusLoss = false
                playbackPausedAt = null
                ResourcePlayer.PlayerState.State.PLAYING
            } else {
                reportPlaybackEvent(ResourcePlayer.Event.Paused(resourceId))
                // Wall-clock milliseconds of the pause, readable through playbackPausedAt until
                // playback resumes.
                playbackPausedAt = System.currentTimeMillis()
                ResourcePlayer.PlayerState.State.PAUSED
            }
            _state.update { it?.copy(state = currentState) }
        }
    }

    /**
     * Cause messages are joined to the error message, so an error "Source error" with no cause
     * reports "Source error: null".
     */
    override fun onPlayerError(error: PlaybackException) {
        super.onPlayerError(error)
        AppLogger.e(error.cause ?: error)
        reportPlaybackError("${error.message}: ${error.cause?.message}")
    }

    override fun onPlaybackStateChanged(playbackState: Int) {
        super.onPlaybackStateChanged(playbackState)
        // assembleTrackInfo is null once the state is cleared, so callbacks arriving after IDLE or
        // ENDED are ignored.
        val trackInfo = assembleTrackInfo() ?: return
        AppLogger.i(TAG) { "${trackInfo.resourceId} isPlaying=[$playbackState]" }
        when (playbackState) {
            Player.STATE_IDLE, Player.STATE_ENDED -> {
                // Finished is reported before the state is nulled because reportPlaybackEvent
                // reads the state to build the status report; after stopPlayback this Finished is
                // skipped as a repeat of Canceled.
                reportPlaybackEvent(ResourcePlayer.Event.Finished(trackInfo.resourceId))
                // Stops the refresh loop so it cannot copy track info into a later state.
                stateUpdateJob?.cancel()
                mediaController?.removeAllMediaItems()
                _state.value = null
                audioManager.abandonAudioFocusCompat(audioFocusRequest)
            }

            Player.STATE_BUFFERING -> {
                _state.update {
                    it?.copy(
                        state = ResourcePlayer.PlayerState.State.BUFFERING,
                        trackInfo = trackInfo,
                    )
                }
            }

            Player.STATE_READY -> {
                // READY with playWhenReady reports Started, so a Resumed for the same resource that
                // directly follows it is dropped by shouldSkipPlaybackEvent.
                if (mediaController?.playWhenReady == true) {
                    reportPlaybackEvent(ResourcePlayer.Event.Started(trackInfo.resourceId))
                    _state.update {
                        it?.copy(
                            state = ResourcePlayer.PlayerState.State.PLAYING,
                            trackInfo = trackInfo,
                        )
                    }
                } else {
                    // Prepared but not set to play, so the state shows PAUSED with the current
                    // track info.
                    _state.update {
                        it?.copy(
                            state = ResourcePlayer.PlayerState.State.PAUSED,
                            trackInfo = trackInfo,
                        )
                    }
                }
            }
        }
    }

    override fun onRepeatModeChanged(repeatMode: Int) {
        super.onRepeatModeChanged(repeatMode)
        AppLogger.i(TAG) { "Repeat mode changed to $repeatMode" }
    }

    /**
     * The icon argument is not used. A request is dropped only while the controller reports
     * playing; a paused or buffering controller gets the new item.
     */
    override suspend fun playResource(resourceData: ResourcePlayer.ResourceData, icon: String?) {
        if (mediaController?.isPlaying == true) {
            AppLogger.i(TAG) { "MediaPlayer is already playing, discarding new playback request." }
        } else {
            forcePlayResource(resourceData)
        }
    }

    /**
     * Order matters: controller first, then lookup, then a BUFFERING state, then the media item,
     * focus and play, so callbacks fired by setMediaItem already find a state to update.
     */
    private suspend fun forcePlayResource(resourceData: ResourcePlayer.ResourceData) {
        mutex.withLock {
            if (mediaController == null) {
                initMediaController()
            }
        }
        AppLogger.i(TAG) { "Initiating playback for ${resourceData.resourceId} | $resourceData" }
        // A missing resource throws here, before any state is published.
        val resource = infotainmentComponent.resourceRepository.getOrFetchResource(resourceData.resourceId)
            ?: error("Resource with Id ${resourceData.resourceId} not found.")
        val channel = infotainmentComponent.channelRepository.getChannel(resource.channelId)
        val pendingTrackInfo = ResourcePlayer.TrackInfo(
            resourceId = resourceData.resourceId,
            title = resource.title,
            channelIconId = resource.imageId ?: channel?.imageId,
            channelName = channel?.name,
            durationInfo = null,
        )
        _state.value = ResourcePlayer.PlayerState(resourceData, pendingTrackInfo, ResourcePlayer.PlayerState.State.BUFFERING)
        // Only failures of createMediaItem reach onFailure; exceptions inside onSuccess propagate
        // directly.
        runCatching {
            createMediaItem(resource, channel)
        }.onSuccess { mediaItem ->
            this.mediaController?.setMediaItem(mediaItem)
            // Refreshes durationInfo from the controller now that the item is set.
            _state.update { it?.copy(trackInfo = assembleTrackInfo()) }
            if (audioManager.requestAudioFocusCompat(audioFocusRequest) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                AppLogger.i(TAG) { "RepeatMode=${mediaController?.repeatMode}" }
                // Repeat is forced off so the item ends after one pass and the ENDED branch runs
                // its cleanup.
                mediaController?.repeatMode = Player.REPEAT_MODE_OFF
                mediaController?.prepare()
                mediaController?.play()
                increasePlaybackCount()
            } else {
                reportPlaybackError("Failed to gain audio focus for playback of ${resource.id}")
            }
            // Started whether or not focus was granted; each pass copies fresh position data into
            // the state only while the controller is playing.
            stateUpdateJob = scope.launch {
                loop(1.seconds) {
                    val controller = mediaController ?: return@loop
                    val trackInfo = assembleTrackInfo()
                    if (isActive && controller.isPlaying && trackInfo != null) {
                        _state.update { it?.copy(trackInfo = trackInfo) }
                    }
                }
            }
        }.onFailure { throwable ->
            context.showToast(throwable.message ?: "Failed to create media item")
            reportPlaybackError("Failed to create media item: ${throwable.message}")
            _state.value = null
            // The error is reported before the state is cleared because reportPlaybackError needs
            // the resource id from it; the throwable then goes back to the caller.
            throw throwable
        }
    }

    /**
     * Points the session token at ResourcePlayerService and hands this instance to the initializer
     * before storing the returned controller.
     */
    private suspend fun initMediaController() {
        val controllerInitializer = BlockingMediaControllerInitializer(context, this)
        val sessionToken = SessionToken(context, ComponentName(context, ResourcePlayerService::class.java))
        this@MediaControllerResourcePlayer.mediaController = controllerInitializer.init(sessionToken)
    }

    /**
     * Title, subtitle and artist come from the resource and channel; artwork is attached only when
     * the loader returns bytes, and the media id is the resource id.
     */
    private suspend fun createMediaItem(resource: Resource, channel: Channel?): MediaItem {
        AppLogger.i(TAG) { "Creating MediaItem for $resource" }
        val metaData = MediaMetadata.Builder()
            .setTitle(resource.title)
            .setSubtitle(channel?.name)
            .setArtist(channel?.name).apply {
                iconLoader.getOrFetchImage(resource)?.let { byteArray ->
                    setArtworkData(byteArray, MediaMetadata.PICTURE_TYPE_FRONT_COVER)
                }
            }
            .build()
        val mediaItem = MediaItem.Builder()
            .setMediaId(resource.id)
            .setUri(resource.audioUrl)
            .setMediaMetadata(metaData)
            .build()
        return mediaItem
    }

    /**
     * Does nothing without a controller or when already paused; the Paused event follows from
     * onIsPlayingChanged.
     */
    override fun pausePlayback() {
        val controller = mediaController ?: return
        if (controller.isPlaying) {
            controller.pause()
        }
    }

    override fun resumePlayback() {
        mediaController?.play()
    }

    /**
     * Launched so the suspending fade runs on the main scope without blocking the focus listener.
     */
    private fun resumePlaybackFade() {
        scope.launch {
            mediaController?.playFadeIn(2.seconds, 3.seconds)
        }
    }

    /**
     * Canceled is sent first with the stop reason's name as the message; stop() then moves the
     * player to IDLE, whose Finished is dropped as a repeat.
     */
    override fun stopPlayback(stopReason: ResourcePlayer.StopReason?) {
        val resourceId = state.value?.resourceData?.resourceId ?: return
        reportPlaybackEvent(ResourcePlayer.Event.Canceled(resourceId), stopReason?.name)
        mediaController?.stop()
    }

    private fun reportPlaybackError(message: String) {
        // Without a loaded resource there is nothing to attach the error to, so it is neither
        // logged nor reported.
        val resourceId = state.value?.resourceData?.resourceId ?: return
        AppLogger.e(TAG) { "Playback error for [$resourceId]: $message" }
        reportPlaybackEvent(ResourcePlayer.Event.Error(resourceId, Exception(message)), message)

    }

    /**
     * lastEvent is set before emitting so the next callback is compared against this event even if
     * emission has not run yet.
     */
    private fun reportPlaybackEvent(event: ResourcePlayer.Event, errorMessage: String? = null) {
        if (shouldSkipPlaybackEvent(event)) {
            AppLogger.d { "Skipping playback event for status: $event" }
            return
        }
        lastEvent = event
        scope.launch { _event.emit(event) }
        // The status report uses the current track info, so its duration and position reflect the
        // moment of the event.
        state.value?.resourceData?.let { resourceData ->
            infotainmentComponent.reportPlayBackStatus(createPlaybackEvent(resourceData, state.value?.trackInfo, event.toStatus(), errorMessage))
        }
    }

    /**
     * Skips a Finished event right after a Canceled one, and a Resumed event right after a Started one,
     * for the same resource.
     */
    private fun shouldSkipPlaybackEvent(event: ResourcePlayer.Event): Boolean {
        // Example: Started(A) then Resumed(A) is skipped, while Started(A) then Resumed(B) is sent
        // because the ids differ.
        val lastResourceId = lastEvent?.resourceId
        if (lastResourceId == null || event.resourceId != lastResourceId) return false
        return when (event) {
            is ResourcePlayer.Event.Finished -> lastEvent is ResourcePlayer.Event.Canceled
            is ResourcePlayer.Event.Resumed -> lastEvent is ResourcePlayer.Event.Started
            else -> false
        }
    }

    /**
     * An unknown Media3 duration is C.TIME_UNSET, which converts to an infinite Duration and is
     * dropped here rather than reported.
     */
    private fun createPlaybackEvent(
        resourceData: ResourcePlayer.ResourceData,
        trackInfo: ResourcePlayer.TrackInfo?,
        state: PlaybackEvent.Status,
        errorMessage: String? = null,
    ) =
        PlaybackEvent(
            resourceId = resourceData.resourceId,
            id = resourceData.triggerId,
            activityId = resourceData.activityId,
            status = state,
            duration = trackInfo?.durationInfo?.duration?.takeIf { it.isFinite() },
            seekPositionSeconds = trackInfo?.durationInfo?.playedDuration?.inWholeSeconds,
            message = errorMessage,
        )

    /**
     * Null when no state exists; durationInfo is null when there is no controller or no current
     * item.
     */
    private fun assembleTrackInfo(): ResourcePlayer.TrackInfo? =
        state.value?.trackInfo?.copy(durationInfo = mediaController?.getDurationInfo())

    private fun MediaController.getDurationInfo(): ResourcePlayer.TrackInfo.DurationInfo? =
        if (currentMediaItem != null) {
            // Controller duration and position are in milliseconds.
            val duration = duration.milliseconds
            val playedPosition = currentPosition.milliseconds
            ResourcePlayer.TrackInfo.DurationInfo(playedPosition, duration)
        } else null

    /**
     * Finished maps to COMPLETED and Canceled to CANCELLED in the reported status.
     */
    private fun ResourcePlayer.Event.toStatus() = when (this) {
        is ResourcePlayer.Event.Started -> PlaybackEvent.Status.STARTED
        is ResourcePlayer.Event.Paused -> PlaybackEvent.Status.PAUSED
        is ResourcePlayer.Event.Resumed -> PlaybackEvent.Status.RESUMED
        is ResourcePlayer.Event.Finished -> PlaybackEvent.Status.COMPLETED
        is ResourcePlayer.Event.Error -> PlaybackEvent.Status.ERROR
        is ResourcePlayer.Event.Canceled -> PlaybackEvent.Status.CANCELLED
    }

    /**
     * Removes the range from index 0 up to the current item count, which empties the playlist.
     */
    private fun MediaController.removeAllMediaItems() =
        this.removeMediaItems(0, this.mediaItemCount)

    private fun increasePlaybackCount() {
        PreferenceDelegate.increaseInt(KEY_PLAYBACK_COUNT_TOTAL)
    }

    private companion object {
        const val TAG = "MediaControllerResourcePlayer"
        /**
         * Preference key for the lifetime playback total read by stats.
         */
        const val KEY_PLAYBACK_COUNT_TOTAL = "drivecast-playback-count-total"
    }
}
