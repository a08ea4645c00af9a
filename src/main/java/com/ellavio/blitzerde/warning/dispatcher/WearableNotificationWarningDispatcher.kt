/*
 * Turns each warning dispatch into a silent, vibrating, high-priority notification and withdraws
 * it once no warning is active. Building the dispatcher registers the notification channel, which
 * must exist before anything is posted to it on Android 8 and later. dispatch checks a user
 * preference. It then builds the notification from the warning's type name, a joined line of
 * speed, distance and street, and the warning's icon. Every notification uses the same ID, so a
 * new warning replaces the previous one instead of stacking, and the null callback cancels it.
 */
package com.ellavio.blitzerde.warning.dispatcher

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.media.AudioManager
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap
import com.ellavio.blitzerde.R
import com.ellavio.blitzerde.shared.ContextProvider
import com.ellavio.blitzerde.shared.toGMLength
import com.ellavio.blitzerde.shared.utils.toDisplayFormat
import com.ellavio.blitzerde.shared.warning.WarningDispatcher
import com.ellavio.blitzerde.shared.warning.resources.WarningIconProvider
import com.ellavio.blitzerde.shared.warning.resources.WarningStringProvider
import kotlin.math.roundToInt
import net.ixdavel.blitzerde.model.Length
import net.ixdavel.blitzerde.model.Warning
import net.ixdavel.blitzerde.utils.loggingLabel
import net.ixdavel.blitzerde.warnings.WarningRepository
import net.ixdavel.multiplatform.core.logging.GMLog
import net.ixdavel.multiplatform.core.preferences.PreferenceDelegate

class WearableNotificationWarningDispatcher(
    private val contextProvider: ContextProvider,
) : WarningDispatcher, WarningRepository.OnActiveWarningUpdatedListener {
    private val context: Context get() = contextProvider.context

    init {
        createNotificationChannel()
    }

    /**
     * Channels exist only from API 26. On older versions the builder's priority and vibration
     * defaults take their place.
     */
    private fun createNotificationChannel() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        val name: CharSequence = context.getString(R.string.smartwatch_notification_channel_name)
        val description = context.getString(R.string.smartwatch_notification_channel_description)
        val importance = NotificationManager.IMPORTANCE_HIGH
        val channel = NotificationChannel(CHANNEL_ID, name, importance)
        // A null sound keeps the channel silent while still allowing vibration.
        channel.setSound(null, null) // silent = TYPE_NULL
        channel.setDescription(description)
        // Android reads the array as alternating off and on times in milliseconds: wait 1000,
        // vibrate 1000, then wait 1000.
        channel.vibrationPattern = longArrayOf(1000, 1000, 1000)

        // Register the channel with the system
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.createNotificationChannel(channel)
    } else {
    }

    override fun dispatch(warning: Warning, distance: Length, alertLevel: Int) {
        // The preference is read on every dispatch, so changing the setting affects the next
        // warning without rebuilding this object.
        if (PreferenceDelegate.getBoolean(R.string.key_settings_general_smartwatch_notification)) {
            val notification = createNotification(context, warning, distance)
            GMLog.i(TAG, "Dispatching alert for [${warning.loggingLabel}]")
            publishNotification(notification)
        }
    }

    private fun createNotification(context: Context, warning: Warning, distance: Length): Notification {
        val builder = NotificationCompat.Builder(this.context, CHANNEL_ID)

        // for all devices up until Android 7.1. it is necessary to set the priority for backwards compatible priority handling
        builder.priority = NotificationCompat.PRIORITY_HIGH

        // Define contents of the notification
        builder.setContentTitle(WarningStringProvider.getTypeName(context, warning))
        builder.setContentText(createContentText(context, warning, distance))

        // Define notification behavior
        builder.setAutoCancel(true)
        // The notification removes itself after 10 seconds where the platform supports timeouts,
        // even if no null update arrives.
        builder.setTimeoutAfter(AUTO_CLOSE_MS)

        // Define sound and vibration
        builder.setSound(null, AudioManager.STREAM_NOTIFICATION) // silent = TYPE_NULL
        // This vibration default matters before channels exist. Later, the channel's settings
        // govern.
        builder.setDefaults(NotificationCompat.DEFAULT_VIBRATE)

        // Add icons
        builder.setSmallIcon(R.drawable.ic_notification_lordetor_status_voll)
        // If the drawable cannot be loaded, null is passed on and the notification has no large
        // icon.
        val icon = ContextCompat.getDrawable(context, WarningIconProvider.getIconResource(context, warning))
        builder.setLargeIcon(icon?.toBitmap())

        val notification = builder.build()

        return notification
    }

    /**
     * For example, a fixed speed camera with a 49.6 km/h limit and no label gives "50 km/h •
     * <formatted distance> • <no street name text>". A null speed label is left out by
     * listOfNotNull, so no empty slot or extra separator appears.
     */
    private fun createContentText(context: Context, warning: Warning, distance: Length): String {
        val separator = " \u2022 "
        return listOfNotNull(
                getSpeedLabel(warning),
                distance.toGMLength().toDisplayFormat(),
                warning.label ?: context.getString(R.string.error_no_streetname_available)
        ).joinToString(separator)
    }

    /**
     * Only the five camera and section-control types can yield a label, and only when their speed
     * is non-null. Every other case returns null.
     */
    private fun getSpeedLabel(warning: Warning): String? {
        var speedLabel: String? = null
        val carrySpeedInfoType = when (warning.type) {
            is Warning.Type.MobileSpeedCamera,
            is Warning.Type.FixedSpeedCamera,
            is Warning.Type.CombinedRedLightSpeedCamera,
            is Warning.Type.SectionControlStart,
            is Warning.Type.SectionControlEnd -> true
            else -> false
        }
        if (carrySpeedInfoType) {
            warning.type.speed?.let { speed ->
                val speedValue = speed.inKmh.roundToInt()
                speedLabel = "$speedValue km/h"
            }
        }
        return speedLabel
    }

    private fun publishNotification(notification: Notification) {
        GMLog.d("Publishing warning notification")
        // Posting under the fixed NOTIFICATION_ID replaces any notification still showing from an
        // earlier warning.
        NotificationManagerCompat.from(context).notify(NOTIFICATION_ID, notification)
    }

    private fun removeNotification() {
        NotificationManagerCompat.from(context).cancel(NOTIFICATION_ID)
    }

    override fun onActiveWarningUpdated(result: WarningRepository.ActiveWarningFinder.Result?) {
        // A non-null result leaves the current notification in place. Only the loss of the active
        // warning clears it.
        if (result == null) removeNotification()
    }

    private companion object {
        const val CHANNEL_ID: String = "wearable-notification-channel"
        const val TAG = "WearableNotificationWarningDispatcher"
        const val AUTO_CLOSE_MS = 10_000L
        const val NOTIFICATION_ID: Int = 456789
    }
}
