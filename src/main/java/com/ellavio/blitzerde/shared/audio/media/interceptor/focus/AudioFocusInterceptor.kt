/*
 * Ties audio focus to the media player lifecycle. On prepare it asks the injected handler for
 * focus of the configured type on the configured stream, and on release it tells the handler to
 * abandon focus.
 */
package com.ellavio.blitzerde.shared.audio.media.interceptor.focus

import android.media.MediaPlayer
import com.ellavio.blitzerde.shared.audio.config.AudioConfig
import com.ellavio.blitzerde.shared.audio.media.InterceptingMediaPlayerHandler
import com.ellavio.blitzerde.shared.audio.media.interceptor.focus.handler.AudioFocusHandler

class AudioFocusInterceptor(
    val audioFocusHandler: AudioFocusHandler
) : InterceptingMediaPlayerHandler.Interceptor {

    override fun onPrepare(mediaPlayer: MediaPlayer, audioConfig: AudioConfig) {
        // A focus type of NONE skips the request entirely, but onRelease still calls abandon
        // whatever the focus type was.
        audioConfig.focusType
            .takeIf { it != AudioConfig.FocusType.NONE }
            ?.let {
                audioFocusHandler.request(it, audioConfig.audioStream)
            }
    }

    override fun onRelease(mediaPlayer: MediaPlayer, audioConfig: AudioConfig) {
        audioFocusHandler.abandon()
    }
}
