/*
 * Turns active-warning updates from the SDK's warning repository into a nullable UI state for the
 * warning bar, exposed read-only as a StateFlow. The view model registers itself as a listener
 * when created and unregisters in onCleared, so it stops getting updates once it is discarded.
 */
package com.ellavio.blitzerde.screens.content.components.warningbar

import androidx.lifecycle.ViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import net.ixdavel.blitzerde.BlitzerdeSdk
import net.ixdavel.blitzerde.model.Warning
import net.ixdavel.blitzerde.warnings.WarningRepository

class WarningBarViewModel @Inject constructor(private val blitzerdeSdk: BlitzerdeSdk) : ViewModel(),
    WarningRepository.OnActiveWarningUpdatedListener {

    data class UiState(val type: Warning.Type, val progress: Float)

    private val _state: MutableStateFlow<UiState?> = MutableStateFlow(null)
    val state: StateFlow<UiState?> = _state.asStateFlow()

    init {
        blitzerdeSdk.warningRepository.addOnActiveWarningUpdatedListener(this)
    }

    override fun onCleared() {
        super.onCleared()
        blitzerdeSdk.warningRepository.removeOnActiveWarningUpdatedListener(this)
    }

    override fun onActiveWarningUpdated(activeWarning: WarningRepository.ActiveWarningFinder.Result?) {
        if (activeWarning == null) {
            // A null result means there is no active warning, so the state is cleared to null.
            _state.value = null
            return
        }

        _state.update {
            // Progress is one minus the remaining distance in kilometres; for example, 0.3 km left
            // gives 0.7.
            UiState(
                type = activeWarning.warning.type,
                progress = 1f - activeWarning.remainingDistance.inKilometers.toFloat() / 1f
            )
        }
    }
}
