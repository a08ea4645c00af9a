/*
 * Shows a high-priority notification and speaks a text-to-speech warning when the observed
 * lifecycle pauses while the system battery saver is on and the matching setting is enabled, and
 * removes the notification on resume. The ON_PAUSE and ON_RESUME handlers keep the inBackground
 * flag. The power-save broadcast receiver registered at construction reads that flag to republish
 * or cancel the notification whenever battery saver is toggled. The channel is created once in
 * init on Android 8.0 and later, and the notification itself is rebuilt on every publish.
 */
package net.ixdavel.blitzerde.notification.energy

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

import javax.inject.Inject
import javax.inject.Singleton

import net.ixdavel.blitzerde.R
import net.ixdavel.blitzerde.core.common.ContextProvider
import net.ixdavel.blitzerde.utils.SystemUtils
import net.ixdavel.multiplatform.core.logging.GMLog
import net.ixdavel.multiplatform.core.preferences.PreferenceDelegate
import net.ixdavel.multiplatform.navigation.ui.audio.player.AudioPlayer

@Singleton
class BatterySavingModeNotificationHandler @Inject constructor(
    private val contextProvider: ContextProvider,
    private val audioPlayer: AudioPlayer
) : LifecycleObserver {

    /**
     * Set by onEnterBackground and cleared by onEnterForeground. It is false until the first
     * pause, so a power-save change before then only cancels the notification.
     */
    private var inBackground = false

    // Re-evaluates the notification whenever the power save mode changes
    private val powerSaverChangeReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Turning battery saver on while paused replays both the notification and the spoken
            // announcement. Turning it off, or any change while in the foreground, removes the
            // notification.
            if (inBackground && notificationEnabled) {
                onEnterBackground()
            } else {
                NotificationManagerCompat.from(context).cancel(NOTIFICATION_ID)
            }
        }
    }

    init {
        // Notification channels exist only from API 26, so older devices skip this and rely on the
        // settings in the notification builder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val name = context.getString(R.string.energy_saving_mode_notification_channel)

            val notificationChannel =
                NotificationChannel(CHANNEL_ID, name, NotificationManager.IMPORTANCE_HIGH).apply {
                    // The channel stays silent. Audible feedback comes from the text-to-speech
                    // call in playAudioNotification.
                    setSound(null, null)
                    description = name
                    vibrationPattern = longArrayOf(1000, 1000, 1000)
                }

            notificationManager.createNotificationChannel(notificationChannel)

        }

        context.registerReceiver(
            powerSaverChangeReceiver,
            IntentFilter(PowerManager.ACTION_POWER_SAVE_MODE_CHANGED)
        )
    }

    private val context: Context
        get() = contextProvider.context

    private val notificationManager: NotificationManager
        get() = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    /**
     * True only when the user setting is on and the device is in power save mode right now, so
     * nothing is published once the mode has been turned off.
     */
    private val notificationEnabled: Boolean
        get() = PreferenceDelegate.getBoolean(R.string.key_settings_energy_mode_background_notification) &&
                SystemUtils.isEnergySavingModeOn(context)

    private val notification: Notification
        get() = NotificationCompat.Builder(context, CHANNEL_ID).apply {
            priority = NotificationCompat.PRIORITY_HIGH
            setContentTitle(context.getString(R.string.energy_saving_mode_notification_title))
            setContentText(context.getString(R.string.energy_saving_mode_notification_content))
            setSound(null, AudioManager.STREAM_NOTIFICATION)
            setDefaults(NotificationCompat.DEFAULT_VIBRATE)
            setSmallIcon(R.drawable.ic_notification_lordetor_status_voll)
            // Tapping opens the system battery usage screen. FLAG_CANCEL_CURRENT replaces any
            // earlier pending intent with request code 0 by this one.
            setContentIntent(
                PendingIntent.getActivity(
                    context,
                    0,
                    Intent(Intent.ACTION_POWER_USAGE_SUMMARY),
                    PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )
            )
        }.build()

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onEnterBackground() {
        inBackground = true

        if (notificationEnabled) {
            publishTextNotification()
            playAudioNotification()
        }
    }

    private fun publishTextNotification() {
        val notificationManagerCompat = NotificationManagerCompat.from(context)
        GMLog.d("Publishing battery save mode notification")
        notificationManagerCompat.notify(NOTIFICATION_ID, notification)
    }

    private fun playAudioNotification() {
        audioPlayer.playTextToSpeech(R.string.voice_announcement_energy_saving_mode_active)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onEnterForeground() {
        inBackground = false

        val notificationManagerCompat = NotificationManagerCompat.from(context)
        GMLog.d("Canceling battery save mode notification")
        // Cancels unconditionally, even when nothing was published during the pause.
        notificationManagerCompat.cancel(NOTIFICATION_ID)
    }

    private companion object {

        const val CHANNEL_ID = "energy-saving-mode-notification-channel"
        const val NOTIFICATION_ID = 8961565
    }
}
