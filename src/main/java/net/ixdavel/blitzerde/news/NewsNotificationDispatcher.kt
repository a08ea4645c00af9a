/*
 * Shows a single news notification when unread news arrives while the observed lifecycle is below
 * STARTED, and removes it when the news is read. It receives news events from NewsRepository
 * through two listener interfaces and follows foreground state as a lifecycle observer. The
 * channel is created once at construction, and the tap intent is built then too, so
 * contextProvider must already supply a context at that point.
 */
package net.ixdavel.blitzerde.news

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import net.ixdavel.blitzerde.ContextProvider
import net.ixdavel.blitzerde.R
import net.ixdavel.blitzerde.activity.main.MainActivity
import net.ixdavel.multiplatform.core.logging.GMLog

class NewsNotificationDispatcher(
    private val contextProvider: ContextProvider
) : NewsRepository.OnUnreadNewsAvailableListener, NewsRepository.OnNewsReadListener,
    LifecycleEventObserver {
    companion object {
        private const val CHANNEL_ID = "news-notification-channel"
        /**
         * A fixed id makes repeated notify calls replace one notification, and it lets onNewsRead
         * cancel it.
         */
        private const val NOTIFICATION_ID = 357159
    }

    private val context: Context
        get() = contextProvider.context

    private val notificationManager: NotificationManager
        get() = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    /**
     * Starts true, so news that arrives before any lifecycle event is delivered still produces a
     * notification.
     */
    private var isInBackground = true
    /**
     * Tapping the notification opens MainActivity; FLAG_UPDATE_CURRENT updates an existing
     * PendingIntent with request code 0 rather than creating a second one.
     */
    private val intent: PendingIntent = PendingIntent.getActivity(
        context,
        0,
        Intent(context, MainActivity::class.java),
        PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
    )

    init {
        createNotificationChannel()
    }

    private fun createNotificationChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel(
                CHANNEL_ID,
                context.getString(R.string.android_news_notification_channel_name),
                NotificationManager.IMPORTANCE_HIGH
            ).apply {
                // The channel is silent, and on newer Android versions its settings override the
                // builder's sound and priority.
                setSound(null, null)
                description =
                    context.getString(R.string.android_news_notification_channel_description)
            }.also {
                notificationManager.createNotificationChannel(it)
            }
        }
    }

    override fun onUnreadNewsAvailable() {
        // No notification is posted while the app is in the foreground.
        if (isInBackground) {
            val notification = createNotification()
            notificationManager.notify(NOTIFICATION_ID, notification)
        }
    }

    private fun createNotification(): Notification {
        return NotificationCompat.Builder(context, CHANNEL_ID)
            .setPriority(
                NotificationCompat.PRIORITY_HIGH
            )
            .setContentTitle(context.getString(R.string.android_news_notification_title))
            .setContentText(context.getString(R.string.android_news_notification_content))
            .setSound(null)
            .setSmallIcon(R.drawable.ic_notification_lordetor_status_voll)
            .setAutoCancel(true)
            .setContentIntent(intent)
            .build()
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        GMLog.d(event.name)
        // Uses the state the event leads to: ON_START targets STARTED and sets false, ON_STOP
        // targets CREATED and sets true, and ON_PAUSE still targets STARTED, so a paused app
        // counts as foreground.
        isInBackground = !event.targetState.isAtLeast(Lifecycle.State.STARTED)
    }

    override fun onNewsRead() {
        // Cancels the notification whether or not it is currently shown.
        notificationManager.cancel(NOTIFICATION_ID)
    }
}
