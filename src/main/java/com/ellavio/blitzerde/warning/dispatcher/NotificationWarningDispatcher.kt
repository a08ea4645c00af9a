/*
 * Posts one high-priority warning notification that vibrates but plays no sound, but only while
 * the smartwatch notification setting is on. It removes that notification when the repository
 * reports that no warning is active. The notification channel is created during construction on
 * API 26 and later. Every dispatch uses the same notification id, so a new warning replaces the
 * one already shown, and each notification closes itself after AUTO_CLOSE_MS.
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
import com.ellavio.blitzerde.shared.utils.toDisplayFormat
import com.ellavio.blitzerde.shared.warning.WarningDispatcher
import com.ellavio.blitzerde.shared.warning.resources.WarningIconProvider
import com.ellavio.blitzerde.shared.warning.resources.WarningStringProvider
import kotlin.math.roundToInt
import net.ixdavel.blitzerde.model.Warning
import net.ixdavel.blitzerde.utils.getLoggingLabel
import net.ixdavel.blitzerde.warnings.WarningRepository
import net.ixdavel.multiplatform.core.logging.GMLog
import net.ixdavel.multiplatform.core.preferences.PreferenceDelegate
import net.ixdavel.multiplatform.core.units.Length

/**
 * Handles the dispatching of notifications on request.
 */
class NotificationWarningDispatcher(
    private val contextProvider: ContextProvider
) : WarningDispatcher, WarningRepository.OnActiveWarningUpdatedListener {

    private val context: Context
        get() = contextProvider.context

    init {
        createNotificationChannel()
    }

    /**
     * On Android, creating a channel whose id already exists only updates its name and
     * description. Changes made here to sound or vibration therefore do not reach a channel that
     * is already installed. The sound is cleared so the channel itself stays silent.
     */
    private fun createNotificationChannel() {
        // Create the NotificationChannel, but only on API 26+
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            with(context) {
                val name = getString(R.string.smartwatch_notification_channel_name)
                val description = getString(R.string.smartwatch_notification_channel_description)
                NotificationChannel(CHANNEL_ID, name, NotificationManager.IMPORTANCE_HIGH).apply {
                    setSound(null, null)
                    this.description = description
                    // The values alternate between off and on durations: wait 1 s, vibrate 1 s,
                    // then wait 1 s.
                    vibrationPattern = longArrayOf(1000, 1000, 1000)
                    // Register the channel with the system
                    val notificationManager =
                        getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                    notificationManager.createNotificationChannel(this)
                }
            }
        }
    }

    /**
     * When the setting is off, nothing is built or posted, and a notification already shown stays
     * until it times out or is removed.
     */
    override fun dispatch(warning: Warning, distance: Length, signalStrength: Int) {
        if (!PreferenceDelegate.getBoolean(R.string.key_settings_general_smartwatch_notification)) {
            return
        }
        val notification = createNotification(context, warning, distance)
        GMLog.i(TAG, "Dispatching alert for [${warning.getLoggingLabel()}]")
        publishNotification(notification)
    }

    private fun createNotification(
        context: Context,
        warning: Warning,
        distance: Length
    ): Notification {
        // A missing drawable leaves the large icon null, because of the safe call before toBitmap.
        // The vibration comes from DEFAULT_VIBRATE, since the sound is null.
        val builder = NotificationCompat.Builder(this.context, CHANNEL_ID)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setContentTitle(WarningStringProvider.getWarningLabels(context, warning))
            .setContentText(createContentText(context, warning, distance))
            .setAutoCancel(true)
            .setTimeoutAfter(AUTO_CLOSE_MS)
            .setSound(null, AudioManager.STREAM_NOTIFICATION)
            .setDefaults(NotificationCompat.DEFAULT_VIBRATE)
            .setSmallIcon(R.drawable.ic_notification_lordetor_status_voll)
            .setLargeIcon(
                ContextCompat
                    .getDrawable(context, WarningIconProvider.getIconResource(context, warning))
                    ?.toBitmap()
            )
        return builder.build()
    }

    /**
     * The parts are joined with " • ", and a null speed label is dropped. For example, a fixed
     * camera at 50 km/h gives "50 km/h • [distance] • [street]", while a camera type without a
     * speed label gives only "[distance] • [street]". A missing street label falls back to the
     * no-street-name string.
     */
    private fun createContentText(context: Context, warning: Warning, distance: Length) =
        listOfNotNull(
            warning.speedLabel,
            distance.toDisplayFormat(),
            warning.label ?: context.getString(
                R.string.error_no_streetname_available
            )
        ).joinToString(" • ")

    /**
     * Only these five camera and section types produce a label, and any of them with a null speed
     * gives null. The speed is rounded to the nearest whole km/h, so 49.6 becomes "50 km/h".
     */
    private val Warning.speedLabel: String?
        get() = when (type) {
            is Warning.Type.MobileSpeedCamera,
            is Warning.Type.FixedSpeedCamera,
            is Warning.Type.CombinedRedLightSpeedCamera,
            is Warning.Type.SectionControlEnd,
            is Warning.Type.SectionControlStart -> type.speed?.let { """${it.kmh().roundToInt()} km/h""" }
            else -> null
        }


    private fun publishNotification(notification: Notification) {
        GMLog.d("Publishing warning notification")
        NotificationManagerCompat.from(context).notify(NOTIFICATION_ID, notification)
    }

    private fun removeNotification() {
        NotificationManagerCompat.from(context).cancel(NOTIFICATION_ID)
    }

    /**
     * A non-null result leaves the current notification in place, and clearing happens only when
     * the result is null.
     */
    override fun onActiveWarningUpdated(result: WarningRepository.ActiveWarningFinder.Result?) {
        if (result == null) {
            removeNotification()
        }
    }

    private companion object {
        const val CHANNEL_ID = "wearable-notification-channel"

        /**
         * Auto-close time in milliseconds, so each notification closes after 10 seconds.
         */
        const val AUTO_CLOSE_MS = 10_000L

        /**
         * Fixed id shared by notify and cancel, so both always act on the same single
         * notification.
         */
        const val NOTIFICATION_ID = 456789

        const val TAG = "NotificationWarningDispatcher"
    }
}
