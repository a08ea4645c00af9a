/*
 * Backs a quick-settings sheet by holding one UiState in a StateFlow. The state is first filled
 * from stored preferences and repository values, then kept current by three collectors started in
 * init: output type, audio state and app-volume availability. Some click handlers flip or cycle a
 * field, write it to the state and persist it through PreferenceDelegate. Others only call a
 * repository and rely on its flow to push the change back. Toggles read _state.value before
 * updating, so each new value is derived from the last emitted state.
 */
package com.ellavio.blitzerde.screens.quicksettings

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ellavio.blitzerde.R
import com.ellavio.blitzerde.audio.OutputTypeRepository
import com.ellavio.blitzerde.audio.config.usecases.IsAppVolumeAvailableUseCase
import com.ellavio.blitzerde.shared.audio.AudioStateRepository
import com.ellavio.blitzerde.shared.audio.config.AudioConfig
import com.ellavio.blitzerde.shared.logging.AppLogger
import com.ellavio.blitzerde.shared.map.camera.CameraModeSelection
import com.ellavio.blitzerde.shared.preferences.MapStyleSelection
import com.ellavio.blitzerde.shared.preferences.PreferenceDelegate
import com.ellavio.blitzerde.shared.preferences.putSelection
import com.ellavio.blitzerde.shared.utils.launchAndCollect
import com.ellavio.blitzerde.shared.warning.dispatcher.TestWarningDispatcher
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlin.math.roundToInt
import kotlin.time.Duration
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

