/*
 * Builds the display state for an overlay button strip: a mute countdown, an audio-off flag,
 * new-tag badges for DriveCast and radio, a DriveCast muted indicator and a debug button. Each
 * refresh builds a whole new UiState from the audio repository, the infotainment component, two
 * use cases and stored preferences. Refreshes run on a one-second loop and on every emission of
 * the audio state flow. A debug button click only writes a preference, which later refreshes read
 * back.
 */
package com.ellavio.blitzerde.screens.content.components

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ellavio.blitzerde.R
import com.ellavio.blitzerde.feature.drivecast.ui.IsInfotainmentNewBatchVisibleUseCase
import com.ellavio.blitzerde.feature.radio.IsRadioNewBatchVisibleUseCase
import com.ellavio.blitzerde.shared.audio.AudioStateRepository
import com.ellavio.blitzerde.shared.preferences.PreferenceDelegate
import com.ellavio.blitzerde.shared.utils.launchAndCollect
import com.ellavio.blitzerde.shared.utils.launchInLoop
import de.valsavik.infotainment.core.InfotainmentComponent
import javax.inject.Inject
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class OverlayButtonStripViewModel @Inject constructor(
        private val isInfotainmentNewBatchVisibleUseCase: IsInfotainmentNewBatchVisibleUseCase,
        private val isRadioNewBatchVisibleUseCase: IsRadioNewBatchVisibleUseCase,
        private val audioStateRepository: AudioStateRepository,
        private val infotainmentComponent: InfotainmentComponent,
) : ViewModel() {

    data class UiState(
            val remainingMuteDuration: Duration? = null,
            val audioOff: Boolean = false,
            val showDriveCastNewTag: Boolean = false,
            val showDriveCastMuted: Boolean = false,
            val showRadioNewTag: Boolean = false,
            val showDebugButton: Boolean = false,
    )

    private val _state = MutableStateFlow(UiState())
    val state: StateFlow<UiState> = _state.asStateFlow()

    init {
        /**
         * The loop keeps the mute countdown moving and picks up preference and use-case changes,
         * since none of these emit into this class.
         */
        viewModelScope.launchInLoop(1.toDuration(DurationUnit.SECONDS)) { updateState() }
        viewModelScope.launchAndCollect(audioStateRepository.state) { updateState() }
    }

    /**
     * Each call replaces the entire state, so no field keeps a stale value; audioOff is true for
     * every audio state other than Enabled.
     */
    private fun updateState() {
        _state.value = UiState(
                remainingMuteDuration = audioStateRepository.remainingMuteDuration,
                audioOff = audioStateRepository.state.value != AudioStateRepository.AudioState.Enabled,
                showDriveCastNewTag = isInfotainmentNewBatchVisibleUseCase(),
                showDriveCastMuted = isDriveCastMuted(),
                showRadioNewTag = isRadioNewBatchVisibleUseCase(),
                showDebugButton = PreferenceDelegate.getBoolean(R.string.key_settings_show_debug_overlay) ||
                        PreferenceDelegate.getBoolean(R.string.key_settings_debug_settings_enabled),
        )
    }

    /**
     * False while the DriveCast preference is off or infotainment is not yet initialized;
     * otherwise true if either infotainment or audio is not Enabled.
     */
    private fun isDriveCastMuted(): Boolean {
        if (!PreferenceDelegate.getBoolean(R.string.key_settings_drivecast_enabled)) return false
        val infotainmentState = infotainmentComponent.state.value
        return infotainmentState.initialized &&
                (infotainmentState.enabledState != InfotainmentComponent.EnabledState.Enabled ||
                        audioStateRepository.state.value != AudioStateRepository.AudioState.Enabled)
    }

    /**
     * Toggling hides the overlay, but the button stays visible while debug settings are enabled.
     */
    fun onDebugButtonClick() {
        val showDebug = PreferenceDelegate.getBoolean(R.string.key_settings_show_debug_overlay)
        PreferenceDelegate.putBoolean(R.string.key_settings_show_debug_overlay, !showDebug)
    }
}
