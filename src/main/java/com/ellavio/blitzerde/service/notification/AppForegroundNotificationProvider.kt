/*
 * Builds the ongoing notification for the app's foreground service, with its icon, color, text and
 * report button all following the SDK's report availability state. getNotification makes sure the
 * channel exists, then picks a layout: the full one on Android S and later when Play Services
 * reports success, otherwise a legacy layout with text labels. Both layouts send the report button
 * to MainActivity and the quit button to a broadcast. Every property getter reads the state again
 * when called, so each built notification shows the state as it is at that moment.
 */
package com.ellavio.blitzerde.service.notification

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.widget.RemoteViews

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.RequiresApi
import androidx.core.app.NotificationCompat

import com.ellavio.blitzerde.R
import com.ellavio.blitzerde.activity.main.MainActivity
import com.ellavio.blitzerde.shared.monitoring.cpu.CpuUsageMonitor
import com.ellavio.blitzerde.shared.preferences.PreferenceDelegate
import com.ellavio.blitzerde.shared.service.notification.ForegroundNotificationProvider
import com.ellavio.blitzerde.shared.utils.getLaunchPendingIntent
import com.ellavio.blitzerde.shared.utils.isDarkMode
import com.ellavio.blitzerde.shared.utils.PlayServicesUtils

import net.ixdavel.blitzerde.BlitzerdeSdk
import net.ixdavel.blitzerde.reporting.ReportingAvailabilityTracker.AvailabilityState

