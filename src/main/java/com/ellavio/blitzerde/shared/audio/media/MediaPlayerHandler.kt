package com.ellavio.blitzerde.shared.audio.media

import android.media.MediaPlayer
import com.ellavio.blitzerde.shared.audio.config.AudioConfig
import java.io.IOException

/**
 * Prepares a MediaPlayer for the output an [AudioConfig] asks for and releases it afterwards.
 */
interface MediaPlayerHandler {
    @Throws(IOException::class, InterruptedException::class)
    fun prepare(mediaPlayer: MediaPlayer, audioConfig: AudioConfig)

    fun release(mediaPlayer: MediaPlayer, audioConfig: AudioConfig)
}
