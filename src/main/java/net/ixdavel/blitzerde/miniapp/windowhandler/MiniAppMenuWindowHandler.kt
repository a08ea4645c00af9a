/*
 * Shows a floating Compose menu beside the mini-app main window and hides it after a quiet period.
 * On construction the handler subscribes to MiniAppWindowParamRepository. Each update places the
 * menu by the stored orientation, shows it, restarts the hide timer, and posts an analytics event
 * when the menu lines up with the main window's left or top edge. destroy unsubscribes and hides
 * the menu.
 */
package net.ixdavel.blitzerde.miniapp.windowhandler

import android.app.Service
import android.content.Context
import android.view.WindowManager
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import net.ixdavel.blitzerde.R
import net.ixdavel.blitzerde.miniapp.ui.container.MiniAppContainerState.ThemeState.Direction
import net.ixdavel.blitzerde.miniapp.ui.screens.menu.applyWindowParams
import net.ixdavel.blitzerde.miniapp.ui.screens.menu.calculateRelativeMenuLocation
import net.ixdavel.multiplatform.core.analytics.GMAnalytics
import net.ixdavel.multiplatform.core.preferences.PreferenceDelegate
import net.ixdavel.multiplatform.core.units.Duration

class MiniAppMenuWindowHandler @Inject constructor(
    @ApplicationContext private val context: Context,
    service: Service
) : BaseWindowHandler, MiniAppWindowParamRepository.WindowParamListener {

    /**
     * Its windowParams go to applyWindowParams and then to the bounds check.
     */
    private val floatingWindow = ComposeFloatingWindow(context, service)

    private val mainScope = CoroutineScope(Dispatchers.Main)
    private val menuVisibleTimeoutDuration = Duration.fromSeconds(
        MENU_VISIBLE_TIMEOUT_SECONDS
    )

    /**
     * Holds the pending hide timer, or null when none is running; the coroutine clears it after
     * hiding.
     */
    private var hideMenuJob: Job? = null

    init {
        MiniAppWindowParamRepository.addListener(this)
        // The menu's orientation control advances the theme through MiniAppController.
        floatingWindow.setContent { MiniAppMenu(onNextOrientation = { MiniAppController.nextTheme() }) }
    }

    /**
     * Read from preferences on each access. The stored int indexes Direction.values() and defaults
     * to the first constant; an out-of-range value throws ArrayIndexOutOfBoundsException.
     */
    private val direction: Direction
        get() = Direction.values()[PreferenceDelegate.getInt(R.string.key_settings_mini_app_orientation, 0)]

    override fun onWindowParamChanged(windowParams: MiniAppWindowParamRepository.WindowParams?) {
        // A null update skips repositioning but still shows the menu and restarts the timer.
        windowParams?.let {
            val relativeMenuLocation = windowParams.calculateRelativeMenuLocation(
                direction == Direction.HORIZONTAL,
                context
            )
            applyWindowParams(
                floatingWindow.windowParams,
                windowParams,
                relativeMenuLocation,
                context
            )
        }
        floatingWindow.show()

        hideMenuJob?.cancel()
        // Each update cancels the previous timer, so the menu hides only after 3 s (3000 ms) with
        // no further updates. The timer runs on the main dispatcher because window calls must
        // run there.
        hideMenuJob = mainScope.launch {
            delay(menuVisibleTimeoutDuration.inWholeMilliseconds())
            floatingWindow.hide()
            hideMenuJob = null
        }

        windowParams?.let {
            // Runs after applyWindowParams, so it checks the menu's new position.
            if (isMenuOutOfBounds(it, floatingWindow.windowParams, direction)) {
                GMAnalytics.postEvent(
                    name = "MiniApp Menu out of bounds",
                    properties = mapOf(
                        "mainWindowParameters" to windowParams.toString(),
                        "menuWindowParameters" to floatingWindow.windowParams.toString(),
                        "direction" to direction
                    )
                )
            }
        }
    }

    /**
     * Flags a menu whose leading coordinate equals the main window's. For HORIZONTAL, menu x 120
     * with main left 120 returns true; VERTICAL compares y with top.
     */
    private fun isMenuOutOfBounds(
        mainWindowParameters: MiniAppWindowParamRepository.WindowParams,
        menuWindowParameters: WindowManager.LayoutParams,
        direction: Direction
    ): Boolean {
        return when (direction) {
            Direction.HORIZONTAL -> menuWindowParameters.x == mainWindowParameters.mainWindowPosition.left
            Direction.VERTICAL -> menuWindowParameters.y == mainWindowParameters.mainWindowPosition.top
        }
    }

    override fun destroy() {
        // Unsubscribing first stops later updates from showing the menu again.
        MiniAppWindowParamRepository.removeListener(this)
        floatingWindow.hide()
    }

    private companion object {
        const val MENU_VISIBLE_TIMEOUT_SECONDS = 3
    }
}
