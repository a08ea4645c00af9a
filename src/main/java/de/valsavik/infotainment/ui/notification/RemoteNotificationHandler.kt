/*
 * Turns remote notifications emitted by infotainmentComponent into Android notifications with a
 * car extension, and handles the broadcasts sent back when they are dismissed or tapped. The init
 * block registers two non-exported receivers and then collects onRemoteNotification on a
 * main-thread scope, passing each item to handleNotification. That method builds and posts the
 * notification, records a show metric and may start an audio message. Every tap target is a
 * broadcast PendingIntent carrying the notification id, action id and route, so the receivers can
 * report the interaction, open the route and cancel the notification. Both receivers share
 * audioMessageResourceId to stop playback.
 */
package de.valsavik.infotainment.ui.notification

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri

import androidx.car.app.notification.CarAppExtender
import androidx.core.app.NotificationCompat

import com.ellavio.blitzerde.shared.audio.usecase.IsAppAudioEnabledUseCase
import com.ellavio.blitzerde.shared.logging.AppLogger
import com.ellavio.blitzerde.shared.utils.getLaunchIntent
import com.ellavio.blitzerde.shared.utils.registerReceiverNotExported

import dagger.hilt.android.qualifiers.ApplicationContext

import de.valsavik.infotainment.core.InfotainmentComponent
import de.valsavik.infotainment.core.metrics.MetricDispatcher
import de.valsavik.infotainment.core.model.NotificationInteractionType
import de.valsavik.infotainment.core.model.RemoteNotification
import de.valsavik.infotainment.ui.composables.toBitmap

import javax.inject.Inject
import javax.inject.Singleton

import kotlin.time.Duration.Companion.seconds

import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