class AppForegroundNotificationProvider(
    private val context: Context,
    private val blitzerdeSdk: BlitzerdeSdk,
    private val cpuUsageMonitor: CpuUsageMonitor,
) : ForegroundNotificationProvider {

    /**
     * Created once per provider instance. Request code 1 keeps it apart from the report intent,
     * which uses code 2, and the immutable flag stops a receiver from filling in the intent.
     */
    private val closeAppIntent = PendingIntent.getBroadcast(
        context,
        1,
        Intent("net.ixdavel.blitzerde.CLOSE_APP"),
        PendingIntent.FLAG_IMMUTABLE,
    )

    /**
     * Checked again on every read rather than cached, so a change in Play Services status shows up
     * in the next notification built.
     */
    private val playServicesAvailable: Boolean
        get() = PlayServicesUtils.isAvailable(context).isSuccess

    @get:DrawableRes
    private val statusBarIcon: Int
        get() {
            // Both GPS problems share one icon and a missing connection gets another; every other
            // state, AVAILABLE included, falls through to the default icon.
            return when (blitzerdeSdk.reportAvailabilityState) {
                AvailabilityState.UNAVAILABLE_GPS_DISABLED, AvailabilityState.UNAVAILABLE_GPS_INACCURATE -> R.drawable.ic_notification_lordetor_status_strich
                AvailabilityState.UNAVAILABLE_NO_INTERNET -> R.drawable.ic_notification_lordetor_status_leer
                else -> R.drawable.ic_notification_lordetor_status_voll
            }
        }


    @get:ColorRes
    private val notificationColor: Int
        get() {
            return when (blitzerdeSdk.reportAvailabilityState) {
                // Returns a resource id, not a color value; getNotification resolves it with
                // getColor. All three unavailable states turn red.
                AvailabilityState.UNAVAILABLE_GPS_DISABLED, AvailabilityState.UNAVAILABLE_GPS_INACCURATE, AvailabilityState.UNAVAILABLE_NO_INTERNET -> R.color.red
                else -> R.color.primary
            }
        }


    /**
     * Only the exact AVAILABLE state counts, so any state not named above also shows the disabled
     * report icon.
     */
    private val reportingAvailable: Boolean get() = blitzerdeSdk.reportAvailabilityState == AvailabilityState.AVAILABLE

    /**
     * A new PendingIntent is requested on each read, but the same intent and request code match
     * the one already registered.
     */
    private val reportWarningIntent: PendingIntent
        get() {
            val intent = Intent(context, MainActivity::class.java)
            intent.data = Uri.parse("blitzerdex://report")
            return PendingIntent.getActivity(
                context,
                2,
                intent,
                PendingIntent.FLAG_IMMUTABLE
            )
        }

    private val contentText: String
        get() {
            val text = context.getString(
                when (blitzerdeSdk.reportAvailabilityState) {
                    AvailabilityState.UNAVAILABLE_GPS_DISABLED -> R.string.notification_enable_gps_location
                    AvailabilityState.UNAVAILABLE_GPS_INACCURATE -> R.string.location_inaccurate
                    AvailabilityState.UNAVAILABLE_NO_INTERNET -> R.string.no_internet
                    else -> R.string.android_notification_content
                }
            )
            // With the debug preference on, the latest CPU reading goes on a new line, e.g. a
            // state of 12 gives "…\nUsage: 12%".
            if (PreferenceDelegate.getBoolean(R.string.key_settings_debug_show_usage_notification)) {
                return text + "\nUsage: " + cpuUsageMonitor.state.value + "%"
            }
            return text
        }

    override fun getNotification(contentIntentEnabled: Boolean): Notification {
        // Channels exist only from O on. Creating a channel with an id that already exists is
        // allowed, so this runs on every build.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel()
        }
        // Above R means S or later, which matches getRemote's RequiresApi. Without Play Services,
        // even new versions get the legacy layout.
        val remote: RemoteViews =
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R && playServicesAvailable) {
                getRemote(context.applicationContext, reportingAvailable)
            } else {
                getLegacyRemoveView(context)
            }

        val notification = NotificationCompat
            .Builder(context, BLITZERDE_SERVICE_NOTIFICATION_CHANNEL)
            .setPriority(NotificationCompat.PRIORITY_DEFAULT)
            .setGroup(GROUP_NAME)
            .setCustomContentView(remote)
            .setSmallIcon(statusBarIcon)
            .setColor(context.getColor(notificationColor))
            .setExtras(
                Bundle().apply {
                    // Joins the inputs that shape the notification into one string and stores its
                    // hash. Two builds with the same text, icon, dark mode, availability and click
                    // flag therefore carry the same number.
                    putInt(
                        "hash",
                        listOf(
                            contentText,
                            statusBarIcon,
                            context.isDarkMode(),
                            reportingAvailable,
                            contentIntentEnabled,
                        )
                            .joinToString()
                            .hashCode(),
                    )
                },
            )

        // From S on, the custom view gets the system decoration and is also used for the expanded
        // form. IMMEDIATE asks the system to show the notification without the delay it may apply
        // to foreground service notifications.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            //noinspection NewApi
            notification
                .setStyle(NotificationCompat.DecoratedCustomViewStyle())
                .setCustomBigContentView(remote)
                .setForegroundServiceBehavior(NotificationCompat.FOREGROUND_SERVICE_IMMEDIATE)
        }
        // When this is false, tapping the notification body does nothing, but the report and quit
        // buttons still work.
        if (contentIntentEnabled) {
            notification.setContentIntent(context.getLaunchPendingIntent())
        }
        return notification.build()
    }

    @RequiresApi(Build.VERSION_CODES.O)
    private fun createNotificationChannel() {
        val notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        val notificationChannel = NotificationChannel(
            BLITZERDE_SERVICE_NOTIFICATION_CHANNEL,
            context.getString(R.string.notification_channel_name),
            NotificationManager.IMPORTANCE_DEFAULT
        ).apply {
            description = description
            enableLights(true)
            lightColor = Color.RED
            enableVibration(false)
            //disable sound
            setSound(null, null)
        }

        notificationManager.createNotificationChannel(notificationChannel)
    }

    @RequiresApi(Build.VERSION_CODES.S)
    private fun getRemote(context: Context, isReportingEnabled: Boolean): RemoteViews {
        // The report icon shows the availability state, but the click intent is attached either
        // way.
        val remoteViews = RemoteViews(context.packageName, R.layout.foreground_notification)
        remoteViews.setImageViewResource(
            R.id.report,
            if (isReportingEnabled) R.drawable.ic_notification_report else R.drawable.ic_notification_report_disabled
        )
        remoteViews.setOnClickPendingIntent(R.id.report, reportWarningIntent)
        remoteViews.setOnClickPendingIntent(R.id.quit, closeAppIntent)
        remoteViews.setImageViewResource(R.id.quit, R.drawable.ic_notification_quit)
        remoteViews.setTextViewText(R.id.content_text, contentText)
        return remoteViews
    }

    /**
     * Sets text labels for the buttons instead of images, and the report button looks the same
     * whatever the availability state.
     */
    private fun getLegacyRemoveView(context: Context): RemoteViews {
        val remoteViews =
            RemoteViews(context.packageName, R.layout.foreground_notification_legacy)
        remoteViews.setOnClickPendingIntent(R.id.report, reportWarningIntent)
        remoteViews.setOnClickPendingIntent(R.id.quit, closeAppIntent)
        remoteViews.setTextViewText(R.id.content_text, contentText)
        remoteViews.setTextViewText(R.id.report_text, context.getString(R.string.report))
        remoteViews.setTextViewText(R.id.close_text, context.getString(R.string.close))
        return remoteViews
    }

    companion object {
        /**
         * Used both to create the channel and to build the notification. A different id would
         * create a separate channel that does not carry the user's existing settings.
         */
        const val BLITZERDE_SERVICE_NOTIFICATION_CHANNEL = "blitzerde-notification-channel"
        const val GROUP_NAME = "blitzerde-service"
    }
}
