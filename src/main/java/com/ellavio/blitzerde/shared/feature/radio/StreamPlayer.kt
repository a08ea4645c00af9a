/*
 * Plays one internet audio stream through a media3 ExoPlayer that is built anew on each start and
 * reported to observers as a PlayerInfo state flow. start first tears down any old player with
 * stop, then builds a player whose HTTP source asks for ICY metadata, registers this class and an
 * anonymous analytics listener, and begins playback. State and buffered duration are refreshed
 * from player callbacks and from a polling coroutine in MainScope, while ICY metadata fills in the
 * track info. pause cancels the polling and keeps the player, so resume can restart it; stop also
 * releases the player and resets the flow.
 */
package com.ellavio.blitzerde.shared.feature.radio

import android.content.Context
import androidx.media3.common.AudioAttributes
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.Metadata
import androidx.media3.common.Player
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.analytics.AnalyticsListener
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import androidx.media3.extractor.metadata.icy.IcyInfo
import com.ellavio.blitzerde.shared.logging.AppLogger
import com.ellavio.blitzerde.shared.utils.loop
import com.ellavio.blitzerde.shared.utils.playFadeIn
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import com.ellavio.blitzerde.shared.feature.radio.StreamPlayer.PlayerInfo.PlayerState
import kotlin.time.DurationUnit
import kotlin.time.toDuration

/**
 * As a singleton there is one instance, so it holds at most one player at a time.
 */
