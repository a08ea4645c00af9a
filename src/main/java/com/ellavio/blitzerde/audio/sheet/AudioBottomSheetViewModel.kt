/*
 * Backs the audio bottom sheet with one UiState that is rebuilt whole from preferences, the output
 * type repository and the audio state repository. A rebuild happens when a watched preference key
 * changes, when the audio state flow emits, after the state button is clicked, and on each
 * one-second tick while a mute has an end time, so the remaining duration counts down. Setting
 * handlers only write values and do not call updateState themselves. The preference listener is
 * registered in init and removed in onCleared.
 */
package com.ellavio.blitzerde.audio.sheet

import android.content.Context
import android.content.SharedPreferences

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.ellavio.blitzerde.R
import com.ellavio.blitzerde.audio.OutputTypeRepository
import com.ellavio.blitzerde.shared.audio.AudioStateRepository
import com.ellavio.blitzerde.shared.audio.config.AudioConfig
import com.ellavio.blitzerde.shared.preferences.PreferenceDelegate
import com.ellavio.blitzerde.shared.utils.loop
import com.ellavio.blitzerde.shared.warning.dispatcher.TestWarningDispatcher

import dagger.hilt.android.qualifiers.ApplicationContext

import javax.inject.Inject

import kotlin.math.roundToInt
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class AudioBottomSheetViewModel @Inject constructor(
    @ApplicationContext private val context: Context,
    private val testWarningDispatcher: TestWarningDispatcher,
    private val audioStateRepository: AudioStateRepository,
    private val outputTypeRepository: OutputTypeRepository,
) : ViewModel(),
    SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * This runs before init, and it works because the properties it reads below have getters only
     * and no backing fields.
     */
    private val _state: MutableStateFlow<UiState> = MutableStateFlow(createState())
    val state: StateFlow<UiState> = _state.asStateFlow()

    init {
        PreferenceDelegate.addOnSharedPreferenceChangeListener(this)

        viewModelScope.launch {
            loop(1.toDuration(DurationUnit.SECONDS)) {
                // Update the state to refresh the remaining mute duration
                val value = audioStateRepository.state.value
                // Only a timed mute (until non-null) rebuilds on each tick. An indefinite disable
                // has no countdown to show.
                if (value is AudioStateRepository.AudioState.Disabled &&
                    value.until != null
                ) {
                    updateState()
                }
            }
        }

        viewModelScope.launch {
            // Every emission rebuilds, so changes made outside this sheet also show up.
            audioStateRepository.state.collect {
                updateState()
            }
        }
    }

    /**
     * Each of these getters reads its source on every createState call, and nothing is cached.
     */
    private val userVolumeEnabled: Boolean
        get() {
            return PreferenceDelegate.getBoolean(
                stringRes = R.string.key_settings_audio_custom_user_volume,
                defaultValue = false,
            )
        }

    private val userVolume: Float
        get() {
            // A stored 50, which is also the default when nothing is stored, becomes 0.5f.
            return PreferenceDelegate.getInt(
                stringRes = R.string.key_settings_audio_custom_user_volume_value,
                defaultValue = 50,
            ) / 100.0f
        }

    private val audioOutputState: AudioConfig.OutputTypeSelection
        get() {
            return outputTypeRepository.outputTypeSelection
        }

    private val navigationCommandsEnabled: Boolean
        get() {
            return PreferenceDelegate.getBoolean(
                stringRes = R.string.key_settings_audio_navigation_instructions_enabled,
                defaultValue = true,
            )
        }

    fun onVolumeSliderChanged(value: Float) {
        // This is the inverse of userVolume: 0.734f becomes 73.4, which rounds to 73, so stored
        // values stay whole percentages.
        PreferenceDelegate.putNumber(
            stringRes = R.string.key_settings_audio_custom_user_volume_value,
            value = (value * 100).roundToInt(),
        )
    }

    fun onCheckedChanged(value: Boolean) {
        PreferenceDelegate.putBoolean(
            key = R.string.key_settings_audio_custom_user_volume,
            value = value,
        )
    }

    fun onTestSoundClicked() {
        testWarningDispatcher.dispatchTestWarning()
    }

    /**
     * The next value comes from the published state, not the repository, and it wraps from the
     * last enum entry to the first. With three entries, index 2 gives (2 + 1) % 3 = 0.
     */
    fun onAudioOutputClicked() {
        val currentIndex = _state.value.audioOutputState.ordinal
        val nextIndex = (currentIndex + 1) % AudioConfig.OutputTypeSelection.entries.toTypedArray().size
        val nextSelection = AudioConfig.OutputTypeSelection.entries.toTypedArray()[nextIndex]

        // No updateState follows here, so the sheet changes only when another refresh path runs.
        outputTypeRepository.outputTypeSelection = nextSelection

    }

    fun onAudioTriggerClicked() {
        // The toggle reads the current preference value, not the UI state.
        PreferenceDelegate.putBoolean(
            key = R.string.key_settings_audio_navigation_instructions_enabled,
            value = !navigationCommandsEnabled,
        )
    }

    fun onAudioStateClicked() {
        // Each click steps one stage: enabled goes to a temporary mute, a timed mute goes to an
        // indefinite disable, and an indefinite disable goes back to enabled.
        when (val value = audioStateRepository.state.value) {
            is AudioStateRepository.AudioState.Enabled -> audioStateRepository.temporaryMuteAudio()
            is AudioStateRepository.AudioState.Disabled -> {
                if (value.until != null) {
                    audioStateRepository.disableAudio()
                } else {
                    audioStateRepository.enableAudio()
                }
            }
        }

        // This refreshes at once, in addition to any refresh from the state collector.
        updateState()
    }

    override fun onSharedPreferenceChanged(
        sharedPreferences: SharedPreferences?,
        key: String?,
    ) {
        // Only these five keys trigger a rebuild. A null or unrelated key matches none of them and
        // is ignored.
        when (key) {
            context.getString(R.string.key_settings_audio_custom_user_volume) -> updateState()

            context.getString(R.string.key_settings_audio_custom_user_volume_value) -> updateState()

            context.getString(R.string.key_settings_audio_output_selection) -> updateState()

            context.getString(R.string.key_settings_audio_navigation_instructions_enabled) -> updateState()

            context.getString(R.string.key_settings_audio_enabled) -> updateState()
        }
    }

    /**
     * The previous state is discarded, not merged, so every field reflects its source at this
     * moment.
     */
    fun updateState() {
        _state.update {
            createState()
        }
    }

    override fun onCleared() {
        // The listener is removed so that later preference writes no longer call into a cleared
        // model.
        PreferenceDelegate.removeOnSharedPreferenceChangeListener(this)
        super.onCleared()
    }

    private fun createState() =
        UiState(
            userVolumeEnabled = userVolumeEnabled,
            userVolume = userVolume,
            audioOutputState = audioOutputState,
            navigationCommandsEnabled = navigationCommandsEnabled,
            audioEnabled = audioStateRepository.state.value is AudioStateRepository.AudioState.Enabled,
            muteDuration = audioStateRepository.remainingMuteDuration,
        )

    /**
     * The null default on muteDuration is never used by createState, which always passes the
     * repository value.
     */
    data class UiState(
        val userVolumeEnabled: Boolean,
        val userVolume: Float,
        val audioOutputState: AudioConfig.OutputTypeSelection,
        val navigationCommandsEnabled: Boolean,
        val audioEnabled: Boolean,
        val muteDuration: Duration? = null,
    )
}
