package com.ellavio.blitzerde.shared.audio.media

import android.content.Context
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Build
import com.ellavio.blitzerde.shared.audio.config.AudioConfig
import com.ellavio.blitzerde.shared.logging.AppLogger
import java.io.IOException

/**
 * Runs each [Interceptor] in the order of the set before a player is prepared and again before it
 * is released, so output routing, audio focus and volume are set up around every playback.
 */
class InterceptingMediaPlayerHandler(
    private val context: Context,
    private val interceptors: Set<Interceptor> = emptySet()
) : MediaPlayerHandler {

    init {
        // Each construction sets the AudioManager mode back to MODE_NORMAL.
        getAudioManager().mode = AudioManager.MODE_NORMAL
    }

    private fun getAudioManager() = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager

    @Throws(IOException::class, InterruptedException::class)
    override fun prepare(mediaPlayer: MediaPlayer, audioConfig: AudioConfig) {
        AppLogger.d { "Preparing $mediaPlayer with $audioConfig" }
        @Suppress("DEPRECATION")
        mediaPlayer.setAudioStreamType(audioConfig.audioStream.value)

        // Interceptors run after the stream type is set and before prepare(). If one throws
        // InterruptedException, prepare() is skipped.
        interceptors.forEach { it.onPrepare(mediaPlayer, audioConfig) }

        mediaPlayer.prepare()
    }

    override fun release(mediaPlayer: MediaPlayer, audioConfig: AudioConfig) {
        AppLogger.d { "Releasing $mediaPlayer with $audioConfig" }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            AppLogger.d { "RoutedDevice: ${mediaPlayer.routedDevice?.productName ?: ""}, ${mediaPlayer.routedDevice?.id ?: ""}" }
        }

        // Interceptors see the player before it is stopped, reset and released.
        interceptors.forEach { it.onRelease(mediaPlayer, audioConfig) }

        // Errors from stop or reset are only logged; release runs in every case.
        try {
            mediaPlayer.stop()
            mediaPlayer.reset()
        } catch (exception: Exception) {
            AppLogger.e { exception.toString() }
        } finally {
            mediaPlayer.release()
        }
    }

    interface Interceptor {
        @Throws(InterruptedException::class)
        fun onPrepare(mediaPlayer: MediaPlayer, audioConfig: AudioConfig)

        fun onRelease(mediaPlayer: MediaPlayer, audioConfig: AudioConfig)
    }
}
