/*
 * Holds where the mini-app menu sits and which way it is laid out, and exposes this as a StateFlow
 * for the UI. It listens for window parameter changes and for entering or leaving an active
 * warning. On each of these events it rebuilds the state from the latest window parameters and the
 * stored orientation preference. The listeners are registered on construction and removed in
 * onCleared, and the two must stay paired.
 */
package com.ellavio.blitzerde.miniapp.ui.screens.menu

import android.content.Context

import androidx.lifecycle.ViewModel

import com.ellavio.blitzerde.R
import com.ellavio.blitzerde.miniapp.ui.components.Direction
import com.ellavio.blitzerde.miniapp.windowhandler.MiniAppWindowParamRepository
import com.ellavio.blitzerde.shared.preferences.PreferenceDelegate

import dagger.hilt.android.qualifiers.ApplicationContext

import javax.inject.Inject
import javax.inject.Singleton

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

import net.ixdavel.blitzerde.BlitzerdeSdk
import net.ixdavel.blitzerde.warnings.WarningRepository

@Singleton
class MenuViewModel @Inject constructor(
    @ApplicationContext
    private val context: Context,
    private val blitzerdeSdk: BlitzerdeSdk,
) : ViewModel(), MiniAppWindowParamRepository.WindowParamListener, WarningRepository.ActiveWarningListener {

    data class MenuState(
        val relativeMenuLocation: RelativeMenuLocation,
        val direction: Direction,
    )

    /**
     * Until the first callback with non-null window parameters arrives, the location is BOTTOM and
     * the direction comes from preferences.
     */
    private val _state = MutableStateFlow(
        MenuState(
            RelativeMenuLocation.BOTTOM,
            getDirection()
        )
    )
    val state: StateFlow<MenuState> = _state.asStateFlow()

    init {
        MiniAppWindowParamRepository.addListener(this)
        blitzerdeSdk.warningRepository.addWarningListener(this)
    }

    /**
     * The stored orientation is an index into Direction.entries and defaults to 0. It is re-read
     * on every update, so a changed setting takes effect at the next event.
     */
    private fun getDirection() =
        Direction.entries[PreferenceDelegate.getInt(R.string.key_settings_mini_app_orientation, 0)]

    private fun getWindowParams() = MiniAppWindowParamRepository.windowParams

    override fun onCleared() {
        super.onCleared()
        MiniAppWindowParamRepository.removeListener(this)
        blitzerdeSdk.warningRepository.removeWarningListener(this)
    }

    /**
     * When the parameters are null, the current state is kept unchanged.
     */
    override fun onWindowParamChanged(windowParams: MiniAppWindowParamRepository.WindowParams?) {
        if (windowParams != null) {
            _state.update { createMenuState(windowParams, getDirection()) }
        }
    }

    /**
     * The warning result is ignored. The event only triggers a recalculation from the repository's
     * current window parameters, if there are any.
     */
    override fun onEnteringActiveWarning(result: WarningRepository.ActiveWarningFinder.Result) {
        val windowParams = getWindowParams()
        if (windowParams != null) {
            _state.update { createMenuState(windowParams, getDirection()) }
        }
    }

    /**
     * This does the same recalculation as entering a warning. It is skipped when no window
     * parameters are known yet.
     */
    override fun onLeavingLeavingActiveWarning() {
        val windowParams = getWindowParams()
        if (windowParams != null) {
            _state.update { createMenuState(windowParams, getDirection()) }
        }
    }

    /**
     * The direction decides the placement: HORIZONTAL yields TOP or BOTTOM, and any other value
     * yields START or END.
     */
    private fun createMenuState(windowParams: MiniAppWindowParamRepository.WindowParams, direction: Direction): MenuState {
        val relativeMenuLocation =
            calculateRelativeMenuLocation(windowParams, direction == Direction.HORIZONTAL, context)
        return MenuState(relativeMenuLocation, direction)
    }
}
