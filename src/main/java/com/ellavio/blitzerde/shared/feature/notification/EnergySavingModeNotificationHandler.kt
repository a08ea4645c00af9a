/*
 * Announces an active energy-saving mode while the app process is in the background, by posting a
 * high-priority status bar notification and speaking a text-to-speech announcement. Three triggers
 * feed it: process lifecycle callbacks from ProcessLifecycleOwner, a broadcast receiver for
 * power-save-mode changes, and a 2-second check launched at construction for a process that starts
 * without reaching the foreground. The shared inBackground flag and the two job fields decide
 * which trigger may publish, and resuming the app cancels both pending jobs and removes the
 * notification.
 */
package com.ellavio.blitzerde.shared.feature.notification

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
import com.ellavio.blitzerde.shared.R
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
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * Displays a status bar notification and plays an announcement if the app is in the background, and energy-saving mode is activated.
 */
@Singleton
class EnergySavingModeNotificationHandler(
    private val context: Context,
    private val audioPlayer: AudioPlayer,
    private val scope: CoroutineScope
) : DefaultLifecycleObserver {

    /**
     * Hilt uses this constructor, which runs the delayed jobs on MainScope; the primary
     * constructor accepts any CoroutineScope instead.
     */
    @Inject
    constructor(
        @ApplicationContext context: Context,
        audioPlayer: AudioPlayer
    ) : this(context, audioPlayer, MainScope())

    /**
     * Assigning a job cancels the previous one first, so at most one check is pending;
     * notificationJob behaves the same way.
     */
    private var backgroundStartDelayedCheck: Job? = null
        set(value) {
            field?.cancel()
            field = value
        }
    private var notificationJob: Job? = null
        set(value) {
            field?.cancel()
            field = value
        }

    /**
     * Starts true so that a process that never reaches onResume counts as background; onResume
     * sets it false and onEnterBackground sets it back.
     */
    private var inBackground = true

    init {
        // Notification channels exist only from API 26; the channel is silent, and the spoken part
        // comes from playAudioNotification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val name = context.getString(R.string.energy_saving_mode_notification_channel)
            val importance = NotificationManager.IMPORTANCE_HIGH
            val channel = NotificationChannel(CHANNEL_ID, name, importance)
            channel.setSound(null, null)
            channel.description = name
            // notificationManager is declared further down, but it has only a getter and no
            // backing field, so reading it during init works.
            notificationManager.createNotificationChannel(channel)
        }

        context.registerReceiverExported(PowerManager.ACTION_POWER_SAVE_MODE_CHANGED) {
            // A mode change while in the background posts and announces again if the setting and
            // the mode are both on; turning the mode off, or any change in the foreground, removes
            // the notification.
            if (inBackground && notificationEnabled) {
                onEnterBackground()
            } else {
                cancelNotification()
            }
        }

        ProcessLifecycleOwner.get().lifecycle.addObserver(this)

        // Covers a start in the background; the lifecycle callbacks cancel this check otherwise
        backgroundStartDelayedCheck = scope.launch {
            delay(2.seconds)

            if (isActive) {
                handleNotification()
            }
        }
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
    }

    private val notificationManager: NotificationManager
        get() = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    /**
     * Read on every access, so changes to the preference or to the system power-save state apply
     * at the next check.
     */
    private val notificationEnabled
        get() = PreferenceDelegate.getBoolean(R.string.key_settings_energy_mode_background_notification) && SystemUtils.isEnergySavingModeOn(context)

    /**
     * Builds a new Notification on each access; tapping it opens the system power-usage summary
     * screen.
     */
    private val notification: Notification
        get() = NotificationCompat.Builder(context, CHANNEL_ID).apply {
            setPriority(NotificationCompat.PRIORITY_HIGH)
            setContentTitle(context.getString(R.string.energy_saving_mode_notification_title))
            setContentText((context.getString(R.string.energy_saving_mode_notification_content)))
            setSound(null, AudioManager.STREAM_NOTIFICATION)
            setDefaults(NotificationCompat.DEFAULT_VIBRATE)
            color = context.getColor(R.color.primary)

            setSmallIcon(R.drawable.ic_notification_energy_saving_mode)
            setContentIntent(
                PendingIntent.getActivity(
                    context,
                    Intent.FLAG_ACTIVITY_NEW_TASK,
                    Intent(Intent.ACTION_POWER_USAGE_SUMMARY),
                    PendingIntent.FLAG_IMMUTABLE,
                )
            )
        }.build()

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)

        AppLogger.d { "onStart" }
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)

        // inBackground is still true only if the app has not resumed since start, so the start-up
        // check stays pending and nothing new is scheduled.
        if (inBackground) {
            return
        } else {
            backgroundStartDelayedCheck?.cancel("App entered background regularly")
        }

        // This is a 2-second grace period: if onResume follows within it, onEnterForeground
        // cancels this job and nothing is posted or spoken.
        notificationJob = scope.launch {
            delay(2.seconds)

            if (isActive) {
                onEnterBackground()
            }
        }
    }

    private fun onEnterBackground() {
        AppLogger.d { "On entering background" }
        inBackground = true
        handleNotification()
    }

    private fun handleNotification() {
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
        // Cancels both the pause job and the start-up check, so a return to the foreground within
        // 2 seconds leaves no notification and no announcement.
        notificationJob?.cancel("App entered foreground")
        backgroundStartDelayedCheck?.cancel("App entered foreground")
        cancelNotification()
    }

    private fun cancelNotification() {
        AppLogger.d { "Canceling battery save mode notification" }
        // This is the same ID that publishNotification uses, so a repeat post replaces the shown
        // notification and one cancel removes it.
        notificationManager.cancel(NOTIFICATION_ID)
    }

    private companion object {
        const val CHANNEL_ID = "energy-saving-mode-notification-channel"
        const val NOTIFICATION_ID = 8961565
    }
}
