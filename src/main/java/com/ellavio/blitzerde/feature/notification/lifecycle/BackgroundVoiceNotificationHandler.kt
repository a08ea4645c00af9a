package com.ellavio.blitzerde.feature.notification.lifecycle

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.coroutineScope
import com.ellavio.blitzerde.R
import com.ellavio.blitzerde.androidauto.AndroidAutoService
import com.ellavio.blitzerde.miniapp.MiniAppService
import com.ellavio.blitzerde.shared.audio.player.AudioPlayer
import com.ellavio.blitzerde.shared.di.qualifiers.ProcessLifecycle
import com.ellavio.blitzerde.shared.logging.AppLogger
import com.ellavio.blitzerde.shared.preferences.PreferenceDelegate
import com.ellavio.blitzerde.shared.service.BlitzerdeService
import com.ellavio.blitzerde.shared.utils.SystemUtils
import com.ellavio.blitzerde.shared.utils.isServiceRunning
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * Listens for application lifecycle events and, when the app moves to the background, plays a voice
 * announcement informing the user that the app is running in the background. Depending on user
 * preferences and current conditions, the notification can be disabled, suppressed for the next
 * transition or skipped entirely.
 */
@Singleton
class BackgroundVoiceNotificationHandler
@Inject
constructor(
    @param:ApplicationContext private val context: Context,
    @param:ProcessLifecycle private val lifecycle: Lifecycle,
    private val audioPlayer: AudioPlayer,
) : LifecycleEventObserver {

    private companion object {
        // Delay before the background notification is played; a resume in between cancels it.
        const val PLAYBACK_DELAY_MS = 300L
    }

    // Whether the next background announcement should be skipped.
    private var suppressNotification = false
    // Assigning a new job cancels the previous one, so repeated ON_STOP events restart the delay
    // instead of queuing several announcements.
    private var delayedJob: Job? = null
        set(value) {
            field?.cancel()
            field = value
        }

    private val lordetorServiceActive: Boolean
        get() = context.isServiceRunning(BlitzerdeService::class.java)

    private val androidAutoServiceActive: Boolean
        get() = context.isServiceRunning(AndroidAutoService::class.java)

    private val locationPermissionGranted: Boolean
        get() =
            ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) ==
                PackageManager.PERMISSION_GRANTED

    private val backgroundNotificationEnabled: Boolean
        get() = PreferenceDelegate.getBoolean(R.string.key_settings_audio_notification_on_background)

    // All conditions are checked when the delay ends, not when ON_STOP arrives.
    private val backgroundNotificationAllowed: Boolean
        get() =
            !SystemUtils.isInCall(context) &&
                locationPermissionGranted &&
                lordetorServiceActive &&
                !androidAutoServiceActive &&
                !context.isServiceRunning(MiniAppService::class.java)

    init {
        lifecycle.addObserver(this)
    }

    /**
     * Called on every app lifecycle event. When the app stops, an announcement is scheduled after a
     * short delay. A resume or destroy event before it runs cancels the announcement.
     */
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        AppLogger.d { "App lifecycle state ${event.name}" }
        when (event) {
            Lifecycle.Event.ON_STOP ->
                delayedJob =
                    lifecycle.coroutineScope.launch {
                        delay(PLAYBACK_DELAY_MS.milliseconds)
                        if (isActive) {
                            handleOnPause()
                        }
                    }
            Lifecycle.Event.ON_RESUME,
            Lifecycle.Event.ON_DESTROY -> {
                // If a delayed job is still active, cancel it to avoid unintended announcements.
                delayedJob
                    ?.takeIf { it.isActive }
                    ?.let {
                        AppLogger.d { "Cancel delayed job" }
                        it.cancel()
                    }
            }
            else -> {}
        }
    }

    private fun handleOnPause() {
        // This check runs before the suppression flag is read. When playback is not allowed, the
        // flag stays set and applies to a later transition.
        if (!backgroundNotificationAllowed) {
            AppLogger.d { "Background notification not allowed" }
            return
        }

        // The flag is consumed even if the voice preference is off, so it skips exactly one
        // allowed transition.
        if (suppressNotification) {
            AppLogger.d { "Suppressing background notification" }
            suppressNotification = false
            return
        }

        AppLogger.d { "Enter background" }
        if (backgroundNotificationEnabled) {
            audioPlayer.playTextToSpeech(
                R.string.voice_announcement_app_runs_in_background,
                priority = AudioPlayer.PRIORITY_LOW,
            )
        }
    }

    /** Suppresses the next background notification announcement. */
    fun suppressNextNotification() {
        // A resume does not clear this flag. It stays set until the next stop that passes
        // backgroundNotificationAllowed.
        suppressNotification = true
        AppLogger.i { "Next background notification will be suppressed" }
    }
}
