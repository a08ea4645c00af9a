/*
 * Plays a radio stream through a MediaController connected to RadioStreamService and publishes
 * playback state as a StateFlow of PlayerInfo. start connects the controller if needed and resets
 * the player when the URL differs. It then launches a one-second loop that refreshes state and
 * registers a listener that mutes while buffering and, once ready, fades in and fetches ICY
 * metadata. pause and stop cancel every coroutine in the shared scope, which ends the loop and any
 * running fade-in, and resume relaunches the loop. Metadata from the player or the ICY fetcher
 * replaces the track info only when it yields a non-blank label.
 */
package com.ellavio.blitzerde.shared.feature.radio

import android.content.ComponentName
import android.content.Context
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import androidx.media3.common.Player
import androidx.media3.exoplayer.analytics.AnalyticsListener
import androidx.media3.session.MediaController
import androidx.media3.session.SessionToken
import com.ellavio.blitzerde.shared.BlockingMediaControllerInitializer
import com.ellavio.blitzerde.shared.analytics.AppAnalytics
import com.ellavio.blitzerde.shared.feature.radio.service.IcyMetaDataFetcher
import com.ellavio.blitzerde.shared.feature.radio.service.RadioStreamService
import com.ellavio.blitzerde.shared.logging.AppLogger
import com.ellavio.blitzerde.shared.utils.ResourceUtils
import com.ellavio.blitzerde.shared.utils.SystemUtils
import com.ellavio.blitzerde.shared.utils.loop
import com.ellavio.blitzerde.shared.utils.playFadeIn
import com.ellavio.blitzerde.shared.utils.toByteArray
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Controls a radio stream playback.
 */