@Singleton
class StreamPlayer
    @Inject
    constructor(
        @ApplicationContext private val context: Context,
        private val selectedStreamUrlProvider: SelectedStreamUrlProvider,
    ) : AnalyticsListener,
        Player.Listener {
        // Null whenever no stream is loaded; every accessor uses safe calls, so after stop they
        // yield false or null.
        private var player: ExoPlayer? = null
        // Holds the polling loops and fade-ins; pause and stop cancel only its children, so the
        // scope stays usable for the next start or resume.
        private val scope = MainScope()

        private val _playerInfo = MutableStateFlow(PlayerInfo())
        val playerInfo: StateFlow<PlayerInfo> = _playerInfo.asStateFlow()

        val playing: Boolean
            get() = player?.isPlaying == true

        // True only when the player is ready but not playing; buffering, idle or a missing player
        // all give false.
        val paused: Boolean
            get() = player?.playbackState == Player.STATE_READY && player?.isPlaying == false

        // Read from the current media item; start compares it with the requested URL only to
        // decide whether to log.
        val url: String?
            get() = player?.currentMediaItem?.localConfiguration?.uri?.toString()

        // The default URL is read from the provider on each call, so it follows the currently
        // selected stream.
        fun start(
            url: String = selectedStreamUrlProvider.selectedStream.url,
            fadeInDuration: Duration = 1.seconds,
        ) {
            // stop() runs on every start, also with the loaded URL, so the old player is released
            // before a new one replaces it; without a player it is harmless.
            if (url != this.url) {
                AppLogger.d { "URL changed, restarting player" }
            }
            stop()

            // Started after stop(), which cancels all running children of the scope
            scope.launch {
                loop(1.seconds) {
                    updatePlayerState()
                }
            }

            val audioAttributes =
                AudioAttributes
                    .Builder()
                    .setUsage(C.USAGE_MEDIA)
                    .setContentType(C.AUDIO_CONTENT_TYPE_MUSIC)
                    .build()
            // The Icy-MetaData header asks the server for inline ICY metadata, which later arrives
            // in onMetadata as IcyInfo entries; cross-protocol redirects let an http URL redirect
            // to https.
            val dataSourceFactory =
                DefaultHttpDataSource
                    .Factory()
                    .setAllowCrossProtocolRedirects(true)
                    .setUserAgent("ExoPlayer")
                    .setDefaultRequestProperties(mapOf("Icy-MetaData" to "1"))
            // Passing true lets the player handle audio focus itself; the live target offset keeps
            // playback about 5,000 ms behind the live edge.
            val exoPlayer =
                ExoPlayer
                    .Builder(context)
                    .setAudioAttributes(audioAttributes, true)
                    .setMediaSourceFactory(DefaultMediaSourceFactory(dataSourceFactory).setLiveTargetOffsetMs(5_000))
                    .build()
            player = exoPlayer
            val mediaItem = createMediaItem(url)
            // Listeners are attached before prepare and play so that they also receive the first
            // state changes.
            exoPlayer.addListener(this)
            exoPlayer.addAnalyticsListener(
                object : AnalyticsListener {
                    override fun onPlaybackStateChanged(
                        eventTime: AnalyticsListener.EventTime,
                        state: Int,
                    ) {
                        super.onPlaybackStateChanged(eventTime, state)
                        AppLogger.d { "State changed: $state" }
                        updatePlayerState()
                        // Muted while buffering, faded back in once ready
                        when (state) {
                            Player.STATE_BUFFERING -> {
                                exoPlayer.volume = 0f
                            }

                            Player.STATE_READY -> {
                                // Launched in the scope so pause and stop cancel it; each move
                                // into STATE_READY, including after a rebuffer, starts another
                                // fade-in.
                                scope.launch {
                                    exoPlayer.playFadeIn(fadeInDuration)
                                }
                            }
                        }
                    }

                    override fun onMetadata(
                        eventTime: AnalyticsListener.EventTime,
                        metadata: Metadata,
                    ) {
                        super.onMetadata(eventTime, metadata)
                        updateTrackInfo(metadata)
                    }
                },
            )
            // The media item must be set before prepare, and play only takes effect once
            // preparation reaches the ready state.
            exoPlayer.setMediaItem(mediaItem)
            exoPlayer.prepare()
            exoPlayer.play()
        }

        private fun updateTrackInfo(metadata: Metadata) {
            val newTrackInfo = extractTrackInfo(metadata)
            _playerInfo.update { it.copy(trackInfo = newTrackInfo) }
            AppLogger.d { "New track info: $newTrackInfo" }
        }

        // Scans entries in order and returns the first IcyInfo whose title is not blank and does
        // not contain the station name; with none it returns null, and updateTrackInfo stores that
        // null, clearing the previous track.
        private fun extractTrackInfo(metadata: Metadata): PlayerInfo.TrackInfo? {
            for (i in 0 until metadata.length()) {
                val entry = metadata[i]
                if (entry is IcyInfo) {
                    val title =
                        entry.title
                            ?.takeUnless { returnedTitle -> returnedTitle.isBlank() }
                            ?.takeIf { title -> DETEKTOR_FM_STATION_NAME !in title }
                    if (title != null) {
                        return PlayerInfo.TrackInfo(title)
                    }
                }
            }
            return null
        }

        fun pause() {
            // Cancels the polling loop and any running fade-in before pausing, then records the
            // paused state once.
            scope.coroutineContext.cancelChildren()
            player?.pause()
            updatePlayerState()
        }

        // Does nothing after stop, when no player exists; only start can bring playback back then.
        // Volume is set straight to full instead of fading in.
        fun resume() {
            player?.let {
                scope.launch {
                    loop(1.seconds) {
                        updatePlayerState()
                    }
                }
                it.volume = 1f
                it.play()
            }
        }

        // Stops and releases the player before dropping the reference, then resets the flow to
        // defaults and cancels the polling and fade-in coroutines.
        fun stop() {
            player?.stop()
            player?.release()
            player = null
            clearPlayerState()
            scope.coroutineContext.cancelChildren()
        }

        // A maximum playback speed of 1.02 lets the player catch up to its live offset by speeding
        // up at most 2 percent.
        private fun createMediaItem(url: String) =
            MediaItem
                .Builder()
                .setUri(url)
                .setLiveConfiguration(
                    MediaItem.LiveConfiguration
                        .Builder()
                        .setMaxPlaybackSpeed(1.02f)
                        .build(),
                ).build()
                .also {
                    AppLogger.d { "Creating MediaItem for URL: $url" }
                }

        private fun clearPlayerState() {
            _playerInfo.value = PlayerInfo()
        }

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
                 * Splits at the first separator: "A - B - C" gives artist "A" and title "B - C".
                 * Without a separator, "Foo" gives artist "Foo" and a null title, because
                 * substringAfter falls back to an empty string; blank halves become null.
                 */
                constructor(fullTitle: String) : this(
                    label = fullTitle,
                    artist = fullTitle.substringBefore(SEPARATOR).takeUnless { it.isBlank() },
                    title = fullTitle.substringAfter(SEPARATOR, "").takeUnless { it.isBlank() },
                )
            }

            /**
             * UNKNOWN is only the default before the first update or after a reset.
             */
            enum class PlayerState { BUFFERING, PLAYING, PAUSED, STOPPED, UNKNOWN }

            private companion object {
                @Deprecated("Dont use - Its only allowed to access via TrackInfo class")
                const val SEPARATOR = " - "
            }
        }

        // Player.Listener callback for play and pause transitions, so the flow updates without
        // waiting for the next poll.
        override fun onIsPlayingChanged(isPlaying: Boolean) {
            AppLogger.d { "isPlaying changed: $isPlaying" }
            updatePlayerState()
        }

        // Leaves the flow untouched when there is no player, so a reset made by stop is not
        // overwritten; a missing buffered duration falls back to zero.
        private fun updatePlayerState() {
            val playerState = player?.let { getPlayerState(it) }
            if (playerState != null) {
                val bufferedDuration = player?.let { getBufferedDuration(it) } ?: Duration.ZERO
                _playerInfo.update {
                    it.copy(
                        playerState = playerState,
                        bufferedDuration = bufferedDuration,
                    )
                }
            }
        }

        private companion object {
            @Deprecated("This should be a setting or being randomly searched for")
            const val DETEKTOR_FM_STATION_NAME = "detektor.fm"

            @Deprecated("Remove this in favor of a custom implementation!")
            const val TAG = "StreamPlayer"
        }
    }

/**
 * STATE_READY splits into PLAYING or PAUSED by isPlaying; idle, ended and any other value map to
 * STOPPED.
 */
internal val ExoPlayer.playerState: PlayerState
    get() = when (playbackState) {
        Player.STATE_BUFFERING -> PlayerState.BUFFERING
        Player.STATE_READY -> if (isPlaying) PlayerState.PLAYING else PlayerState.PAUSED
        // TODO what does .idle mean in our scenario
        Player.STATE_ENDED, Player.STATE_IDLE -> PlayerState.STOPPED
        else -> PlayerState.STOPPED
    }

/**
 * Milliseconds buffered ahead of the playhead: bufferedPosition 12,000 and currentPosition 7,000
 * give 5 seconds.
 */
internal val ExoPlayer.bufferedDuration
    get() = (bufferedPosition - currentPosition).toDuration(DurationUnit.MILLISECONDS)