@Singleton
class RemoteNotificationHandler @Inject constructor(
    @param:ApplicationContext private val context: Context,
    private val infotainmentComponent: InfotainmentComponent,
    private val isAppAudioEnabledUseCase: IsAppAudioEnabledUseCase,
) {
    /**
     * Main-dispatcher scope for the collection started in init; nothing shown cancels it, so
     * collection lasts as long as this singleton.
     */
    private val scope = MainScope()
    /**
     * Audio resource most recently started by handleNotification. A later notification overwrites
     * it, so stopping from any notification targets the latest one.
     */
    private var audioMessageResourceId: String? = null

    companion object {
        private const val TAG = "RemoteNotificationHandler"
        /**
         * Extra keys and actions below are written by the pending intents and read by the
         * receivers, so both sides must use the same values.
         */
        const val INTENT_DISMISS = "de.valsavik.infotainment.REMOTE_NOTIFICATION_DISMISS"
        const val INTENT_INTERACTION = "de.valsavik.infotainment.REMOTE_NOTIFICATION_INTERACTION"
        const val REMOTE_NOTIFICATION_ID = "remote_notification_id"
        const val ROUTE = "route"
        const val ACTION_ID = "action_id"
        const val ACTION_ID_CANCEL_AUDIO_MESSAGE = "cancel_audio_message"

        const val NOTIFICATION_METRIC_TYPE = "remote"
    }

    private fun getNotificationManager(): NotificationManager {
        return context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    }

    init {
        // The channel must exist before notify, because the builder in createNotification posts to
        // NotificationHelper.getChannelId.
        NotificationHelper.createNotificationChannel(context)

        // Fired by the delete intent set in createNotification when the user swipes the
        // notification away.
        context.registerReceiverNotExported(INTENT_DISMISS) {
            AppLogger.d { "Remote notification dismissed by user" }
            val notificationId = it.getStringExtra(REMOTE_NOTIFICATION_ID) ?: "not_provided"
            MetricDispatcher.notificationDismiss(
                NOTIFICATION_METRIC_TYPE,
                mapOf("notificationId" to notificationId)
            )
            infotainmentComponent.reportRemoteNotificationInteraction(
                notificationId,
                interactionType = NotificationInteractionType.DISMISSED
            )

            // notificationId.hashCode() matches the id passed to notify by notificationId(). If
            // the extra is missing, the hash of "not_provided" is cancelled instead.
            getNotificationManager().cancel(notificationId.hashCode())
            // Stops the last stored audio resource, whichever notification it came from.
            audioMessageResourceId?.let { id ->
                infotainmentComponent.stopPlayback(id)
            }
        }

        // Fired by the content intent, the two buttons and the stop action, all built by
        // convertRouteToPendingIntent.
        context.registerReceiverNotExported(INTENT_INTERACTION) {
            AppLogger.d { "Remote notification interaction received" }
            val notificationId = it.getStringExtra(REMOTE_NOTIFICATION_ID) ?: "not_provided"
            val route = it.getStringExtra(ROUTE)
            // Null for a body tap, because the content intent is created with a null action id.
            var actionId: String? = it.getStringExtra(ACTION_ID)
            MetricDispatcher.notificationClick(
                NOTIFICATION_METRIC_TYPE,
                buildMap {
                    put("notificationId", notificationId)
                    route?.let { r -> put("route", r) }
                    actionId?.let { a -> put("actionId", a) }
                }

            )
            if (actionId == ACTION_ID_CANCEL_AUDIO_MESSAGE) {
                audioMessageResourceId?.let { id ->
                    infotainmentComponent.stopPlayback(id)
                }
            }

            // Only button presses, including stop, are reported as CLICKED; a body tap with no
            // action id only produces the metric.
            if (!actionId.isNullOrBlank()) {
                infotainmentComponent.reportRemoteNotificationInteraction(
                    notificationId, actionId,
                    NotificationInteractionType.CLICKED
                )
            }

            // The route string becomes the data Uri of the app's launch intent, so the launched
            // activity resolves the destination.
            route?.let { routeString ->
                val launchIntent = context.getLaunchIntent()
                launchIntent.data = Uri.parse(routeString)
                context.startActivity(launchIntent)
            }
            // Cancelled explicitly because auto-cancel does not cover action-button presses.
            getNotificationManager().cancel(notificationId.hashCode())
        }

        scope.launch {
            infotainmentComponent.onRemoteNotification.collect {
                handleNotification(it)
            }
        }
    }

    /**
     * Image loading inside createNotification can delay posting by up to two seconds. The
     * notification is posted and counted before any audio starts, so a playback failure never
     * hides it.
     */
    suspend fun handleNotification(remoteNotification: RemoteNotification) {
        AppLogger.d { "Handling remote notification: $remoteNotification" }
        val notification = createNotification(context, remoteNotification)
        getNotificationManager().notify(
            remoteNotification.notificationId(),
            notification
        )
        MetricDispatcher.notificationShow(
            NOTIFICATION_METRIC_TYPE,
            mapOf("notificationId" to remoteNotification.id)
        )

        if (!isAppAudioEnabledUseCase())
            AppLogger.i(TAG) { "App audio is disabled, skipping playback of remote notification audio message." }
        else {
            remoteNotification.audioMessageResourceId?.let { resourceId ->
                audioMessageResourceId = resourceId
                // Any exception from starting playback is swallowed here.
                runCatching {
                    infotainmentComponent.playStatelessResource(resourceId, true)
                }
            }
        }
    }

    private suspend fun createNotification(
        context: Context,
        remoteNotification: RemoteNotification
    ): Notification {
        val title = remoteNotification.title
        val description = remoteNotification.message
        val bitmap = loadNotificationImage(context, remoteNotification)

        // The body is tappable only when a route exists. With a null action id, the request code
        // is the hash of the id alone.
        var intent: PendingIntent? = null
        remoteNotification.route?.let { url ->
            intent = convertRouteToPendingIntent(remoteNotification.id, null, url)
        }

        val deleteIntent = Intent(INTENT_DISMISS).apply {
            putExtra(REMOTE_NOTIFICATION_ID, remoteNotification.id)
        }
        // Uses the INTENT_DISMISS action, so it never collides with interaction intents that share
        // a request code. FLAG_IMMUTABLE keeps the extras fixed once created.
        val deletePendingIntent = PendingIntent.getBroadcast(
            context,
            remoteNotification.id.hashCode(),
            deleteIntent,
            PendingIntent.FLAG_IMMUTABLE
        )
        val notification = NotificationCompat.Builder(
            this.context,
            NotificationHelper.getChannelId(context)
        )
            .setSmallIcon(de.valsavik.infotainment.ui.R.drawable.ic_notification_drivecast)
            .setContentTitle(title)
            .setContentText(description)

        bitmap?.let { notification.setLargeIcon(it) }

        remoteNotification.longMessage?.let {
            notification.setStyle(NotificationCompat.BigTextStyle().bigText(it))
        }

        intent?.let { notification.setContentIntent(it) }
        notification.setDeleteIntent(deletePendingIntent)
        // Auto-cancel removes the notification on a body tap; button presses rely on the
        // receiver's cancel.
        notification.setAutoCancel(true)
        // Notifications without autoDismissAfter stay until the user acts on them.
        remoteNotification.autoDismissAfter?.let { dismissAfter ->
            notification.setTimeoutAfter(dismissAfter.inWholeMilliseconds)
        }

        // Buttons get request codes from id plus button id, so each keeps its own route extra.
        remoteNotification.primaryButton?.let {
            notification.addAction(
                it.toAction(
                    convertRouteToPendingIntent(
                        remoteNotification.id,
                        it.id,
                        it.route
                    )
                )
            )
        }
        remoteNotification.secondaryButton?.let {
            notification.addAction(
                it.toAction(
                    convertRouteToPendingIntent(
                        remoteNotification.id,
                        it.id,
                        it.route
                    )
                )
            )
        }

        // Shown when the notification is displayed in the car, with title and text duplicated from
        // the phone notification.
        val carExtender = CarAppExtender.Builder()
            .setContentTitle(remoteNotification.title)
            .setContentText(remoteNotification.message)
            .setSmallIcon(de.valsavik.infotainment.ui.R.drawable.ic_settings_drivecast)

        // Offer a stop action when the notification comes with an audio message
        if (remoteNotification.audioMessageResourceId != null)
            // The stop action has no route, so the receiver only stops playback, reports the click
            // and cancels the notification.
            notification.addAction(
                NotificationCompat.Action.Builder(
                    de.valsavik.infotainment.ui.R.drawable.media3_icon_stop,
                    context.getString(de.valsavik.infotainment.ui.R.string.drivecast_notification_stop),
                    convertRouteToPendingIntent(
                        remoteNotification.id,
                        ACTION_ID_CANCEL_AUDIO_MESSAGE
                    )
                ).build()
            )
        notification.extend(
            carExtender
                .setImportance(NotificationManager.IMPORTANCE_HIGH)
                .build()
        )

        return notification.build()
    }

    private suspend fun loadNotificationImage(
        context: Context,
        remoteNotification: RemoteNotification
    ): Bitmap? {
        val byteArray = remoteNotification.iconId?.let {
            // A fetch slower than two seconds yields null, and the notification is built with
            // whatever createBitmap returns for null.
            withTimeoutOrNull(2.seconds) {
                infotainmentComponent.getOrFetchImage(it)
            }
        }
        return NotificationHelper.createBitmap(context, byteArray?.toBitmap())
    }

    private fun RemoteNotification.Action.toAction(pendingIntent: PendingIntent): NotificationCompat.Action {
        // Icon resource 0 means the button has no icon and shows only its label.
        return NotificationCompat.Action.Builder(0, this.label, pendingIntent).build()
    }

    /**
     * Extras do not make PendingIntents distinct, so the request code must differ for each target.
     * For id "a1" and action "ok", the code is "a1ok".hashCode(), and a body tap uses
     * "a1".hashCode(). Equal codes would reuse an existing intent with its old extras.
     */
    private fun convertRouteToPendingIntent(
        notificationId: String,
        actionId: String?,
        route: String? = null,
    ): PendingIntent {
        val intent = Intent(INTENT_INTERACTION).apply {
            putExtra(REMOTE_NOTIFICATION_ID, notificationId)
            // A null action id is stored as a null extra, which the receiver reads back as null.
            putExtra(ACTION_ID, actionId)
            route?.let { putExtra(ROUTE, it) }
        }
        return PendingIntent.getBroadcast(
            context,
            (notificationId + (actionId ?: "")).hashCode(),
            intent,
            PendingIntent.FLAG_IMMUTABLE
        )
    }

    /**
     * Must stay the same hash the receivers use when cancelling.
     */
    private fun RemoteNotification.notificationId() = id.hashCode()
}
