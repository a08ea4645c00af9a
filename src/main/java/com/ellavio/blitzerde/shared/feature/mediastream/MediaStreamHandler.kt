/*
 * Plays one live audio stream through a single ExoPlayer, created on demand, and publishes its
 * status as a StateFlow of PlayerInfo. startMediaStream launches a polling coroutine on a
 * main-thread scope, then either resumes the existing player or builds a new one. A new player
 * gets media audio attributes, a live offset and a listener that refreshes state whenever the
 * playback state changes. pauseMediaStream cancels the polling and pauses. stopMediaStream
 * releases the player and sets STOPPED, so the next start builds a fresh player. The nullable
 * player and the flow are the shared state behind all of these calls.
 */
package com.ellavio.blitzerde.shared.feature.mediastream

import android.content.Context
import androidx.media3.common.AudioAttributes
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.analytics.AnalyticsListener
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import com.ellavio.blitzerde.shared.logging.AppLogger
import com.ellavio.blitzerde.shared.utils.loop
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

@Singleton
class MediaStreamHandler @Inject constructor(@ApplicationContext private val context: Context) : AnalyticsListener {
    private var player: ExoPlayer? = null
    private val scope = MainScope()

    private val _playerInfo = MutableStateFlow(PlayerInfo())
    val playerState: StateFlow<PlayerInfo> = _playerInfo.asStateFlow()
    /**
     * Reads false when no player exists, e.g. before the first start or after stop.
     */
    val playing get() = player?.isPlaying == true

    @Suppress("DEPRECATION")
    fun startMediaStream() {
        // The coroutine launched here runs until pauseMediaStream or stopMediaStream cancels the
        // scope's children; it keeps bufferedDuration current, which no playback-state event
        // reports.
        scope.launch {
            loop(1.seconds) { updatePlayerState() }
        }
        // After a pause the same player and media item are resumed, so nothing below runs again.
        player?.let {
            it.play()
            return
        }

        val audioAttributes = AudioAttributes.Builder()
            .setUsage(C.USAGE_MEDIA)
            .setContentType(C.AUDIO_CONTENT_TYPE_MUSIC)
            .build()

        // Passing true lets the player manage audio focus, and the 5000 ms offset keeps playback
        // about five seconds behind the live edge.
        player = ExoPlayer.Builder(context)
            .setAudioAttributes(audioAttributes, true)
            .setMediaSourceFactory(
                DefaultMediaSourceFactory(context)
                    .setLiveTargetOffsetMs(5000)
            )
            .build()

        // Caps catch-up speed at 2% above normal when playback drifts from the target live offset.
        val mediaItem = MediaItem.Builder()
            .setUri(STREAM_URL)
            .setLiveConfiguration(
                MediaItem.LiveConfiguration.Builder()
                    .setMaxPlaybackSpeed(1.02f)
                    .build()
            ).build()

        // Publishes state as soon as it changes instead of waiting up to a second for the next
        // poll.
        player!!.addAnalyticsListener(object : AnalyticsListener {
            override fun onPlaybackStateChanged(eventTime: AnalyticsListener.EventTime, state: Int) {
                super.onPlaybackStateChanged(eventTime, state)
                AppLogger.d { "State changed: $state" }
                updatePlayerState()
            }
        })
        player!!.setMediaItem(mediaItem)
        player!!.prepare()
        player!!.play()
    }

    fun pauseMediaStream() {
        // Polling stops first, then one final update records the PAUSED state.
        scope.coroutineContext.cancelChildren()
        player?.pause()
        updatePlayerState()
    }

    fun stopMediaStream() {
        player?.stop()
        player?.release()
        player = null
        // Set directly because updatePlayerState returns early once player is null; copy keeps the
        // last bufferedDuration.
        _playerInfo.update { it.copy(playerState = PlayerInfo.PlayerState.STOPPED) }
        scope.coroutineContext.cancelChildren()
    }

    private fun updatePlayerState() {
        // With no player, the flow keeps its previous value.
        val state = player?.getPlayerState() ?: return
        val bufferedDuration = player?.getBufferedDuration() ?: Duration.ZERO

        _playerInfo.update { it.copy(playerState = state, bufferedDuration = bufferedDuration)}
    }

    /**
     * bufferedDuration stays null until the first update with a live player.
     */
    data class PlayerInfo(
        val playerState: PlayerState = PlayerState.UNKNOWN,
        val bufferedDuration: Duration? = null
    ) {
        enum class PlayerState {
            BUFFERING,
            PLAYING,
            PAUSED,
            STOPPED,
            UNKNOWN
        }
    }

    private companion object {
        @Deprecated("old, outdated endpoint")
        const val STREAM_URL = "https://streams.detektor.fm/blitzerde/aac-128/test/"
    }
}
