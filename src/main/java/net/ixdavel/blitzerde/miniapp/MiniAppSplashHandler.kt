/*
 * Tracks whether the mini app should show its splash screen and tells registered listeners each
 * time that flag really changes. Starting the service sets the flag. If the splash is shown and
 * the free-drive info preference equals 1, a coroutine countdown also starts and clears the flag
 * after the logo duration, five seconds by default. Destroying the service cancels any countdown
 * and clears the flag.
 */
package net.ixdavel.blitzerde.miniapp

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import net.ixdavel.blitzerde.R
import net.ixdavel.multiplatform.core.preferences.PreferenceDelegate
import net.ixdavel.multiplatform.core.units.Duration

class MiniAppSplashHandler(
    private val logoDuration: Duration = Duration.fromSeconds(
        LOGO_DURATION_SECONDS.toLong()
    ),
    private val coroutineScope: CoroutineScope = CoroutineScope(Dispatchers.Main)
) {

    var displaySplashScreen: Boolean = false
        /**
         * Listeners fire only on an actual change, so setting false twice notifies once.
         */
        private set(value) {
            if (field != value) {
                field = value
                listeners.forEach { it.onDisplaySplashScreenChanged(value) }
            }
        }

    private var countdownJob: Job? = null

    /**
     * Read from preferences on every access, so changes to the setting apply at the next service
     * start.
     */
    private val freeDriveShowsSpeed: Boolean get() = PreferenceDelegate.getInt(
        R.string.key_settings_mini_app_free_drive_info_selection
    ) == 1

    private val listeners = mutableSetOf<MiniAppSplashScreenListener>()

    /**
     * True from launch until the countdown finishes or the service is destroyed.
     */
    val countdownRunning: Boolean get() = countdownJob != null

    fun onMiniAppServiceStarted(showSplashScreen: Boolean) {
        displaySplashScreen = showSplashScreen
        if (showSplashScreen && freeDriveShowsSpeed) {
            startLogoCountDown(logoDuration)
        }
    }

    private fun startLogoCountDown(duration: Duration) {
        // Cancelling first means only the newest countdown can clear the flag.
        countdownJob?.cancel()
        countdownJob = coroutineScope.launch {
            delay(duration.inWholeMilliseconds)
            displaySplashScreen = false
            countdownJob = null
        }
    }

    fun addMiniAppSplashScreenListener(listener: MiniAppSplashScreenListener) {
        listeners.add(listener)
    }

    fun removeMiniAppSplashScreenListener(listener: MiniAppSplashScreenListener) {
        listeners.remove(listener)
    }

    fun onMiniAppServiceDestroyed() {
        countdownJob?.cancel()
        countdownJob = null
        displaySplashScreen = false
    }


    interface MiniAppSplashScreenListener {
        fun onDisplaySplashScreenChanged(displaySplashScreen: Boolean)
    }

    private companion object {
        const val LOGO_DURATION_SECONDS = 5L
    }
}
