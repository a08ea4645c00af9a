/*
 * Holds the audio settings for one playback: the output target, the Android stream type, an
 * optional delay and volume, balance, focus behaviour and whether volume UI is shown. Factory
 * builds three preset combinations. The nested enums turn stored integer codes back into constants
 * and fall back to a default when a code is unknown.
 */
package net.ixdavel.multiplatform.navigation.ui.audio.config

import android.media.AudioManager
import net.ixdavel.multiplatform.core.units.Duration

data class AudioConfig(
    @Deprecated("Will be removed in future updates") val enabled: Boolean = true,
    val desiredOutputType: OutputType,
    val audioStream: Int,
    val playbackDelay: Duration? = null,
    val volume: Float? = null,
    val balance: Float = 0f,
    val focusType: FocusType = FocusType.DUCK,
    val showVolumeUi: Boolean = false
) {

    /**
     * Each preset fixes only the output type and the stream. The remaining fields keep their
     * constructor defaults, for example focusType DUCK and balance 0.
     */
    object Factory {
        @JvmStatic
        @JvmOverloads
        fun craetaDeviceOnlyConfig(volume: Float? = null): AudioConfig =
            AudioConfig(
                desiredOutputType = OutputType.DEVICE,
                audioStream = AudioManager.STREAM_VOICE_CALL,
                playbackDelay = null,
                volume = volume
            )

        /**
         * When the caller omits playbackDelay, it is two seconds.
         */
        @JvmStatic
        @JvmOverloads
        fun craetaVoiceCallConfig(
            volume: Float? = null,
            playbackDelay: Duration = Duration.fromSeconds(2)
        ) =
            AudioConfig(
                desiredOutputType = OutputType.PHONE_CALL,
                audioStream = AudioManager.STREAM_VOICE_CALL,
                playbackDelay = playbackDelay,
                volume = volume
            )

        /**
         * Unlike the other presets, this one uses STREAM_MUSIC rather than STREAM_VOICE_CALL.
         * suspendOtherAudio = true gives SUSPEND focus, and false gives DUCK.
         */
        @JvmStatic
        @JvmOverloads
        fun createAndroidAutoConfig(
            suspendOtherAudio: Boolean = false
        ) = AudioConfig(
            desiredOutputType = OutputType.ANDROID_AUTO,
            audioStream = AudioManager.STREAM_MUSIC,
            focusType = if (suspendOtherAudio) FocusType.SUSPEND else FocusType.DUCK
        )
    }

    enum class FocusType(val value: Int) {
        NONE(0),
        DUCK(1),
        SUSPEND(2);

        companion object {
            /**
             * Searches the constants one by one. An unknown code such as 7 returns NONE instead of
             * throwing.
             */
            fun byValue(value: Int): FocusType =
                values().firstOrNull { it.value == value } ?: NONE
        }
    }

    enum class OutputType(val value: Int) {
        SYSTEM(0),
        DEVICE(1),
        PHONE_CALL(2),
        ANDROID_AUTO(3);

        companion object {
            /**
             * Any code other than 1, 2 or 3 maps to SYSTEM, so 0 and also -1 or 99 give SYSTEM.
             */
            fun byValue(value: Int): OutputType {
                return when (value) {
                    DEVICE.value -> DEVICE
                    PHONE_CALL.value -> PHONE_CALL
                    ANDROID_AUTO.value -> ANDROID_AUTO
                    else -> SYSTEM
                }
            }
        }
    }
}
