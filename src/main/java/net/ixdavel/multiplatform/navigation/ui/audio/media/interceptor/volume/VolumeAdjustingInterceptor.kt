package net.ixdavel.multiplatform.navigation.ui.audio.media.interceptor.volume

import android.content.Context
import android.media.AudioManager
import android.media.MediaPlayer

import kotlin.math.pow
import kotlin.math.roundToInt

import net.ixdavel.multiplatform.core.logging.GMLog
import net.ixdavel.multiplatform.navigation.ui.audio.config.AudioConfig
import net.ixdavel.multiplatform.navigation.ui.audio.media.InterceptingMediaPlayerHandler

/**
 * If the [AudioConfig.volume] is not **`null`**, the volume is scaled to the max volume of the target audio stream.
 * Then if:
 * * the output type is **PHONE_CALL**, the volume is applied to the [MediaPlayer].
 * * the stream is **STREAM_VOICE_CALL**, the previous stream volume is stored, the stream is set to its max
 * and the volume is applied to the [MediaPlayer].
 * * any other stream, the previous stream volume is stored and the stream volume is adjusted.
 *
 * The stored volume is re-applied on release.
 */
class VolumeAdjustingInterceptor(
    private val context: Context
) : InterceptingMediaPlayerHandler.Interceptor {

    private companion object {
        /**
         * Length of the one-time blocking delay before the first volume change.
         */
        @Deprecated("Should be solved with AudioManager.AUDIOFOCUS events")
        const val INITIAL_WAIT_MS = 1000L
    }

    private val audioManager: AudioManager
        get() = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager

    /**
     * The previous stream volume, or no value if it was greater than the max of the stream.
     */
    private var previousVolume: Int? = null

    /**
     * Set after the first delay, so each instance blocks only once.
     */
    private var initialWaitApplied = false
    private fun setPreviousVolume(value: Int?) {
        previousVolume = value
        if (value != null) {
            GMLog.d("Storing previous phone volume($value)")
        } else {
            GMLog.d("Clearing previously stored phone volume")
        }
    }

    @Suppress("DEPRECATION")
    @Throws(InterruptedException::class)
    override fun onPrepare(mediaPlayer: MediaPlayer, audioConfig: AudioConfig) {
        // A null volume skips everything, and onRelease then restores nothing. The first non-null
        // call blocks the calling thread for INITIAL_WAIT_MS.
        audioConfig.volume?.let { volume ->
            waitForFirstInitIfNeeded()
            val volumeLevel = adjustVolumeToStream(volume, audioConfig.audioStream)

            when {
                // With a PHONE_CALL, set the MediaPlayer instead
                audioConfig.desiredOutputType == AudioConfig.OutputType.PHONE_CALL -> {
                    // Neither stream volume nor previous volume is touched here, so release has
                    // nothing to restore.
                    applyMediaPlayerVolume(mediaPlayer, audioConfig.audioStream, volumeLevel)
                }
                // STREAM_VOICE_CALL is set to its max and scaled by the MediaPlayer
                audioConfig.audioStream == AudioManager.STREAM_VOICE_CALL -> {
                    // A current volume above the stream max is stored as null and is not restored
                    // on release.
                    setPreviousVolume(
                        audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL)
                            .takeIf { it <= audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL) }
                    )
                    // The stream goes to its max so that only the MediaPlayer gain sets the
                    // loudness.
                    applyAudioStreamVolume(
                        AudioManager.STREAM_VOICE_CALL,
                        audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL),
                        audioConfig.showVolumeUi
                    )
                    applyMediaPlayerVolume(mediaPlayer, AudioManager.STREAM_VOICE_CALL, volumeLevel)
                }
                // All other stream types are adjusted through the [AudioManager] stream volume
                else -> {
                    setPreviousVolume(
                        audioManager.getStreamVolume(audioConfig.audioStream)
                            .takeIf { it <= audioManager.getStreamMaxVolume(audioConfig.audioStream) }
                    )
                    applyAudioStreamVolume(audioConfig.audioStream, volumeLevel, audioConfig.showVolumeUi)
                }
            }
        }
    }

    /**
     * Scales the given volume (clamped to 0..1) to the max volume of the given stream.
     */
    private fun adjustVolumeToStream(volume: Float, stream: Int): Int {
        val amStreamMaxVolume = audioManager.getStreamMaxVolume(stream)
        // Example: 0.5 on a stream with max 15 gives 7.5, which rounds to 8. An input of 1.3
        // clamps to 1.0 and gives 15.
        val adjustedVolume = volume.coerceAtLeast(0.0f).coerceAtMost(1.0f)
        val volumeLevel = (amStreamMaxVolume * adjustedVolume).roundToInt()

        GMLog.d("Adjusting volume: [$volumeLevel] -> [$adjustedVolume/$amStreamMaxVolume]")

        return volumeLevel
    }

    @Suppress("DEPRECATION")
    private fun waitForFirstInitIfNeeded() {
        if (!initialWaitApplied) {
            GMLog.d("Doing initial wait...")
            Thread.sleep(INITIAL_WAIT_MS)
            initialWaitApplied = true
        }
    }

    /**
     * Restores only when a volume was stored and this config has a volume. It restores onto the
     * stream named by the config passed here.
     */
    override fun onRelease(mediaPlayer: MediaPlayer, audioConfig: AudioConfig) {
        // If volume level is defined and previous volume has been set, then re-apply the previous stream volume
        previousVolume?.let { volumeLevel ->
            audioConfig.volume?.let {
                GMLog.d("Applying previous volume($volumeLevel)")
                applyAudioStreamVolume(audioConfig.audioStream, volumeLevel, audioConfig.showVolumeUi)
            }
        }
        // Always cleared, so a later release cannot re-apply a stale volume.
        setPreviousVolume(null)
    }

    /**
     * Sets the volume of the target [mediaPlayer] through [MediaPlayer.setVolume] and assigns
     * the given audio stream type to it.
     */
    @Suppress("DEPRECATION")
    private fun applyMediaPlayerVolume(mediaPlayer: MediaPlayer, audioStream: Int, volume: Int) {
        // Example: level 5 gives a gain of 0.25, and level 10 gives 1.0.
        val mPlayerVolume = (volume / 10f).pow(2) // Quadratic scaling
        mediaPlayer.setVolume(mPlayerVolume, mPlayerVolume)
        mediaPlayer.setAudioStreamType(audioStream)
        GMLog.d("Applying MediaPlayer volume($mPlayerVolume)]")
    }

    /**
     * A failing setStreamVolume is logged and swallowed, and the caller carries on.
     */
    private fun applyAudioStreamVolume(audioStream: Int, volume: Int, ui: Boolean = false) {
        try {
            // The volume is read before and after only for the log line.
            val previousStreamVolume = audioManager.getStreamVolume(audioStream)
            audioManager
                .setStreamVolume(
                    audioStream,
                    volume,
                    if (ui) AudioManager.FLAG_SHOW_UI else 0
                )
            GMLog.d("Applying AudioStream[$audioStream] volume | $previousStreamVolume -> ${audioManager.getStreamVolume(audioStream)}")
        } catch (ex: Exception) {
            GMLog.e("Could not apply volume to stream - $ex")
        }
    }
}
