package com.ellavio.blitzerde.shared.audio.media.interceptor.attributes

import android.media.AudioAttributes
import android.media.MediaPlayer
import com.ellavio.blitzerde.shared.audio.config.AudioConfig
import com.ellavio.blitzerde.shared.audio.media.InterceptingMediaPlayerHandler

/**
 * Gives the player the audio attributes of the stream of the config. Interceptors after this one
 * may replace them.
 */
class AudioAttributesInterceptor : InterceptingMediaPlayerHandler.Interceptor {

    override fun onPrepare(mediaPlayer: MediaPlayer, audioConfig: AudioConfig) {
        mediaPlayer.setAudioAttributes(
            AudioAttributes.Builder()
                .setLegacyStreamType(audioConfig.audioStream.value)
                .build()
        )
    }

    override fun onRelease(mediaPlayer: MediaPlayer, audioConfig: AudioConfig) {
        // nothing to do
    }
}