@Singleton
class RadioStreamPlayer @Inject constructor(
    @ApplicationContext private val context: Context,
    private val selectedStreamUrlProvider: SelectedStreamUrlProvider,
    private val icyMetaDataFetcher: IcyMetaDataFetcher,
) : AnalyticsListener, Player.Listener {

    /**
     * Null until the first start; replaced whenever the existing controller is no longer
     * connected.
     */
    private var mediaController: MediaController? = null
    /**
     * The anonymous listener added by the last start, kept so the next start can remove it before
     * adding a new one.
     */
    private var playerListener: Player.Listener? = null
    /**
     * Every state loop, fade-in and metadata fetch runs here, so cancelChildren on this scope
     * stops all of them together.
     */
    private val scope = MainScope()

    /** Fade-in duration of the last start(), reused when a resume restarts the fade-in. */
    private var lastFadeInDuration: Duration = 1.seconds

    /**
     * Reset to a default PlayerInfo, with state UNKNOWN and no track, by stop and by a URL change.
     */
    private val _playerInfo = MutableStateFlow(PlayerInfo())
    val playerInfo: StateFlow<PlayerInfo> = _playerInfo.asStateFlow()

    private fun getPlayer(): Player? {
        return mediaController
    }

    val playing: Boolean
        get() = getPlayer()?.isPlaying ?: false

    /**
     * True only when the controller exists and is ready but not playing; false without a
     * controller, because a null state never equals STATE_READY.
     */
    val paused: Boolean
        get() = getPlayer()?.playbackState == Player.STATE_READY && getPlayer()?.isPlaying == false

    /**
     * Null before a controller is connected or while no item is set, so a start in that case
     * always counts as a URL change.
     */
    val url: String?
        get() = getPlayer()?.currentMediaItem?.localConfiguration?.uri?.toString()

    /**
     * Suspends while the controller connects; the default URL is the currently selected stream.
     */
    suspend fun start(
        url: String = selectedStreamUrlProvider.selectedStream.url,
        fadeInDuration: Duration = 1.seconds
    ) {
        // The start event is posted only for side-loaded installs; the play counter below is
        // incremented every time.
        if (SystemUtils.isSideLoaded(context)) {
            AppAnalytics.postEvent("Radio started", properties = mapOf("url" to url))
        }

        // Must come before the URL comparison, because url reads from the controller.
        initMediaControllerIfNeeded()
        lastFadeInDuration = fadeInDuration

        // check if the given url != the current url. If it is different, we stop, reset the state and start over
        if (url != this.url) {
            AppLogger.d(TAG) { "URL changed, restarting player" }
            // The reset cancels the scope's children, so it has to happen before the new state
            // loop is launched, or it would cancel that loop as well.
            resetPlayer()
        }

        // init the position looper
        scope.launch {
            loop(1.seconds) { updatePlayerState() }
        }
        AppAnalytics.incrementCounter(METRIC_PLAY)

        val mediaItem = createMediaItem(url)

        // start radio
        playerListener?.let {
            // Drops the previous start's listener so that its fade-in and metadata fetch do not
            // fire for the new stream.
            getPlayer()?.removeListener(it)
        }
        getPlayer()?.addListener(this)
        getPlayer()?.addListener(
            object : Player.Listener {
                override fun onPlaybackStateChanged(playbackState: Int) {
                    super.onPlaybackStateChanged(playbackState)
                    AppLogger.d(TAG) { "State changed: $playbackState" }
                    updatePlayerState()
                    when (playbackState) {
                        Player.STATE_BUFFERING -> {
                            // Muting while buffering makes the fade-in on STATE_READY start from
                            // silence.
                            getPlayer()?.volume = 0f
                        }

                        Player.STATE_READY -> {
                            scope.launch {
                                // The fade-in finishes before the metadata fetch starts, because
                                // both run in the same coroutine.
                                getPlayer()?.playFadeIn(fadeInDuration)
                                // Directly fetch ICY metadata
                                AppLogger.d(TAG) { "Directly fetching ICY metadata for URL: $url" }
                                try {
                                    // Uses the URL captured by this start call; any failure is
                                    // logged and the track info stays unchanged.
                                    val metaData = icyMetaDataFetcher.fetchIcyMetadata(url)
                                    if (metaData != null) {
                                        AppLogger.d(TAG) { "Fetched ICY metadata: ${metaData.title}" }
                                        applyMetaData(metaData)
                                    }
                                } catch (e: Throwable) {
                                    AppLogger.e(TAG, e) { "Failed to fetch ICY metadata: ${e.message}" }
                                }
                            }
                        }
                    }
                }
            }.also { playerListener = it }
        )
        // Set, prepare and play in this order, after the listeners are in place so that the first
        // state changes reach them.
        getPlayer()?.setMediaItem(mediaItem)
        getPlayer()?.prepare()
        getPlayer()?.play()
    }

    private fun initRadioPlayer() {
        getPlayer()
    }

    /**
     * A null or disconnected controller leads to a new connection to RadioStreamService; a
     * connected one is reused as it is.
     */
    private suspend fun initMediaControllerIfNeeded() {
        val isInitialized = mediaController?.isConnected ?: false
        if (!isInitialized) {
            val initializer = BlockingMediaControllerInitializer(context, this)
            val token = SessionToken(context, ComponentName(context, RadioStreamService::class.java))
            mediaController = initializer.init(token)
        }
    }

    fun pause() {
        // Cancels the state loop and any unfinished fade-in before the player pauses.
        scope.coroutineContext.cancelChildren() // cancel the position looper
        getPlayer()?.pause()
        updatePlayerState()
        AppAnalytics.incrementCounter(METRIC_PAUSE)
    }

    /**
     * Does nothing without a controller. Volume below 1 while ready means a pause cut a fade-in
     * short, for example at 0.4, so the fade-in is run again with the last duration.
     */
    fun resume() {
        getPlayer()?.let { player ->
            scope.launch { // restart the position looper
                loop(1.seconds) { updatePlayerState() }
            }
            player.play()
            if (player.playbackState == Player.STATE_READY && player.volume < 1f) {
                scope.launch { player.playFadeIn(lastFadeInDuration) }
            }
        }
    }

    fun stop() {
        AppAnalytics.incrementCounter(METRIC_STOP)
        resetPlayer()
    }

    /**
     * Stops the player first, then clears the published state, then cancels the loop and pending
     * coroutines.
     */
    private fun resetPlayer() {
        getPlayer()?.stop()
        clearPlayerState()
        scope.coroutineContext.cancelChildren()
    }

    /**
     * The media ID is the URL itself. The live configuration allows playback up to 1.02 times
     * normal speed, so the player can catch up with the live edge.
     */
    private fun createMediaItem(url: String): MediaItem {
        return MediaItem.Builder()
            .setUri(url)
            .setMediaId(url)
            .setMediaMetadata(
                MediaMetadata.Builder()
                    .setArtworkData(
                        /* artworkData = */ getArtwork(url),
                        /* artworkDataType = */ MediaMetadata.PICTURE_TYPE_FRONT_COVER
                    )
                    .build()
            )
            .setLiveConfiguration(
                MediaItem.LiveConfiguration.Builder()
                    .setMaxPlaybackSpeed(1.02f)
                    .build()
            )
            .build()
    }

    /**
     * Returns null when no bitmap is found for the selection's artwork, and the item then carries
     * no artwork.
     */
    private fun getArtwork(url: String): ByteArray? {
        val stream = RadioStreamSelection.fromUrl(url)
        val artwork = ResourceUtils.getBitmap(context, stream.artwork)
        return artwork?.toByteArray()
    }

    private fun clearPlayerState() {
        _playerInfo.update { PlayerInfo() }
    }

    override fun onIsPlayingChanged(isPlaying: Boolean) {
        AppLogger.d(TAG) { "isPlaying changed: $isPlaying" }
        updatePlayerState()
    }

    override fun onMediaMetadataChanged(mediaMetadata: MediaMetadata) {
        applyMetaData(mediaMetadata)
    }

    /**
     * A TrackInfo that is null or has a blank label keeps the previous one. For example, metadata
     * without a title leaves the last shown track in place.
     */
    private fun applyMetaData(mediaMetadata: MediaMetadata) {
        val trackInfo = mediaMetadata.toTrackInfo()
        _playerInfo.update { previous ->
            val labelChanged = !trackInfo?.label.isNullOrBlank()
            if (labelChanged) {
                previous.copy(trackInfo = trackInfo)
            } else {
                previous
            }
        }
    }

    /**
     * Skipped when the playback state maps to none of the known PlayerStates, so the last
     * published value stays.
     */
    private fun updatePlayerState() {
        getPlayer()?.let { player ->
            player.getPlayerState()?.let { playerState ->
                val bufferedDuration = player.getBufferedDuration()
                _playerInfo.update { previous ->
                    previous.copy(
                        playerState = playerState,
                        bufferedDuration = bufferedDuration,
                    )
                }
            }
        }
    }

    /**
     * The snapshot exposed through playerInfo, with each field replaced separately by
     * updatePlayerState and applyMetaData.
     */
    data class PlayerInfo(
        val playerState: PlayerState = PlayerState.UNKNOWN,
        val trackInfo: TrackInfo? = null,
        val bufferedDuration: Duration? = null,
    ) {
        data class TrackInfo(
            val label: String,
            val artist: String? = null,
            val title: String?,
        ) {
            /**
             * "Artist - Song" gives label "Artist - Song", artist "Artist" and title "Song".
             * "News" without the separator gives artist "News" and title null, because
             * substringAfter falls back to the empty string.
             */
            constructor(fullTitle: String) : this(
                fullTitle, // the label is always the full title
                fullTitle.substringBefore(SEPARATOR).takeIf { it.isNotBlank() },
                fullTitle.substringAfter(SEPARATOR, "").takeIf { it.isNotBlank() },
            )
        }

        enum class PlayerState {
            BUFFERING,
            PLAYING,
            PAUSED,
            STOPPED,
            UNKNOWN,
        }

        private companion object {
            const val SEPARATOR = " - "
        }
    }

    private companion object {
        private const val TAG = "RadioStreamPlayer"
        private const val METRIC_PLAY = "radio.play"
        private const val METRIC_PAUSE = "radio.pause"
        private const val METRIC_STOP = "radio.stop"
    }
}

