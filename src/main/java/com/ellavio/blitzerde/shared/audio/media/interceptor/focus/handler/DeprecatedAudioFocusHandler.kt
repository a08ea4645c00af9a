/*
 * Requests and abandons audio focus through the older stream-based AudioManager calls, with
 * deprecation warnings suppressed for the whole class.
 */
package com.ellavio.blitzerde.shared.audio.media.interceptor.focus.handler

import android.content.Context
import android.media.AudioManager
import com.ellavio.blitzerde.shared.audio.config.AudioConfig
import com.ellavio.blitzerde.shared.logging.AppLogger

@Suppress("DEPRECATION")
class DeprecatedAudioFocusHandler(private val context: Context) : AudioFocusHandler() {

    private val audioManager: AudioManager
        get() = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager

    override fun request(focusType: AudioConfig.FocusType, audioStream: AudioConfig.AudioStream) {
        AppLogger.d { "Requesting audio focus for stream[$audioStream]" }
        // No listener is registered, so focus changes are not reported. The stream's integer value
        // is passed as the stream type, and the result is ignored.
        audioManager.requestAudioFocus(
            null,
            audioStream.value,
            getAudioFocus(focusType)
        )
    }

    override fun abandon() {
        AppLogger.d { "Abandoning audio focus" }
        // Passes the same null listener used in request, and unlike the API 26 handler there is no
        // stored request to check first.
        audioManager.abandonAudioFocus(null)
    }
}
