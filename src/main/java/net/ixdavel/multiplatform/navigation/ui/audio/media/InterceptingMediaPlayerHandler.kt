/*
 * Runs a MediaPlayer through its prepare and release steps with a set of pluggable interceptors
 * hooked in. Constructing the handler puts the shared AudioManager into normal mode. prepare
 * applies the config's stream type, lets each interceptor adjust the player, then prepares it
 * synchronously. release logs routing, runs the interceptors while the player is still live, then
 * stops, resets and releases it, so a released player cannot be prepared again.
 */
package net.ixdavel.multiplatform.navigation.ui.audio.media

import android.content.Context
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Build
import java.io.IOException

import net.ixdavel.multiplatform.core.logging.GMLog
import net.ixdavel.multiplatform.navigation.ui.audio.config.AudioConfig

class InterceptingMediaPlayerHandler(
    private val context: Context,
    private val interceptors: Set<Interceptor> = emptySet()
) : MediaPlayerHandler {

    /**
     * Runs once per handler instance and changes a device-wide audio mode, not just one player's
     * setting.
     */
    init {
        getAudioManager().mode = AudioManager.MODE_NORMAL
    }

    // **********************************************************************************************
    // region: getters
    // **********************************************************************************************

    private fun getAudioManager() = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager

    // endregion

    @Throws(IOException::class, InterruptedException::class)
    override fun prepare(mediaPlayer: MediaPlayer, audioConfig: AudioConfig) {
        GMLog.d("Preparing $mediaPlayer with $audioConfig")
        // The stream type has to be set before prepare(), so this step comes first.
        mediaPlayer.setAudioStreamType(audioConfig.audioStream)

        // Interceptors run before prepare() so their changes apply to the prepared player. An
        // exception thrown by one skips the remaining interceptors and prepare().
        interceptors.forEach { it.onPrepare(mediaPlayer, audioConfig) }

        // This is a blocking prepare. IOException and InterruptedException propagate to the
        // caller.
        mediaPlayer.prepare()
    }

    override fun release(mediaPlayer: MediaPlayer, audioConfig: AudioConfig) {
        GMLog.d("Releasing $mediaPlayer with $audioConfig")
        // Routing is logged only on Android P and later. When no device is routed, empty strings
        // are printed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            GMLog.d("RoutedDevice: ${mediaPlayer.routedDevice?.productName ?: ""}, ${mediaPlayer.routedDevice?.id ?: ""}")
        }

        interceptors.forEach { it.onRelease(mediaPlayer, audioConfig) }

        // stop() or reset() can throw if the player is in the wrong state. The exception is only
        // logged, and finally still frees the player's resources.
        try {
            mediaPlayer.stop()
            mediaPlayer.reset()
        } catch (exception: Exception) {
            GMLog.e(exception.toString())
        } finally {
            mediaPlayer.release()
        }

    }

    // **********************************************************************************************
    // region: interfaces
    // **********************************************************************************************

    interface Interceptor {
        /**
         * onPrepare may throw InterruptedException, which prepare passes on unchanged.
         */
        @Throws(InterruptedException::class)
        fun onPrepare(mediaPlayer: MediaPlayer, audioConfig: AudioConfig)

        /**
         * Called before stop, reset and release, so the implementation still sees a usable player.
         */
        fun onRelease(mediaPlayer: MediaPlayer, audioConfig: AudioConfig)
    }

    // endregion
}
