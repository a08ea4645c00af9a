/*
 * Shows one high-priority, silent news notification when the news repository reports unread news
 * while the observed lifecycle is below STARTED, and cancels it when news is read. The channel is
 * created during construction. The pending intent that opens the app is also built once, at
 * construction. isInBackground changes only after this object is registered as a lifecycle
 * observer. Until then it stays true, so unread news always notifies.
 */
package net.ixdavel.blitzerde.core.common.news

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import net.ixdavel.blitzerde.core.common.ContextProvider
import net.ixdavel.blitzerde.core.common.R
import net.ixdavel.blitzerde.news.NewsRepository
import net.ixdavel.multiplatform.core.logging.GMLog

class NewsNotificationDispatcher(private val contextProvider: ContextProvider) :
    NewsRepository.OnUnreadNewsAvailableListener,
    NewsRepository.OnNewsReadListener,
    LifecycleEventObserver {
    companion object {
        private const val CHANNEL_ID = "news-notification-channel"
        /**
         * One fixed id means each new notify replaces the previous notification, and onNewsRead
         * cancels that same one.
         */
        private const val NOTIFICATION_ID = 357159
    }

    /**
     * Read through the provider on every access rather than cached here.
     */
    private val context: Context
        get() = contextProvider.context

    private val notificationManager: NotificationManager
        get() = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    private var isInBackground = true

    /**
     * Built before the init block runs, because property initializers and init run in declaration
     * order. Opens the app's launch activity.
     */
    private val intent: PendingIntent = PendingIntent.getActivity(
        context,
        0,
        context.packageManager.getLaunchIntentForPackage(context.packageName),
        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
    )

    init {
        createNotificationChannel()
    }

    private fun createNotificationChannel() {
        // Notification channels exist only from Android O. On older versions the builder's
        // priority and sound settings apply instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val name: CharSequence = context.getString(R.string.android_news_notification_channel_name)
            val description = context.getString(R.string.android_news_notification_channel_description)
            val importance = NotificationManager.IMPORTANCE_HIGH
            val channel = NotificationChannel(CHANNEL_ID, name, importance)
            // Sets the channel to silent, matching the builder's setSound(null).
            channel.setSound(null, null)
            channel.description = description
            notificationManager.createNotificationChannel(channel)
        }
    }

    override fun onUnreadNewsAvailable() {
        if (isInBackground) {
            val notification = createNotification()
            notificationManager.notify(NOTIFICATION_ID, notification)
        }
    }

    private fun createNotification(): Notification {
        val builder = NotificationCompat.Builder(context, CHANNEL_ID)
        builder.priority = NotificationCompat.PRIORITY_HIGH
        builder.setContentTitle(context.getString(R.string.android_news_notification_title))
        builder.setContentText(context.getString(R.string.android_news_notification_content))
        builder.setSound(null)
        builder.setSmallIcon(R.drawable.ic_notification_lordetor_status_voll)
        builder.setAutoCancel(true)
        builder.setContentIntent(intent)

        return builder.build()
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        GMLog.d(event.name)
        // Uses the target state of the event. ON_STOP targets CREATED, so isInBackground becomes
        // true. ON_START targets STARTED, so it becomes false.
        isInBackground = !event.targetState.isAtLeast(Lifecycle.State.STARTED)
    }

    override fun onNewsRead() {
        // Cancelling an id with nothing posted does nothing.
        notificationManager.cancel(NOTIFICATION_ID)
    }
}
