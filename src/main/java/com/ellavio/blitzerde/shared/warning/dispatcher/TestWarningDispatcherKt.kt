/*
 * Builds the toast shown after a test sound, listing the playback device and the volume labelled
 * by the audio stream in use.
 */
@file:JvmName("TestWarningDispatcherKt")

package com.ellavio.blitzerde.shared.warning.dispatcher

import android.content.Context
import com.ellavio.blitzerde.shared.R
import com.ellavio.blitzerde.shared.audio.config.AudioConfig
import com.ellavio.blitzerde.shared.audio.player.PlaybackResult
import com.ellavio.blitzerde.shared.utils.showToast
import kotlin.math.roundToInt

fun showInfoToast(context: Context, playbackResult: PlaybackResult) {
    // A null device is shown as N/A.
    val device = playbackResult.device ?: "N/A"
    // The volume is read as a fraction; for example, 0.456 becomes 45.6 and rounds to 46%.
    val volumePercent = (playbackResult.volume * 100).roundToInt()
    val volumeType =
        when (playbackResult.audioConfig.audioStream) {
            AudioConfig.AudioStream.VOICE_CALL -> context.getString(R.string.call_volume)
            AudioConfig.AudioStream.MUSIC -> context.getString(R.string.media_volume)
        }
    context.showToast("${context.getString(R.string.device)}: $device\n$volumeType: $volumePercent%")
}
