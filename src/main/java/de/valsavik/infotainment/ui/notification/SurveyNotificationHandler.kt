/*
 * Posts a single survey notification and reports how it ended. On construction, the class
 * registers a receiver for the notification's delete broadcast, starts watching browser URLs, and
 * waits up to a minute for the component state to carry a survey. Once a survey is found, the
 * notification is posted five seconds later. If the browser then reaches the survey URL, the
 * result is reported as SHOWN; if the notification is deleted, it is reported as DISMISSED. Any
 * outcome, or a missing survey, cancels the one shared scope, which ends all further work and
 * unregisters the receiver.
 */
package de.valsavik.infotainment.ui.notification

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap

import androidx.core.app.NotificationCompat

import com.ellavio.blitzerde.shared.logging.AppLogger
import com.ellavio.blitzerde.shared.utils.launchAndCollect
import com.ellavio.blitzerde.shared.utils.registerReceiverExported
import com.ellavio.blitzerde.shared.web.WebBrowserUrlObserver

import dagger.hilt.android.qualifiers.ApplicationContext

import de.valsavik.infotainment.core.InfotainmentComponent
import de.valsavik.infotainment.core.metrics.MetricDispatcher
import de.valsavik.infotainment.core.model.SurveyNotification
import de.valsavik.infotainment.core.model.SurveyNotificationResult
import de.valsavik.infotainment.ui.R
import de.valsavik.infotainment.ui.composables.toBitmap

import javax.inject.Inject
import javax.inject.Singleton

import kotlin.time.Duration.Companion.minutes
import kotlin.time.Duration.Companion.seconds

import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

@Singleton
class SurveyNotificationHandler @Inject
constructor(
    @ApplicationContext private val context: Context,
    private val infotainmentComponent: InfotainmentComponent,
    private val webBrowserUrlObserver: WebBrowserUrlObserver,
    private val pendingIntentProvider: PendingIntentProvider
) {
    // Every coroutine and the receiver's lifetime hang on this scope. A cancelled MainScope cannot
    // be restarted, so after cancellation the instance does nothing more.
    private val scope = MainScope()
    // Uses the same action string the receiver filters on, so deleting the notification reaches
    // the receiver below.
    private val deleteIntent: PendingIntent = PendingIntent.getBroadcast(
        context,
        INTENT_REQUEST_CODE,
        Intent(INTENT_DELETE),
        PendingIntent.FLAG_IMMUTABLE
    )

    init {
        NotificationHelper.createNotificationChannel(context)

        val intentFilter = IntentFilter(INTENT_DELETE)

        val receiver = context.registerReceiverExported(intentFilter) {
            AppLogger.i { "Survey notification deleted" }
            MetricDispatcher.notificationDismiss(NOTIFICATION_METRIC_TYPE)
            infotainmentComponent.reportSurveyNotificationResult(SurveyNotificationResult.DISMISSED)
            scope.cancel()
        }
        // Unregistering on completion means every path that cancels the scope also releases the
        // receiver, and no path has to do it separately.
        scope.coroutineContext[Job]?.invokeOnCompletion { context.unregisterReceiver(receiver) }

        scope.launchAndCollect(webBrowserUrlObserver.url) { url ->
            val surveyUrl = infotainmentComponent.state.value.surveyNotification?.url
            // The null check matters because a missing survey also gives a null surveyUrl. Without
            // it, a null browser URL would count as a match.
            if (url != null && url == surveyUrl) {
                AppLogger.i { "Survey notification shown for [$url]" }
                MetricDispatcher.notificationClick(NOTIFICATION_METRIC_TYPE, mapOf("url" to url))
                infotainmentComponent.reportSurveyNotificationResult(SurveyNotificationResult.SHOWN)
                // Stops every coroutine in the scope and releases the delete receiver, so nothing
                // more is reported.
                scope.cancel()
            }
        }

        scope.launch {
            // Wait up to a minute for a survey to become available, otherwise give up
            val notification = withTimeoutOrNull(1.minutes) {
                // first suspends until a state value carries a survey and then returns that
                // survey. The timeout above bounds the wait.
                infotainmentComponent.state.first { it.surveyNotification != null }.surveyNotification
            }
            if (notification == null) {
                // No survey means no notification is posted and no delete broadcast can arrive, so
                // the scope is cancelled here, which also releases the receiver.
                scope.cancel()
            } else {
                delay(5.seconds)
                handleNotification(notification)
            }
        }
    }

    private val notificationManager: NotificationManager
        get() = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    private suspend fun handleNotification(surveyNotification: SurveyNotification) {
        // The icon fetch gets at most two seconds. With no iconId or on timeout, the image is null
        // and the notification has no large icon.
        val image = withTimeoutOrNull(2.seconds) {
            surveyNotification.iconId?.let {
                infotainmentComponent.getOrFetchImage(it)
            }
        }
        val notification = createNotification(
            surveyNotification,
            image?.toBitmap()
        )
        // Because the ID is fixed, posting again replaces any earlier survey notification instead
        // of adding a second one.
        notificationManager.notify(NOTIFICATION_ID, notification)
        MetricDispatcher.notificationShow(
            NOTIFICATION_METRIC_TYPE, mapOf(
                "id" to surveyNotification.id,
                "url" to surveyNotification.url
            )
        )
    }

    private fun createNotification(
        surveyNotification: SurveyNotification,
        bitmap: Bitmap?
    ): Notification {
        // Tapping the notification fires the provider's intent for the survey URL, and auto-cancel
        // removes the notification on tap.
        return NotificationCompat.Builder(context, NotificationHelper.getChannelId(context))
            .setSmallIcon(R.drawable.ic_notification_drivecast)
            .setContentTitle(surveyNotification.title)
            .setContentText(surveyNotification.message)
            .setContentIntent(pendingIntentProvider.getPendingIntent(surveyNotification.url))
            .setDeleteIntent(deleteIntent)
            .setAutoCancel(true)
            .apply {
                // The large icon is set only when a bitmap was obtained.
                bitmap?.let { setLargeIcon(NotificationHelper.createBitmap(context, it)) }
            }
            .build()
    }

    companion object {
        private const val NOTIFICATION_ID = 6684
        private const val INTENT_REQUEST_CODE = 311
        /**
         * Public, so the broadcast action and the metric type can be referenced from outside this
         * class.
         */
        const val INTENT_DELETE = "survey-notification-deleted"
        const val NOTIFICATION_METRIC_TYPE = "survey"
    }
}
