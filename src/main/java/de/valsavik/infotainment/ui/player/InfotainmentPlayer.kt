/*
 * Plays one audio track at a time through a media3 MediaController connected to
 * InfotainmentPlayerService, and turns player callbacks into ResourcePlayer events for registered
 * listeners. playResource launches on the main scope and connects the controller lazily under a
 * mutex. It then builds a MediaItem with optional artwork, requests transient audio focus and
 * starts playback, while a one-second loop refreshes the duration info held in _state. The
 * Player.Listener callbacks read _state to label each event, and the IDLE and ENDED states clear
 * it and abandon focus. Audio focus changes pause playback and later resume it with a fade, and
 * pausedDueToFocusLoss carries that reason into the next Paused or Resumed event.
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

import dagger.hilt.android.qualifiers.ApplicationContext

import de.valsavik.infotainment.core.ResourcePlayer
import de.valsavik.infotainment.core.ResourcePlayer.Event
import de.valsavik.infotainment.core.ResourcePlayer.EventListener
import de.valsavik.infotainment.core.model.DurationInfo
import de.valsavik.infotainment.core.model.TrackInfo
import de.valsavik.infotainment.ui.usecases.GetOrFetchImageUseCase

import java.util.concurrent.CopyOnWriteArraySet

import javax.inject.Inject
import javax.inject.Singleton

import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.seconds

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.getAndUpdate
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Singleton, so the controller, the listener set and the track state are shared by every injector
 * of this class.
 */
