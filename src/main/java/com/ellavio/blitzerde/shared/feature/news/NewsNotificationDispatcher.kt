/*
 * Shows a silent, high-priority notification when the news repository reports unread news while
 * the app process is not in the foreground, and cancels it once news is read. On creation it sets
 * up the channel, clears any leftover notification, registers with the repository and observes the
 * process lifecycle, which keeps isInBackground current. Tapping the notification opens the launch
 * intent with the show-news extra set.
 */
package com.ellavio.blitzerde.shared.feature.news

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
import androidx.lifecycle.ProcessLifecycleOwner
import com.ellavio.blitzerde.shared.R
import com.ellavio.blitzerde.shared.di.qualifiers.LocalizedContext
import com.ellavio.blitzerde.shared.logging.AppLogger
import com.ellavio.blitzerde.shared.utils.getLaunchIntent
import javax.inject.Inject
import javax.inject.Singleton
import net.ixdavel.blitzerde.news.NewsRepository

@Singleton
class NewsNotificationDispatcher @Inject constructor(
    @LocalizedContext private val context: Context,
    private val newsRepository: NewsRepository,
) : NewsRepository.OnUnreadNewsAvailableListener, NewsRepository.OnNewsReadListener, LifecycleEventObserver {
    companion object {
        private const val CHANNEL_ID = "news-notification-channel"
    }

    /**
     * Starts true so unread news reported before the first lifecycle event still produces a
     * notification; onStateChanged keeps it current afterwards.
     */
    private var isInBackground = true

    /**
     * Built once and reused for every notification; FLAG_UPDATE_CURRENT makes an existing matching
     * PendingIntent take over these extras.
     */
    private val intent = context.getLaunchIntent().apply {
        putExtra(SHOW_NEWS_KEY, true)
    }.let { intent ->
        PendingIntent.getActivity(
            context,
            0,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
    }

    /**
     * The channel is created before registering listeners, so it exists before any notify call can
     * happen on Android O and later.
     */
    init {
        createNotificationChannel()
        // Remove a news notification that may still be shown from an earlier run
        removeNotification()
        newsRepository.addOnNewsReadListener(this)
        newsRepository.addOnUnreadNewsAvailableListener(this)
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
    }

    private val notificationManager: NotificationManager
        get() = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    private fun createNotificationChannel() {
        // Notification channels exist only from API 26; on older versions the builder's priority
        // and sound settings apply instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel(
                CHANNEL_ID,
                context.getString(R.string.android_news_notification_channel_name),
                NotificationManager.IMPORTANCE_HIGH
            ).apply {
                // A null sound makes the channel silent; on API 26 and later this channel setting,
                // not the builder's, decides it.
                setSound(null, null)
                description = context.getString(R.string.android_news_notification_channel_description)
            }.let { notificationManager.createNotificationChannel(it) }
        }
    }

    override fun onUnreadNewsAvailable() {
        if (isInBackground) {
            val notification = createNotification()
            // Every notify uses the same id, so repeated unread-news events replace the shown
            // notification instead of stacking.
            notificationManager.notify(NEWS_NOTIFICATION_ID, notification)
        }
    }

    private fun createNotification(): Notification {
        return NotificationCompat.Builder(context, CHANNEL_ID).apply {
            setPriority(NotificationCompat.PRIORITY_HIGH)
            setContentTitle(context.getString(R.string.android_news_notification_title))
            setContentText(context.getString(R.string.android_news_notification_content))
            setSound(null)
            setSmallIcon(R.drawable.ic_notification_default)
            setAutoCancel(true)
            setContentIntent(intent)
        }.build()
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        AppLogger.d { event.name }
        // Foreground means STARTED or RESUMED; for example ON_STOP targets CREATED, so the app
        // then counts as being in the background.
        isInBackground = !event.targetState.isAtLeast(Lifecycle.State.STARTED)
    }

    override fun onNewsRead() {
        removeNotification()
    }

    private fun removeNotification() {
        notificationManager.cancel(NEWS_NOTIFICATION_ID)
    }
}
