/*
 * Requests and abandons audio focus through the AudioFocusRequest API, describing the sound as
 * spoken navigation guidance. request builds a request and keeps it in focusRequest, and abandon
 * hands that same object back to AudioManager. abandon therefore does nothing until request has
 * run at least once.
 */
package com.ellavio.blitzerde.shared.audio.media.interceptor.focus.handler

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager
import com.ellavio.blitzerde.shared.audio.config.AudioConfig
import com.ellavio.blitzerde.shared.logging.AppLogger

class Api26AudioFocusHandler(private val context: Context) : AudioFocusHandler() {

    /**
     * Last request built. It stays set after abandon, so a second abandon repeats the call with
     * the same object.
     */
    private var focusRequest: AudioFocusRequest? = null
    private val audioManager: AudioManager
        get() = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager

    override fun request(focusType: AudioConfig.FocusType, audioStream: AudioConfig.AudioStream) {
        AppLogger.i(TAG) { "Requesting audio focus [$focusType] for audio stream [$audioStream]" }

        // The gain comes from getAudioFocus; for example, DUCK becomes
        // AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK. The audioStream argument is only logged, because the
        // attributes below describe the sound instead.
        val requestBuilder = AudioFocusRequest.Builder(getAudioFocus(focusType))
        requestBuilder.setAudioAttributes(
            AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_ASSISTANCE_NAVIGATION_GUIDANCE)
                .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                .build()
        )
        // The builder throws on build if delayed gain is accepted without a listener, so one is
        // set even though focus changes are ignored.
        requestBuilder.setOnAudioFocusChangeListener { /* Nothing to do here */ }
        requestBuilder.setAcceptsDelayedFocusGain(true)
        requestBuilder.build()
        val request = requestBuilder.build()
        // The granted, failed or delayed result is discarded, and focusRequest is stored
        // regardless.
        audioManager.requestAudioFocus(request)
        focusRequest = request
    }

    override fun abandon() {
        focusRequest?.let {
            AppLogger.i(TAG) { "Abandoning audio focus" }
            audioManager.abandonAudioFocusRequest(it)
        }
    }

    private companion object {
        const val TAG = "AudioFocusHandler"
    }
}
