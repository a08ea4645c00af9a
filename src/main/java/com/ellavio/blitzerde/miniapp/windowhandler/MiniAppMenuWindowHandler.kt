/*
 * Shows a floating Compose menu beside the mini app's main window each time the shared window
 * params are published, then hides it after three seconds. In init the handler registers with
 * MiniAppWindowParamRepository and sets the window's Menu content. Each onWindowParamChanged call
 * repositions the window for the stored orientation, shows it, and replaces the pending hide job,
 * so repeated updates restart the timeout. destroy unregisters the handler and hides the window.
 */
package com.ellavio.blitzerde.miniapp.windowhandler

import android.app.Service
import android.content.Context

import com.ellavio.blitzerde.R
import com.ellavio.blitzerde.miniapp.ui.components.Direction
import com.ellavio.blitzerde.miniapp.ui.screens.menu.Menu
import com.ellavio.blitzerde.miniapp.ui.screens.menu.applyWindowParams
import com.ellavio.blitzerde.miniapp.ui.screens.menu.calculateRelativeMenuLocation
import com.ellavio.blitzerde.miniapp.windowhandler.MiniAppWindowParamRepository.WindowParamListener
import com.ellavio.blitzerde.miniapp.windowhandler.MiniAppWindowParamRepository.WindowParams
import com.ellavio.blitzerde.shared.preferences.PreferenceDelegate

import dagger.hilt.android.qualifiers.ApplicationContext

import javax.inject.Inject

import kotlin.time.Duration.Companion.seconds

import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class MiniAppMenuWindowHandler @Inject constructor(
    @ApplicationContext private val context: Context,
    service: Service,
) : BaseWindowHandler, WindowParamListener {

    private val floatingWindow = ComposeFloatingWindow(
        context,
        keepScreenOn = { PreferenceDelegate.getBoolean(R.string.key_settings_mini_app_keep_screen_on) },
        service,
    )
    private val scope = MainScope()

    /**
     * Read again on every access, so an orientation change takes effect on the next update; the
     * stored int indexes Direction.entries, e.g. 0 picks the first entry.
     */
    private val direction
        get() = Direction.entries[
            PreferenceDelegate.getInt(
                R.string.key_settings_mini_app_orientation,
                0,
            ),
        ]

    private val menuVisibleTimeout = MENU_VISIBLE_TIMEOUT_SECONDS.seconds

    // Cancels the pending hide job whenever a new one replaces it
    private var hideMenuJob: Job? = null
        set(value) {
            field?.cancel()
            field = value
        }

    init {
        with(MiniAppWindowParamRepository) { addListener(this@MiniAppMenuWindowHandler) }

        floatingWindow.setContent {
            Menu()
        }
    }

    override fun onWindowParamChanged(windowParams: WindowParams?) {
        // With null params the window keeps its last layout, but it is still shown and the hide
        // timer still restarts.
        windowParams?.let {
            floatingWindow.windowParams.applyWindowParams(
                it,
                calculateRelativeMenuLocation(
                    it,
                    direction == Direction.HORIZONTAL,
                    context,
                ),
                context,
            )
        }

        floatingWindow.show()

        // Assigning through the setter cancels the previous job, so updates at 0 s and 2 s hide
        // the menu at 5 s, not at 3 s.
        hideMenuJob = scope.launch {
            delay(menuVisibleTimeout)

            if (isActive) floatingWindow.hide()
        }
    }

    override fun destroy() {
        MiniAppWindowParamRepository.removeListener(this)
        floatingWindow.hide()
    }

    private companion object {
        const val MENU_VISIBLE_TIMEOUT_SECONDS = 3
    }
}
