/*
 * Warns the user when the app goes to the background while power-saving mode is on and the
 * matching setting is enabled. It posts a high-priority notification that opens the power usage
 * screen and speaks a voice announcement. The pause and resume lifecycle callbacks set the shared
 * inBackground flag and post or cancel the notification. A receiver for power-save changes reposts
 * the notification while backgrounded and cancels it otherwise. Construction creates the channel
 * on Android O and later and registers that receiver, so the context must be available when the
 * singleton is built.
 */
package com.ellavio.blitzerde.feature.notification.energy

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioManager
import android.os.Build
import android.os.PowerManager
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.ellavio.blitzerde.R
import com.ellavio.blitzerde.shared.ContextProvider
import com.ellavio.blitzerde.shared.audio.player.AudioPlayer
import com.ellavio.blitzerde.shared.utils.SystemUtils
import javax.inject.Inject
import javax.inject.Singleton
import net.ixdavel.multiplatform.core.logging.GMLog
import net.ixdavel.multiplatform.core.preferences.PreferenceDelegate

@Singleton
class BatterySavingModeNotificationHandler @Inject constructor(
    private val contextProvider: ContextProvider,
    private val audioPlayer: AudioPlayer
) : LifecycleObserver {

    private val context: Context
        get() = contextProvider.context

    private val notificationManager: NotificationManager
        get() = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    /**
     * Both conditions are read fresh on each access, so toggling the setting or power saving takes
     * effect at the next check.
     */
    private val notificationEnabled: Boolean
        get() = PreferenceDelegate.getBoolean(R.string.key_settings_energy_mode_background_notification) &&
            SystemUtils.isEnergySavingModeOn(context)

    /**
     * Built anew on every access. On Android O and later the channel from init decides importance
     * and sound, so the builder's priority and sound matter only on older versions.
     */
    private val notification: Notification
        get() {
            val builder = NotificationCompat.Builder(context, CHANNEL_ID)
            builder.priority = NotificationCompat.PRIORITY_HIGH
            builder.setContentTitle(context.getString(R.string.energy_saving_mode_notification_title))
            builder.setContentText(context.getString(R.string.energy_saving_mode_notification_content))
            // A null sound leaves the notification silent. The audible cue comes from the separate
            // text-to-speech announcement.
            builder.setSound(null, AudioManager.STREAM_NOTIFICATION)
            builder.setDefaults(Notification.DEFAULT_VIBRATE)
            builder.setSmallIcon(R.drawable.ic_notification_lordetor_status_voll)

            // Tapping opens the system power usage summary. FLAG_IMMUTABLE states mutability
            // explicitly, which Android 12 and later require.
            val intent = PendingIntent.getActivity(
                context,
                Intent.FLAG_ACTIVITY_NEW_TASK,
                Intent(Intent.ACTION_POWER_USAGE_SUMMARY),
                PendingIntent.FLAG_IMMUTABLE
            )
            builder.setContentIntent(intent)
            return builder.build()
        }

    private var inBackground = false

    /**
     * Fires on every power-save mode change. If the app is backgrounded and both conditions hold,
     * it reruns onEnterBackground, which reposts the notification and replays the announcement. In
     * every other case, including power saving being switched off, it removes the notification.
     */
    private val powerSaverChangeReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (inBackground && notificationEnabled) {
                onEnterBackground()
            } else {
                NotificationManagerCompat.from(context).cancel(NOTIFICATION_ID)
            }
        }
    }

    init {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channelName = context.getString(R.string.energy_saving_mode_notification_channel)
            val importance = NotificationManager.IMPORTANCE_HIGH
            val notificationChannel = NotificationChannel(CHANNEL_ID, channelName, importance)
            notificationChannel.setSound(null, null)
            notificationChannel.description = channelName
            // Android reads the values as alternating wait and vibrate times in milliseconds: wait
            // 1000, vibrate 1000, wait 1000.
            notificationChannel.vibrationPattern = longArrayOf(1000, 1000, 1000)
            // If the channel already exists, Android updates only its name and description, so
            // importance and vibration keep their first values.
            notificationManager.createNotificationChannel(notificationChannel)
        }
        // Check for battery saver mode state changes
        context.registerReceiver(
            powerSaverChangeReceiver,
            IntentFilter(PowerManager.ACTION_POWER_SAVE_MODE_CHANGED)
        )
    }

    @Suppress("unused")
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onEnterBackground() {
        // Set before the check, so the receiver can still post the notification if power saving
        // turns on while the app is paused.
        inBackground = true
        if (notificationEnabled) {
            publishTextNotification()
            playAudioNotification()
        }
    }

    private fun publishTextNotification() {
        val notificationManager = NotificationManagerCompat.from(context)
        GMLog.d("Publishing battery save mode notification")
        notificationManager.notify(NOTIFICATION_ID, notification)
    }

    private fun playAudioNotification() {
        audioPlayer.playTextToSpeech(R.string.voice_announcement_energy_saving_mode_active)
    }

    @Suppress("unused")
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onEnterForeground() {
        // Cleared first, so later power-save changes only cancel the notification and never post
        // it.
        inBackground = false
        val notificationManager = NotificationManagerCompat.from(context)
        GMLog.d("Canceling battery save mode notification")
        notificationManager.cancel(NOTIFICATION_ID)
    }

    companion object {
        private const val CHANNEL_ID = "energy-saving-mode-notification-channel"
        private const val NOTIFICATION_ID = 8961565
    }
}
