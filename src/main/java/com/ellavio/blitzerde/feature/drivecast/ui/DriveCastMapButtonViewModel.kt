/*
 * Exposes the map button's UI state as a StateFlow. The state is seeded at construction and then
 * refreshed from three sources: the feature handler's availability flow, the infotainment
 * component's state flow, and a preference listener on the opened counter. Both collectors run in
 * viewModelScope and stop with it, while the listener is unregistered in onCleared.
 */
package com.ellavio.blitzerde.feature.drivecast.ui

import android.content.SharedPreferences
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ellavio.blitzerde.R
import com.ellavio.blitzerde.shared.feature.drivecast.InfotainmentFeatureHandler
import com.ellavio.blitzerde.shared.preferences.PreferenceDelegate
import de.valsavik.infotainment.core.InfotainmentComponent
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class DriveCastMapButtonViewModel @Inject constructor(
    private val infotainmentComponent: InfotainmentComponent,
    private val infotainmentFeatureHandler: InfotainmentFeatureHandler,
    private val isInfotainmentNewBatchVisibleUseCase: IsInfotainmentNewBatchVisibleUseCase
) : ViewModel() {

    data class UiState(
        val available: Boolean,
        val enabled: Boolean,
        val displayNewInfo: Boolean
    )

    private val _state = MutableStateFlow(UiState(
        available = infotainmentFeatureHandler.available,
        enabled = isDriveCastEnabled(),
        displayNewInfo = isInfotainmentNewBatchVisibleUseCase()
    ))
    val state: StateFlow<UiState> = _state.asStateFlow()

    init {
        viewModelScope.launch {
            // displayNewInfo is recomputed together with available because the use case also reads
            // the handler's availability.
            infotainmentFeatureHandler.state.collect { available ->
                _state.update { it.copy(
                    available = available,
                    displayNewInfo = isInfotainmentNewBatchVisibleUseCase()
                ) }
            }
        }
        viewModelScope.launch {
            // The emitted value is ignored, and enabled is re-read from the component's current
            // state value instead.
            infotainmentComponent.state.collect { _ ->
                _state.update { it.copy(
                    enabled = isDriveCastEnabled()
                ) }
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        PreferenceDelegate.removeOnSharedPreferenceChangeListener(openCounterListener)
    }

    /**
     * Property initializers run in declaration order, so this listener is registered after _state
     * exists. The reference is kept so that onCleared can remove it.
     */
    private var openCounterListener: SharedPreferences.OnSharedPreferenceChangeListener? =
        PreferenceDelegate.addOnPreferenceChangeListener(R.string.key_settings_drivecast_opened_counter) {
        _state.update { it.copy(
            enabled = isDriveCastEnabled(),
            displayNewInfo = isInfotainmentNewBatchVisibleUseCase()
        ) }
    }

    /**
     * This is true when the component reports Enabled, or while the opened-once preference is
     * false. For example, a component in any other state still yields true until that flag is set.
     */
    private fun isDriveCastEnabled() = infotainmentComponent.state.value.enabledState == InfotainmentComponent.EnabledState.Enabled
        || !PreferenceDelegate.getBoolean(R.string.key_settings_drivecast_opened_once)
}
