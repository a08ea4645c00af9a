/*
 * Posts and updates a system notification for the currently active warning while the app is in the
 * background, and cancels it when the warning ends or the app returns to the foreground. Updates
 * arrive from the warning repository listener, from dispatch, or from onPause. Each update passes
 * a filter on the warning's notification type and then the permission, foreground and settings
 * checks. It then builds a notification on a channel chosen by the display behavior and posts it
 * under an ID derived from the warning. The only state shared between calls is lastNotificationId,
 * which decides whether a post replaces the previous notification or forces a fresh pop-up.
 */
package com.ellavio.blitzerde.shared.warning.dispatcher

import android.Manifest
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.media.AudioManager
import android.os.Build

import androidx.annotation.RequiresApi
import androidx.core.app.NotificationCompat
import androidx.lifecycle.LifecycleOwner

import com.ellavio.blitzerde.shared.ExtenderProvider
import com.ellavio.blitzerde.shared.NotificationData
import com.ellavio.blitzerde.shared.NotificationHandler
import com.ellavio.blitzerde.shared.R
import com.ellavio.blitzerde.shared.logging.AppLogger
import com.ellavio.blitzerde.shared.preferences.NotificationDisplayBehavior
import com.ellavio.blitzerde.shared.preferences.PreferenceDelegate
import com.ellavio.blitzerde.shared.utils.PermissionUtils
import com.ellavio.blitzerde.shared.utils.getLaunchPendingIntent
import com.ellavio.blitzerde.shared.utils.roundUp
import com.ellavio.blitzerde.shared.warning.WarningDispatcher
import com.ellavio.blitzerde.shared.warning.resources.NotificationResourceProvider
import com.ellavio.blitzerde.shared.warning.resources.WarningIconProvider
import com.ellavio.blitzerde.shared.warning.resources.WarningStringProvider

import kotlin.math.roundToInt

import net.ixdavel.blitzerde.BlitzerdeSdk
import net.ixdavel.blitzerde.model.Length
import net.ixdavel.blitzerde.model.Warning
import net.ixdavel.blitzerde.warnings.WarningRepository
import net.ixdavel.blitzerde.warnings.finder.line.LineAlertWarningFinder
import net.ixdavel.blitzerde.warnings.finder.point.PointAlertWarningFinder

/**
 * Receives repository callbacks and lifecycle events through its supertypes; the constructor in
 * init must finish before any callback, since the listener is registered only after the channels
 * exist.
 */
