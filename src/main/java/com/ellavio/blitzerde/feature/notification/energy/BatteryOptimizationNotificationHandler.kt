package com.ellavio.blitzerde.feature.notification.energy

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.core.app.NotificationCompat
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import com.ellavio.blitzerde.R
import com.ellavio.blitzerde.shared.preferences.PreferenceDelegate
import com.ellavio.blitzerde.shared.utils.SystemUtils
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

/**
 * Listens for application lifecycle events and, when the app moves to the background, posts a
 * notification taking the user to the battery optimization settings. The notification is cancelled
 * as soon as the app returns to the foreground.
 */
@Singleton
class BatteryOptimizationNotificationHandler
internal constructor(
    private val context: Context,
    private val scope: CoroutineScope,
) : DefaultLifecycleObserver {
    // MainScope runs the delayed post on the main thread. It is never cancelled here, so it lives
    // as long as this singleton. The internal constructor lets a different scope be supplied.
    @Inject constructor(@ApplicationContext context: Context) : this(context, MainScope())

    private companion object {
        const val CHANNEL_ID = "battery-optimization-notification-channel"
        const val NOTIFICATION_ID = 6512
    }

    // Tracks whether the app has actually entered the background.
    private var inBackground = false
    private var notificationJob: Job? = null

    // notificationManager is a getter with no backing field, so calling it here, before its
    // declaration, is fine. A stored property would still be null at this point.
    init {
        // Notification channels exist only from API 26. Below that, the builder ignores the
        // channel ID and uses its own priority, sound and defaults.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channelName =
                context.getString(R.string.battery_optimization_notification_channel)
            val channel =
                NotificationChannel(
                    CHANNEL_ID,
                    channelName,
                    NotificationManager.IMPORTANCE_HIGH,
                )
            // A null sound makes the channel silent, while high importance still allows heads-up
            // display.
            channel.setSound(null, null)
            channel.description = channelName
            notificationManager.createNotificationChannel(channel)
        }
        // Listen to lifecycle events of the entire application, not just individual activities.
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
    }

    private val notificationManager: NotificationManager
        get() = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    private val notificationEnabled: Boolean
        get() {
            // This is read when the delay ends, not at pause time, so a setting change during the
            // two seconds still counts.
            return PreferenceDelegate.getBoolean(R.string.key_settings_battery_optimization_notification) &&
                SystemUtils.isBatteryOptimizationActive(context)
        }

    private val notification: Notification
        get() {
            val builder = NotificationCompat.Builder(context, CHANNEL_ID)
            // Priority only matters on pre-channel devices, where it matches the channel's high
            // importance.
            builder.priority = NotificationCompat.PRIORITY_HIGH
            builder.setContentTitle(context.getString(R.string.battery_optimization_notification_title))
            builder.setContentText(
                context.getString(R.string.battery_optimization_notification_content)
            )
            builder.setSound(null, AudioManager.STREAM_NOTIFICATION)
            builder.setDefaults(Notification.DEFAULT_VIBRATE)
            builder.color = context.getColor(R.color.primary)
            builder.setSmallIcon(R.drawable.ic_notification_battery_optimization)
            builder.setAutoCancel(true)
            // Tapping opens the system prompt to exempt this package from battery optimization.
            // Auto-cancel removes the notification at the same time.
            builder.setContentIntent(
                PendingIntent.getActivity(
                    context,
                    PendingIntent.FLAG_CANCEL_CURRENT,
                    Intent(
                        Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS,
                        Uri.parse("package:${context.packageName}"),
                    ),
                    PendingIntent.FLAG_IMMUTABLE,
                )
            )
            return builder.build()
        }

    /**
     * Called when the last activity of the application goes into pause state. A notification is
     * posted after a short delay, unless the app returns to the foreground in the meantime.
     */
    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
        // The app is already in background, so don't post further notifications.
        if (inBackground) return
        // Only one pending post may exist, so a newer pause restarts the two-second timer.
        notificationJob?.cancel()
        notificationJob =
            scope.launch {
                delay(2.seconds)
                if (isActive) {
                    onEnterBackground()
                }
            }
    }

    /**
     * Called when the first activity of the application comes back into view. The notification is
     * cancelled and it is ensured that no further notifications are posted until the next time the
     * app enters background.
     */
    override fun onResume(owner: LifecycleOwner) {
        onEnterForeground()
    }

    private fun onEnterBackground() {
        // This is set even when the notification is disabled, so later pauses are ignored until
        // the next resume.
        inBackground = true
        if (notificationEnabled) {
            publishNotification()
        }
    }

    private fun publishNotification() {
        // A fixed ID makes a repost replace the shown notification instead of stacking a second
        // one.
        notificationManager.notify(NOTIFICATION_ID, notification)
    }

    private fun onEnterForeground() {
        inBackground = false
        // A resume within two seconds of the pause cancels the pending post before it runs.
        notificationJob?.cancel()
        cancelNotification()
    }

    private fun cancelNotification() {
        notificationManager.cancel(NOTIFICATION_ID)
    }
}
