package com.ellavio.blitzerde.audio.config

import android.content.Context
import com.ellavio.blitzerde.R
import com.ellavio.blitzerde.audio.OutputTypeRepository
import com.ellavio.blitzerde.audio.config.usecases.IsAppVolumeAvailableUseCase
import com.ellavio.blitzerde.audio.config.usecases.IsNavigationAttributeAvailableUseCase
import com.ellavio.blitzerde.shared.audio.config.AudioConfig
import com.ellavio.blitzerde.shared.audio.config.AudioConfig.AudioStream
import com.ellavio.blitzerde.shared.audio.config.AudioConfig.FocusType
import com.ellavio.blitzerde.shared.audio.config.AudioConfig.OutputTypeSelection
import com.ellavio.blitzerde.shared.audio.config.AudioConfigProvider
import com.ellavio.blitzerde.shared.audio.config.WARM_UP_DELAY
import com.ellavio.blitzerde.shared.car.CarConnectionState
import com.ellavio.blitzerde.shared.car.CarSessionState
import com.ellavio.blitzerde.shared.logging.AppLogger
import com.ellavio.blitzerde.shared.preferences.PreferenceDelegate
import com.ellavio.blitzerde.shared.utils.BluetoothUtils
import com.ellavio.blitzerde.shared.utils.PermissionUtils
import com.ellavio.blitzerde.shared.utils.SystemUtils
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds

/**
 * Audio configuration provider implementation that determines audio parameters
 * based on user preferences and current system state.
 */
