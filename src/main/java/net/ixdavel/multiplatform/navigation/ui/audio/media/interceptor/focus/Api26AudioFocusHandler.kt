/*
 * Requests and releases audio focus through the AudioFocusRequest API, keeping the last request so
 * that abandon releases that same one.
 */
package net.ixdavel.multiplatform.navigation.ui.audio.media.interceptor.focus

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager
import net.ixdavel.multiplatform.core.logging.GMLog
import net.ixdavel.multiplatform.navigation.ui.audio.config.AudioConfig.FocusType

class Api26AudioFocusHandler(private val context: Context) : AudioFocusHandler() {

    private var focusRequest: AudioFocusRequest? = null
    private val audioManager
        get() = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager

    override fun request(focusType: FocusType, stream: Int) {
        GMLog.d("Requesting audio focus for stream[${stream}]")

        // The request marks playback as notification usage with speech content; stream is only
        // logged, and the focus change listener ignores every change.
        val focusRequest = AudioFocusRequest
            .Builder(getAudioFocus(focusType))
            .setAudioAttributes(
                AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                    .build()
            )
            .setOnAudioFocusChangeListener { }
            .setAcceptsDelayedFocusGain(true)
            .build()

        audioManager.requestAudioFocus(focusRequest)
        // Stored for abandon, which passes back this exact object; before the first request,
        // abandon does nothing.
        this.focusRequest = focusRequest
    }

    override fun abandon() {
        GMLog.d("Abandoning audio focus")
        focusRequest?.let {
            audioManager.abandonAudioFocusRequest(it)
        }
    }
}
