/*
 * Shows a one-off DriveCast announcement notification once the infotainment component first
 * reports it is initialized, and withdraws it when DriveCast has been opened. Construction creates
 * the channel, then starts a main-thread coroutine that waits for the initialized state. It then
 * checks preference flags and a stored display counter before building and posting the
 * notification under a fixed ID. A preference listener cancels that same ID as soon as the
 * opened-once flag becomes true. If the extender provider returns an extender, it is applied to
 * the notification; otherwise a plain action button that opens DriveCast is added.
 */
package de.valsavik.infotainment.ui.notification

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.graphics.BitmapFactory
import androidx.core.app.NotificationCompat
import com.ellavio.blitzerde.shared.ExtenderProvider
import com.ellavio.blitzerde.shared.NotificationData
import com.ellavio.blitzerde.shared.logging.AppLogger
import com.ellavio.blitzerde.shared.preferences.PreferenceDelegate
import de.valsavik.infotainment.core.InfotainmentComponent
import de.valsavik.infotainment.ui.R
import de.valsavik.infotainment.ui.metrics.MetricDispatcher
import de.valsavik.infotainment.ui.screens.Routes
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

internal class AnnouncementNotificationHandler(
    private val context: Context,
    private val infotainmentComponent: InfotainmentComponent,
    private val extenderProvider: ExtenderProvider,
) {

    /**
     * MainScope dispatches on the main thread, so the init coroutine and the notification work it
     * triggers run there.
     */
    private val scope: CoroutineScope = MainScope()
    /**
     * Looked up from the context on every access rather than cached in a field.
     */
    private val notificationManager: NotificationManager
        get() = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    init {
        NotificationHelper.createNotificationChannel(context)
        scope.launch {
            // first suspends until a state has initialized set and then stops collecting, so
            // handlePostEnabled runs at most once per handler instance.
            infotainmentComponent.state.first { it.initialized }
            handlePostEnabled()
        }
        // The listener only ever cancels; when the flag becomes false, nothing is posted again.
        PreferenceDelegate.addOnPreferenceChangeListener(R.string.key_setting_drivecast_opened_once) {
            if (PreferenceDelegate.getBoolean(R.string.key_setting_drivecast_opened_once)) {
                AppLogger.i { "DriveCast has been opened at least once, cancelling announcement notification" }
                notificationManager.cancel(NOTIFICATION_ID)
            }
        }
    }

    private fun handlePostEnabled() {
        AppLogger.i { "Handling announcement notification after infotainment enabled" }
        if (canDisplayNotification()) {
            val notification = createNotification(context)
            notificationManager.notify(NOTIFICATION_ID, notification)
            MetricDispatcher.increaseMetric("dispatch.notification.announcement")
        }
    }

    /**
     * Branches are checked in order. The debug flag forces display and skips the counter entirely.
     * Otherwise, opened-once, onboarding-finished, or a count of at least 3 each suppress the
     * notification. Only the last branch increments, so with stored counts 0, 1 and 2 it shows and
     * ends at 3, after which it is suppressed.
     */
    private fun canDisplayNotification(): Boolean {
        if (PreferenceDelegate.getBoolean(R.string.key_settings_debug_drivecast_always_show_onboarding)) {
            AppLogger.i { "Debug setting to always show DriveCast onboarding is enabled, showing announcement notification" }
        } else if (PreferenceDelegate.getBoolean(R.string.key_setting_drivecast_opened_once)) {
            AppLogger.i { "DriveCast has been opened at least once, do not show announcement notification" }
            return false
        } else if (PreferenceDelegate.getBoolean(R.string.key_setting_drivecast_onboarding_finished)) {
            AppLogger.i { "DriveCast onboarding has been finished, do not show announcement notification" }
            return false
        } else if (PreferenceDelegate.getInt(KEY_NOTIFICATION_DISPLAY_COUNT) >= KEY_NOTIFICATION_MIN_DISPLAY_COUNT) {
            AppLogger.i { "DriveCast announcement notification already shown, do not show again (${PreferenceDelegate.getInt(KEY_NOTIFICATION_DISPLAY_COUNT)})" }
            return false
        } else {
            // The count is consumed here at decision time, before the notification is built or
            // posted.
            PreferenceDelegate.increaseInt(KEY_NOTIFICATION_DISPLAY_COUNT)
        }
        return true
    }

    private fun createNotification(context: Context): Notification {
        val notificationTitle = context.getString(R.string.announcement_notification_title)
        val notificationContent = context.getString(R.string.announcement_notification_content)
        val notificationBigText = context.getString(R.string.announcement_notification_big_text)

        // The same bitmap serves as the phone large icon and as the cover art in the extender
        // data.
        val coverArt = NotificationHelper.createBitmap(
            context,
            BitmapFactory.decodeResource(context.resources, R.drawable.ic_notification_drivecast_big)
        )
        val ourContentPendingIntent = Routes.createOpenDriveCastPendingIntent(context)

        // The builder gets the field context while the channel ID uses the parameter;
        // handlePostEnabled passes the field, so both are the same object there.
        val builder = NotificationCompat.Builder(
            this.context,
            NotificationHelper.getChannelId(context)
        )
        builder.setSmallIcon(de.valsavik.infotainment.ui.R.drawable.ic_notification_drivecast)
        builder.setContentTitle(notificationTitle)
        builder.setContentText(notificationContent)
        builder.setLargeIcon(coverArt)
        builder.setStyle(NotificationCompat.BigTextStyle().bigText(notificationBigText))
        builder.setContentIntent(ourContentPendingIntent)
        // Tapping opens DriveCast through the pending intent and removes the notification.
        builder.setAutoCancel(true)

        // builder.extend returns the builder, so the run block executes only when the provider
        // returns null. Extender and fallback action are therefore mutually exclusive.
        extenderProvider.getExtender(
            NotificationData(
                notificationTitle,
                notificationContent,
                de.valsavik.infotainment.ui.R.drawable.ic_android_auto_notification_default,
                coverArt
            )
        )?.let {
            builder.extend(it)
        } ?: run {
            // An icon value of 0 gives the action no icon; it reuses the content intent, so the
            // button and the body tap open the same screen.
            val action = NotificationCompat.Action.Builder(
                0,
                context.getString(R.string.announcement_notification_button_try),
                ourContentPendingIntent
            ).build()
            builder.addAction(action)
        }

        return builder.build()
    }

    companion object {
        /**
         * notify and cancel both use this ID, which is how the preference listener reaches the
         * posted notification.
         */
        const val NOTIFICATION_ID = 45692
        const val INTENT_REQUEST_CODE = 85
        const val ACTION_DRIVECAST_CAR = "action-drivecast-try"
        private const val KEY_NOTIFICATION_DISPLAY_COUNT = "drivecast-notification-display-count"
        /**
         * Acts as an upper bound: display stops once the stored counter reaches this value.
         */
        private const val KEY_NOTIFICATION_MIN_DISPLAY_COUNT = 3
    }
}
