/*
 * Turns the SDK's active-warning callbacks into observable UI state. The view model registers
 * itself as a listener when created and unregisters in onCleared. Each callback either clears the
 * state or replaces it with the warning type and a progress value derived from the remaining
 * distance.
 */
package com.ellavio.blitzerde.compose.components.warningbar

import androidx.lifecycle.ViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import net.ixdavel.blitzerde.BlitzerdeSdk
import net.ixdavel.blitzerde.model.Warning
import net.ixdavel.blitzerde.warnings.WarningRepository

/**
 * ViewModel exposing currently active warning type and its progress towards the user
 */
class WarningBarViewModel
    @Inject
    constructor(
        private val blitzerdeSdk: BlitzerdeSdk,
    ) : ViewModel(),
        WarningRepository.OnActiveWarningUpdatedListener {
        // As a data class it compares by value, so the StateFlow does not re-emit a state equal to
        // the current one.
        data class UiState(
            val type: Warning.Type,
            val progress: Float,
        )

        // Starts at null, so no warning is exposed until the repository reports one.
        private val _state = MutableStateFlow<UiState?>(null)
        val state: StateFlow<UiState?> = _state.asStateFlow()

        init {
            blitzerdeSdk.warningRepository.addOnActiveWarningUpdatedListener(this)
        }

        override fun onCleared() {
            super.onCleared()
            // Paired with the registration in init, so the repository stops calling this view
            // model once it is cleared.
            blitzerdeSdk.warningRepository.removeOnActiveWarningUpdatedListener(this)
        }

        // For example, 0.25 km remaining gives progress 1 - 0.25 = 0.75.
        override fun onActiveWarningUpdated(result: WarningRepository.ActiveWarningFinder.Result?) {
            if (result == null) {
                _state.value = null
            } else {
                // Progress grows from 0 towards 1 as the remaining distance (in km) shrinks
                _state.update {
                    UiState(
                        type = result.warning.type,
                        progress = 1f - result.remainingDistance.inKilometers.toFloat() / 1f,
                    )
                }
            }
        }
    }