@HiltViewModel
class QuickSettingsBottomSheetViewModel
@Inject
constructor(
    private val testWarningDispatcher: TestWarningDispatcher,
    private val audioStateRepository: AudioStateRepository,
    private val outputTypeRepository: OutputTypeRepository,
    private val isAppVolumeAvailableUseCase: IsAppVolumeAvailableUseCase,
) : ViewModel() {
    // appVolume is a fraction from 0 to 1, while the preference stores a whole percentage.
    // onlyWarningsAudio is the inverse of the stored navigation-instructions flag.
    data class UiState(
        val appVolumeAvailable: Boolean,
        val appVolumeEnabled: Boolean,
        val appVolume: Float,
        val outputTypeSelection: AudioConfig.OutputTypeSelection,
        val onlyWarningsAudio: Boolean,
        val audioEnabled: Boolean,
        val muteDuration: Duration? = null,
        val trafficEnabled: Boolean,
        val mapStyleSelection: MapStyleSelection,
        val cameraModeSelection: CameraModeSelection,
    )

    // Read once at construction. A missing volume preference defaults to 50, giving 0.5f. A
    // missing instructions flag defaults to true, so onlyWarningsAudio starts false.
    private val _state =
        MutableStateFlow(
            UiState(
                appVolumeAvailable = isAppVolumeAvailableUseCase().value,
                appVolumeEnabled = PreferenceDelegate.getBoolean(R.string.key_settings_audio_custom_user_volume),
                appVolume = PreferenceDelegate.getInt(R.string.key_settings_audio_custom_user_volume_value, 50) / 100f,
                outputTypeSelection = outputTypeRepository.outputTypeSelection,
                onlyWarningsAudio =
                    !PreferenceDelegate.getBoolean(R.string.key_settings_audio_navigation_instructions_enabled, true),
                audioEnabled = audioStateRepository.audioEnabled,
                muteDuration = audioStateRepository.remainingMuteDuration,
                trafficEnabled = PreferenceDelegate.getBoolean(R.string.key_settings_show_traffic),
                // Stored value is mapped back to its enum entry, falling back to the first entry
                mapStyleSelection =
                    PreferenceDelegate.getInt(R.string.key_settings_view_night_mode_selection).let { stored ->
                        MapStyleSelection::class.java.enumConstants?.firstOrNull {
                            it.value == stored
                        } ?: MapStyleSelection::class.java.enumConstants!!.first()
                    },
                cameraModeSelection =
                    PreferenceDelegate.getInt(R.string.key_settings_view_camera_mode_selection).let { stored ->
                        CameraModeSelection::class.java.enumConstants?.firstOrNull {
                            it.value == stored
                        } ?: CameraModeSelection::class.java.enumConstants!!.first()
                    },
            ),
        )

    val state: StateFlow<UiState> = _state.asStateFlow()

    init {
        // Overwrites the initial snapshot whenever the repository emits, including changes made by
        // onOutputTypeClicked.
        viewModelScope.launchAndCollect(outputTypeRepository.state) { type ->
            _state.update { it.copy(outputTypeSelection = type) }
        }
        // The emitted value is ignored; audioEnabled and remainingMuteDuration are re-read from
        // the repository so both fields change together on each emission.
        viewModelScope.launchAndCollect(audioStateRepository.state) {
            _state.update {
                it.copy(
                    audioEnabled = audioStateRepository.audioEnabled,
                    muteDuration = audioStateRepository.remainingMuteDuration,
                )
            }
        }
        // This is the same use case whose current value seeded appVolumeAvailable, so later
        // availability changes replace that snapshot.
        viewModelScope.launchAndCollect(isAppVolumeAvailableUseCase()){ availabe ->
            _state.update { it.copy(appVolumeAvailable = availabe) }
        }
    }

    fun onUserVolumeClicked() {
        // The new value is computed from the current state, so the UI state and the stored
        // preference get the same value.
        val enabled = !_state.value.appVolumeEnabled
        _state.update { it.copy(appVolumeEnabled = enabled) }
        PreferenceDelegate.putBoolean(R.string.key_settings_audio_custom_user_volume, enabled)
        AppLogger.d { "User volume enabled: $enabled" }
    }

    fun onUserVolumeChanged(volume: Float) {
        // Clamped to 0..1, so 1.3 becomes 1.0 and -0.2 becomes 0.0. It is then stored as a rounded
        // percentage, so 0.456 is saved as 46.
        val newValue = volume.coerceAtLeast(0f).coerceAtMost(1f)
        _state.update { it.copy(appVolume = newValue) }
        PreferenceDelegate.putNumber(R.string.key_settings_audio_custom_user_volume_value, (100 * newValue).roundToInt())
        AppLogger.d { "User volume changed to $newValue" }
    }

    fun onTestSoundClicked() {
        testWarningDispatcher.dispatchTestWarning()
    }

    fun onOutputTypeClicked() {
        val allEntries = AudioConfig.OutputTypeSelection.entries.toTypedArray()
        // The selection advances by ordinal and wraps to the first entry. With three entries,
        // ordinal 2 goes to 0.
        val nextSelection = allEntries[(outputTypeRepository.outputTypeSelection.ordinal + 1) % allEntries.size]
        // The state is not updated here; the outputTypeRepository.state collector in init carries
        // the new selection into the UI.
        outputTypeRepository.outputTypeSelection = nextSelection
    }

    fun onWarningAudioClicked() {
        val onlyWarningsAudio = _state.value.onlyWarningsAudio
        _state.update { it.copy(onlyWarningsAudio = !onlyWarningsAudio) }
        // The old value is stored because the preference means instructions are enabled. If
        // onlyWarningsAudio was true, it becomes false and true is written.
        PreferenceDelegate.putBoolean(R.string.key_settings_audio_navigation_instructions_enabled, onlyWarningsAudio)
    }

    fun onAudioStateClicked() {
        // Cycles through enabled, then timed mute, then fully disabled, then enabled again. The UI
        // follows through the audio state collector rather than a direct update.
        when (val state = audioStateRepository.state.value) {
            is AudioStateRepository.AudioState.Enabled -> audioStateRepository.temporaryMuteAudio()
            is AudioStateRepository.AudioState.Disabled -> {
                // A non-null until marks a timed mute, which is turned into a full disable. An
                // untimed disable re-enables audio.
                if (state.until != null) {
                    audioStateRepository.disableAudio()
                } else {
                    audioStateRepository.enableAudio()
                }
            }
        }
    }

    fun onTrafficClicked() {
        val enabled = !_state.value.trafficEnabled
        _state.update { it.copy(trafficEnabled = enabled) }
        PreferenceDelegate.putBoolean(R.string.key_settings_show_traffic, enabled)
    }

    fun onMapStyleClicked() {
        val currentSelection = _state.value.mapStyleSelection.value
        val nextSelection =
            MapStyleSelection.byValue(
                (currentSelection + 1) % MapStyleSelection.entries.size,
            )
        _state.update {
            it.copy(
                mapStyleSelection = nextSelection,
            )
        }
        // The selection is persisted under the same key the initial state reads it from.
        PreferenceDelegate.putSelection(R.string.key_settings_view_night_mode_selection, nextSelection)
    }

    fun onCameraModeClicked() {
        val currentSelection = _state.value.cameraModeSelection.value
        // Same wrap-around cycle as the map style, applied to the camera mode value.
        val nextSelection =
            CameraModeSelection
                .byValue((currentSelection + 1) % CameraModeSelection.entries.size)
        _state.update {
            it.copy(
                cameraModeSelection = nextSelection,
            )
        }
        PreferenceDelegate.putSelection(R.string.key_settings_view_camera_mode_selection, nextSelection)
    }
}
