package com.ellavio.blitzerde.shared.audio.media.interceptor.bluetooth

import android.media.MediaPlayer
import com.ellavio.blitzerde.shared.audio.config.AudioConfig
import com.ellavio.blitzerde.shared.audio.media.InterceptingMediaPlayerHandler
import com.ellavio.blitzerde.shared.logging.AppLogger

/**
 * Waits the tear-down delay of the config before the player is released, so that the end of the
 * audio is not cut off when the Bluetooth headset (HFP) link is closed. Being first in the set,
 * it runs before the interceptors that close the link.
 */
class HfpTearDownDelayInterceptor : InterceptingMediaPlayerHandler.Interceptor {

    override fun onPrepare(mediaPlayer: MediaPlayer, audioConfig: AudioConfig) {
        // nothing to do
    }

    override fun onRelease(mediaPlayer: MediaPlayer, audioConfig: AudioConfig) {
        audioConfig.tearDownDelay?.let {
            AppLogger.d { "Applying tear down delay of ${it.inWholeMilliseconds}ms" }
            try {
                Thread.sleep(it.inWholeMilliseconds)
            } catch (e: InterruptedException) {
                AppLogger.e(e)
            }
        }
    }
}