@Singleton
class InfotainmentPlayer @Inject constructor(
    @ApplicationContext private val context: Context,
    private val getOrFetchImageUseCase: GetOrFetchImageUseCase
) : ResourcePlayer, Player.Listener {

    companion object {

        private const val TAG = "InfotainmentPlayer"

        /**
         * Preference key whose integer value increasePlaybackCount raises once for each playback
         * started with granted focus.
         */
        const val KEY_PLAYBACK_COUNT_TOTAL = "drivecast-playback-count-total"
    }

    /**
     * The refresh loop, the fade-in, stopPlayback and playResource all run in this scope, so they
     * share the main thread with the player callbacks.
     */
    private val scope = MainScope()

    private var mediaController: MediaController? = null

    /**
     * Null until the first forcePlayResource connects the controller, so every call made through
     * it before then does nothing.
     */
    private val player: Player?
        get() = mediaController

    private val playing get() = player?.isPlaying == true

    private val trackData get() = _state.value


    /**
     * Fed from onPlaybackStateChanged; on timeout the error is reported only if a track is set,
     * and stop() then drives the player to STATE_IDLE, which clears the track.
     */
    private val bufferingTimeoutWatchdog = BufferingTimeoutWatchdog(
        scope = scope,
        onTimeout = {
            reportPlaybackError(it.message ?: "Buffering timeout")
            player?.stop()
        }
    )

    /**
     * Built once on first use; below API 26 it is null and the compat helpers receive null.
     */
    private val audioFocusRequest: AudioFocusRequest? by lazy {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT).apply {
                setAudioAttributes(
                    AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_MEDIA)
                        .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                        .build()
                )
                // A delayed grant returns AUDIOFOCUS_REQUEST_DELAYED, which forcePlayResource does
                // not treat as granted.
                setAcceptsDelayedFocusGain(true)
                setOnAudioFocusChangeListener { focusChange ->
                    when (focusChange) {
                        // Focus loss -> Pause playing.
                        AudioManager.AUDIOFOCUS_LOSS_TRANSIENT,
                        AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK,
                        AudioManager.AUDIOFOCUS_LOSS -> {
                            // Only marks focus loss when something was playing, so playback the
                            // user had paused is never resumed by a later focus gain.
                            if (playing) {
                                AppLogger.i(TAG) { "Pausing playback due to audio focus loss." }
                                pausedDueToFocusLoss = true
                                pausePlayback()
                            }
                        }
                        // Focus gain -> Resume playing.
                        AudioManager.AUDIOFOCUS_GAIN_TRANSIENT,
                        AudioManager.AUDIOFOCUS_GAIN,
                        AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK,
                        AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_EXCLUSIVE -> {
                            // The flag stays set until onIsPlayingChanged sees playback start, so
                            // that event is labelled FOCUS_GAIN.
                            if (pausedDueToFocusLoss) {
                                AppLogger.i(TAG) { "Resuming playback after audio focus gain." }
                                resumePlaybackFade()
                            }
                        }

                        else -> AppLogger.i(TAG) { "Unhandled audio focus change: $focusChange" }
                    }
                }
                // The system will not duck this stream itself; CAN_DUCK arrives here and pauses
                // like any other loss.
                setWillPauseWhenDucked(true)
            }.build()
        } else {
            null
        }
    }
    /**
     * Guards only the controller setup, so two playResource calls interleaving at a suspension
     * point cannot both create a controller.
     */
    private val mutex = Mutex()

    data class TrackData(
        val trackInfo: TrackInfo,
        val durationInfo: DurationInfo? = null
    )

    /**
     * Assigning a new job cancels the previous one, so each forcePlayResource replaces the refresh
     * loop of the track before it.
     */
    private var stateUpdateJob: Job? = null
        set(value) {
            field?.cancel()
            field = value
        }

    /**
     * The current state of the player, or null if no resource is being played.
     */
    private val _state: MutableStateFlow<TrackData?> = MutableStateFlow(null)

    /**
     * Returns the last sample, which can be up to one second old while playing.
     */
    override fun getCurrentDurationInfo(): DurationInfo? {
        return trackData?.durationInfo
    }

    // Listeners for player events.
    private val eventListeners = CopyOnWriteArraySet<EventListener>()

    // Shared state to indicate if playback was paused due to audio focus loss.
    private var pausedDueToFocusLoss = false

    private val audioManager: AudioManager get() = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager

    override fun onIsPlayingChanged(isPlaying: Boolean) {
        super.onIsPlayingChanged(isPlaying)
        val trackData = trackData ?: return
        AppLogger.i(TAG) { "Playback state changed to isPlaying=$isPlaying for ${trackData.trackInfo}" }
        reportPlaybackEvent(
            if (isPlaying) {
                // Reading and then clearing the flag means only the first resume after a focus
                // loss is labelled FOCUS_GAIN; later resumes count as BY_USER.
                val reason =
                    if (pausedDueToFocusLoss) Event.Resumed.Reason.FOCUS_GAIN else Event.Resumed.Reason.BY_USER
                pausedDueToFocusLoss = false
                Event.Resumed(
                    trackData.trackInfo,
                    trackData.durationInfo,
                    reason
                )
            } else {
                // The flag is not cleared on pause, so the resume that follows can still see it.
                Event.Paused(
                    trackData.trackInfo,
                    trackData.durationInfo,
                    if (pausedDueToFocusLoss) Event.Paused.Reason.FOCUS_LOSS else Event.Paused.Reason.BY_USER
                )
            }
        )
    }

    override fun onPlayerError(error: PlaybackException) {
        super.onPlayerError(error)
        // Logs the cause when there is one; the message below contains the text "null" when the
        // cause is absent.
        AppLogger.e(TAG, error.cause ?: error)
        reportPlaybackError(
            error.message + ": " + error.cause?.message
        )
    }

    override fun onPlaybackStateChanged(playbackState: Int) {
        super.onPlaybackStateChanged(playbackState)
        // Runs before the null check, so the watchdog sees state changes even when no track is
        // set.
        bufferingTimeoutWatchdog.onPlaybackStateChanged(playbackState)
        val trackData = trackData ?: return
        when (playbackState) {
            Player.STATE_BUFFERING -> {
                AppLogger.i(TAG) { "[BUFFERING] ${trackData.trackInfo.resourceId}" }
                _state.update {
                    it?.copy(trackInfo = trackData.trackInfo)
                }
            }

            Player.STATE_READY -> {
                AppLogger.i(TAG) { "[READY] ${trackData.trackInfo.resourceId}" }
                _state.update {
                    it?.copy(trackInfo = trackData.trackInfo)
                }
                // Started is sent only while the played duration is zero or unknown, so reaching
                // READY again after a seek or rebuffer at, say, 12 seconds emits nothing.
                if ((_state.value?.durationInfo?.playedDuration ?: 0.seconds) <= 0.seconds) {
                    reportPlaybackEvent(
                        Event.Started(trackData.trackInfo, trackData.durationInfo)
                    )
                }
            }

            // Reached after stop() from stopPlayback or the watchdog. The state is cleared before
            // Canceled is sent, and the event uses the local copy, so later callbacks return
            // early.
            Player.STATE_IDLE -> {
                AppLogger.i(TAG) { "[IDLE] ${trackData.trackInfo.resourceId}" }
                stateUpdateJob?.cancel()
                player?.removeAllMediaItems()
                _state.value = null
                reportPlaybackEvent(
                    Event.Canceled(trackData.trackInfo, trackData.durationInfo)
                )
                audioManager.abandonAudioFocusCompat(audioFocusRequest)
            }

            // Same teardown as IDLE, but reports Finished; with repeat forced off, a track that
            // plays to its end arrives here.
            Player.STATE_ENDED -> {
                AppLogger.i(TAG) { "[ENDED] ${trackData.trackInfo.resourceId}" }
                stateUpdateJob?.cancel()
                player?.removeAllMediaItems()
                _state.value = null
                reportPlaybackEvent(
                    Event.Finished(trackData.trackInfo, trackData.durationInfo)
                )
                audioManager.abandonAudioFocusCompat(audioFocusRequest)
            }
        }

    }

    override fun onRepeatModeChanged(repeatMode: Int) {
        super.onRepeatModeChanged(repeatMode)
        AppLogger.i(TAG) { "Repeat mode changed to $repeatMode" }
    }

    /**
     * Only a request made while audio is actually playing is dropped; a paused or buffering track
     * is replaced.
     */
    override fun playResource(trackInfo: TrackInfo) {
        scope.launch {
            if (player?.isPlaying == true) {
                AppLogger.i(TAG) { "MediaPlayer is already playing, discarding new playback request." }
                return@launch
            }
            forcePlayResource(trackInfo)
        }
    }

    /**
     * Connects if needed, cancels any current track, builds the item, then plays only when focus
     * is granted. The refresh loop is started in either case.
     */
    private suspend fun forcePlayResource(trackInfo: TrackInfo) {
        mutex.withLock {
            if (player == null) {
                initMediaController()
            }
        }
        AppLogger.i(TAG) { "Initiating playback for $trackInfo" }
        // A track still in _state gets a Canceled event before it is overwritten.
        trackData?.let { previous ->
            reportPlaybackEvent(Event.Canceled(previous.trackInfo, previous.durationInfo))
        }
        _state.value = TrackData(trackInfo)
        val mediaItem = runCatching {
            createMediaItem(trackInfo)
        }.onFailure { e ->
            context.showToast(e.message ?: "Failed to create media item")
            reportPlaybackError("Failed to create media item: ${e.message}")
            // Cleared only after reportPlaybackError, which needs the state to be non-null to send
            // the error.
            _state.value = null
        }.getOrNull() ?: return
        player?.setMediaItem(mediaItem)
        // Sampled right after setMediaItem, so playedDuration is usually zero here; this is what
        // lets READY send Started.
        _state.getAndUpdate { trackData ->
            trackData?.copy(durationInfo = player?.getDurationInfo())
        }
        val playbackAudioFocus = audioManager.requestAudioFocusCompat(audioFocusRequest)
        if (playbackAudioFocus == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            AppLogger.i(TAG) { "RepeatMode=${player?.repeatMode}" }
            // Forced off on each start so that the track ends in STATE_ENDED instead of looping.
            player?.repeatMode = Player.REPEAT_MODE_OFF
            player?.prepare()
            player?.play()
            increasePlaybackCount()
        } else {
            reportPlaybackError("Failed to gain audio focus for playback of ${trackInfo.resourceId}")
        }

        // Periodically refresh the duration info while playing.
        stateUpdateJob = scope.launch {
            loop(1.seconds) {
                val player = player ?: return@loop
                // Skips the update once the job is cancelled, for example by the next assignment
                // or by IDLE or ENDED.
                if (isActive) {
                    if (player.isPlaying) {
                        _state.getAndUpdate { trackData ->
                            trackData?.copy(
                                trackInfo = trackInfo,
                                durationInfo = this@InfotainmentPlayer.player?.getDurationInfo()
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * The initializer receives this instance along with a token for InfotainmentPlayerService's
     * session and returns the connected controller.
     */
    private suspend fun initMediaController() {
        val blockingMediaControllerInitializer = BlockingMediaControllerInitializer(context, this)
        mediaController = blockingMediaControllerInitializer.init(
            SessionToken(
                context,
                ComponentName(
                    context,
                    InfotainmentPlayerService::class.java
                )
            )
        )
    }


    /**
     * Subtitle fills both subtitle and artist. Without an imageId, or when the use case returns
     * null, the item has no artwork, and exceptions reach runCatching in forcePlayResource.
     */
    private suspend fun createMediaItem(trackInfo: TrackInfo): MediaItem {
        AppLogger.i(TAG) { "Creating MediaItem for $trackInfo" }
        val metadata = MediaMetadata.Builder()
            .setTitle(trackInfo.title)
            .setSubtitle(trackInfo.subtitle)
            .setArtist(trackInfo.subtitle)
            .apply {
                trackInfo.imageId?.let { imageId ->
                    getOrFetchImageUseCase(imageId)?.let {
                        setArtworkData(it, MediaMetadata.PICTURE_TYPE_FRONT_COVER)
                    }
                }
            }.build()
        return MediaItem.Builder()
            .setMediaId(trackInfo.resourceId)
            .setUri(trackInfo.url)
            .setMediaMetadata(metadata)
            .build()
    }


    override fun pausePlayback() {
        player?.apply {
            if (isPlaying) {
                pause()
            }
        }
    }

    override fun resumePlayback() {
        player?.apply {
            play()
        }
    }

    /**
     * Waits 2 seconds after focus returns, then fades in over 3 seconds.
     */
    private fun resumePlaybackFade() {
        scope.launch {
            delay(2.seconds)
            player?.playFadeIn(duration = 3.seconds)
        }
    }

    /**
     * stop() leads to STATE_IDLE, where the track is cleared and Canceled is reported.
     */
    override fun stopPlayback() {
        scope.launch {
            player?.stop()
        }
    }

    override fun seekTo(positionMs: Long) {
        player?.seekTo(positionMs)
    }

    override fun addEventListener(listener: EventListener) {
        eventListeners.add(listener)
    }

    override fun removeEventListener(listener: EventListener) {
        eventListeners.remove(listener)
    }

    // Headers are not used by this player.
    override fun setHeader(header: Map<String, String>) {
    }


    /**
     * Dropped without logging when no track is set, because every event carries track info.
     */
    private fun reportPlaybackError(error: String) {
        val trackData = trackData ?: return
        AppLogger.e(TAG) { "Playback error for [${trackData.trackInfo}]: $error" }
        reportPlaybackEvent(
            Event.Error(trackData.trackInfo, trackData.durationInfo, Exception(error))
        )
    }

    private fun reportPlaybackEvent(playbackEvent: Event) {
        // CopyOnWriteArraySet iterates a snapshot, so listeners may add or remove themselves
        // during dispatch.
        eventListeners.forEach { it.onEvent(playbackEvent) }
    }

    /**
     * Null when no item is loaded; duration and position are converted to Duration unchanged,
     * including the player's unset value while the duration is unknown.
     */
    private fun Player.getDurationInfo(): DurationInfo? {
        return currentMediaItem?.let {
            DurationInfo(
                duration = duration.milliseconds,
                playedDuration = currentPosition.milliseconds
            )
        }
    }

    private fun Player.removeAllMediaItems() {
        // Removes the half-open range from index 0 to the item count, which is every item.
        removeMediaItems(0, mediaItemCount)
    }

    private fun increasePlaybackCount() {
        PreferenceDelegate.increaseInt(KEY_PLAYBACK_COUNT_TOTAL)
    }
}
