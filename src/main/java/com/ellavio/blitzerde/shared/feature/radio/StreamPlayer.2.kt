package com.ellavio.blitzerde.shared.feature.radio

import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import com.ellavio.blitzerde.shared.feature.radio.StreamPlayer.PlayerInfo.PlayerState
import kotlin.time.DurationUnit
import kotlin.time.toDuration

internal val ExoPlayer.playerState: PlayerState
    get() = when (playbackState) {
        Player.STATE_BUFFERING -> PlayerState.BUFFERING
        // Ready without playing counts as paused, not stopped.
        Player.STATE_READY -> if (isPlaying) PlayerState.PLAYING else PlayerState.PAUSED
        // TODO what does .idle mean in our scenario
        Player.STATE_ENDED, Player.STATE_IDLE -> PlayerState.STOPPED
        else -> PlayerState.STOPPED
    }

/**
 * Milliseconds buffered ahead of playback: buffered 12000 and current 9500 give 2.5 seconds.
 */
internal val ExoPlayer.bufferedDuration
    get() = (bufferedPosition - currentPosition).toDuration(DurationUnit.MILLISECONDS)
