/*
 * Plays a spoken announcement when the observed lifecycle reaches ON_PAUSE, so the observer has to
 * be registered with a Lifecycle to do anything. onEnterBackground first reads
 * backgroundNotificationAllowed, which combines call state, fine-location permission, whether
 * BlitzerdeService runs, and the time since the last screen turn-off. It then picks exactly one
 * announcement: the mini-app one when MiniAppService runs, otherwise the background one, each
 * gated by its own preference. Every property is a getter, so the context, services, permission
 * and preferences are read afresh on each pause and nothing is cached between events.
 */
package net.ixdavel.blitzerde.notification.lifecycle

import android.content.Context
import android.content.pm.PackageManager

import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import net.ixdavel.blitzerde.ContextProvider
import net.ixdavel.blitzerde.R
import net.ixdavel.blitzerde.miniapp.MiniAppService
import net.ixdavel.blitzerde.service.BlitzerdeService
import net.ixdavel.blitzerde.utils.SystemUtils
import net.ixdavel.blitzerde.waking.WakeupHandler
import net.ixdavel.multiplatform.core.logging.GMLog
import net.ixdavel.multiplatform.core.preferences.PreferenceDelegate
import net.ixdavel.multiplatform.core.utils.ServiceUtils
import net.ixdavel.multiplatform.navigation.ui.audio.player.AudioPlayer

class BackgroundNotificationLifeCycleObserver(
    private val contextProvider: ContextProvider,
    private val audioPlayer: AudioPlayer,
    private val wakeupHandler: WakeupHandler
) : LifecycleObserver {

    private val context: Context
        get() = contextProvider.context

    private val lordetorServiceActive: Boolean
        get() = ServiceUtils.isServiceRunning(context, BlitzerdeService::class.java)

    private val locationPermissionGranted: Boolean
        get() = ContextCompat.checkSelfPermission(
            context,
            android.Manifest.permission.ACCESS_FINE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED

    // False if the screen was turned off within the last SCREEN_OFF_REQUEST_AGE_MS.
    private val automaticScreenTurnOffTimeoutPassed: Boolean
        get() {
            // Null means the screen has never been turned off, which counts as passed; otherwise,
            // with a turn-off at 10000 and now 10500, 10000 <= 9500 is false and nothing plays,
            // while at now 11000, 10000 <= 10000 lets it through.
            val lastScreenTurnOffTimestamp = wakeupHandler.lastScreenTurnOffTimestamp
            return lastScreenTurnOffTimestamp == null ||
                lastScreenTurnOffTimestamp <= System.currentTimeMillis() - SCREEN_OFF_REQUEST_AGE_MS
        }

    private val backgroundNotificationEnabled: Boolean
        get() = PreferenceDelegate.getBoolean(
            R.string.key_settings_audio_notification_on_background
        )

    private val miniAppNotificationEnabled: Boolean
        get() = PreferenceDelegate.getBoolean(
            R.string.key_settings_mini_app_startup_notification
        )

    /**
     * The && chain short-circuits left to right, so during a call the permission, service and
     * screen-off lookups are not evaluated at all.
     */
    private val backgroundNotificationAllowed: Boolean
        get() {
            // Don't show background announcement if there is an ongoing call
            return (!SystemUtils.isInCall(context)
                    && locationPermissionGranted
                    && lordetorServiceActive
                    && automaticScreenTurnOffTimeoutPassed)
        }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onEnterBackground() {
        GMLog.d("Enter background")
        if (!backgroundNotificationAllowed) return

        // The branches are exclusive: while MiniAppService runs, only the mini-app preference
        // matters, so with that preference off and the background preference on, nothing is
        // spoken.
        if (ServiceUtils.isServiceRunning(context, MiniAppService::class.java)) {
            if (miniAppNotificationEnabled) {
                audioPlayer.playTextToSpeech(
                    R.string.voice_announcement_mini_app_activated,
                    delay = 1L
                )
            }
        } else {
            if (backgroundNotificationEnabled) {
                audioPlayer.playTextToSpeech(
                    R.string.voice_announcement_app_runs_in_background,
                    delay = 1L
                )
            }
        }
    }

    companion object {
        // Time after a screen turn-off during which no background announcement is played.
        private const val SCREEN_OFF_REQUEST_AGE_MS = 1000L
    }
}
