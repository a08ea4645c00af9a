/*
 * Describes how a warning is played: output route, stream, timing delays, focus behaviour and
 * optional volume. A factory builds the Android Auto settings from stored preferences and the
 * current call state. The two PreferenceSelection enums map stored integers back to entries and
 * fall back to a default for unknown values.
 */
package com.ellavio.blitzerde.shared.audio.config

import android.content.Context
import com.ellavio.blitzerde.shared.R
import com.ellavio.blitzerde.shared.preferences.PreferenceDelegate
import com.ellavio.blitzerde.shared.preferences.PreferenceSelection
import com.ellavio.blitzerde.shared.utils.SystemUtils
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

data class AudioConfig(
    val selectedOutputTypeSelection: OutputTypeSelection,
    val audioStream: AudioStream,
    val playbackDelay: Duration? = null,
    val tearDownDelay: Duration? = null,
    val warmupDelay: Duration? = null,
    val useNavigationAttribute: Boolean = false,
    val volume: Float? = null,
    val focusType: FocusType = FocusType.DUCK,
    val showVolumeUi: Boolean = false,
) {

    object Factory {

        /**
         * Through JvmOverloads, Java callers also get a version without suspendOtherAudio, which
         * ducks other audio.
         */
        @JvmStatic
        @JvmOverloads
        fun createAndroidAutoConfig(
            context: Context,
            suspendOtherAudio: Boolean = false,
        ): AudioConfig {
            return AudioConfig(
                selectedOutputTypeSelection = when {
                    // If a call is active and warnings during calls are enabled, the
                    // alternative-output setting chooses the phone-call route or the device;
                    // otherwise output goes to Android Auto.
                    shouldOverrideWhileInCall(context) -> {
                        val outputWhenInCall = PreferenceDelegate.getBoolean(
                            R.string.key_settings_android_auto_call_alternative_output,
                        )

                        if (outputWhenInCall) OutputTypeSelection.PHONE_CALL else OutputTypeSelection.DEVICE
                    }
                    else -> OutputTypeSelection.ANDROID_AUTO
                },
                audioStream = if (shouldOverrideWhileInCall(context)) AudioStream.VOICE_CALL else AudioStream.MUSIC,
                focusType = if (suspendOtherAudio) FocusType.SUSPEND else FocusType.DUCK,
                useNavigationAttribute = PreferenceDelegate.getBoolean(
                    R.string.key_settings_android_auto_use_navigation_attribute,
                ),
                warmupDelay = WARM_UP_DELAY,
                volume = (PreferenceDelegate.getInt(R.string.key_settings_android_auto_volume_value) * 0.01f).takeIf {
                    // The stored value is scaled as a percentage, so 40 gives 0.4f. Volume stays
                    // null unless reduced volume is enabled.
                    PreferenceDelegate.getBoolean(R.string.key_settings_android_auto_reduced_volume)
                },
            )
        }

        private fun shouldOverrideWhileInCall(context: Context): Boolean {
            return SystemUtils.isInCall(context) && PreferenceDelegate.getBoolean(
                R.string.key_settings_audio_warning_during_call,
            )
        }
    }

    enum class OutputTypeSelection(override val value: Int) : PreferenceSelection {
        SYSTEM(0),
        DEVICE(1),
        PHONE_CALL(2),
        ANDROID_AUTO(3), ;

        companion object {

            fun byValue(value: Int): OutputTypeSelection {
                return entries.firstOrNull { it.value == value } ?: SYSTEM
            }
        }
    }

    enum class AudioStream(val value: Int) {
        VOICE_CALL(0),
        /**
         * These values equal Android's STREAM_VOICE_CALL and STREAM_MUSIC constants.
         */
        MUSIC(3),
    }

    enum class FocusType(override val value: Int) : PreferenceSelection {
        NONE(0),
        DUCK(1),
        SUSPEND(2), ;

        companion object {

            fun byValue(value: Int): FocusType {
                return entries.firstOrNull { it.value == value } ?: NONE
            }
        }
    }
}

/**
 * Declared at top level so it can be used outside the class; the factory uses it as the Android
 * Auto warm-up delay.
 */
val WARM_UP_DELAY = 600.toDuration(DurationUnit.MILLISECONDS)
