/*
 * Runs a repeating coroutine on the main thread that speaks the active user count, rounded to
 * thousands, every 15 minutes at low audio priority. The loop starts when the client reports
 * CONNECTED or the preference is switched on, and stops only when the preference is switched off.
 * Each tick is skipped while disconnected or when the count is missing or zero.
 */
package com.ellavio.blitzerde.shared.feature.notification

import android.content.Context
import com.ellavio.blitzerde.shared.R
import com.ellavio.blitzerde.shared.audio.player.AudioPlayer
import com.ellavio.blitzerde.shared.logging.AppLogger
import com.ellavio.blitzerde.shared.preferences.PreferenceDelegate
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.math.roundToInt
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import net.ixdavel.blitzerde.BlitzerdeSdk
import net.ixdavel.blitzerde.communication.BlitzerdeClient

/**
 * Notifies the user in a fixed interval via audio notification about the current user count
 */
@Singleton
class ControlSoundAudioNotificationHandler @Inject constructor(
    @ApplicationContext private val context: Context,
    private val audioPlayer: AudioPlayer,
    private val blitzerdeSdk: BlitzerdeSdk,
    private val blitzerdeClient: BlitzerdeClient,
) : BlitzerdeClient.OnConnectionStateChangedListener {
    private companion object {
        const val NOTIFICATION_DELAY_MIN = 15
    }

    /**
     * Assigning cancels the previous job, so starting twice never runs two loops and assigning
     * null stops the running one.
     */
    private var scheduledNotificationJob: Job? = null
        set(value) {
            field?.cancel()
            field = value
        }
    private val scope = MainScope()

    private val enabled: Boolean
        get() = PreferenceDelegate.getBoolean(R.string.key_settings_audio_notification_user_count)

    init {
        PreferenceDelegate.addOnPreferenceChangeListener(R.string.key_settings_audio_notification_user_count) {
            // Reads the current preference value, so switching it on starts a loop even before the
            // client connects.
            if (enabled) startNotificationScheduler()
            else stopNotificationScheduler()
        }
        blitzerdeClient.addOnConnectionStateChangedListener(this)
    }

    override fun onConnectionStateChanged(connectionState: BlitzerdeClient.ConnectionState) {
        // Every CONNECTED event restarts the loop and resets the 15-minute countdown; a disconnect
        // does not stop it, because playNotification only skips that tick.
        if (connectionState == BlitzerdeClient.ConnectionState.CONNECTED) {
            startNotificationScheduler()
        }
    }

    private fun startNotificationScheduler() {
        if (!enabled) return

        AppLogger.d { "Starting notification scheduler" }
        scheduledNotificationJob = scope.launch {
            while (isActive) {
                AppLogger.d { "Next notification in ${NOTIFICATION_DELAY_MIN.toDuration(DurationUnit.MINUTES)}" }
                delay(NOTIFICATION_DELAY_MIN.toDuration(DurationUnit.MINUTES))
                if (isActive) playNotification()
            }
        }
    }

    private fun stopNotificationScheduler() {
        AppLogger.d { "Stopping notification scheduler" }
        scheduledNotificationJob = null
    }

    private fun playNotification() {
        if (!blitzerdeClient.connected) return

        // takeIf drops a zero or negative count, so nothing is announced when there are no active
        // users.
        blitzerdeSdk.activeUserCount?.takeIf { it > 0 }?.let { userCount ->
            getNotificationText(userCount).let { notificationText ->
                AppLogger.d { "Playing notification: $notificationText" }
                audioPlayer.playTextToSpeech(notificationText, priority = AudioPlayer.PRIORITY_LOW)
            }
        }

    }

    private fun getNotificationText(userCount: Long): String {
        // Round to nearest 1000
        val roundedUserCount = (userCount / 1000.0).roundToInt() * 1000
        // The rounded count goes into the localized template as a plain string without grouping
        // separators.
        return context.getString(R.string.voice_announcement_user_count).format(roundedUserCount.toString())
    }
}
