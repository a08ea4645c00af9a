/*
 * Publishes where the menu sits and which orientation it uses as a StateFlow. At construction it
 * registers for window parameter changes and for active warning events, and it unregisters both in
 * onCleared. Each event rebuilds the state from the current window parameters and a fresh read of
 * the orientation preference.
 */
package net.ixdavel.blitzerde.miniapp.ui.screens.menu

import android.content.Context
import androidx.lifecycle.ViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import net.ixdavel.blitzerde.BlitzerdeSdk
import net.ixdavel.blitzerde.R
import net.ixdavel.blitzerde.miniapp.ui.container.MiniAppContainerState.ThemeState
import net.ixdavel.blitzerde.miniapp.windowhandler.MiniAppWindowParamRepository
import net.ixdavel.blitzerde.miniapp.windowhandler.MiniAppWindowParamRepository.WindowParams
import net.ixdavel.blitzerde.warnings.WarningRepository
import net.ixdavel.multiplatform.core.preferences.PreferenceDelegate

class MenuViewModel @Inject constructor(
    @ApplicationContext private val context: Context,
    private val blitzerdeSdk: BlitzerdeSdk
) : ViewModel(),
    MiniAppWindowParamRepository.WindowParamListener,
    WarningRepository.ActiveWarningListener {

    /**
     * Starts at BOTTOM no matter where the window is, until the first callback that has non-null
     * window parameters.
     */
    private val _state = MutableStateFlow(
        MenuState(
            relativeMenuLocation = RelativeMenuLocation.BOTTOM,
            direction = getDirection()
        )
    )
    val state: StateFlow<MenuState> = _state.asStateFlow()

    init {
        MiniAppWindowParamRepository.addListener(this)
        blitzerdeSdk.warningRepository.addWarningListener(this)
    }

    /**
     * The preference holds a Direction ordinal, where the default 0 is the first constant. A
     * stored value outside the enum's range throws.
     */
    private fun getDirection(): ThemeState.Direction =
        ThemeState.Direction.values()[PreferenceDelegate.getInt(R.string.key_settings_mini_app_orientation, 0)]

    private fun getWindowParams(): WindowParams? = MiniAppWindowParamRepository.getWindowParams()

    /**
     * Undoes both registrations made in init so that neither source keeps calling this ViewModel
     * after it is cleared.
     */
    override fun onCleared() {
        super.onCleared()
        MiniAppWindowParamRepository.removeListener(this)
        blitzerdeSdk.warningRepository.removeWarningListener(this)
    }

    /**
     * A null value leaves the previous state in place.
     */
    override fun onWindowParamChanged(windowParams: WindowParams?) {
        windowParams?.let { params ->
            _state.update {
                createMenuState(windowParams = params, direction = getDirection())
            }
        }
    }

    /**
     * Warning events carry no geometry, so this re-reads the repository's current window
     * parameters. If there are none, the state is left unchanged.
     */
    override fun onEnteringActiveWarning(result: WarningRepository.ActiveWarningFinder.Result) {
        getWindowParams()?.let { windowParams ->
            _state.update {
                createMenuState(windowParams = windowParams, direction = getDirection())
            }
        }
    }

    /**
     * Leaving a warning recomputes the state the same way as entering one.
     */
    override fun onLeavingLeavingActiveWarning() {
        getWindowParams()?.let { windowParams ->
            _state.update {
                createMenuState(windowParams = windowParams, direction = getDirection())
            }
        }
    }

    private fun createMenuState(
        windowParams: WindowParams,
        direction: ThemeState.Direction
    ): MenuState {
        // Only HORIZONTAL counts as horizontal, and every other direction is treated as vertical.
        val relativeMenuLocation = calculateRelativeMenuLocation(
            windowParams = windowParams,
            miniAppHorizontal = direction == ThemeState.Direction.HORIZONTAL,
            context = context
        )

        return MenuState(
            relativeMenuLocation = relativeMenuLocation,
            direction = direction
        )
    }

    /**
     * Because this is a data class, rebuilding an identical state gives an equal value, and
     * StateFlow does not emit it again.
     */
    data class MenuState(
        val relativeMenuLocation: RelativeMenuLocation,
        val direction: ThemeState.Direction
    )
}
