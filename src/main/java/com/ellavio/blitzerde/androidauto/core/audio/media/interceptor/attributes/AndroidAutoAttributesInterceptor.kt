/*
 * Sets a media player's audio attributes to navigation-guidance speech, but only when the audio
 * config asks for the navigation attribute and a car is connected. Otherwise the player keeps
 * whatever attributes it already has. It plugs into an intercepting media player handler through
 * onPrepare, and onRelease does nothing.
 */
package com.ellavio.blitzerde.androidauto.core.audio.media.interceptor.attributes

import android.media.AudioAttributes
import android.media.MediaPlayer
import com.ellavio.blitzerde.shared.audio.config.AudioConfig
import com.ellavio.blitzerde.shared.audio.media.InterceptingMediaPlayerHandler
import com.ellavio.blitzerde.shared.car.CarConnectionState
import com.ellavio.blitzerde.shared.logging.AppLogger
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class AndroidAutoAttributesInterceptor @Inject constructor(
    private val carConnectionState: CarConnectionState,
) : InterceptingMediaPlayerHandler.Interceptor {

    private companion object {
        const val TAG = "AndroidAutoAttributesInterceptor"
    }

    override fun onPrepare(mediaPlayer: MediaPlayer, audioConfig: AudioConfig) {
        // Both conditions must hold. If either one fails, the player is left untouched.
        if (!audioConfig.useNavigationAttribute || !carConnectionState.connected) return

        // The usage marks the sound as navigation guidance and the content type marks it as
        // speech, so the system can treat it as a navigation prompt rather than as media.
        val audioAttributes =
            AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_ASSISTANCE_NAVIGATION_GUIDANCE)
                .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                .build()
        AppLogger.i(TAG) { "Setting audio attributes: $audioAttributes" }
        mediaPlayer.setAudioAttributes(audioAttributes)
    }

    override fun onRelease(mediaPlayer: MediaPlayer, audioConfig: AudioConfig) {
        // nothing to do
    }
}
