/*
 * Turns the shared infotainment state into a one-field UI state saying whether the history premium
 * feature is available, and exposes it as a StateFlow.
 */
package de.valsavik.infotainment.ui.screens.settings

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import dagger.hilt.android.lifecycle.HiltViewModel

import de.valsavik.infotainment.core.InfotainmentComponent
import de.valsavik.infotainment.core.model.FeatureAvailability
import de.valsavik.infotainment.core.model.PremiumFeature

import javax.inject.Inject

import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

@HiltViewModel
class MyDriveCastScreenViewModel @Inject constructor(
    private val infotainmentComponent: InfotainmentComponent,
) : ViewModel() {
    data class UiState(
        val historyAvailability: FeatureAvailability = FeatureAvailability.ENABLED,
    )

    /**
     * Collection starts as soon as the view model exists, and runs in viewModelScope. Until the
     * upstream emits, collectors see the default UiState.
     */
    val state: StateFlow<UiState> = infotainmentComponent.state
        .map { it.toUiState() }
        .stateIn(viewModelScope, SharingStarted.Eagerly, UiState())

    /**
     * A missing HISTORY entry falls back to ENABLED, matching the UiState default.
     */
    private fun InfotainmentComponent.State.toUiState() =
        UiState(
            premiumFeatures[PremiumFeature.HISTORY] ?: FeatureAvailability.ENABLED,
        )
}
