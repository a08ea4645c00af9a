/*
 * Handles audio focus through the older stream-based AudioManager calls, passing the configured
 * stream type instead of audio attributes.
 */
package com.ellavio.blitzerde.shared.audio.media.interceptor.focus

import android.content.Context
import android.media.AudioManager
import com.ellavio.blitzerde.shared.audio.config.AudioConfig.AudioStream
import com.ellavio.blitzerde.shared.audio.config.AudioConfig.FocusType
import com.ellavio.blitzerde.shared.logging.AppLogger

@Suppress("DEPRECATION")
internal class DeprecatedAudioFocusHandler(private val context: Context) : AudioFocusHandler() {

    private val audioManager: AudioManager get() = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager

    /**
     * audioStream.value goes in as the stream type and the mapped focus constant as the duration
     * hint. The returned result is not read.
     */
    override fun request(focusType: FocusType, audioStream: AudioStream) {
        AppLogger.d { "Requesting audio focus for stream[$audioStream]" }
        // No focus change listener is registered.
        audioManager.requestAudioFocus(null, audioStream.value, getAudioFocus(focusType))
    }

    override fun abandon() {
        AppLogger.d { "Abandoning audio focus" }
        // Passes null to match the null listener used when requesting.
        audioManager.abandonAudioFocus(null)
    }
}
