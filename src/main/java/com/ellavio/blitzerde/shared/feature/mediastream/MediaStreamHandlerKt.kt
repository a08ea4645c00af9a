/*
 * Converts ExoPlayer status into PlayerInfo values. Ready splits into PLAYING or PAUSED by
 * isPlaying, buffering maps directly, and idle, ended or any other state count as STOPPED.
 */
package com.ellavio.blitzerde.shared.feature.mediastream

import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import com.ellavio.blitzerde.shared.feature.mediastream.MediaStreamHandler.PlayerInfo
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds

internal fun ExoPlayer.getPlayerState() = when (playbackState) {
    Player.STATE_BUFFERING -> PlayerInfo.PlayerState.BUFFERING
    Player.STATE_READY -> {
        if (isPlaying) PlayerInfo.PlayerState.PLAYING else PlayerInfo.PlayerState.PAUSED
    }
    Player.STATE_ENDED -> PlayerInfo.PlayerState.STOPPED
    Player.STATE_IDLE -> PlayerInfo.PlayerState.STOPPED
    else -> PlayerInfo.PlayerState.STOPPED
}

/**
 * Buffered lookahead ahead of playback, e.g. bufferedPosition 12000 ms minus currentPosition 7000
 * ms gives 5 s.
 */
internal fun ExoPlayer.getBufferedDuration(): Duration {
    return (bufferedPosition - currentPosition).milliseconds
}
