/*
 * Produces the foreground service notification, choosing its layout, icon, color and text from the
 * SDK's report availability state on each getNotification call. Each call first registers the
 * channel on API 26 and up, then builds the custom layout (API 31 and up with a successful Play
 * Services check) or the legacy one, both wired to the same report and quit pending intents. The
 * state-derived getters read blitzerdeSdk on every access, so a notification reflects the state
 * only as of its build.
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

import androidx.core.app.NotificationCompat

import com.ellavio.blitzerde.R
import com.ellavio.blitzerde.activity.main.MainActivity
import com.ellavio.blitzerde.shared.ContextProvider
import com.ellavio.blitzerde.shared.service.notification.NotificationProvider
import com.ellavio.blitzerde.shared.utils.PlayServicesUtils
import com.ellavio.blitzerde.shared.utils.SystemUtils

import net.ixdavel.blitzerde.BlitzerdeSdk
import net.ixdavel.blitzerde.reporting.ReportingAvailabilityTracker.AvailabilityState

/**
 * Builds the foreground service notification. On newer API levels with Play Services available a
 * decorated custom view is used, otherwise it falls back to the legacy layout.
 */
class ApiLevelAwareNotificationProvider(
    private val contextProvider: ContextProvider,
    private val blitzerdeSdk: BlitzerdeSdk
) : NotificationProvider {

    override fun getNotification(reportingEnabled: Boolean, contentIntentEnabled: Boolean): Notification {

        // NotificationChannel exists only from API 26, where every notification needs a channel;
        // re-creating an existing channel ID keeps the user's changes to it, so repeating this per
        // call does no harm.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel()
        }

        // Both must hold: reportingEnabled true with state UNAVAILABLE_NO_INTERNET gives false,
        // which selects the disabled report icon.
        val reportingAvailable = reportingEnabled && this.reportingAvailable

        val remoteView = when {
            // VERSION_CODES.R is API 30, so this branch needs API 31 or higher plus a successful
            // Play Services check; every other case gets the legacy layout.
            Build.VERSION.SDK_INT > Build.VERSION_CODES.R
                    && playServicesAvailable -> {
                getRemote(context.applicationContext, reportingAvailable)
            }
            else -> {
                getLegacyRemoveView(context)
            }
        }

        val builder =
            NotificationCompat.Builder(context, BLITZERDE_SERVICE_NOTIFICATION_CHANNEL)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setGroup(GROUP_NAME)
                .setCustomContentView(remoteView)
                .setSmallIcon(statusBarIcon)
                .setColor(context.getColor(notificationColor))

        // The five values are joined with ", " (e.g. "<text>, <icon id>, false, true, true") and
        // hashed, so identical inputs always give the same number, while a change in any of them
        // almost always changes it.
        val extras = Bundle(
        ).apply {
            putInt(
                "hash", listOf(
                    contentText,
                    statusBarIcon,
                    SystemUtils.isDarkThemeOn(context),
                    reportingAvailable,
                    contentIntentEnabled
                ).joinToString().hashCode()
            )
        }
        builder.setExtras(extras)

        // SDK_INT >= S means API 31 and up. Only there does the custom view also serve as the
        // expanded view, inside the system decoration.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
        ) {
            builder.setStyle(NotificationCompat.DecoratedCustomViewStyle())
                .setCustomBigContentView(remoteView)
                .setForegroundServiceBehavior(NotificationCompat.FOREGROUND_SERVICE_IMMEDIATE)
        }

        // Without the flag, tapping the notification body opens nothing; the report and quit
        // buttons stay wired either way.
        if (contentIntentEnabled) {
            builder.setContentIntent(openAppIntent)
        }

        return builder.build()
    }

    /**
     * Registers the service channel with default importance, red lights, and neither vibration nor
     * sound.
     */
    private fun createNotificationChannel() {
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val name: CharSequence = context.getString(R.string.notification_channel_name)

        val importance = NotificationManager.IMPORTANCE_DEFAULT
        val mChannel = NotificationChannel(BLITZERDE_SERVICE_NOTIFICATION_CHANNEL, name, importance)
        mChannel.description = mChannel.description
        mChannel.enableLights(true)
        mChannel.lightColor = Color.RED
        mChannel.enableVibration(false)
        mChannel.setSound(null, null)
        notificationManager.createNotificationChannel(mChannel)
    }

    /**
     * The report icon switches between the enabled and disabled drawables, yet its click intent is
     * attached in both cases; the quit icon takes the dark variant when SystemUtils.isDarkThemeOn
     * returns true.
     */
    private fun getRemote(context: Context, reportingAvailable: Boolean): RemoteViews {
        val views = RemoteViews(
            context.packageName,
            R.layout.notification
        )
        val imageResourceId = if (reportingAvailable) {
            R.drawable.ic_notification_report
        } else {
            R.drawable.ic_notification_report_disabled
        }
        views.setImageViewResource(R.id.report, imageResourceId)
        views.setOnClickPendingIntent(R.id.report, reportWarningIntent)
        views.setOnClickPendingIntent(R.id.quit, closeAppIntent)

        val closeAppIconRes = if (SystemUtils.isDarkThemeOn(context)) {
            R.drawable.ic_notification_beenden_dark
        } else {
            R.drawable.ic_notification_beenden
        }
        views.setImageViewResource(R.id.quit, closeAppIconRes)
        views.setTextViewText(R.id.content_text, contentText)
        return views
    }

    /**
     * Keeps the layout's own icons and instead fills the report and close labels from string
     * resources; the report intent is attached regardless of availability.
     */
    private fun getLegacyRemoveView(context: Context): RemoteViews {
        val views = RemoteViews(
            context.packageName,
            R.layout.notification_legacy
        )
        views.setOnClickPendingIntent(R.id.report, reportWarningIntent)
        views.setOnClickPendingIntent(R.id.quit, closeAppIntent)
        views.setTextViewText(R.id.content_text, contentText)
        views.setTextViewText(R.id.report_text, context.getString(R.string.report))
        views.setTextViewText(R.id.close_text, context.getString(R.string.close))
        return views
    }

    /**
     * Resolved through contextProvider on every access rather than stored.
     */
    private val context
        get() = contextProvider.context

    /**
     * Created once during construction, so contextProvider must already return a usable context by
     * then; request codes 0, 1 and 2 keep the three pending intents apart.
     */
    private val openAppIntent = PendingIntent.getActivity(
        context, 0,
        Intent(context, MainActivity::class.java),
        PendingIntent.FLAG_IMMUTABLE
    )

    /**
     * Fired when the quit button is tapped in either layout.
     */
    private val closeAppIntent = PendingIntent.getBroadcast(
        context, 1,
        Intent("net.ixdavel.blitzerde.CLOSE_APP"),
        PendingIntent.FLAG_IMMUTABLE
    )

    private val playServicesAvailable
        get() = PlayServicesUtils.isAvailable(context).isSuccess


    /**
     * GPS disabled or inaccurate maps to the strich drawable, no internet to leer, and every other
     * state, AVAILABLE included, to voll.
     */
    private val statusBarIcon: Int
        get() = when (blitzerdeSdk.reportAvailabilityState) {
            AvailabilityState.UNAVAILABLE_GPS_DISABLED,
            AvailabilityState.UNAVAILABLE_GPS_INACCURATE -> {
                R.drawable.ic_notification_lordetor_status_strich
            }
            AvailabilityState.UNAVAILABLE_NO_INTERNET -> {
                R.drawable.ic_notification_lordetor_status_leer
            }
            else -> {
                R.drawable.ic_notification_lordetor_status_voll
            }
        }

    /**
     * Any of the three unavailable states turns the accent red; every other state uses the primary
     * color.
     */
    private val notificationColor: Int
        get() = when (blitzerdeSdk.reportAvailabilityState) {
            AvailabilityState.UNAVAILABLE_GPS_DISABLED,
            AvailabilityState.UNAVAILABLE_GPS_INACCURATE,
            AvailabilityState.UNAVAILABLE_NO_INTERNET -> {
                R.color.red
            }
            else -> {
                R.color.primary
            }
        }

    /**
     * Strict equality, so any state other than AVAILABLE, including ones without a branch above,
     * counts as unavailable.
     */
    private val reportingAvailable: Boolean
        get() = blitzerdeSdk.reportAvailabilityState == AvailabilityState.AVAILABLE

    /**
     * Requested anew on each access; with the same request code and an equal intent, Android
     * returns the matching existing PendingIntent.
     */
    private val reportWarningIntent: PendingIntent
        get() {
            val reportWarningIntent = Intent(context, MainActivity::class.java).apply {
                // deep link for the report action
                data = Uri.parse("blitzerdex://report")
            }
            return PendingIntent.getActivity(
                context, 2 ,reportWarningIntent, PendingIntent.FLAG_IMMUTABLE
            )
        }

    /**
     * Shared by both layouts and the hash extra; AVAILABLE and any unlisted state fall back to the
     * general content string.
     */
    private val contentText: String
        get() {
            val contentTextRes = when (blitzerdeSdk.reportAvailabilityState) {
                AvailabilityState.UNAVAILABLE_GPS_DISABLED -> R.string.notification_enable_gps_location
                AvailabilityState.UNAVAILABLE_GPS_INACCURATE -> R.string.location_inaccurate
                AvailabilityState.UNAVAILABLE_NO_INTERNET -> R.string.no_internet
                else -> R.string.android_notification_content
            }

            return context.getString(contentTextRes)
        }

    /**
     * Changing the channel ID creates a separate channel instead of renaming the registered one.
     */
    companion object {
        const val BLITZERDE_SERVICE_NOTIFICATION_CHANNEL = "blitzerde-notification-channel"
        const val GROUP_NAME = "blitzerde-service"
    }
}
