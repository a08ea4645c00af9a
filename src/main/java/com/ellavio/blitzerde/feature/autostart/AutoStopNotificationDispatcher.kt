package com.ellavio.blitzerde.feature.autostart

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build

import androidx.core.app.NotificationCompat

import com.ellavio.blitzerde.R
import com.ellavio.blitzerde.feature.notification.BlitzerdeNotification
import com.ellavio.blitzerde.shared.preferences.PreferenceDelegate

import dagger.hilt.android.qualifiers.ApplicationContext

import javax.inject.Inject
import javax.inject.Singleton

/**
 * Show or hide notifications when auto start or auto stop of the warning service happened.
 */
@Singleton
class AutoStopNotificationDispatcher @Inject constructor(
    @ApplicationContext private val context: Context
) {

    /**
     * Fetched from the context on every access instead of being cached.
     */
    private val notificationManager get() = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    /**
     * Runs once, when this singleton is first created, and clears any auto start or stop
     * notification still showing.
     */
    init {
        createNotificationChannel()

        // Let's just cancel existing notifications.
        notificationManager.cancel(AUTO_START_NOTIFICATION_ID)
        notificationManager.cancel(AUTO_STOP_NOTIFICATION_ID)
    }

    private fun createNotificationChannel() {
        // Create the NotificationChannel, but only on API 26+ because
        // the NotificationChannel class is new and not in the support library
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val name = context.getString(R.string.android_auto_start_stop_notification_channel_name)
            // High importance, but the sound is cleared below, so these notifications arrive
            // silently.
            val importance = NotificationManager.IMPORTANCE_HIGH
            val channel = NotificationChannel(CHANNEL_ID, name, importance).apply {
                setSound(null, null)
                description = context.getString(R.string.android_auto_start_stop_notification_channel_description)
            }
            // Register the channel with the system
            notificationManager.createNotificationChannel(channel)
        }
    }

    /**
     * Show notification that the warning service was automatically started.
     * The notification is only shown if the user enabled it in the settings.
     * @param deviceName The name of the Bluetooth device that delivered the Bluetooth event
     */
    fun showAutoStartNotification(deviceName: String?) {
        val messageTemplate = context.getString(R.string.android_notification_auto_start_content)
        // Fall back to a generic device name if no specific device is provided.
        val safeDeviceName: String = deviceName ?: context.getString(R.string.bluetooth_device)
        // The template must take one string argument for the device name. String.format uses the
        // default locale.
        val message = String.format(messageTemplate, safeDeviceName)
        // Check whether user wants an android notification
        val wantsAndroidNotification =
            PreferenceDelegate.getBoolean(R.string.key_settings_auto_start_notification)
        // When disabled, an auto start shows nothing at all, whereas an auto stop falls back to a
        // toast.
        if (wantsAndroidNotification) {
            // User wants an notification
            val autoStartNotification = createAutoStartNotification(message)
            notificationManager.notify(AUTO_START_NOTIFICATION_ID, autoStartNotification)
        }
    }

    private fun createAutoStartNotification(message: String): Notification {
        val builder = NotificationCompat.Builder(context, CHANNEL_ID).apply {
            setContentTitle(context.getString(R.string.android_notification_auto_start_title))
            setContentText(message)
            setSmallIcon(R.drawable.ic_notification_auto_start_stop)
            // The notification stays after a tap until it is replaced or cancelled.
            setAutoCancel(false)
            setPriority(NotificationCompat.PRIORITY_HIGH)
        }
        return builder.build()
    }

    /**
     * Show notification that the warning service was automatically stopped.
     * Depending on the user settings this is a push notification or a toast.
     * @param deviceName The name of the Bluetooth device that delivered the Bluetooth event
     */
    fun showAutoStopNotification(deviceName: String?) {
        val messageTemplate = context.getString(R.string.android_notification_auto_stop_content)
        // Fall back to a generic device name if no specific device is provided.
        val safeDeviceName: String = deviceName ?: context.getString(R.string.bluetooth_device)
        val message = String.format(messageTemplate, safeDeviceName)
        // Check whether user wants an android notification or toast
        val wantsAndroidNotification =
            PreferenceDelegate.getBoolean(R.string.key_settings_auto_stop_notification)
        if (!wantsAndroidNotification) {
            // User does not want an android notification, just show a toast
            BlitzerdeNotification.showToast(message)
        } else {
            val autoStopNotification = createAutoStopNotification(message)
            notificationManager.notify(AUTO_STOP_NOTIFICATION_ID, autoStopNotification)
        }
    }

    private fun createAutoStopNotification(message: String): Notification {
        val builder = NotificationCompat.Builder(context, CHANNEL_ID).apply {
            setContentTitle(context.getString(R.string.android_notification_auto_stop_title))
            setContentText(message)
            setSmallIcon(R.drawable.ic_notification_auto_start_stop)
            setAutoCancel(false)
            setPriority(NotificationCompat.PRIORITY_HIGH)
        }
        return builder.build()
    }

    private companion object {
        /**
         * Changing this ID registers a new channel, and user settings made on the old channel do
         * not carry over.
         */
        const val CHANNEL_ID = "auto-start-stop-notification-channel"

        /**
         * Start and stop use separate IDs so both can be shown together. A new one replaces the
         * previous notification of the same kind.
         */
        const val AUTO_START_NOTIFICATION_ID = 6245

        const val AUTO_STOP_NOTIFICATION_ID = 1258
    }
}
