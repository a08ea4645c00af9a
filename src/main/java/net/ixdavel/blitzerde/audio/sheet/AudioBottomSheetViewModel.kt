/*
 * Exposes the audio settings as a read-only StateFlow and writes user actions back through
 * PreferenceDelegate. No action method changes the flow directly. The ViewModel registers itself
 * as a preference listener in init. Each change to one of the five watched keys rebuilds the whole
 * state from preferences and emits it. The listener is removed again in onCleared.
 */
package net.ixdavel.blitzerde.audio.sheet

import android.content.Context
import android.content.SharedPreferences
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import javax.inject.Inject
import kotlin.math.roundToInt
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import net.ixdavel.blitzerde.R
import net.ixdavel.blitzerde.core.common.ContextProvider
import net.ixdavel.blitzerde.core.common.warning.dispatcher.TestWarningDispatcher
import net.ixdavel.multiplatform.core.preferences.PreferenceDelegate
import net.ixdavel.multiplatform.navigation.ui.audio.config.AudioConfig

class AudioBottomSheetViewModel @Inject constructor(
    private val contextProvider: ContextProvider,
    private val testWarningDispatcher: TestWarningDispatcher
) : ViewModel(), SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * This initializer runs before the init block, so the first snapshot is read from preferences
     * before the listener is registered.
     */
    private val _audioBottomSheetState: MutableStateFlow<AudioBottomSheetState> = MutableStateFlow(createState())
    val audioBottomSheetState: StateFlow<AudioBottomSheetState> = _audioBottomSheetState.asStateFlow()

    init {
        PreferenceDelegate.addOnSharedPreferenceChangeListener(this)
    }
    private val context: Context get() = contextProvider.getContext()
    private val userVolumeEnabled: Boolean
        get() = PreferenceDelegate.getBoolean(
            R.string.key_settings_audio_custom_user_volume,
            false
        )

    /**
     * The value is stored as a whole percent, so the default 50 becomes 0.5f.
     */
    private val userVolume: Float
        get() = PreferenceDelegate.getInt(
            R.string.key_settings_audio_custom_user_volume_value,
            50
        ) / 100f

    /**
     * No default is passed here, so whatever PreferenceDelegate returns for a missing key goes
     * straight to byValue.
     */
    private val audioOutputState: AudioConfig.OutputType
        get() = AudioConfig.OutputType.byValue(
            PreferenceDelegate.getInt(R.string.key_settings_audio_output_selection)
        )

    private val navigationCommandsEnabled: Boolean
        get() = PreferenceDelegate.getBoolean(
            R.string.key_settings_audio_navigation_instructions_enabled,
            true
        )

    private val audioEnabledState: Boolean
        get() = PreferenceDelegate.getBoolean(
            R.string.key_settings_audio_enabled,
            false
        )

    /**
     * This is the inverse of userVolume: a slider value of 0.37 is stored as 37. It reaches the
     * state only after the listener fires.
     */
    fun onVolumeSliderChanged(value: Float) {
        PreferenceDelegate.putNumber(
            R.string.key_settings_audio_custom_user_volume_value,
            (value * 100).roundToInt()
        )
    }

    fun onCheckedChanged(value: Boolean) {
        PreferenceDelegate.putBoolean(
            R.string.key_settings_audio_custom_user_volume,
            value
        )
    }

    fun onTestSoundClicked() {
        testWarningDispatcher.dispatchTestWarning()
    }

    // Cycles to the next output type, wrapping around after the last one
    fun onAudioOutputClicked() {
        // The current value comes from the last emitted state, not from preferences. For example,
        // with three types, ordinal 2 becomes (2 + 1) % 3 = 0, the first type.
        val audioOutputState = _audioBottomSheetState.value.audioOutputState
        val audioOutputValues = AudioConfig.OutputType.values()
        val index = audioOutputState.ordinal
        val newAudioOutputState = audioOutputValues[(index + 1) % audioOutputValues.size]
        // This stores the type's value field, not its ordinal; byValue maps it back when the
        // getter reads it.
        PreferenceDelegate.putNumber(
            R.string.key_settings_audio_output_selection,
            newAudioOutputState.value
        )
    }

    /**
     * The toggle reads the current preference rather than the state flow, then writes its
     * negation.
     */
    fun onAudioTriggerClicked() {
        PreferenceDelegate.putBoolean(
            R.string.key_settings_audio_navigation_instructions_enabled,
            !navigationCommandsEnabled
        )
    }
    fun onAudioEnabledClicked() {
        PreferenceDelegate.putBoolean(
            R.string.key_settings_audio_enabled,
            !audioEnabledState
        )
    }

    /**
     * All branches do the same thing, and any other key is ignored. The keys are resolved from
     * resources through the context on every callback.
     */
    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
        if (key == context.getString(R.string.key_settings_audio_custom_user_volume)) {
            updateState()
        } else if (key == context.getString(R.string.key_settings_audio_custom_user_volume_value)) {
            updateState()
        } else if (key == context.getString(R.string.key_settings_audio_output_selection)) {
            updateState()
        } else if (key == context.getString(R.string.key_settings_audio_navigation_instructions_enabled)) {
            updateState()
        } else if (key == context.getString(R.string.key_settings_audio_enabled)) {
            updateState()
        }
    }

    private fun updateState() {
        // StateFlow skips values equal to the current one, so an unchanged snapshot does not
        // notify collectors.
        viewModelScope.launch {
            _audioBottomSheetState.emit(createState())
        }
    }

    override fun onCleared() {
        // Unregistering stops callbacks from reaching a ViewModel whose scope is being cancelled.
        PreferenceDelegate.removeOnSharedPreferenceChangeListener(this)
        super.onCleared()
    }

    /**
     * Each getter reads preferences afresh, so every snapshot reflects all five keys at once.
     */
    private fun createState(): AudioBottomSheetState {
        return AudioBottomSheetState(
            userVolumeEnabled = userVolumeEnabled,
            userVolume = userVolume,
            audioOutputState = audioOutputState,
            navigationCommandsEnabled = navigationCommandsEnabled,
            audioEnabled = audioEnabledState
        )
    }

}
