/*
 * Holds the current main view selection as a state flow, seeded from the stored preference with
 * the map view as fallback. While a car session is active and forcing applies, the selection
 * switches to the classic view. Each false car session state reloads the selection from the
 * preference. User changes are published at once but persisted only when no car session is active,
 * so a forced or in-car choice does not overwrite the stored one.
 */
package com.ellavio.blitzerde.activity.main

import com.ellavio.blitzerde.feature.notification.BlitzerdeNotification
import com.ellavio.blitzerde.screens.content.map.MainViewSelection
import com.ellavio.blitzerde.shared.R
import com.ellavio.blitzerde.shared.car.CarSessionState
import com.ellavio.blitzerde.shared.preferences.PreferenceDelegate
import com.ellavio.blitzerde.shared.preferences.putSelection
import com.ellavio.blitzerde.shared.usecases.IsRedesignEnabledUseCase
import com.ellavio.blitzerde.shared.utils.launchAndCollect
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Owns decision about [MainViewSelection] that shall be present.
 */
@Singleton
class MainViewSelectionHandler @Inject constructor(
    private val isRedesignEnabledUseCase: IsRedesignEnabledUseCase,
    private val carSessionState: CarSessionState,
) {
    private val scope = MainScope()

    // The stored preference value is mapped back to its selection, falling back to the map view
    private val _state = MutableStateFlow(
        value = PreferenceDelegate.getInt(MainViewSelection.resId).let { storedValue ->
            enumValues<MainViewSelection>().firstOrNull { it.value == storedValue }
        } ?: MainViewSelection.MAP
    )
    val state: StateFlow<MainViewSelection> = _state.asStateFlow()

    init {
        scope.launchAndCollect(carSessionState.state) { state ->
            if (state) {
                if (shouldForceClassicView()) _state.value = MainViewSelection.CLASSIC
            } else {
                _state.value = PreferenceDelegate.getInt(MainViewSelection.resId).let { storedValue ->
                    enumValues<MainViewSelection>().firstOrNull { it.value == storedValue }
                } ?: MainViewSelection.MAP
            }
        }
    }

    fun changeMainViewSelection(mainViewSelection: MainViewSelection) {
        if (shouldForceClassicView()) {
            _state.value = MainViewSelection.CLASSIC
            BlitzerdeNotification.showToast("Android Auto aktiv - Kartenansicht nicht verfügbar")
            return
        }
        _state.value = mainViewSelection
        // Skipping persistence during a car session keeps the stored selection as the one reloaded
        // when the session state turns false.
        if (!carSessionState.sessionActive) {
            PreferenceDelegate.putSelection(
                MainViewSelection.resId,
                mainViewSelection
            )
        }
    }

    fun shouldForceClassicView(): Boolean {
        val overrideLock = PreferenceDelegate.getBoolean(
            R.string.key_settings_background_lock_override
        )

        // Forcing needs all three conditions: the override preference off, an active car session
        // and the redesign enabled. For example, an enabled override always keeps the user's
        // choice.
        return !overrideLock && carSessionState.sessionActive && isRedesignEnabledUseCase()
    }
}
