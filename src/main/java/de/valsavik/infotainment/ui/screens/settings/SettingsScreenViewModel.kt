/*
 * Turns the infotainment component's state into a settings-screen UI state and sends user edits
 * back to the component. `state` maps each component snapshot to `UiState` and is shared in
 * `viewModelScope`. Slider handlers read the current playback settings, copy them with one field
 * changed and send the whole object back. The manual-playback toggle is passed straight through.
 */
package de.valsavik.infotainment.ui.screens.settings

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import de.valsavik.infotainment.core.InfotainmentComponent
import de.valsavik.infotainment.core.model.FeatureAvailability
import de.valsavik.infotainment.core.model.PlaybackSettings
import de.valsavik.infotainment.core.model.PremiumFeature
import javax.inject.Inject
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

class SettingsScreenViewModel @Inject constructor(
    private val infotainmentComponent: InfotainmentComponent,
) : ViewModel() {

    /**
     * Eagerly starts collecting when the view model is built, so `value` is kept current before
     * any collector arrives; until the first mapped emission it holds the default `UiState()`.
     */
    val state: StateFlow<UiState> = infotainmentComponent.state.map {
        it.toUiState()
    }.stateIn(
        scope = viewModelScope,
        started = SharingStarted.Eagerly,
        initialValue = UiState(),
    )

    fun onManualPlaybackSelected(manualPlayback: Boolean) {
        infotainmentComponent.setManualPlayback(manualPlayback)
    }

    fun onPauseBetweenPlaybackChanged(value: Float) {
        // The slider's Float is widened to the Double the settings store, e.g. 2.5f becomes 2.5.
        updatePlaybackSettings { it.copy(pauseBetweenPlayback = value.toDouble()) }
    }

    fun onRepeatResourcesChanged(value: Float) {
        updatePlaybackSettings { it.copy(repeatResources = value.toDouble()) }
    }

    private fun updatePlaybackSettings(updater: (PlaybackSettings) -> PlaybackSettings) {
        // When no playback settings exist yet, defaults are used, so a single slider change writes
        // a complete settings object.
        val playbackSettings = infotainmentComponent.state.value.playbackSettings ?: PlaybackSettings()
        infotainmentComponent.updatePlaybackSettings(updater(playbackSettings))
    }

    /**
     * Null playback settings leave both slider values null, and a premium feature missing from the
     * map counts as ENABLED.
     */
    private fun InfotainmentComponent.State.toUiState(): UiState =
        UiState(
            manualPlayback = manualPlayback,
            pauseBetweenPlayback = playbackSettings?.pauseBetweenPlayback?.toFloat(),
            repeatResources = playbackSettings?.repeatResources?.toFloat(),
            pauseBetweenPlaybackAvailability = premiumFeatures[PremiumFeature.PAUSE_BETWEEN_PLAYBACK] ?: FeatureAvailability.ENABLED,
            repeatResourcesAvailability = premiumFeatures[PremiumFeature.REPEAT_PLAYBACK] ?: FeatureAvailability.ENABLED,
        )

    data class UiState(
        val manualPlayback: Boolean = false,
        val pauseBetweenPlayback: Float? = null,
        val repeatResources: Float? = null,
        val pauseBetweenPlaybackAvailability: FeatureAvailability = FeatureAvailability.ENABLED,
        val repeatResourcesAvailability: FeatureAvailability = FeatureAvailability.ENABLED,
    )
}
