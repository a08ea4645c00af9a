/*
 * Adjusts playback loudness when a media player is prepared, and puts the stream volume back when
 * it is released. onPrepare turns the configured volume into a float and waits once for a second
 * on first use. It then does one of three things: it sets only the player's own volume, or it
 * raises the stream to its maximum and also sets the player volume, or it scales the float onto
 * the stream's volume steps. Before changing a stream it saves the stream's current level in
 * previousVolume. onRelease writes that level back and clears it, so prepare and release are
 * expected in pairs on the same instance.
 */
package com.ellavio.blitzerde.shared.audio.media.interceptor.volume

import android.content.Context
import android.media.AudioManager
import android.media.MediaPlayer
import com.ellavio.blitzerde.shared.audio.config.AudioConfig
import com.ellavio.blitzerde.shared.audio.media.InterceptingMediaPlayerHandler
import com.ellavio.blitzerde.shared.logging.AppLogger
import kotlin.math.roundToInt

class VolumeAdjustingInterceptor(
    private val context: Context
) : InterceptingMediaPlayerHandler.Interceptor {

    /**
     * Looked up from the context on every access rather than held in a field.
     */
    private val audioManager: AudioManager
        get() = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager


    private companion object {
        /**
         * Factors of 1 leave the configured volume unchanged before it is capped at 1.
         */
        const val VOLUME_FACTOR_CALL = 1f
        const val VOLUME_FACTOR_MUSIC = 1f
        /**
         * How long the first adjusting onPrepare call blocks its calling thread.
         */
        const val INITIAL_WAIT_MS = 1000L
        const val TAG = "VolumeAdjustingInterceptor"
    }

    /**
     * Set after the first wait, so later calls skip the sleep.
     */
    private var initialWaitApplied = false
    /**
     * Stream level saved before a stream change; null means there is nothing to restore. The
     * setter only adds logging around the assignment.
     */
    private var previousVolume: Int? = null
        set(value) {
            field = value
            value?.let {
                AppLogger.d { "Storing previous phone volume($value)" }
            } ?: run {
                AppLogger.d { "Clearing previously stored phone volume" }
            }
        }

    override fun onPrepare(mediaPlayer: MediaPlayer, audioConfig: AudioConfig) {
        // A null configured volume gives null here, so the whole adjustment is skipped, including
        // the first wait.
        getAdjustedVolume(audioConfig)?.let { volume ->

            // wait once before the "first" init
            waitForFirstInitIfNeeded()

            // PHONE_CALL is tested before the stream type, so a phone call selection on the voice
            // call stream leaves the stream untouched. ANDROID_AUTO is tested after it, so that
            // selection on the voice call stream still gets the maximum stream volume.
            if (audioConfig.selectedOutputTypeSelection == AudioConfig.OutputTypeSelection.PHONE_CALL) {
                // just set media volume and return, we don't need to play with stream volumes here
                applyMediaPlayerVolume(mediaPlayer, volume)
                return
            } else if (audioConfig.audioStream == AudioConfig.AudioStream.VOICE_CALL) {
                // set voice call stream volume to max and then adjust the volume on the media player
                storePreviousVolume(audioConfig)
                val maxVolume = audioManager.getStreamMaxVolume(audioConfig.audioStream.value)
                applyAudioStreamVolume(
                    audioConfig.audioStream,
                    maxVolume,
                    audioConfig.showVolumeUi
                )
                applyMediaPlayerVolume(mediaPlayer, volume)
                return
            } else if (audioConfig.selectedOutputTypeSelection == AudioConfig.OutputTypeSelection.ANDROID_AUTO) {
                // just set media volume and return, we don't need to play with stream volumes here
                applyMediaPlayerVolume(mediaPlayer, volume)
                return
            } else {
                // otherwise we need to modify the stream volume
                storePreviousVolume(audioConfig)
                // Only this branch maps the float onto stream steps, and the player's own volume
                // is left as it is.
                val adjustedVolume = getAdjustedVolumeForStream(volume, audioConfig.audioStream)

                applyAudioStreamVolume(
                    audioConfig.audioStream,
                    adjustedVolume,
                    audioConfig.showVolumeUi
                )
            }
        }
    }

    private fun waitForFirstInitIfNeeded() {
        if (!initialWaitApplied) {
            AppLogger.d { "Doing initial wait..." }
            Thread.sleep(INITIAL_WAIT_MS)
            initialWaitApplied = true
        }
    }

    private fun storePreviousVolume(audioConfig: AudioConfig) {
        val stream = audioConfig.audioStream.value
        val volume = audioManager.getStreamVolume(stream).let {
            val maxVolume = audioManager.getStreamMaxVolume(stream)
            // A reading above the stream maximum is not stored, which leaves nothing for onRelease
            // to restore.
            if (it > maxVolume) null
            else it
        }
        previousVolume = volume
    }

    private fun getAdjustedVolumeForStream(
        volume: Float,
        audioStream: AudioConfig.AudioStream
    ): Int {
        val maxVolume = audioManager.getStreamMaxVolume(audioStream.value)
        // Clamped to 0..1 and then scaled; for example, 0.5 on a 15-step stream gives 7.5, which
        // rounds to 8.
        val adjustedVolume = (volume.coerceAtLeast(0f).coerceAtMost(1f) * maxVolume).roundToInt()
        AppLogger.i(TAG) { "Adjusting volume for audio stream $audioStream to [$volume] -> [$adjustedVolume/$maxVolume]" }
        return adjustedVolume
    }

    override fun onRelease(mediaPlayer: MediaPlayer, audioConfig: AudioConfig) {
        restorePreviousVolume(audioConfig)
    }

    private fun restorePreviousVolume(audioConfig: AudioConfig) {
        // Restores only when a level was stored and the config still has a volume; otherwise
        // previousVolume is kept for a later call.
        previousVolume?.let { volume ->
            audioConfig.volume?.let { _ ->
                AppLogger.i(TAG) { "Applying previous volume [$volume] to audio stream ${audioConfig.audioStream}" }
                applyAudioStreamVolume(
                    audioConfig.audioStream,
                    volume,
                    audioConfig.showVolumeUi
                )
                // Cleared so that a second release does not reapply the same level.
                previousVolume = null
            }
        }
    }

    private fun applyMediaPlayerVolume(mediaPlayer: MediaPlayer, volume: Float) {
        mediaPlayer.setVolume(volume, volume)
        AppLogger.i(TAG) { "Applying volume [$volume] to MediaPlayer" }
    }

    private fun applyAudioStreamVolume(
        audioStream: AudioConfig.AudioStream,
        volume: Int,
        showVolumeUi: Boolean = false
    ) {
        // Any failure while setting the stream is logged and swallowed, so preparation carries on.
        try {
            val streamVolume = audioManager.getStreamVolume(audioStream.value)
            audioManager.setStreamVolume(
                audioStream.value,
                volume,
                if (showVolumeUi) AudioManager.FLAG_SHOW_UI else 0
            )
            // Read back after setting, so the log shows the level the stream actually holds.
            val streamVolumeAfter = audioManager.getStreamVolume(audioStream.value)
            AppLogger.i(TAG) { "Applying volume [$streamVolumeAfter] to audio stream $audioStream. Was [$streamVolume]" }
        } catch (e: Exception) {
            AppLogger.e { "Could not apply volume to stream - $e" }
        }
    }

    private fun getAdjustedVolume(audioConfig: AudioConfig): Float? {
        // Both branches cap the factored volume at 1 but set no lower bound here; negatives are
        // clamped only when mapped to stream steps.
        return when (audioConfig.audioStream) {
            AudioConfig.AudioStream.VOICE_CALL -> {
                @Suppress("MagicNumber")
                audioConfig.volume?.times(VOLUME_FACTOR_CALL)?.coerceAtMost(1f)
            }

            AudioConfig.AudioStream.MUSIC -> {
                @Suppress("MagicNumber")
                audioConfig.volume?.times(VOLUME_FACTOR_MUSIC)?.coerceAtMost(1f)
            }
        }
    }

}
