/*
 * Derives which audio settings apply from the stored audio-output selection, re-reading the
 * preference on every access so results follow changes without caching. Android Auto output hides
 * app volume. Phone-call output enables the HFP delay and disables audio focus. Only system output
 * offers a device-speaker fallback.
 */
package com.ellavio.blitzerde.audio.config

import com.ellavio.blitzerde.R
import com.ellavio.blitzerde.shared.audio.config.AudioConfig
import net.ixdavel.multiplatform.core.preferences.PreferenceDelegate

object AudioSettingsAvailabilityHelper {
    private val selectedOutputType: AudioConfig.OutputType
        get() = AudioConfig.OutputType.byValue(PreferenceDelegate.getInt(R.string.key_settings_audio_output_selection))

    val appVolumeAvailable: Boolean
        get() = selectedOutputType != AudioConfig.OutputType.ANDROID_AUTO

    val hfpDelayAvailable: Boolean
        get() = selectedOutputType == AudioConfig.OutputType.PHONE_CALL

    val deviceSpeakerFallbackAvailable: Boolean
        get() = selectedOutputType == AudioConfig.OutputType.SYSTEM

    val audioFocusAvailable: Boolean
        get() = selectedOutputType != AudioConfig.OutputType.PHONE_CALL

    /**
     * Reports all four flags on one line, each evaluated at call time.
     */
    override fun toString(): String =
        "appVolumeAvailable: $appVolumeAvailable" +
                " hfpDelayAvailable: $hfpDelayAvailable" +
                " deviceSpeakerFallbackAvailable: $deviceSpeakerFallbackAvailable" +
                " audioFocusAvailable: $audioFocusAvailable"
}
