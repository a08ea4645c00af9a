package com.ellavio.blitzerde.activity.splash

import android.content.Context
import android.content.Intent
import com.ellavio.blitzerde.R
import com.ellavio.blitzerde.miniapp.MiniAppService
import com.ellavio.blitzerde.shared.isBackgroundStartIntent
import com.ellavio.blitzerde.shared.isMainActivityStartIntent
import com.ellavio.blitzerde.shared.isMiniAppStartIntent
import com.ellavio.blitzerde.shared.feature.news.isNewsIntent
import com.ellavio.blitzerde.shared.logging.AppLogger
import com.ellavio.blitzerde.shared.preferences.PreferenceDelegate
import com.ellavio.blitzerde.shared.service.BlitzerdeService
import com.ellavio.blitzerde.shared.utils.PermissionUtils
import com.ellavio.blitzerde.shared.utils.SystemUtils
import com.ellavio.blitzerde.shared.utils.isServiceRunning
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Determines the type of app startup.
 *
 */
@Singleton
class StartUpTypeProvider @Inject constructor(
    @ApplicationContext private val context: Context,
    ) {

    /**
     * Determines and returns the desired startup type based on the provided intent and application state.
     *
     * The priority of checks is:
     * 1. [StartUpType.BACKGROUND]
     * 2. [StartUpType.MINI_APP]
     * 3. [StartUpType.MAIN_ACTIVITY]
     * 4. [StartUpType.SPLASH_SCREEN] (default)
     *
     * @param intent The [Intent] that started the activity. This is used to determine if
     *               the app should start in a specific mode (e.g., background, mini app)
     *               or if it was launched from a specific location (e.g., a news notification).
     * @return The determined [StartUpType].
     */
    fun getStartUpType(intent: Intent? = null): StartUpType {
        // Order matters: the first true check wins. A news intent vetoes both BACKGROUND and
        // MINI_APP, so it leads to MAIN_ACTIVITY or SPLASH_SCREEN.
        val startUpType = when {

            shouldStartInBackground(intent) -> StartUpType.BACKGROUND
            shouldStartMiniApp(intent) -> StartUpType.MINI_APP
            shouldStartMainActivity(intent) -> StartUpType.MAIN_ACTIVITY

            else -> StartUpType.SPLASH_SCREEN // Default
        }

        startUpType.also { AppLogger.i {"Picking startup type: $it"} }

        return startUpType
    }

    private fun shouldStartMiniApp(intent: Intent?): Boolean {
        // Without overlay permission the mini app is never chosen, whatever the intent or
        // preference says.
        if (!SystemUtils.canDrawOverlays(context)) {
            AppLogger.i {"Cannot start as MiniApp because the app does not have permission to draw overlays."}
            return false
        }
        // When the service is already running, the check falls through to shouldStartMainActivity
        // instead.
        if (context.isServiceRunning(MiniAppService::class.java)) {
            AppLogger.i {"Not starting as MiniApp because MiniAppService is already running."}
            return false // Important: Do not start a second one
        }
        if (intent.isNewsIntent()) {
            AppLogger.i {"Not starting as MiniApp due to news intent."}
            return false // If the intent is a news intent, do not start as MiniApp
        }
        // A MainActivity start intent outranks both the mini app flag and the preference below.
        if (intent.isMainActivityStartIntent()) {
            AppLogger.i {"Not starting as MiniApp because MainActivity start intent was detected."}
            return false
        }
        if (intent.isMiniAppStartIntent()) {
            AppLogger.i {"Starting as MiniApp due to intent flag."}
            return true
        }
        // The preference alone is enough, even without a mini app intent flag.
        if (PreferenceDelegate.getBoolean(R.string.key_settings_mini_app_open_on_startup)) {
            AppLogger.i {"Starting as MiniApp due to user preference."}
            return true
        }
        return false
    }

    private fun shouldStartInBackground(intent: Intent?): Boolean {
        if (intent.isNewsIntent()) {
            AppLogger.i {"Not starting in background due to news intent."}
            return false // If the intent is a news intent, do not start in background
        }
        // The mini app preference blocks background start even when the intent asks for it.
        if (PreferenceDelegate.getBoolean(R.string.key_settings_mini_app_open_on_startup)) {
            AppLogger.i {"Not starting in background due to mini app setting."}
            return false // If mini app is set to be opened on startup, do not start in background
        }
        // While BlitzerdeService runs, BACKGROUND is never chosen, and shouldStartMainActivity
        // then returns true.
        if (context.isServiceRunning(BlitzerdeService::class.java)) {
            AppLogger.i {"Not starting in background because BlitzerdeService is already running."}
            return false // Important: Do not start a second one
        }
        // Background start requires location permission; without it the user lands in the UI
        // instead.
        if (!PermissionUtils.hasLocationPermission(context)) {
            AppLogger.i {"Not starting in background because location permission is missing."}
            return false
        }
        if (intent.isBackgroundStartIntent()) {
            AppLogger.i {"Starting in background due to intent flag."}
            return true
        }
        if (PreferenceDelegate.getBoolean(R.string.key_settings_start_app_in_background)) {
            AppLogger.i {"Starting in background due to user preference."}
            return true
        }
        return false

    }

    private fun shouldStartMainActivity(intent: Intent?): Boolean {
        // Reached only if the mini app was not chosen. A running service then opens MainActivity
        // whatever the intent is.
        if (context.isServiceRunning(BlitzerdeService::class.java)) {
            AppLogger.i {"BlitzerdeService is running, starting MainActivity."}
            return true
        }
        if (intent.isMainActivityStartIntent()) {
            AppLogger.i {"Starting MainActivity due to intent flag."}
            return true
        }
        return false
    }
}
