/*
 * Decides which audio settings currently apply, based on the stored output selection. Each flag
 * re-reads that preference every time it is accessed, so nothing is cached.
 * PreferencesAudioConfigProvider uses two of these flags to clear the HFP delay and the app
 * volume.
 */
package net.ixdavel.blitzerde.audio.config

import net.ixdavel.blitzerde.R
import net.ixdavel.multiplatform.core.preferences.PreferenceDelegate
import net.ixdavel.multiplatform.navigation.ui.audio.config.AudioConfig

object AudioSettingsAvailabilityHelper {

    /**
     * Converts the stored int to an output type with byValue on every read, so it follows later
     * preference changes.
     */
    private val selectedOutputType: AudioConfig.OutputType
        get() = AudioConfig.OutputType.byValue(PreferenceDelegate.getInt(R.string.key_settings_audio_output_selection))

    val appVolumeAvailable: Boolean
        get() {
            return selectedOutputType != AudioConfig.OutputType.ANDROID_AUTO
        }

    val hfpDelayAvailable: Boolean
        get() {
            return selectedOutputType == AudioConfig.OutputType.PHONE_CALL
        }

    val deviceSpeakerFallbackAvailable: Boolean
        get() {
            return selectedOutputType == AudioConfig.OutputType.SYSTEM
        }

    val audioFocusAvailable: Boolean
        get() {
            return selectedOutputType != AudioConfig.OutputType.PHONE_CALL
        }

    /**
     * Each flag does its own preference read, so the four values can come from different reads if
     * the setting changes meanwhile.
     */
    override fun toString(): String {
        var string = ""
        string += "appVolumeAvailable: $appVolumeAvailable "
        string += "hfpDelayAvailable: $hfpDelayAvailable "
        string += "deviceSpeakerFallbackAvailable: $deviceSpeakerFallbackAvailable "
        string += "audioFocusAvailable: $audioFocusAvailable"
        return string
    }
}
