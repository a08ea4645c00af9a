/*
 * Posts one high-priority notification for a warning, meant for a paired smartwatch, and removes
 * it when the active warning goes away. Construction registers the notification channel on Android
 * O and later, so it exists before any dispatch. dispatch checks the smartwatch preference, builds
 * the notification from the warning's labels, speed, distance and icon, and posts it under a fixed
 * id, so each newer warning replaces the older one. As an active-warning listener, the class
 * cancels that same id when an update carries no result.
 */
package net.ixdavel.blitzerde.warning.dispatcher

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
import net.ixdavel.blitzerde.R
import net.ixdavel.blitzerde.core.common.ContextProvider
import net.ixdavel.blitzerde.core.common.utils.toDisplayFormat
import net.ixdavel.blitzerde.core.common.warning.WarningDispatcher
import net.ixdavel.blitzerde.core.common.warning.resources.WarningIconProvider
import net.ixdavel.blitzerde.core.common.warning.resources.WarningStringProvider
import net.ixdavel.blitzerde.model.Warning
import net.ixdavel.blitzerde.utils.getLoggingLabel
import net.ixdavel.blitzerde.warnings.WarningRepository
import net.ixdavel.multiplatform.core.logging.GMLog
import net.ixdavel.multiplatform.core.preferences.PreferenceDelegate
import net.ixdavel.multiplatform.core.units.Length
import kotlin.math.roundToInt

/**
 * Create and manage the displaying of a warning notification
 *
 * @see WarningRepository.OnActiveWarningUpdatedListener
 */
class NotificationWarningDispatcher(private val contextProvider: ContextProvider) :
    WarningDispatcher, WarningRepository.OnActiveWarningUpdatedListener {

    /**
     * Read through the provider on every access rather than cached, so each use gets whatever
     * context the provider holds at that moment.
     */
    private val context get() = contextProvider.context

    init {
        // Runs once at construction; on O and later a notification posted to a channel that was
        // never created is not shown, so this must happen before the first dispatch.
        createNotificationChannel()
    }
    private fun createNotificationChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val name = context.getString(R.string.smartwatch_notification_channel_name)
            val descriptionText = context.getString(R.string.smartwatch_notification_channel_description)
            val importance = NotificationManager.IMPORTANCE_HIGH
            val channel = NotificationChannel(CHANNEL_ID, name, importance).apply {
                // The channel is silent but vibrates: in Android's pattern format this is a 1000
                // ms delay, 1000 ms vibration and 1000 ms pause.
                setSound(null, null)
                description = descriptionText
                vibrationPattern = longArrayOf(1000, 1000, 1000)
            }
            // Register the channel with the system
            val notificationManager: NotificationManager =
                context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.createNotificationChannel(channel)
        }
    }

    /**
     * Dispatch the warning
     *
     * @param warning the warning for which the notification will be created
     * @param distance the distance from the user location to the warning
     * @param signalLevel the level of signal strength
     */
    override fun dispatch(warning: Warning, distance: Length, signalLevel: Int) {
        // The preference is read on every dispatch, so switching the setting applies to the next
        // warning without recreating the dispatcher.
        if (PreferenceDelegate.getBoolean(
                R.string.key_settings_general_smartwatch_notification
            )
        ) {
            val notification = createNotification(context, warning, distance)
            GMLog.i(TAG, "Dispatching alert for [${warning.loggingLabel}]")
            publishNotification(notification)
        }
    }

    private fun createNotification(
        context: Context,
        warning: Warning,
        distance: Length
    ): Notification = NotificationCompat.Builder(this.context, CHANNEL_ID).apply {
        // Builder priority only matters below O; from O onward the channel's IMPORTANCE_HIGH
        // decides how the notification is presented.
        priority = NotificationCompat.PRIORITY_HIGH
        setContentTitle(WarningStringProvider.getWarningLabels(context, warning))
        setContentText(createContentText(context, warning, distance))
        setAutoCancel(true)
        // Auto-cancel removes it when tapped, and the timeout closes it after AUTO_CLOSE_MS (10 s)
        // even if the warning is still active.
        setTimeoutAfter(AUTO_CLOSE_MS)
        setSound(null, AudioManager.STREAM_NOTIFICATION)
        setDefaults(NotificationCompat.DEFAULT_VIBRATE)
        setSmallIcon(R.drawable.ic_notification_lordetor_status_voll)
        // If the drawable cannot be loaded, the null result leaves the notification without a
        // large icon.
        setLargeIcon(ContextCompat.getDrawable(
            context,
            WarningIconProvider.getIconResource(context, warning)
        )?.toBitmap())
    }.build()

    /**
     * Parts are joined with a bullet; a fixed camera limited to 50 km/h gives "50 km/h •
     * <distance> • <street>", while other warning types drop the speed part and show only distance
     * and street.
     */
    private fun createContentText(context: Context, warning: Warning, distance: Length) =
        listOfNotNull(
            getSpeedLabel(warning),
            distance.toDisplayFormat(),
            warning.label ?: context.getString(R.string.error_no_streetname_available)
        )
            .joinToString(separator = " \u2022 ")

    /**
     * Only these five camera and section-control types can yield a speed label; other types, or a
     * missing speed, return null so the caller drops the part. A speed of 49.6 km/h rounds to "50
     * km/h".
     */
    private fun getSpeedLabel(warning: Warning): String? = when (warning.type) {
        is Warning.Type.MobileSpeedCamera, is Warning.Type.FixedSpeedCamera, is Warning.Type.CombinedRedLightSpeedCamera, is Warning.Type.SectionControlEnd, is Warning.Type.SectionControlStart -> {
            warning.type.speed?.kmh()?.roundToInt()?.let { "$it km/h" }
        }
        else -> {
            null
        }
    }

    private fun publishNotification(notification: Notification) {
        GMLog.d("Publishing warning notification")
        with(NotificationManagerCompat.from(context)) {
            // The constant id makes each post overwrite the previous warning notification instead
            // of stacking new ones.
            notify(NOTIFICATION_ID, notification)
        }
    }

    private fun removeNotification() {
        with(NotificationManagerCompat.from(context)) {
            cancel(NOTIFICATION_ID)
        }
    }

    override fun onActiveWarningUpdated(result: WarningRepository.ActiveWarningFinder.Result?) {
        // A non-null result is ignored, so a posted notification stays until it is replaced,
        // tapped, timed out or cancelled here.
        if (result == null) {
            removeNotification()
        }
    }

    private companion object {
        const val TAG = "NotificationWarningDispatcher"
        const val AUTO_CLOSE_MS = 10000L
        const val NOTIFICATION_ID = 456789
        const val CHANNEL_ID = "wearable-notification-channel"
    }
}
