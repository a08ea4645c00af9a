/*
 * Keeps a flag for whether the mini app should show its splash screen, and tells registered
 * listeners only when that flag really changes. When the service starts, the caller's value sets
 * the flag. If it is true and the stored free-drive info selection equals 1, a coroutine in the
 * given scope clears the flag after the logo duration, which is five seconds by default.
 * Destroying the service cancels any pending countdown and clears the flag. The listener set, the
 * flag and the job are shared and have no locking.
 */
package com.ellavio.blitzerde.miniapp

import com.ellavio.blitzerde.R
import com.ellavio.blitzerde.shared.preferences.PreferenceDelegate
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@Singleton
class MiniAppSplashHandler
/**
 * The duration and scope can be supplied here. The injected constructor below fixes them to the
 * five-second constant and a MainScope.
 */
private constructor(
    private val logoDuration: Duration,
    private val scope: CoroutineScope,
) {
    /** Hilt constructor with default production values */
    @Inject
    constructor() : this(
        logoDuration = LOGO_DURATION_SECONDS.toDuration(DurationUnit.SECONDS),
        scope = MainScope(),
    )

    interface MiniAppSplashScreenListener {
        fun onDisplaySplashScreenChanged(displaySplashScreen: Boolean)
    }

    private val listeners: MutableSet<MiniAppSplashScreenListener> = mutableSetOf()
    internal var countdownJob: Job? = null

    val countdownRunning: Boolean
        get() = (countdownJob != null) && countdownJob!!.isActive
    // Listeners run synchronously, in the order they were added. Setting true twice notifies them
    // only once.
    var displaySplashScreen: Boolean = false
        internal set (value) {
            if (field != value) {
                field = value
                listeners.forEach {
                    it.onDisplaySplashScreenChanged(value)
                }
            }
        }

    fun onMiniAppServiceStarted(showSplashScreen: Boolean) {
        displaySplashScreen = showSplashScreen
        if (showSplashScreen) { // also show screen for a few seconds

            // With any other selection value, no timer runs and the splash stays until the service
            // is destroyed.
            if (freeDriveShowsSpeed) {
                startLogoCountDown(logoDuration)
            }
        }
    }

    private val freeDriveShowsSpeed: Boolean
        get() = PreferenceDelegate.getInt(R.string.key_settings_mini_app_free_drive_info_selection) == 1

    private fun startLogoCountDown(duration: Duration) {
        // Cancelling first means a second call restarts the timer, so two timers never run
        // together.
        countdownJob?.cancel()
        countdownJob =
            scope.launch {
                delay(duration)
                // If the job is cancelled during the delay, the delay throws and these lines never
                // run, so the flag is left as it was.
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
        if (countdownJob != null) countdownJob!!.cancel()
        countdownJob = null
        // Sends false to listeners only if the splash was showing.
        displaySplashScreen = false
    }

    private companion object {
        @Deprecated("")
        const val LOGO_DURATION_SECONDS = 5L
    }
}
