/*
 * Requests and abandons audio focus through the API 26 AudioFocusRequest, tagged as spoken
 * navigation guidance. It keeps the request object so that abandon releases the same request.
 */
package com.ellavio.blitzerde.shared.audio.media.interceptor.focus

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.os.Build
import androidx.annotation.RequiresApi
import com.ellavio.blitzerde.shared.audio.config.AudioConfig.AudioStream
import com.ellavio.blitzerde.shared.audio.config.AudioConfig.FocusType
import com.ellavio.blitzerde.shared.logging.AppLogger

@RequiresApi(Build.VERSION_CODES.O)
internal class Api26AudioFocusHandler(private val context: Context) : AudioFocusHandler() {

    /**
     * A getter, so the system service is looked up on each access.
     */
    private val audioManager: AudioManager get() = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    private var focusRequest: AudioFocusRequest? = null

    @RequiresApi(Build.VERSION_CODES.O)
    override fun request(focusType: FocusType, audioStream: AudioStream) {
        AppLogger.d { "Requesting audio focus for stream[$audioStream]" }
        val audioFocusRequest =
            AudioFocusRequest.Builder(getAudioFocus(focusType))
                .setAudioAttributes(
                    AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_ASSISTANCE_NAVIGATION_GUIDANCE)
                        .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                        .build()
                )
                .setOnAudioFocusChangeListener { }
                .setAcceptsDelayedFocusGain(true)
                .build()
        audioManager.requestAudioFocus(audioFocusRequest)

        // Replaces any earlier request, so abandon releases only the latest one.
        focusRequest = audioFocusRequest
    }

    override fun abandon() {
        AppLogger.d { "Abandoning audio focus" }
        // Does nothing before the first request. The field is not cleared afterwards.
        focusRequest?.let {
            audioManager.abandonAudioFocusRequest(it)
        }
    }
}
