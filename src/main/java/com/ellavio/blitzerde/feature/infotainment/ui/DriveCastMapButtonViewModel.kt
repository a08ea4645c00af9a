/*
 * Builds the UI state for a map button by merging three sources into one read-only StateFlow:
 * DriveCast availability, infotainment component initialization and the resource player's track
 * progress. The first state is read at construction, then three coroutines in viewModelScope keep
 * it current, each changing only its own fields through copy.
 */
package com.ellavio.blitzerde.feature.infotainment.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ellavio.blitzerde.R
import com.ellavio.blitzerde.shared.feature.drivecast.DriveCastFeatureHandler
import com.ellavio.blitzerde.shared.preferences.PreferenceDelegate
import de.valsavik.infotainment.core.InfotainmentComponent
import de.valsavik.infotainment.core.ResourcePlayer
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class DriveCastMapButtonViewModel @Inject constructor(
    private val playerHandler: ResourcePlayer,
    private val infotainmentComponent: InfotainmentComponent,
    private val driveCastFeatureHandler: DriveCastFeatureHandler
) :
    ViewModel() {

    data class UiState(
        val available: Boolean,
        val enabled: Boolean,
        val progress: Int? = null,
        val displayNewInfo: Boolean
    )


    /**
     * True only while the feature is available and the onboarding-finished preference is false; it
     * is re-read only at construction and on each availability emission.
     */
    private fun canDisplayNewInfo(): Boolean =
        driveCastFeatureHandler.available &&
                !PreferenceDelegate.getBoolean(
                    R.string.key_setting_drivecast_onboarding_finished
                )


    /**
     * Progress stays null until the player state first emits.
     */
    private val _state = MutableStateFlow(
        UiState(
            available = driveCastFeatureHandler.available,
            enabled = infotainmentComponent.state.value.initialized,
            displayNewInfo = canDisplayNewInfo()
        )
    )

    val state = _state.asStateFlow()

    init {
        viewModelScope.launch {
            playerHandler.state.collect {
                _state.update { uiState ->
                    val progress = it?.trackInfo?.durationInfo?.run {
                        progress * 100
                    } ?: 0F

                    uiState.copy(progress = progress.toInt())
                }
            }
        }

        viewModelScope.launch {
            driveCastFeatureHandler.state.collect { available ->
                _state.update {
                    it.copy(available = available, displayNewInfo = canDisplayNewInfo())
                }
            }
        }

        viewModelScope.launch {
            infotainmentComponent.state.collect { componentState ->
                _state.update { it.copy(enabled = componentState.initialized) }
            }
        }

    }
}
