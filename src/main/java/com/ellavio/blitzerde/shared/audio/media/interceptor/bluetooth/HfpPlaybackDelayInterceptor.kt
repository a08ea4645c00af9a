package com.ellavio.blitzerde.shared.audio.media.interceptor.bluetooth

import android.media.MediaPlayer
import com.ellavio.blitzerde.shared.audio.config.AudioConfig
import com.ellavio.blitzerde.shared.audio.media.InterceptingMediaPlayerHandler
import com.ellavio.blitzerde.shared.logging.AppLogger

/**
 * Waits the playback delay of the config before the player is prepared, so that the Bluetooth
 * headset (HFP) link is up when the audio starts. Configs without a delay pass at once.
 */
class HfpPlaybackDelayInterceptor : InterceptingMediaPlayerHandler.Interceptor {

    @Throws(InterruptedException::class)
    override fun onPrepare(mediaPlayer: MediaPlayer, audioConfig: AudioConfig) {
        audioConfig.playbackDelay?.let {
            AppLogger.d { "Applying playback delay of ${it.inWholeMilliseconds}ms" }
            Thread.sleep(it.inWholeMilliseconds)
        }
    }

    override fun onRelease(mediaPlayer: MediaPlayer, audioConfig: AudioConfig) {
        // nothing to do
    }
}
