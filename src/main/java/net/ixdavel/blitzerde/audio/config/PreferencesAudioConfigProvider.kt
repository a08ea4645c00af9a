/*
 * Builds an AudioConfig from stored audio preferences combined with live phone state: an active
 * call, a connected Bluetooth headset and playing music. getAudioConfig is the entry point, and
 * every private property is a getter that re-reads preferences and system state on each access.
 * The adjusted output type decides the audio stream and the default focus. The HFP delay and app
 * volume are also gated by AudioSettingsAvailabilityHelper. That helper checks the raw stored
 * selection, not the adjusted output.
 */
package net.ixdavel.blitzerde.audio.config

import android.content.Context
import android.media.AudioManager
import net.ixdavel.blitzerde.R
import net.ixdavel.blitzerde.core.common.ContextProvider
import net.ixdavel.blitzerde.utils.BluetoothUtils
import net.ixdavel.blitzerde.utils.SystemUtils
import net.ixdavel.multiplatform.core.preferences.PreferenceDelegate
import net.ixdavel.multiplatform.core.units.Duration
import net.ixdavel.multiplatform.navigation.ui.audio.config.AudioConfig
import net.ixdavel.multiplatform.navigation.ui.audio.config.AudioConfigProvider

class PreferencesAudioConfigProvider(private val contextProvider: ContextProvider) : AudioConfigProvider {

    companion object {
        /**
         * Fallback HFP delay used when no value is stored; playbackDelay passes it to
         * Duration.fromSeconds.
         */
        const val DEFAULT_HFP = 2
    }

    private val context: Context
        get() = contextProvider.context

    private fun isInHfpCall(): Boolean {
        return SystemUtils.isInCall(context) && bluetoothHeadsetConnected
    }

    private val bluetoothHeadsetConnected: Boolean
        get() = BluetoothUtils.isBluetoothHeadsetConnected()

    private val musicPlaying: Boolean
        get() = SystemUtils.isMusicActive(context)

    /**
     * Only matters for SYSTEM output. The voice-call stream is chosen only when the fallback
     * setting is on, a headset is connected and no music is playing.
     */
    private val forceDeviceOutput: Boolean
        get() = PreferenceDelegate.getBoolean(R.string.key_settings_audio_device_speaker_fallback) && bluetoothHeadsetConnected && !musicPlaying

    override fun getAudioConfig(): AudioConfig {
        val enabled = audioEnabled
        val output = outputType
        // outputType is computed again inside audioStream and focusType, and each computation
        // reads live state separately.
        val audioStream = audioStream
        val duration = playbackDelay
        val volume = appVolume
        val audioFocus = focusType
        val volumeUiEnabled = PreferenceDelegate.getBoolean(R.string.key_settings_debug_show_volume_ui)
        return AudioConfig(enabled, output, audioStream, duration, volume, focusType = audioFocus, showVolumeUi = volumeUiEnabled)
    }

    private val audioEnabled: Boolean
        get() {
            // Example: audio on, warning during call off, call active gives false. With warning
            // during call on, the result is true whether or not a call is active.
            return PreferenceDelegate.getBoolean(R.string.key_settings_audio_enabled) && (
                    PreferenceDelegate.getBoolean(R.string.key_settings_audio_warning_during_call)
                            || !PreferenceDelegate.getBoolean(R.string.key_settings_audio_warning_during_call) && !SystemUtils.isInCall(contextProvider.context))
        }

    private val focusType: AudioConfig.FocusType
        get() {
            // Stored values 1 and 2 select a focus explicitly. Any other value gives DUCK when the
            // adjusted output is Android Auto, and NONE otherwise.
            return when (PreferenceDelegate.getInt(R.string.key_settings_audio_audio_focus_value)) {
                1 -> AudioConfig.FocusType.DUCK
                2 -> AudioConfig.FocusType.SUSPEND
                else -> if (outputType == AudioConfig.OutputType.ANDROID_AUTO)
                    AudioConfig.FocusType.DUCK
                else AudioConfig.FocusType.NONE
            }
        }

    private val outputType: AudioConfig.OutputType
        get() {
            val deviceSetting: AudioConfig.OutputType =
                    AudioConfig.OutputType.byValue(PreferenceDelegate.getInt(R.string.key_settings_audio_output_selection))
            return when (deviceSetting) {
                AudioConfig.OutputType.SYSTEM -> AudioConfig.OutputType.SYSTEM
                AudioConfig.OutputType.DEVICE -> AudioConfig.OutputType.DEVICE
                // During a call with a Bluetooth headset connected, Android Auto output is
                // switched to the device.
                AudioConfig.OutputType.ANDROID_AUTO -> if (isInHfpCall()) {
                    AudioConfig.OutputType.DEVICE
                } else AudioConfig.OutputType.ANDROID_AUTO
                // Without a connected headset, the phone-call route falls back to SYSTEM.
                AudioConfig.OutputType.PHONE_CALL -> if (bluetoothHeadsetConnected) {
                    AudioConfig.OutputType.PHONE_CALL
                } else AudioConfig.OutputType.SYSTEM
            }
        }

    private val audioStream: Int
        get() {
            return when (outputType) {
                AudioConfig.OutputType.SYSTEM -> {
                    // Example: fallback setting on, headset connected and no music gives
                    // STREAM_VOICE_CALL instead of STREAM_MUSIC.
                    if (forceDeviceOutput) {
                        AudioManager.STREAM_VOICE_CALL
                    } else AudioManager.STREAM_MUSIC
                }
                AudioConfig.OutputType.DEVICE, AudioConfig.OutputType.PHONE_CALL -> {
                    if (bluetoothHeadsetConnected) {
                        AudioManager.STREAM_VOICE_CALL
                    } else AudioManager.STREAM_MUSIC
                }
                AudioConfig.OutputType.ANDROID_AUTO -> AudioManager.STREAM_MUSIC
            }
        }

    private val playbackDelay: Duration
        get() {
            // If either check below clears the value, the delay becomes zero seconds. For example,
            // a stored 2 with no headset connected gives 0 s.
            var playbackDelay: Long? = PreferenceDelegate.getInt(R.string.key_settings_audio_hfp_delay_value, DEFAULT_HFP).toLong()
            if (!bluetoothHeadsetConnected) {
                playbackDelay = null
            }

            if (!AudioSettingsAvailabilityHelper.hfpDelayAvailable) {
                playbackDelay = null
            }
            return Duration.fromSeconds(playbackDelay ?: 0)
        }

    private val appVolume: Float?
        get() {
            // The custom volume is only used when its switch is on and the helper reports app
            // volume as available, which is false for Android Auto.
            var appVolume: Int? = PreferenceDelegate.getInt(R.string.key_settings_audio_custom_user_volume_value)
            if (!PreferenceDelegate.getBoolean(R.string.key_settings_audio_custom_user_volume)) {
                appVolume = null
            }

            if (!AudioSettingsAvailabilityHelper.appVolumeAvailable) {
                appVolume = null
            }
            // The stored value is divided by 100, so 75 becomes 0.75. Null means no custom volume.
            return appVolume?.let { (it / 100f) }
        }

}
