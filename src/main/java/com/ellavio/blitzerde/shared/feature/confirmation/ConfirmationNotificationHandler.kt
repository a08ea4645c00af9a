/*
 * Shows a high-importance notification that asks the user to confirm a warning from the SDK, but
 * only while the app is in the background and the matching setting is on. Requests arrive two
 * ways: the SDK's confirmationRequest flow, which also clears the notification when it emits null,
 * and the onConfirmationNeeded listener callback. Both paths go through publishNotification. Its
 * Yes and No actions send broadcasts that the receivers registered in init handle: they cancel the
 * notification and report SEEN or NOT_SEEN back to the SDK. lastNotificationId is the one piece of
 * shared state, so that a new warning replaces the notification shown for the previous one.
 */
package com.ellavio.blitzerde.shared.feature.confirmation

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build

import androidx.annotation.DrawableRes
import androidx.annotation.RequiresApi
import androidx.core.app.NotificationCompat

import com.ellavio.blitzerde.shared.ExtenderProvider
import com.ellavio.blitzerde.shared.NotificationData
import com.ellavio.blitzerde.shared.NotificationHandler
import com.ellavio.blitzerde.shared.R
import com.ellavio.blitzerde.shared.logging.AppLogger
import com.ellavio.blitzerde.shared.preferences.PreferenceDelegate
import com.ellavio.blitzerde.shared.utils.getLaunchPendingIntent
import com.ellavio.blitzerde.shared.utils.launchAndCollect
import com.ellavio.blitzerde.shared.utils.registerReceiverNotExported
import com.ellavio.blitzerde.shared.warning.resources.NotificationResourceProvider
import com.ellavio.blitzerde.shared.warning.resources.WarningIconProvider
import com.ellavio.blitzerde.shared.warning.resources.WarningStringProvider

import kotlinx.coroutines.CoroutineScope

import net.ixdavel.blitzerde.BlitzerdeSdk
import net.ixdavel.blitzerde.communication.BlitzerdeClient
import net.ixdavel.blitzerde.confirmation.ConfirmationRepository
import net.ixdavel.blitzerde.model.Warning

