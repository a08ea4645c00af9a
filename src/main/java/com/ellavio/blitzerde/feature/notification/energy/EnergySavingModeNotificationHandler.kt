/*
 * Warns with a notification and a spoken announcement when the app goes to the background while
 * system power-saving mode and the matching setting are both on. It observes the process
 * lifecycle. onPause schedules a delayed switch to the background state, and onResume cancels that
 * switch and removes the notification. A power-save broadcast receiver re-evaluates the state on
 * each mode change. The lifecycle callbacks, the receiver and the delayed job all read and update
 * inBackground and notificationJob.
 */
package com.ellavio.blitzerde.feature.notification.energy

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.os.Build
import android.os.PowerManager
import androidx.core.app.NotificationCompat
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import com.ellavio.blitzerde.R
import com.ellavio.blitzerde.shared.audio.player.AudioPlayer
import com.ellavio.blitzerde.shared.logging.AppLogger
import com.ellavio.blitzerde.shared.preferences.PreferenceDelegate
import com.ellavio.blitzerde.shared.utils.SystemUtils
import com.ellavio.blitzerde.shared.utils.registerReceiverExported
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

@Singleton
class EnergySavingModeNotificationHandler(
    private val context: Context,
    private val audioPlayer: AudioPlayer,
    private val scope: CoroutineScope
) : DefaultLifecycleObserver {
    /**
     * Injected constructor that supplies MainScope, so the delayed job runs on the main
     * dispatcher; the primary constructor accepts any other scope.
     */
    @Inject
    constructor(
        @ApplicationContext context: Context,
        audioPlayer: AudioPlayer
    ) : this(context, audioPlayer, MainScope())

    /**
     * Set by onEnterBackground and cleared on resume; it stops onPause from scheduling again and
     * gates the receiver's re-posting.
     */
    private var inBackground = false

    /**
     * Pending delayed background switch; it is replaced on each pause and cancelled on resume.
     */
    private var notificationJob: Job? = null

    private val notificationManager: NotificationManager
        get() = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    /**
     * Re-read on every access, so changes to the setting or to power-save mode apply at the next
     * check.
     */
    private val notificationEnabled: Boolean
        get() =
            PreferenceDelegate.getBoolean(
                R.string.key_settings_energy_mode_background_notification
            ) && SystemUtils.isEnergySavingModeOn(context)

    init {
        // Notification channels exist only from API 26; older versions rely on the builder's
        // priority and defaults.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val name = context.getString(R.string.energy_saving_mode_notification_channel)
            val useCasePowerManager =
                NotificationChannel(CHANNEL_ID, name, NotificationManager.IMPORTANCE_HIGH)
            // disable sound because we playing it manually via the audioPlayer
            useCasePowerManager.setSound(null, null)
            useCasePowerManager.description = name
            notificationManager.createNotificationChannel(useCasePowerManager)
        }

        // While backgrounded and enabled, each power-save change posts and announces again; in
        // every other case the notification is removed.
        context.registerReceiverExported(PowerManager.ACTION_POWER_SAVE_MODE_CHANGED) {
            if (inBackground && notificationEnabled) {
                onEnterBackground()
            } else {
                cancelNotification()
            }
        }

        // The process lifecycle reports pause and resume for the app as a whole rather than for a
        // single activity.
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
        // Already backgrounded, so nothing is rescheduled and the announcement is not repeated.
        if (inBackground) return

        notificationJob?.cancel()
        // Waits two seconds before treating the app as backgrounded; a resume inside that window
        // cancels the job, so brief pauses post nothing.
        notificationJob = scope.launch {
            delay(2.seconds)
            if (isActive) {
                onEnterBackground()
            }
        }
    }

    /**
     * Marks the background state even when notifications are disabled, so a later power-save
     * change can still post through the receiver.
     */
    private fun onEnterBackground() {
        AppLogger.d { "On entering background" }
        inBackground = true

        if (notificationEnabled) {
            publishNotification()
            playAudioNotification()
        }
    }

    private fun publishNotification() {
        AppLogger.d { "publishTextNotification" }
        notificationManager.notify(NOTIFICATION_ID, notification)
    }

    private fun playAudioNotification() {
        audioPlayer.playTextToSpeech(R.string.voice_announcement_energy_saving_mode_active)
    }

    override fun onResume(owner: LifecycleOwner) {
        onEnterForeground()
    }

    private fun onEnterForeground() {
        AppLogger.d { "On entering foreground" }
        inBackground = false

        // Cancelling the pending job first stops a quick pause-then-resume from posting after the
        // app is back in the foreground.
        notificationJob?.cancel()
        cancelNotification()
    }

    private fun cancelNotification() {
        AppLogger.d { "Canceling battery save mode notification" }
        notificationManager.cancel(NOTIFICATION_ID)
    }

    /**
     * Built fresh for each publish; sound stays null because the audio player speaks the
     * announcement, while default vibration is kept.
     */
    private val notification: Notification
        get() {
            val builder = NotificationCompat.Builder(context, CHANNEL_ID)
            builder.priority = NotificationCompat.PRIORITY_HIGH
            builder.setContentTitle(context.getString(R.string.energy_saving_mode_notification_title))
            builder.setContentText(
                context.getString(R.string.energy_saving_mode_notification_content)
            )
            builder.setSound(null, AudioManager.STREAM_NOTIFICATION)
            builder.setDefaults(Notification.DEFAULT_VIBRATE)
            builder.color = context.getColor(R.color.primary)
            builder.setSmallIcon(R.drawable.ic_notification_energy_saving_mode)

            // Tapping opens the system power-usage summary; PendingIntents must declare mutability
            // on recent Android versions.
            builder.setContentIntent(
                PendingIntent.getActivity(
                    context,
                    Intent.FLAG_ACTIVITY_NEW_TASK,
                    Intent(Intent.ACTION_POWER_USAGE_SUMMARY),
                    PendingIntent.FLAG_IMMUTABLE
                )
            )

            return builder.build()
        }

    private companion object {
        const val CHANNEL_ID = "energy-saving-mode-notification-channel"
        /**
         * A fixed ID means a new publish replaces the existing notification and cancel removes it.
         */
        const val NOTIFICATION_ID = 8961565
    }
}
