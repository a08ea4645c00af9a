/*
 * On Android O and later, init creates a silent, high-importance channel. It then registers a
 * receiver for the stop action and collects the player's state in scope. showNotification posts
 * one notification, and its action broadcasts that stop action. The receiver stops the player and
 * removes the notification. The collector removes it on every STOPPED state, however the stop came
 * about.
 */
package com.ellavio.blitzerde.shared.feature.radio

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import com.ellavio.blitzerde.shared.ExtenderProvider
import com.ellavio.blitzerde.shared.NotificationData
import com.ellavio.blitzerde.shared.R
import com.ellavio.blitzerde.shared.logging.AppLogger
import com.ellavio.blitzerde.shared.utils.getLaunchPendingIntent
import com.ellavio.blitzerde.shared.utils.launchAndCollect
import com.ellavio.blitzerde.shared.utils.registerReceiverExported
import kotlinx.coroutines.CoroutineScope

/**
 * Tells the driver that the radio started on its own after the car connected, on the phone and in
 * the car, with an action that stops it again. The notification goes away once the radio stops.
 */
class RadioAutoStartNotificationHandler(
    private val context: Context,
    private val radioStreamPlayer: RadioStreamPlayer,
    private val radioAutoStartNotificationExtenderProvider: ExtenderProvider,
    private val scope: CoroutineScope,
) {
    /**
     * Looked up from the context on each access instead of being stored.
     */
    private val notificationManager: NotificationManager
        get() = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    init {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // setSound(null, null) keeps the high-importance channel silent. Creating a channel
            // again with the same id does not change the importance or sound it already has.
            notificationManager.createNotificationChannel(
                NotificationChannel(
                    CHANNEL_ID,
                    context.getString(R.string.settings_radio_stream_auto_start_title),
                    NotificationManager.IMPORTANCE_HIGH,
                ).apply { setSound(null, null) }
            )
        }
        context.registerReceiverExported(ACTION_STOP) {
            AppLogger.i(TAG) { "Stopping auto started radio from the notification" }
            radioStreamPlayer.stop()
            removeNotification()
        }
        scope.launchAndCollect(radioStreamPlayer.playerInfo) { playerInfo ->
            if (playerInfo.playerState == RadioStreamPlayer.PlayerInfo.PlayerState.STOPPED) removeNotification()
        }
    }

    fun showNotification(stream: RadioStreamSelection) {
        // setPackage keeps the broadcast inside this app. The fixed request code and intent give
        // the same PendingIntent on every show, and FLAG_IMMUTABLE keeps its intent from being
        // changed.
        val stopIntent = PendingIntent.getBroadcast(
            context,
            REQUEST_CODE,
            Intent(ACTION_STOP).setPackage(context.packageName),
            PendingIntent.FLAG_IMMUTABLE,
        )
        val notificationData = NotificationData(
            title = context.getString(R.string.settings_radio_stream_auto_start_title),
            content = stream.label,
            smallIcon = R.drawable.ic_notification_radio,
            largeIcon = null,
            actions = listOf(
                NotificationData.Action(context.getString(R.string.off), R.drawable.ic_android_auto_stream_stop, stopIntent)
            ),
        )
        // Tapping the notification opens the app and closes it through auto-cancel. The provider's
        // extender gets the same NotificationData, including the stop action, for the car display.
        val notification = NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(notificationData.smallIcon)
            .setContentTitle(notificationData.title)
            .setContentText(notificationData.content)
            .setContentIntent(context.getLaunchPendingIntent())
            .setAutoCancel(true)
            .apply { notificationData.actions.forEach { addAction(it.icon, it.title, it.pendingIntent) } }
            .extend(radioAutoStartNotificationExtenderProvider.getExtender(notificationData))
            .build()
        // The fixed id makes a second show replace the first notification instead of adding
        // another.
        notificationManager.notify(NOTIFICATION_ID, notification)
    }

    fun removeNotification() {
        notificationManager.cancel(NOTIFICATION_ID)
    }

    private companion object {
        const val TAG = "RadioAutoStartNotificationHandler"
        const val CHANNEL_ID = "radio-auto-start-notification-channel"
        const val ACTION_STOP = "com.ellavio.blitzerde.RADIO_AUTO_START_STOP"
        const val NOTIFICATION_ID = 0x7AD10
        const val REQUEST_CODE = 0x7AD1
    }
}
