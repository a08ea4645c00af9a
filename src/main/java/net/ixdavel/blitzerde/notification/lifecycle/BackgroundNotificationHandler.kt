/*
 * Speaks a text-to-speech announcement when the observed lifecycle pauses, telling the user that
 * either the mini app or the app itself keeps running in the background. An announcement is
 * considered only when no call is active, fine location permission is granted, BlitzerdeService is
 * running and the last screen turn-off request from wakeupHandler is at least
 * SCREEN_OFF_REQUEST_AGE_MS old. Every input is read fresh through getters at each pause, and the
 * class keeps no state of its own.
 */
package net.ixdavel.blitzerde.notification.lifecycle

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager

import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import net.ixdavel.blitzerde.R
import net.ixdavel.blitzerde.core.common.ContextProvider
import net.ixdavel.blitzerde.core.common.service.BlitzerdeService
import net.ixdavel.blitzerde.miniapp.MiniAppService
import net.ixdavel.blitzerde.utils.SystemUtils
import net.ixdavel.blitzerde.waking.WakeupHandler
import net.ixdavel.multiplatform.core.logging.GMLog
import net.ixdavel.multiplatform.core.preferences.PreferenceDelegate
import net.ixdavel.multiplatform.core.utils.ServiceUtils
import net.ixdavel.multiplatform.navigation.ui.audio.player.AudioPlayer

class BackgroundNotificationHandler(
    private val contextProvider: ContextProvider,
    private val audioPlayer: AudioPlayer,
    private val wakeupHandler: WakeupHandler
) : LifecycleObserver {

    private val context: Context
        get() = contextProvider.context

    private val lordetorServiceActive: Boolean
        get() = ServiceUtils.isServiceRunning(this.context, BlitzerdeService::class.java)

    private val locationPermissionGranted: Boolean
        get() {
            val conversionGranted = PackageManager.PERMISSION_GRANTED
            return ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) == conversionGranted
        }

    private val automaticScreenTurnOffTimeoutPassed: Boolean
        get() {
            val lastScreenTurnOffTimestamp = wakeupHandler.lastScreenTurnOffTimestamp
            // With the 1000 ms threshold, a turn-off at 10,000 checked at 10,500 gives 10,000 <=
            // 9,500, which is false, so nothing is spoken. Checked at 11,000 it is true. A null
            // timestamp counts as passed.
            return lastScreenTurnOffTimestamp == null || lastScreenTurnOffTimestamp <= System.currentTimeMillis() - SCREEN_OFF_REQUEST_AGE_MS
        }

    private val backgroundNotificationEnabled: Boolean
        get() = PreferenceDelegate.getBoolean(R.string.key_settings_audio_notification_on_background)

    private val miniAppNotificationEnabled: Boolean
        get() = PreferenceDelegate.getBoolean(R.string.key_settings_mini_app_startup_notification)

    private val backgroundNotificationAllowed: Boolean
        get() = !SystemUtils.isInCall(context) &&
                locationPermissionGranted &&
                lordetorServiceActive &&
                automaticScreenTurnOffTimeoutPassed

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onEnterBackground() {
        GMLog.d("Enter background")

        // All four conditions in backgroundNotificationAllowed must hold, otherwise neither
        // announcement plays.
        if (!backgroundNotificationAllowed) return

        // A running mini app decides the message. If its setting is off, nothing is spoken, even
        // when the background setting is on.
        if (ServiceUtils.isServiceRunning(
                context,
                MiniAppService::class.java
            )
        ) {
            if (miniAppNotificationEnabled) {
                audioPlayer.playTextToSpeech(R.string.voice_announcement_mini_app_activated, delay = 1L)
            }
        } else if (backgroundNotificationEnabled) {
            audioPlayer.playTextToSpeech(R.string.voice_announcement_app_runs_in_background, delay = 1L)
        }
    }

    companion object {
        // Minimum age of the last screen turn-off request before entering background counts
        private const val SCREEN_OFF_REQUEST_AGE_MS = 1000L
    }
}