class WarningNotificationHandler(
    private val context: Context,
    private val blitzerdeSdk: BlitzerdeSdk,
    private val displayBehaviorProvider: DisplayBehaviorProvider,
    private val extenderProvider: ExtenderProvider
) : NotificationHandler(), WarningDispatcher, WarningRepository.OnActiveWarningUpdatedListener {
    private companion object {
        const val CHANNEL_ID_DEFAULT = "active-warning-channel-default"
        const val CHANNEL_ID_ONGOING = "active-warning-channel-ongoing"
        const val GROUP_NAME = "active-warning"

        /**
         * Channel IDs used earlier, deleted on startup so they no longer appear in the system
         * settings.
         */
        val deprecatedChannels: Array<String> =
            arrayOf("active-warning-channel", "active-warning-channel-2")
    }

    /**
     * ID of the notification most recently posted; null until the first post and not reset after
     * cancelling, so repeated cancels target the same ID.
     */
    private var lastNotificationId: Int? = null

    /**
     * Old channels are deleted before the current ones are created, and the repository listener is
     * registered last so updates never reach a missing channel.
     */
    init {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            deleteDeprecatedChannel()
            createDefaultNotificationChannel()
            createOngoingNotificationChannel()
        }
        removeNotification()
        blitzerdeSdk.warningRepository.addOnActiveWarningUpdatedListener(this)
    }

    /**
     * Looked up again on every access rather than cached.
     */
    private val notificationManager: NotificationManager
        get() = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    /**
     * Going to the background posts the current warning at once instead of waiting for the next
     * repository update.
     */
    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
        updateNotification()
    }

    /**
     * In the foreground canShowNotification refuses anyway, so any visible notification is
     * cancelled here.
     */
    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        removeNotification()
    }

    @RequiresApi(Build.VERSION_CODES.O)
    private fun deleteDeprecatedChannel() {
        for (channelId in deprecatedChannels) {
            // getNotificationChannel returns null for a channel that was never created, so only
            // existing deprecated channels are deleted.
            notificationManager.getNotificationChannel(channelId)?.run {
                AppLogger.d { "Delete old notification channel $channelId" }
                notificationManager.deleteNotificationChannel(channelId)
            }
        }
    }

    @RequiresApi(Build.VERSION_CODES.O)
    private fun createDefaultNotificationChannel() {
        val name = context.getString(R.string.android_notification_channel_warning_name)
        val description =
            context.getString(R.string.android_notification_channel_warning_description)
        // High importance permits heads-up display; the channel is silent but vibrates.
        NotificationChannel(
            CHANNEL_ID_DEFAULT,
            name,
            NotificationManager.IMPORTANCE_HIGH
        ).apply {
            setSound(null, null)
            enableVibration(true)
            setDescription(description)
            lockscreenVisibility = Notification.VISIBILITY_PUBLIC
        }.let { notificationChannel ->
            notificationManager.createNotificationChannel(notificationChannel)
        }
    }

    @RequiresApi(Build.VERSION_CODES.O)
    private fun createOngoingNotificationChannel() {
        val name = context.getString(R.string.android_notification_channel_warning_ongoing_name)
        val description =
            context.getString(R.string.android_notification_channel_warning_ongoing_description)
        // Same as the default channel except vibration is off, since ongoing notifications are
        // refreshed often under one ID.
        NotificationChannel(
            CHANNEL_ID_ONGOING,
            name,
            NotificationManager.IMPORTANCE_HIGH
        ).apply {
            setSound(null, null)
            enableVibration(false)
            setDescription(description)
            lockscreenVisibility = Notification.VISIBILITY_PUBLIC
        }.let { notificationChannel ->
            notificationManager.createNotificationChannel(notificationChannel)
        }
    }

    /**
     * Coordinates notification frequency based on warning state changes from the [BlitzerdeSdk].
     * This function is called when a warning becomes active or when updates are needed to
     * the current warning display.
     *
     *
     * Key behaviors:
     *  * Tracks the last notification ID to determine if this is initial display or update
     *  * Triggers sound/vibration when:
     *      * Displaying a new warning (ID changed)
     *      * Warning updates for bundled warnings based on display behavior (see [NotificationDisplayBehavior])
     *
     * Note: the case where the current warning disappears is handled by [removeNotification].
     *
     * @param result The warning state result. If null, fetches current warning from sdk.
     *
     */
    override fun onActiveWarningUpdated(result: WarningRepository.ActiveWarningFinder.Result?) {
        updateNotification(result)
    }

    /**
     * With no argument, as from onPause, the current warning is read from the repository; no
     * warning, or one whose notification type is NONE, cancels the notification.
     */
    private fun updateNotification(result: WarningRepository.ActiveWarningFinder.Result? = null) {
        val warningResult = result ?: blitzerdeSdk.warningRepository.activeWarning
        if (warningResult == null || !hasNotification(warningResult)) {
            removeNotification()
            return
        }
        updateNotification(
            warningResult.warning,
            warningResult.remainingDistance,
            warningResult.alertLevel
        )
    }

    /**
     * Only an explicit NONE suppresses the notification; result types other than segment and point
     * results are treated as ACOUSTIC and shown.
     */
    private fun hasNotification(result: WarningRepository.ActiveWarningFinder.Result) =
        when (result) {
            is LineAlertWarningFinder.SegmentResult -> result.match.segment.notificationType
            is PointAlertWarningFinder.PointResult -> result.activeCircle.notificationType
            else -> Warning.AlertInfo.Type.NotificationType.ACOUSTIC
        } != Warning.AlertInfo.Type.NotificationType.NONE

    /**
     * Skips the notification-type filter and goes straight to the display checks.
     */
    override fun dispatch(warning: Warning, distance: Length, alertLevel: Int) {
        updateNotification(warning, distance, alertLevel)
    }

    private fun updateNotification(
        warning: Warning,
        distance: Length,
        alertLevel: Int
    ) {
        // A failed check also cancels any earlier notification, so turning off the setting hides
        // what is already shown.
        if (!canShowNotification()) {
            removeNotification()
            return
        }

        val displayBehavior = displayBehaviorProvider.getDisplayBehavior()
        val notification = createNotification(
            context = context,
            channelId = when (displayBehavior) {
                NotificationDisplayBehavior.ONGOING -> CHANNEL_ID_ONGOING
                else -> CHANNEL_ID_DEFAULT
            },
            warning = warning,
            distance = distance,
            alertOnlyOnce = displayBehavior != NotificationDisplayBehavior.ONGOING,
        )

        val notificationId = createNotificationId(warning, alertLevel, displayBehavior)

        // Remove the current notification when the warning has changed to “force” the
        // notification to pop up again.
        if (lastNotificationId == null || notificationId != lastNotificationId) {
            removeNotification()
        }
        lastNotificationId = notificationId

        notificationManager.notify(notificationId, notification)
    }

    /**
     * Only WITH_EVERY_ALERT adds the alert level, giving each level its own ID and so a new
     * pop-up; for example, base hash H with level 2 gives H+2, while other behaviors always use H.
     * The Int addition wraps on overflow.
     */
    private fun createNotificationId(
        warning: Warning,
        alertLevel: Int,
        displayBehavior: NotificationDisplayBehavior?
    ) = notificationId(warning) + (alertLevel
        .takeIf { displayBehavior == NotificationDisplayBehavior.WITH_EVERY_ALERT }
        ?: 0)

    /**
     * The checks run in order, and the first one that fails returns false; the foreground flag
     * comes from NotificationHandler.
     */
    private fun canShowNotification(): Boolean {
        if (!PermissionUtils.hasPermission(context, Manifest.permission.POST_NOTIFICATIONS)) {
            return false
        }

        if (!inBackground) {
            AppLogger.d { "App in foreground -> skip notification" }
            return false
        }

        if (!PreferenceDelegate.getBoolean(R.string.key_settings_general_warning_notification)) {
            AppLogger.d { "Warning notifications disabled -> skip notification" }
            return false
        }

        return true
    }

    /**
     * Removes the current warning notification, if exists.
     * 1. When the current warning disappears
     *     * Handled separately in [onActiveWarningUpdated] when there is no active warning with a notification
     * 2. When a new warning replaces the current one
     *     * Handled by [updateNotification] through forced cleanup logic
     * 3. When the app moves to foreground
     *     * Handled through [onResume] to prevent duplicate notifications
     */
    override fun removeNotification() {
        // Cancels by the last posted ID; does nothing if nothing has been posted yet.
        lastNotificationId?.let(notificationManager::cancel)
    }

    private fun createNotification(
        context: Context,
        channelId: String,
        warning: Warning,
        distance: Length,
        alertOnlyOnce: Boolean
    ): Notification {
        // Falls back to a fixed English title when the string provider has no name for the type.
        val title = WarningStringProvider.getTypeName(context, warning) ?: "Unknown Warning"
        val text = createContentText(context, warning, distance)
        val smallIcon = NotificationResourceProvider.getSmallIcon(warning.type)
        val bitmap = WarningIconProvider.getBitmap(context, warning, null, 96)

        return NotificationCompat.Builder(this.context, channelId)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setContentIntent(context.getLaunchPendingIntent())
            .setContentTitle(title)
            .setContentText(text)
            .setDefaults(NotificationCompat.DEFAULT_VIBRATE)
            .setOnlyAlertOnce(alertOnlyOnce)
            .setGroup(GROUP_NAME)
            .setSound(null, AudioManager.STREAM_NOTIFICATION)
            .setColor(context.getColor(R.color.primary))
            .setSmallIcon(smallIcon)
            .setProgress(
                1000,
                1000 - distance.inMeters.roundToInt(),
                false
            )
            .setLargeIcon(bitmap)
            .apply {
                // The extender receives its own large icon from getNotificationBitmap and is
                // applied only when the provider returns one.
                extenderProvider.getExtender(
                    NotificationData(
                        title = title,
                        content = text,
                        smallIcon = smallIcon,
                        largeIcon = WarningIconProvider.getNotificationBitmap(
                            context,
                            warning,
                            null,
                            96
                        )
                    )
                )?.let { extend(it) }
            }
            .build()
    }

    private fun createContentText(context: Context, warning: Warning, distance: Length): String {
        val speed = getSpeedLabel(warning.type)
        // Capped so that the text never shows more than 1000m, matching the progress bar range;
        // for example, 1340 m is displayed as 1000m.
        val remainingDistance = distance.roundUp().coerceAtMost(1000)
        val streetName =
            warning.label ?: context.getString(R.string.error_no_streetname_available)
        // Joined with bullets, and a null speed is dropped entirely; for example, "80 km/h • 300m
        // • label" or, for a type without speed, "300m • label".
        return listOfNotNull(speed, "${remainingDistance}m", streetName).joinToString(" • ")
    }

    /**
     * Only camera and section-control types carry a speed, and only when it is set; it is rounded
     * to whole km/h.
     */
    private fun getSpeedLabel(type: Warning.Type): String? =
        when (type) {
            is Warning.Type.MobileSpeedCamera,
            is Warning.Type.FixedSpeedCamera,
            is Warning.Type.CombinedRedLightSpeedCamera,
            is Warning.Type.SectionControlEnd,
            is Warning.Type.SectionControlStart ->
                type.speed?.let {
                    "${it.inKmh.roundToInt()} km/h"
                }

            else -> null
        }

    /**
     * Hashing the prefixed warning ID gives the same notification ID for the same warning on every
     * call, so updates replace rather than stack.
     */
    private fun notificationId(warning: Warning) = "warning:${warning.id}".hashCode()
}
