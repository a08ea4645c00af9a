/*
 * Speaks a voice announcement each time the observed lifecycle pauses, provided the app may do so
 * right now. Every property is a getter that reads the system, `wakeupHandler` or the preferences
 * on each access, so the checks reflect the state at the moment of the pause. The gate needs four
 * things: no active call, fine location permission, a running `BlitzerdeService`, and no
 * app-triggered screen-off within the last second. Whether `MiniAppService` is running then
 * decides which announcement and which preference apply.
 */
package com.ellavio.blitzerde.feature.notification.lifecycle

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager

import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import com.ellavio.blitzerde.R
import com.ellavio.blitzerde.feature.waking.WakeupHandler
import com.ellavio.blitzerde.miniapp.MiniAppService
import com.ellavio.blitzerde.shared.ContextProvider
import com.ellavio.blitzerde.shared.audio.player.AudioPlayer
import com.ellavio.blitzerde.shared.logging.AppLogger
import com.ellavio.blitzerde.shared.preferences.PreferenceDelegate
import com.ellavio.blitzerde.shared.service.BlitzerdeService
import com.ellavio.blitzerde.shared.utils.ServiceUtils
import com.ellavio.blitzerde.shared.utils.SystemUtils

class BackgroundNotificationHandler(
    private val contextProvider: ContextProvider,
    private val audioPlayer: AudioPlayer,
    private val wakeupHandler: WakeupHandler
) : LifecycleObserver {
    /**
     * Resolved through the provider on every read rather than cached.
     */
    private val context: Context get() = contextProvider.context

    private val lordetorServiceActive: Boolean
        get() = ServiceUtils.isServiceRunning(context, BlitzerdeService::class.java)

    private val locationPermissionGranted: Boolean
        get() = ContextCompat.checkSelfPermission(context,
            Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED

    // True when the screen was not just turned off by the app itself
    private val automaticScreenTurnOffTimeoutPassed: Boolean
        get() {
            val lastScreenTurnOffTimestamp = wakeupHandler.lastScreenTurnOffTimestamp
            // A null timestamp means no recorded turn-off, so it passes. With the 1000 ms age, a
            // turn-off 500 ms ago fails and one 1500 ms ago passes.
            return lastScreenTurnOffTimestamp == null ||
                    lastScreenTurnOffTimestamp <= System.currentTimeMillis() - SCREEN_OFF_REQUEST_AGE_MS
        }

    private val backgroundNotificationEnabled: Boolean
    get() = PreferenceDelegate.getBoolean(R.string.key_settings_audio_notification_on_background)

    private val miniAppNotificationEnabled: Boolean
    get() = PreferenceDelegate.getBoolean(R.string.key_settings_mini_app_startup_notification)

    private val backgroundNotificationAllowed: Boolean
        get() = !SystemUtils.isInCall(context) && locationPermissionGranted &&
                lordetorServiceActive && automaticScreenTurnOffTimeoutPassed

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onEnterBackground() {
        AppLogger.d { "Enter background" }

        if (backgroundNotificationAllowed) {
            // The two branches are exclusive. If the mini app is running with its setting off,
            // nothing plays, and the background announcement is not used instead.
            if (ServiceUtils.isServiceRunning(context, MiniAppService::class.java)) {
                if (miniAppNotificationEnabled) {
                    audioPlayer.playTextToSpeech(R.string.voice_announcement_mini_app_activated, delay = 1L)
                }
            } else {
                if (backgroundNotificationEnabled) {
                    audioPlayer.playTextToSpeech(R.string.voice_announcement_app_runs_in_background, delay = 1L)
                }
            }
        }
    }

    companion object {
        /**
         * Minimum age in milliseconds of an app-triggered screen turn-off before announcements are
         * allowed again.
         */
        private const val SCREEN_OFF_REQUEST_AGE_MS = 1 * 1000L
    }
}