/** The player's state as the radio shows it; ready without playing counts as paused, not stopped. */
private fun Player.getPlayerState(): RadioStreamPlayer.PlayerInfo.PlayerState? = when (playbackState) {
    Player.STATE_BUFFERING -> RadioStreamPlayer.PlayerInfo.PlayerState.BUFFERING
    Player.STATE_READY ->
        if (isPlaying) RadioStreamPlayer.PlayerInfo.PlayerState.PLAYING else RadioStreamPlayer.PlayerInfo.PlayerState.PAUSED
    // Ended and idle both count as stopped.
    Player.STATE_ENDED, Player.STATE_IDLE -> RadioStreamPlayer.PlayerInfo.PlayerState.STOPPED
    else -> null
}

/** Audio buffered ahead of playback: buffered 12000 ms and current 9500 ms give 2.5 seconds. */
private fun Player.getBufferedDuration(): Duration = (bufferedPosition - currentPosition).milliseconds

/**
 * The track named by the stream's metadata, or null without a title. A title without artist is the
 * stream's full "Artist - Title" text and is split like the ICY StreamTitle.
 */
private fun MediaMetadata.toTrackInfo(): RadioStreamPlayer.PlayerInfo.TrackInfo? {
    // A missing or blank title yields null, which applyMetaData treats as no change.
    val title = title?.toString()?.takeIf { it.isNotBlank() } ?: return null
    val artist = artist?.toString()?.takeIf { it.isNotBlank() }
        ?: return RadioStreamPlayer.PlayerInfo.TrackInfo(title)
    // With both parts present, the label is rebuilt in the same "artist - title" form that the ICY
    // text uses.
    return RadioStreamPlayer.PlayerInfo.TrackInfo("$artist - $title", artist, title)
}
