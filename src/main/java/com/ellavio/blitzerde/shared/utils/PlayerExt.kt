/*
 * Media3 Player extensions. playFadeIn starts playback at 1% volume, optionally rewinding first,
 * then raises the volume on the main dispatcher until the given duration has passed and ends at
 * full volume. seekBackBy rewinds without going before the start, and removeAllMediaItems empties
 * the playlist.
 */
package com.ellavio.blitzerde.shared.utils

import androidx.media3.common.Player
import kotlin.math.pow
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

private const val START_UP_FADE_MILLIS = 1000L

/**
 * Fade in music
 */
suspend fun Player.playFadeIn(
    duration: Duration = START_UP_FADE_MILLIS.toDuration(DurationUnit.MILLISECONDS),
    seekBackBy: Duration? = null
) {
    val durationMillis = duration.inWholeMilliseconds
    val startTime = System.currentTimeMillis()
    var elapsedTime = 0L
    // Starting at exactly 0 would make the growth factor 1 / startVolume divide by zero.
    val startVolume = 0.01f // 1%
    volume = startVolume

    seekBackBy?.also {
        seekBackBy(it)
    }
    play()

    // Attention: do fading in a main thread instead of background coroutine
    withContext(Dispatchers.Main) {
        while (System.currentTimeMillis() - startTime < durationMillis) {
            elapsedTime = System.currentTimeMillis() - startTime
            val progress = elapsedTime.toFloat() / durationMillis
            // The curve is 0.01 * 100^progress, so progress 0 gives 0.01, 0.5 gives 0.1 and 1
            // gives 1.0, which rises slowly at first.
            val volume = startVolume * (1 / startVolume).pow(progress)
            this@playFadeIn.volume = volume.coerceIn(0f, 1f)
            // Wait for a short period
            delay(16) // around 60 fps
        }
        // Ensure the final volume is set to 1.0f
        this@playFadeIn.volume = 1f
    }
}

fun Player.seekBackBy(duration: Duration) {
    // A 10 s rewind from 4000 ms seeks to 0 rather than to -6000.
    seekTo((currentPosition - duration.inWholeMilliseconds).coerceAtLeast(0))
}

fun Player.removeAllMediaItems() {
    removeMediaItems(0, mediaItemCount)
}