class ConfirmationNotificationHandler(
    private val context: Context,
    private val blitzerdeSdk: BlitzerdeSdk,
    private val extenderProvider: ExtenderProvider,
    private val scope: CoroutineScope
) : NotificationHandler(), ConfirmationRepository.ConfirmationListener {

    private companion object {
        /**
         * Notifications are posted on this channel; init removes DEPRECATED_CHANNEL_ID if it still
         * exists, so only this one remains.
         */
        const val CHANNEL_ID = "confirmation-channel-2"
        const val DEPRECATED_CHANNEL_ID = "confirmation-channel"

        const val GROUP_NAME = "confirmation-group"
        /**
         * 20 000 ms, which is 20 s, is handed to setTimeoutAfter, so the system dismisses an
         * unanswered notification on its own.
         */
        const val DISPLAY_DURATION_MS = 20_000L
        /**
         * Extra key shared by the action intents built in createNotification and the receivers in
         * init; both sides must use the same key.
         */
        const val WARNING_ID = "warning-id"
    }

    /**
     * Id of the notification last posted; it stays null until the first publish, so
     * removeNotification does nothing before then.
     */
    private var lastNotificationId: Int? = null

    /**
     * Looked up on every access instead of being cached.
     */
    private val notificationManager: NotificationManager
        get() = context.getSystemService(
            Context.NOTIFICATION_SERVICE
        ) as NotificationManager

    init {
        // Notification channels exist only from API 26, so older devices skip channel setup
        // entirely.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            deleteDeprecatedChannel()
            createNotificationChannel()
        }

        removeNotification()

        blitzerdeSdk.confirmationRepository.addConfirmationListener(this)

        // An intent without the warning id extra is ignored. The cancel id must match
        // Warning.notificationId(), which builds the same "confirmation:<id>" hash.
        context.registerReceiverNotExported("net.ixdavel.blitzerde.WARNING_SEEN") {
            it.getStringExtra(WARNING_ID)?.let { id ->
                AppLogger.d { "Seen: $id" }
                notificationManager.cancel("confirmation:$id".hashCode())
                blitzerdeSdk.confirmWarning(id, BlitzerdeClient.ConfirmationStatus.SEEN)
            }
        }
        context.registerReceiverNotExported("net.ixdavel.blitzerde.WARNING_NOT_SEEN") {
            it.getStringExtra(WARNING_ID)?.let { id ->
                AppLogger.d { "Not seen: $id" }
                notificationManager.cancel("confirmation:$id".hashCode())
                blitzerdeSdk.confirmWarning(id, BlitzerdeClient.ConfirmationStatus.NOT_SEEN)
            }
        }

        // Publish or clear the notification whenever the pending confirmation request changes.
        scope.launchAndCollect(
            flow = blitzerdeSdk.confirmationRepository.confirmationRequest
        ) {
            // A null emission means no warning currently needs confirmation.
            if (it != null) {
                AppLogger.d { "Warning needing confirmation: $it" }
                publishNotification(it)
            } else {
                AppLogger.d { "No warning needing confirmation -> clearing notification" }
                removeNotification()
            }
        }
    }

    private fun deleteDeprecatedChannel() {
        if (notificationManager.getNotificationChannel(DEPRECATED_CHANNEL_ID) != null) {
            AppLogger.d { "Delete old notification channel $DEPRECATED_CHANNEL_ID" }
            notificationManager.deleteNotificationChannel(DEPRECATED_CHANNEL_ID)
        }
    }

    /**
     * Sound is disabled but vibration stays on, and the public lockscreen visibility shows the
     * full content on a locked screen.
     */
    @RequiresApi(Build.VERSION_CODES.O)
    private fun createNotificationChannel() {
        val name = context.getString(R.string.android_notification_channel_confirmation_name)
        val description = context.getString(
            R.string.android_notification_channel_confirmation_description
        )
        val importance = NotificationManager.IMPORTANCE_HIGH
        val channel = NotificationChannel(CHANNEL_ID, name, importance).apply {
            setSound(null, null)
            enableVibration(true)
            this.description = description
            setLockscreenVisibility(Notification.VISIBILITY_PUBLIC)
        }
        notificationManager.createNotificationChannel(channel)
    }

    /**
     * Listener path alongside the flow; both may publish the same request, and re-posting under
     * the same id only updates the existing notification.
     */
    override fun onConfirmationNeeded(confirmationRequest: ConfirmationRepository.ConfirmationRequest) {
        publishNotification(confirmationRequest)
    }

    private fun publishNotification(confirmationRequest: ConfirmationRepository.ConfirmationRequest) {
        // In the foreground nothing is posted, and any notification already shown is left in
        // place.
        if (!inBackground) {
            AppLogger.d { "Not in background, not publishing notification" }
            return
        }

        // When the user has turned the setting off, a notification that is already showing is also
        // cleared.
        if (!PreferenceDelegate.getBoolean(R.string.key_settings_general_confirmation_notification)) {
            removeNotification()
            return
        }

        AppLogger.d { "Publishing notification for warning: ${confirmationRequest.warning.id}" }
        val notificationId = confirmationRequest.warning.notificationId()
        // Only a different warning cancels the old notification first; the same warning keeps its
        // id and is updated in place, and setOnlyAlertOnce stops it from alerting again.
        if (lastNotificationId != notificationId) {
            // New warning to notify
            removeNotification()
        }
        lastNotificationId = notificationId

        notificationManager.notify(
            notificationId,
            createNotification(
                context = context,
                warning = confirmationRequest.warning,
                icon = WarningIconProvider.getIconResource(context, confirmationRequest.warning),
                timeout = DISPLAY_DURATION_MS
            )
        )
    }

    override fun removeNotification() {
        // Cancels only the most recently posted id; the field is not reset afterwards, so a later
        // call cancels that id again.
        lastNotificationId?.let { notificationManager.cancel(it) }
    }

    private fun createNotification(
        context: Context,
        warning: Warning,
        @DrawableRes icon: Int,
        timeout: Long
    ): Notification {
        val title = context.getString(R.string.warning_confirmation_title)
        // The "Unknown" fallback is used only for the extender's content; the content text below
        // takes getTypeName directly.
        val type = WarningStringProvider.getTypeName(context, warning) ?: "Unknown"
        val bitmap = WarningIconProvider.getBitmap(context, warning, size = 96)
        val builder = NotificationCompat.Builder(context, CHANNEL_ID)
            .setGroup(GROUP_NAME)
            .setSmallIcon(NotificationResourceProvider.getSmallIcon(warning.type))
            .setLargeIcon(bitmap)
            .setContentTitle(title)
            .setContentText(WarningStringProvider.getTypeName(context, warning))
            .setContentIntent(context.getLaunchPendingIntent())
            .setOnlyAlertOnce(true)
            .setAutoCancel(true)
            .setTimeoutAfter(timeout)
            .setColor(context.getColor(R.color.primary))
            .addAction(
                /* action = */ NotificationCompat.Action.Builder(
                    /* icon = */ 0,
                    /* title = */ context.getString(R.string.yes),
                    /* intent = */ PendingIntent.getBroadcast(
                        /* context = */ this.context,
                        /* requestCode = */ 0,
                        /* intent = */ Intent("net.ixdavel.blitzerde.WARNING_SEEN").apply {
                            // Both actions use request code 0, but their Intent actions differ, so
                            // they get separate PendingIntents. FLAG_UPDATE_CURRENT makes an
                            // existing one carry the current warning id, and FLAG_IMMUTABLE stops
                            // the receiving side from changing it.
                            putExtra(WARNING_ID, warning.id)
                        },
                        /* flags = */ PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                    )
                ).build()
            )
            .addAction(
                /* action = */ NotificationCompat.Action.Builder(
                    /* icon = */ 0,
                    /* title = */ context.getString(R.string.no),
                    /* intent = */ PendingIntent.getBroadcast(
                        /* context = */ this.context,
                        /* requestCode = */ 0,
                        /* intent = */ Intent("net.ixdavel.blitzerde.WARNING_NOT_SEEN").apply {
                            putExtra(WARNING_ID, warning.id)
                        },
                        /* flags = */ PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                    )
                ).build()
            )
            .apply {
                // The provider may return null, in which case the builder is left as is. Otherwise
                // its extender gets the title, the fallback type text, the icon parameter and a
                // separate notification bitmap.
                extenderProvider.getExtender(
                    NotificationData(
                        title = title,
                        content = type,
                        smallIcon = icon,
                        largeIcon = WarningIconProvider.getNotificationBitmap(context, warning, size = 96)
                    )
                )?.let {
                    extend(it)
                }
            }

        return builder.build()
    }

    /**
     * The same warning id always yields the same notification id. That lets re-posting and the
     * broadcast receivers' cancel calls target one notification.
     */
    private fun Warning.notificationId() = "confirmation:${this.id}".hashCode()
}