@Singleton
class PreferencesAudioConfigProvider @Inject constructor(
    @ApplicationContext private val context: Context,
    private val outputTypeRepository: OutputTypeRepository,
    private val isAppVolumeAvailableUseCase: IsAppVolumeAvailableUseCase,
    private val isNavigationAttributeAvailableUseCase: IsNavigationAttributeAvailableUseCase,
    private val carSessionState: CarSessionState,
    private val carConnectionState: CarConnectionState,
) : AudioConfigProvider {
    
    /**
     * Checks if a telephony call over Bluetooth HFP is currently active.
     *
     * Requires [SystemUtils.isInCall], [PermissionUtils.hasBluetoothConnectPermission], and
     * [BluetoothUtils.isBluetoothAudioDeviceConnected] to all be satisfied.
     *
     * @return `true` if an HFP call is connected, `false` otherwise.
     */
    private fun isInHfpCall(): Boolean = SystemUtils.isInCall(context) &&
        PermissionUtils.hasBluetoothConnectPermission(context) &&
        BluetoothUtils.isBluetoothAudioDeviceConnected()
    
    /**
     * Checks if device speaker output should be forced.
     *
     * Forcing is active when the preference is enabled, a Bluetooth audio device is connected,
     * and no music is currently playing.
     *
     * @return `true` if device speaker should be forced, `false` otherwise.
     */
    private fun getForceDeviceOutput(): Boolean =
        PreferenceDelegate.getBoolean(
            stringRes = R.string.key_settings_audio_device_speaker_fallback,
        ) && BluetoothUtils.isBluetoothAudioDeviceConnected() && !SystemUtils.isMusicActive(context)
    
    /**
     * Determines the currently selected output type, further adjusted by current system state.
     *
     * @return The selected [OutputTypeSelection].
     */
    private fun getSelectedOutputType(): OutputTypeSelection =
        when (outputTypeRepository.outputTypeSelection) {
            OutputTypeSelection.SYSTEM -> OutputTypeSelection.SYSTEM
            OutputTypeSelection.DEVICE -> OutputTypeSelection.DEVICE
            OutputTypeSelection.PHONE_CALL -> OutputTypeSelection.PHONE_CALL
            
            // During an HFP call, Android Auto output is swapped for DEVICE. The swapped value is
            // what ends up in AudioConfig.outputTypeSelection and drives stream, delays and focus.
            OutputTypeSelection.ANDROID_AUTO -> {
                if (isInHfpCall()) {
                    OutputTypeSelection.DEVICE
                } else {
                    OutputTypeSelection.ANDROID_AUTO
                }
            }
        }
    
    /**
     * Retrieves the user-configured app volume level if custom override is active.
     *
     * Returns `null` if the preference is disabled or if app volume is not available.
     *
     * @return Volume level (stored value divided by 100) or `null`.
     */
    private fun getAppVolume(): Float? {
        // Read unconditionally, then dropped if the override switch is off or app volume is
        // unavailable; either check alone yields null.
        var volume: Int? = PreferenceDelegate.getInt(
            stringRes = R.string.key_settings_audio_custom_user_volume_value,
        )
        
        if (!PreferenceDelegate.getBoolean(
                stringRes = R.string.key_settings_audio_custom_user_volume,
            )
        ) {
            volume = null
        }
        
        if (!isAppVolumeAvailableUseCase()) {
            volume = null
        }
        
        // Stored as a percentage: 75 becomes 0.75f.
        return volume?.div(100f)
    }
    
    /**
     * Gets the configuration based on current user preferences and system state.
     *
     * @return AudioConfig instance with the current settings.
     */
    override fun getAudioConfig(): AudioConfig {
        val carSessionActive = carSessionState.sessionActive
        
        // An active car session bypasses every preference below, including the user's output
        // selection.
        if (carSessionActive) {
            return AudioConfig.Factory.createAndroidAutoConfig(context)
        }
        
        val outputType = getSelectedOutputType()
        return getAudioConfigByOutputType(outputType)
    }
    
    /**
     * Builds the audio configuration for the specified output type.
     *
     * @param outputType The type of audio output to configure.
     * @return Configured AudioConfig instance.
     */
    private fun getAudioConfigByOutputType(outputType: OutputTypeSelection): AudioConfig {
        // The stream is resolved first because the playback and tear-down delays depend on it.
        val audioStream = getAudioStream(outputType = outputType)
        val appVolume = getAppVolume()
        val playbackDelay = getPlaybackDelay(outputType = outputType, audioStream = audioStream)
        val tearDownDelay = getTearDownDelay(outputType = outputType, audioStream = audioStream)
        // The warm-up delay ignores the passed output type; it resolves the selection again on its
        // own.
        val warmUpDelay = getWarmUpDelay()
        val focusType = getFocusType(outputType = outputType)
        val useNavAttr = shouldUseNavigationAttribute()
        val showVolumeUi = PreferenceDelegate.getBoolean(R.string.key_settings_debug_show_volume_ui)
        
        return AudioConfig(
            selectedOutputTypeSelection = outputType,
            audioStream = audioStream,
            volume = appVolume,
            playbackDelay = playbackDelay,
            tearDownDelay = tearDownDelay,
            warmupDelay = warmUpDelay,
            useNavigationAttribute = useNavAttr,
            focusType = focusType,
            showVolumeUi = showVolumeUi,
        )
    }
    
    /**
     * Checks if Navigation audio attribute should be used.
     *
     * Only applicable if Android Auto navigation attribute is available and enabled in settings.
     *
     * @return `true` if Navigation attribute should be used, `false` otherwise.
     */
    private fun shouldUseNavigationAttribute(): Boolean {
        val isAvailable = isNavigationAttributeAvailableUseCase()
        
        // The preference is only read when the navigation attribute is available.
        return isAvailable && PreferenceDelegate.getBoolean(
            stringRes = R.string.key_settings_android_auto_use_navigation_attribute,
        )
    }
    
    /**
     * Determines the target [AudioStream] based on output type and fallback logic.
     *
     * @param outputType The desired output type.
     * @return Target [AudioStream] (MUSIC or VOICE_CALL).
     */
    private fun getAudioStream(outputType: OutputTypeSelection): AudioStream =
        when (outputType) {
            OutputTypeSelection.SYSTEM -> {
                when {
                    // SYSTEM stays on MUSIC unless the device-speaker fallback applies, in which
                    // case VOICE_CALL is used instead.
                    getForceDeviceOutput() -> {
                        AppLogger.i(TAG) {
                            "Active BT but no music playback detected -> Forcing device output, using AudioStream.VOICE_CALL"
                        }
                        AudioStream.VOICE_CALL
                    }
                    
                    else -> AudioStream.MUSIC
                }
            }
            
            OutputTypeSelection.DEVICE,
            OutputTypeSelection.PHONE_CALL,
                -> when {
                // A car connection forces VOICE_CALL before any Bluetooth check. MUSIC is chosen
                // only with no car connected, the permission granted and no Bluetooth audio device
                // connected.
                carConnectionState.connected -> AudioStream.VOICE_CALL
                
                canSafelyUseMusicStream() -> AudioStream.MUSIC
                
                else -> AudioStream.VOICE_CALL
            }
            
            OutputTypeSelection.ANDROID_AUTO -> AudioStream.MUSIC
        }
    
    /**
     * Checks if it is safe to use the `MUSIC` stream.
     *
     * Safety is defined as having the `BLUETOOTH_CONNECT` permission and no
     * connected Bluetooth audio device.
     *
     * @return `true` if it is safe to use `MUSIC`, `false` otherwise.
     */
    private fun canSafelyUseMusicStream(): Boolean {
        // Without the permission the Bluetooth state cannot be checked, so MUSIC is treated as
        // unsafe.
        return if (PermissionUtils.hasBluetoothConnectPermission(context)) {
            !BluetoothUtils.isBluetoothAudioDeviceConnected()
        } else {
            AppLogger.i(TAG) {
                "Could not detect bluetooth device, using default stream"
            }
            
            false
        }
    }
    
    /**
     * Retrieves the tear-down delay for releasing the audio system.
     *
     * Applies only to Phone Call/VOICE_CALL scenarios if the corresponding
     * preference is enabled.
     *
     * @param outputType The configured output type.
     * @param audioStream The active resolved stream.
     * @return Delay [kotlin.time.Duration] or `null`.
     */
    private fun getTearDownDelay(
        outputType: OutputTypeSelection,
        audioStream: AudioStream,
    ): Duration? {
        val isEnabled = PreferenceDelegate.getBoolean(
            stringRes = R.string.key_settings_hfp_tear_down_delay,
        )
        
        if (!isEnabled) {
            return null
        }
        
        return when {
            // Only PHONE_CALL resolved to VOICE_CALL gets the fixed 3 s; PHONE_CALL that fell back
            // to MUSIC gets no tear-down delay.
            outputType == OutputTypeSelection.PHONE_CALL &&
                audioStream == AudioStream.VOICE_CALL
                -> 3.seconds
            
            else -> null
        }
    }
    
    /**
     * Resolves the audio focus type to be requested for the current output type.
     *
     * A user-defined [FocusType.DUCK] or [FocusType.SUSPEND] preference takes precedence.
     * Otherwise, the focus defaults to [FocusType.DUCK] for Android Auto and [FocusType.NONE]
     * for all other output types.
     *
     * @param outputType The configured output type.
     * @return Resolved [FocusType].
     */
    private fun getFocusType(outputType: OutputTypeSelection): FocusType {
        val value = PreferenceDelegate.getInt(
            stringRes = R.string.key_settings_audio_audio_focus_value,
        )
        // An unknown stored value falls back to the first entry; any selection other than DUCK or
        // SUSPEND uses the output-type default below.
        val selection = FocusType.entries.firstOrNull { candidate -> candidate.value == value }
            ?: FocusType.entries.first()
        
        return when (selection) {
            FocusType.DUCK -> FocusType.DUCK
            FocusType.SUSPEND -> FocusType.SUSPEND
            else -> {
                when (outputType) {
                    OutputTypeSelection.ANDROID_AUTO -> FocusType.DUCK
                    
                    else -> FocusType.NONE
                }
            }
        }
    }
    
    /**
     * Determines the user-configured playback delay.
     *
     * Only applies to Phone Call/VOICE_CALL scenarios.
     *
     * @param outputType The configured output type.
     * @param audioStream The active resolved stream.
     * @return Playback delay [kotlin.time.Duration] or `null`.
     */
    private fun getPlaybackDelay(
        outputType: OutputTypeSelection,
        audioStream: AudioStream,
    ): Duration? {
        val isPhoneCallOutput = outputType == OutputTypeSelection.PHONE_CALL
        
        // Non-phone-call outputs never get a playback delay, whatever the preference holds.
        if (!isPhoneCallOutput) {
            return null
        }
        
        return when {
            audioStream == AudioStream.VOICE_CALL -> {
                val delaySeconds = PreferenceDelegate.getInt(
                    stringRes = R.string.key_settings_audio_hfp_delay_sec_value,
                )
                
                // The stored integer is whole seconds: 2 yields a 2-second delay.
                delaySeconds.seconds
            }
            
            else -> null
        }
    }
    
    /**
     * Determines the warm-up delay to use before playback.
     *
     * Applied when Bluetooth audio devices are connected or when the output is
     * known to be a potential Android Auto route.
     *
     * @return Warm-up delay [kotlin.time.Duration] or `null`.
     */
    private fun getWarmUpDelay(): Duration? =
        when {
            // Both branches return the same WARM_UP_DELAY; the order only decides which reason is
            // logged.
            BluetoothUtils.isBluetoothAudioDeviceConnected() -> {
                AppLogger.d {
                    "Bluetooth audio device connected, using warm-up delay"
                }
                WARM_UP_DELAY
            }
            
            isAndroidAutoOutput() -> {
                AppLogger.d {
                    "Potential Android Auto output selected, using warm-up delay"
                }
                WARM_UP_DELAY
            }
            
            else -> null
        }
    
    /**
     * Checks if the current configuration will likely route audio to Android Auto.
     *
     * @return `true` if Android Auto output is expected, `false` otherwise.
     */
    private fun isAndroidAutoOutput(): Boolean {
        // This re-resolves the selection, so during an HFP call ANDROID_AUTO reads as DEVICE and
        // the result is false.
        val outputType = getSelectedOutputType()
        
        if (!carConnectionState.connected) {
            return false
        }
        
        return when (outputType) {
            OutputTypeSelection.ANDROID_AUTO -> true
            // SYSTEM output is treated as a potential Android Auto route whenever a car is
            // connected.
            OutputTypeSelection.SYSTEM -> true
            else -> false
        }
    }
    
    private companion object {
        const val TAG = "PreferencesAudioConfigProvider"
    }
}
