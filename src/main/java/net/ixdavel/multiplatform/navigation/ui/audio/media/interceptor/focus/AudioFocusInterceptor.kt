/*
 * Requests audio focus when a player is prepared and abandons it on release, leaving the
 * API-specific calls to the given AudioFocusHandler.
 */
package net.ixdavel.multiplatform.navigation.ui.audio.media.interceptor.focus

import android.media.MediaPlayer
import net.ixdavel.multiplatform.navigation.ui.audio.config.AudioConfig
import net.ixdavel.multiplatform.navigation.ui.audio.config.AudioConfig.FocusType
import net.ixdavel.multiplatform.navigation.ui.audio.media.InterceptingMediaPlayerHandler

class AudioFocusInterceptor(private val audioFocusHandler: AudioFocusHandler) :
    InterceptingMediaPlayerHandler.Interceptor {

    override fun onPrepare(mediaPlayer: MediaPlayer, audioConfig: AudioConfig) {
        // NONE skips the request, but onRelease still calls abandon whether or not focus was
        // requested.
        val focusType = audioConfig.focusType.takeIf { it != FocusType.NONE } ?: return
        audioFocusHandler.request(focusType, audioConfig.audioStream)
    }

    override fun onRelease(mediaPlayer: MediaPlayer, audioConfig: AudioConfig) {
        audioFocusHandler.abandon()
    }
}
