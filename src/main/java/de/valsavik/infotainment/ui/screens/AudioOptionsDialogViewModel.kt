/*
 * Mirrors the infotainment component's enabled state and manual-playback flag into a dialog UI
 * state, and sends the user's choices back to that component. The init block collects the
 * component's state and maps each emission into UiState. The click handlers call component methods
 * and never write UiState, so the dialog changes only once the component emits its new state.
 */
package de.valsavik.infotainment.ui.screens

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.ellavio.blitzerde.shared.utils.launchAndCollect

import de.valsavik.infotainment.core.InfotainmentComponent

import javax.inject.Inject

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class AudioOptionsDialogViewModel @Inject constructor(private val infotainmentComponent: InfotainmentComponent) : ViewModel() {

    /**
     * Shown until the component's first emission reaches the collector.
     */
    private val _state = MutableStateFlow(
        UiState(
            audio = UiState.Audio.ENABLED,
            manualPlayback = false,
        ),
    )
    val state = _state.asStateFlow()

    init {
        // Each emission overwrites both fields; DisabledTemporarily is matched as a type with is,
        // the other three by equality.
        viewModelScope.launchAndCollect(infotainmentComponent.state) { infotainmentState ->
            _state.update {
                it.copy(
                    audio = when (infotainmentState.enabledState) {
                        InfotainmentComponent.EnabledState.DisabledForSession -> UiState.Audio.DISABLED_FOR_SESSION
                        InfotainmentComponent.EnabledState.Enabled -> UiState.Audio.ENABLED
                        InfotainmentComponent.EnabledState.DisabledPermanently -> UiState.Audio.DISABLED
                        is InfotainmentComponent.EnabledState.DisabledTemporarily -> UiState.Audio.DISABLED_TEMPORARILY
                    },
                    manualPlayback = infotainmentState.manualPlayback,
                )
            }
        }
    }

    fun onManualPlaybackClick() {
         // Reads the component's current value rather than _state, so a true flag leads to
         // setManualPlayback(false) even if the collector has not yet copied it.
         val state = infotainmentComponent.state.value.manualPlayback
        infotainmentComponent.setManualPlayback(state.not())
    }

    /**
     * Each of the four options maps to one component call.
     */
    fun onAudioOptionSelected(audio: UiState.Audio) {
        when (audio) {
            UiState.Audio.ENABLED -> infotainmentComponent.enable()
            UiState.Audio.DISABLED -> infotainmentComponent.disable()
            UiState.Audio.DISABLED_FOR_SESSION -> infotainmentComponent.disableForSession()
            UiState.Audio.DISABLED_TEMPORARILY -> infotainmentComponent.disableTemporarily()
        }
    }

    data class UiState(
        val audio: Audio,
        val manualPlayback: Boolean = false,
    ) {
        enum class Audio {
            ENABLED,

            DISABLED,

            DISABLED_FOR_SESSION,

            DISABLED_TEMPORARILY,
        }
    }
}
