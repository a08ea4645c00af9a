/*
 * Supplies the Android Auto extender for announcement notifications and handles taps on them.
 * getExtender shows full content and a "try" button only while the tracker reports the app as not
 * in the background, and uses a broadcast PendingIntent as the content intent. The receiver
 * registered at construction catches that broadcast, records a metric, cancels the notification
 * and hands off to ShowDriveCastScreenUseCase.
 */
package de.valsavik.infotainment.ui.car

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

import androidx.car.app.notification.CarAppExtender
import androidx.core.app.NotificationCompat

import com.ellavio.blitzerde.androidauto.core.AndroidAutoBackgroundTracker
import com.ellavio.blitzerde.androidauto.core.CarContextProvider
import com.ellavio.blitzerde.shared.ExtenderProvider
import com.ellavio.blitzerde.shared.NotificationData
import com.ellavio.blitzerde.shared.logging.AppLogger
import com.ellavio.blitzerde.shared.utils.registerReceiverExported

import dagger.hilt.android.qualifiers.ApplicationContext

import de.valsavik.infotainment.ui.R
import de.valsavik.infotainment.ui.metrics.MetricDispatcher

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
internal class AnnouncementNotificationExtender @Inject constructor(
    @ApplicationContext val context: Context,
    private val carContextProvider: CarContextProvider,
    private val showDriveCastScreenUseCase: ShowDriveCastScreenUseCase,
    private val androidAutoBackgroundTracker: AndroidAutoBackgroundTracker,
) : ExtenderProvider {
    private val carContext
        get() = carContextProvider.carContext
    /**
     * Built anew on each access. The action string must match the IntentFilter in init. The
     * content tap and the "try" button both fire this same broadcast, with request code 85.
     */
    private val carPendingIntent
        get() = PendingIntent.getBroadcast(
            context,
            85,
            Intent("action-drivecast-try"),
            PendingIntent.FLAG_IMMUTABLE,
        )

    private val notificationManager: NotificationManager
        get() = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    init {
        // Registered once, when the singleton is constructed; every tap on the notification or its
        // button arrives here.
        context.registerReceiverExported(IntentFilter("action-drivecast-try")) {
            MetricDispatcher.increaseMetric("click.notification.announcement.car")
            AppLogger.i { "DriveCast notification in Android Auto clicked" }
            // Removes the notification with id 45692 before a screen is pushed.
            notificationManager.cancel(45692)
            showDriveCastScreenUseCase()
        }
    }

    override fun getExtender(notificationData: NotificationData): NotificationCompat.Extender =
        CarAppExtender.Builder()
            .setContentTitle(notificationData.title)
            .setContentText(
                if (canShowAction()) {
                    notificationData.content
                } else {
                    // Used while the app is in the background, in place of the content text from
                    // notificationData.
                    context.getString(R.string.announcement_notification_content_car)
                },
            )
            .setContentIntent(carPendingIntent)
            .setImportance(NotificationManager.IMPORTANCE_HIGH)
            .apply {
                notificationData.largeIcon?.let { setLargeIcon(it) }
                // The button is added only in the foreground case, matching the content choice
                // above.
                if (canShowAction()) {
                    addAction(
                        0,
                        context.getString(R.string.announcement_notification_button_try),
                        carPendingIntent,
                    )
                }
            }
            .build()

    private fun canShowAction(): Boolean =
        androidAutoBackgroundTracker.inBackground.not()
}
