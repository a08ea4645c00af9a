/*
 * Holds the general menu's state as a StateFlow: a hard-coded version string and whether the debug
 * button shows. That flag is read from a stored boolean preference.
 */
package com.ellavio.blitzerde.screens.settings

import androidx.lifecycle.ViewModel
import com.ellavio.blitzerde.R
import com.ellavio.blitzerde.shared.preferences.PreferenceDelegate
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class GeneralMenuViewModel @Inject constructor() : ViewModel() {

    private val _state = MutableStateFlow(
        UiState(
            showDebugButton = canShowDebugButton(),
            version = "4.6.58"
        )
    )
    val state = _state.asStateFlow()

    fun refresh() {
        // Only the debug flag is read again, and the version keeps its value from construction.
        // Call this after the preference may have changed.
        _state.update { it.copy(showDebugButton = canShowDebugButton()) }
    }

    private fun canShowDebugButton(): Boolean {
        return PreferenceDelegate.getBoolean(R.string.key_settings_debug_settings_enabled)
    }

    data class UiState(
        val version: String = "",
        val showDebugButton: Boolean = false
    )
}
