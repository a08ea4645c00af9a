/*
 * Builds the foreground service's ongoing notification from the SDK's report availability state
 * and the device API level, which decide its layout, icon, color and text. getNotification
 * registers the channel on API 26 and up, then fills a RemoteViews layout through getRemote or
 * getLegacyRemoveView. It attaches intents that open the main screen, open its report entry, or
 * broadcast a close action. Priority and channel importance both come from a stored preference.
 * Each state-dependent property queries the SDK again on every access, so one build can see more
 * than one state, and the two PendingIntent fields use the context available at construction.
 */
package net.ixdavel.blitzerde.service.notification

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
import net.ixdavel.blitzerde.BlitzerdeSdk
import net.ixdavel.blitzerde.R
import net.ixdavel.blitzerde.activity.main.MainActivity
import net.ixdavel.blitzerde.core.common.ContextProvider
import net.ixdavel.blitzerde.core.common.service.notification.NotificationProvider
import net.ixdavel.blitzerde.preferences.NotificationPrioritySelection
import net.ixdavel.blitzerde.reporting.ReportingAvailabilityTracker
import net.ixdavel.blitzerde.utils.SystemUtils
import net.ixdavel.multiplatform.core.preferences.PreferenceDelegate

class ApiLevelAwareNotificationProvider(
    private val contextProvider: ContextProvider,
    private val blitzerdeSdk: BlitzerdeSdk
) : NotificationProvider {

    override fun getNotification(
        reportingEnabled: Boolean,
        contentIntentEnabled: Boolean
    ): Notification {
        // Registered before the builder uses the channel ID, since on API 26 and up a notification
        // posted to an unknown channel is not shown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel()
        }
        // Shadows the parameter: the report button counts as enabled only if the caller asks for
        // it and the SDK state is AVAILABLE.
        val reportingEnabled = reportingEnabled && reportingAvailable

        val builder = NotificationCompat
            .Builder(context, BLITZERDE_SERVICE_NOTIFICATION_CHANNEL)

        // API 31 and up gets the layout with state-dependent icons, built from the application
        // context; older levels get the legacy layout with text labels for the buttons.
        val remoteViews = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) {
            val context = context.applicationContext
            getRemote(context, reportingEnabled)
        } else {
            getLegacyRemoveView(context)
        }

        // From API 32 the same layout also serves as the expanded view inside the system
        // decoration.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.S) {
            builder.setStyle(NotificationCompat.DecoratedCustomViewStyle())
            builder.setCustomBigContentView(remoteViews)
        } else {
            if (contentIntentEnabled) {
                builder.setContentIntent(openAppIntent)
            }
        }

        // Builder priority only affects devices below API 26; newer ones follow the channel
        // importance.
        builder.priority = notificationPriority
        builder.setCustomContentView(remoteViews)
        builder.setSmallIcon(StusBarIconRes)
        // notificationColor is a color resource ID, so it is resolved to an actual color value
        // here.
        builder.color = context.getColor(notificationColor)

        if (contentIntentEnabled) {
            builder.setContentIntent(openAppIntent)
        }
        // The hash combines the inputs that shape the visible content, so notifications built from
        // equal inputs carry equal values under "hash".
        val bundle = Bundle()
        bundle.putInt("hash", listOf(
            contentText,
            StusBarIconRes,
            SystemUtils.isDarkThemeOn(context),
            reportingEnabled,
            contentIntentEnabled,
        ).joinToString().hashCode())

        builder.setExtras(bundle)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // Asks the system to show the foreground service notification at once instead of
            // deferring it.
            builder.foregroundServiceBehavior = NotificationCompat.FOREGROUND_SERVICE_IMMEDIATE
        }
        return builder.build()
    }

    /**
     * GPS disabled or inaccurate share one icon, no internet has its own, and AVAILABLE plus any
     * other state falls to the else icon.
     */
    @get:DrawableRes
    private val StusBarIconRes: Int
        get() = when (blitzerdeSdk.getReportAvailabilityState()) {
            ReportingAvailabilityTracker.AvailabilityState.UNAVAILABLE_GPS_DISABLED,
            ReportingAvailabilityTracker.AvailabilityState.UNAVAILABLE_GPS_INACCURATE ->
                R.drawable.ic_notification_lordetor_status_strich

            ReportingAvailabilityTracker.AvailabilityState.UNAVAILABLE_NO_INTERNET ->
                R.drawable.ic_notification_lordetor_status_leer

            else -> R.drawable.ic_notification_lordetor_status_voll
        }

    /**
     * Red for the three unavailable states, primary for every other state.
     */
    @get:ColorRes
    private val notificationColor: Int
        get() = when (blitzerdeSdk.getReportAvailabilityState()) {
            ReportingAvailabilityTracker.AvailabilityState.UNAVAILABLE_NO_INTERNET,
            ReportingAvailabilityTracker.AvailabilityState.UNAVAILABLE_GPS_DISABLED,
            ReportingAvailabilityTracker.AvailabilityState.UNAVAILABLE_GPS_INACCURATE -> R.color.red
            else -> R.color.primary
        }

    private val reportingAvailable: Boolean
        get() = blitzerdeSdk.getReportAvailabilityState() == ReportingAvailabilityTracker.AvailabilityState.AVAILABLE

    /**
     * Fetched from the provider on every access, not stored.
     */
    private val context: Context
        get() = contextProvider.getContext()

    /**
     * Channel importance is derived from the notificationPriority value. Once the channel exists, the
     * system keeps its first importance.
     */
    @RequiresApi(Build.VERSION_CODES.O)
    private fun createNotificationChannel() {
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val name = context.getString(R.string.notification_channel_name)
        // Example: a stored selection that maps to PRIORITY_LOW gives IMPORTANCE_LOW;
        // PRIORITY_DEFAULT and any unlisted value give IMPORTANCE_DEFAULT.
        val importance = when (notificationPriority) {
            NotificationCompat.PRIORITY_MIN -> NotificationManager.IMPORTANCE_MIN
            NotificationCompat.PRIORITY_LOW -> NotificationManager.IMPORTANCE_LOW
            NotificationCompat.PRIORITY_HIGH -> NotificationManager.IMPORTANCE_HIGH
            NotificationCompat.PRIORITY_MAX -> NotificationManager.IMPORTANCE_MAX
            else -> NotificationManager.IMPORTANCE_DEFAULT
        }
        val channel = NotificationChannel(
            BLITZERDE_SERVICE_NOTIFICATION_CHANNEL,
            name,
            importance,
        )
        channel.description = channel.description

        // Configure the notification channel.
        channel.enableLights(true)

        // Sets the notification light color
        channel.lightColor = Color.RED
        // No vibration and no sound, so updates to the ongoing notification stay silent.
        channel.enableVibration(false)
        channel.setSound(null, null)

        notificationManager.createNotificationChannel(channel)
    }

    private val contentText: String
        get() = when (blitzerdeSdk.getReportAvailabilityState()) {
            ReportingAvailabilityTracker.AvailabilityState.UNAVAILABLE_GPS_DISABLED ->
                context.getString(R.string.notification_enable_gps_location)

            ReportingAvailabilityTracker.AvailabilityState.UNAVAILABLE_NO_INTERNET ->
                context.getString(R.string.no_internet)

            ReportingAvailabilityTracker.AvailabilityState.UNAVAILABLE_GPS_INACCURATE ->
                context.getString(R.string.location_inaccurate)

            else -> context.getString(R.string.android_notification_content)
        }

    /**
     * Read from preferences on each access with 0 as the default, and feeds both the builder
     * priority and the channel importance.
     */
    private val notificationPriority: Int
        get() {
            val prioritySelection = NotificationPrioritySelection.byValue(
                PreferenceDelegate.getInt(
                    R.string.key_settings_debug_notification_priority_selection,
                    0,
                )
            )
            return prioritySelection.toNotificationPriority()
        }

    /**
     * Created once at construction, so contextProvider must already supply a context then;
     * FLAG_IMMUTABLE declares the mutability that API 31 and up require, and request code 0 is
     * used.
     */
    private val openAppIntent: PendingIntent = run {
        val appIntent = Intent(context, MainActivity::class.java)
        val pendingIntentFlags = PendingIntent.FLAG_IMMUTABLE

        PendingIntent.getActivity(
            context,
            0,
            appIntent,
            pendingIntentFlags,
        )
    }

    /**
     * Broadcast for the close action with request code 1, wired to the quit button in both
     * layouts.
     */
    private val closeAppIntent: PendingIntent = run {
        val intentFilter = Intent("net.ixdavel.blitzerde.CLOSE_APP")
        val pendingIntentFlags = PendingIntent.FLAG_IMMUTABLE

        PendingIntent.getBroadcast(
            context,
            1,
            intentFilter,
            pendingIntentFlags,
        )
    }

    /**
     * The report icon mirrors reportingEnabled, but the click intent is attached either way; the
     * quit icon follows the dark theme.
     */
    private fun getRemote(context: Context, reportingEnabled: Boolean): RemoteViews {
        val remoteViews = RemoteViews(context.packageName, R.layout.notification)
        remoteViews.setImageViewResource(
            R.id.report,
            if (reportingEnabled) R.drawable.ic_notification_report else R.drawable.ic_notification_report_disabled,
        )
        remoteViews.setOnClickPendingIntent(R.id.report, reportWarningIntent)
        remoteViews.setOnClickPendingIntent(R.id.quit, closeAppIntent)
        remoteViews.setImageViewResource(
            R.id.quit,
            if (SystemUtils.isDarkThemeOn(context)) R.drawable.ic_notification_beenden_dark else R.drawable.ic_notification_beenden,
        )
        remoteViews.setTextViewText(R.id.content_text, contentText)

        return remoteViews
    }

    /**
     * Older layout: the icons stay fixed, and the button labels are set as text instead.
     */
    private fun getLegacyRemoveView(context: Context): RemoteViews {
        val remoteViews = RemoteViews(context.packageName, R.layout.notification_legacy)
        remoteViews.setOnClickPendingIntent(R.id.report, reportWarningIntent)
        remoteViews.setOnClickPendingIntent(R.id.quit, closeAppIntent)
        remoteViews.setTextViewText(R.id.content_text, contentText)
        remoteViews.setTextViewText(R.id.report_text, context.getString(R.string.report))
        remoteViews.setTextViewText(R.id.close_text, context.getString(R.string.close))

        return remoteViews
    }

    /**
     * Built anew on each access; the report URI as intent data plus request code 2 keep it apart
     * from openAppIntent.
     */
    private val reportWarningIntent: PendingIntent
        get() {
            val context = context
            val openAppIntent = Intent(context, MainActivity::class.java)
            openAppIntent.data = Uri.parse("blitzerdex://report")

            val pendingIntentFlags = PendingIntent.FLAG_IMMUTABLE
            return PendingIntent.getActivity(
                context,
                2,
                openAppIntent,
                pendingIntentFlags,
            )
        }

    companion object {
        /**
         * Shared by channel creation and the builder, so both refer to the same channel.
         */
        const val BLITZERDE_SERVICE_NOTIFICATION_CHANNEL = "blitzerde-notification-channel"
    }
}
