/*
 * Shows one playback notification for the current track, with car-specific fields added, and
 * clears it when playback ends. On creation the handler sets up the channel, collects the playback
 * state flow on the main thread and registers handlers for the stop, snooze and dismiss
 * broadcasts. Each non-empty state goes to handleResourcePlayback, which skips repeats and builds
 * the notification through createNotification. lastResourceId is the state shared by these paths:
 * setting it blocks repeat posts, and clearing it in removeNotification allows the same track to
 * post again.
 */
package de.valsavik.infotainment.ui.notification

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap

import androidx.car.app.notification.CarAppExtender
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat

import com.ellavio.blitzerde.androidauto.core.CarContextProvider
import com.ellavio.blitzerde.androidauto.core.showToast
import com.ellavio.blitzerde.shared.utils.registerReceiverExported

import dagger.hilt.android.qualifiers.ApplicationContext

import de.valsavik.infotainment.core.InfotainmentComponent
import de.valsavik.infotainment.core.metrics.MetricDispatcher
import de.valsavik.infotainment.core.model.TrackInfo
import de.valsavik.infotainment.ui.R
import de.valsavik.infotainment.ui.composables.toBitmap
import de.valsavik.infotainment.ui.screens.Routes

import javax.inject.Inject
import javax.inject.Singleton

import kotlin.time.Duration.Companion.seconds

import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

@Singleton
class PlaybackNotificationHandler
    @Inject
    constructor(
        @ApplicationContext private val context: Context,
        private val carContextProvider: CarContextProvider,
        private val infotainmentComponent: InfotainmentComponent,
    ) {
        // Holds the resourceId of the notification last posted, or null after removeNotification.
        private var lastResourceId: String? = null
        private val scope = MainScope()

        init {
            // Runs before the collector is launched, so it comes before any notify call.
            NotificationHelper.createNotificationChannel(context)

            scope.launch {
                infotainmentComponent.playbackState.collect {
                    val resourceId = it?.trackInfo
                    // Any missing piece removes the notification. For example, a state with
                    // trackInfo set but a null playerState is removed, not shown.
                    if (it?.trigger == null || resourceId == null || it.playerState == null) {
                        removeNotification()
                    } else {
                        // This suspends for up to the 2-second image wait, so the collector takes
                        // no new state until it returns.
                        handleResourcePlayback(resourceId)
                    }
                }
            }

            context.registerReceiverExported(STOP_PLAYBACK) {
                // Falls back to "unknown" when there is no state or track, so the metric always
                // has a resourceId.
                val resourceId =
                    infotainmentComponent.playbackState.value
                        ?.trackInfo
                        ?.resourceId ?: "unknown"
                MetricDispatcher.notificationClick(
                    NOTIFICATION_METRIC_TYPE,
                    mapOf("target" to "stop", "resourceId" to resourceId),
                )
                infotainmentComponent.stopPlayback()
                removeNotification()
            }

            context.registerReceiverExported(SNOOZE) {
                val resourceId =
                    infotainmentComponent.playbackState.value
                        ?.trackInfo
                        ?.resourceId ?: "unknown"
                MetricDispatcher.notificationClick(
                    NOTIFICATION_METRIC_TYPE,
                    mapOf("target" to "snooze", "resourceId" to resourceId),
                )
                infotainmentComponent.stopPlayback()
                removeNotification()
                // The mute comes after stop and remove. The 30 passed to the toast matches the 30
                // in the snooze action label.
                infotainmentComponent.disableTemporarily()
                // The toast appears only when a car context is currently available.
                carContextProvider.carContext?.let {
                    it.showToast(context.getString(R.string.drivecast_notification_muted, 30))
                }
            }

            context.registerReceiverExported(INTENT_DISMISS) {
                val resourceId =
                    infotainmentComponent.playbackState.value
                        ?.trackInfo
                        ?.resourceId ?: "unknown"
                // Unlike stop and snooze, this does not call removeNotification, so lastResourceId
                // keeps its value. The same resourceId arriving again posts nothing until the
                // notification is removed some other way.
                MetricDispatcher.notificationDismiss("remote", mapOf("resourceId" to resourceId))
                infotainmentComponent.stopPlayback()
            }
        }

        // The system service is looked up again on each access.
        private val notificationManager: NotificationManager
            get() = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        fun removeNotification() {
            lastResourceId = null
            notificationManager.cancel(NOTIFICATION_ID)
        }

        suspend fun handleResourcePlayback(resource: TrackInfo) {
            // Skips the rest if this track is already posted, so repeated state emissions for one
            // track post once.
            if (lastResourceId == resource.resourceId) {
                return
            }
            lastResourceId = resource.resourceId
            // image is null when there is no imageId or when the fetch takes longer than 2
            // seconds. createBitmap then receives null.
            val image = resource.imageId?.let { withTimeoutOrNull(2.seconds) { infotainmentComponent.getOrFetchImage(it) } }
            // The parameters are passed positionally: resourceId becomes trigger, the subtitle (or
            // the channel-name string) becomes the title, and the track title becomes the text.
            val notification =
                createNotification(
                    context,
                    resource.resourceId,
                    resource.subtitle ?: context.getString(R.string.drivecast_media_player_channel_name),
                    resource.title,
                    NotificationHelper.createBitmap(context, image?.toBitmap()),
                )
            // The show metric is sent before notify, in the same order for every post.
            MetricDispatcher.notificationShow(NOTIFICATION_METRIC_TYPE, mapOf("resourceId" to resource.resourceId))
            notificationManager.notify(NOTIFICATION_ID, notification)
        }

        private fun createNotification(
            context: Context,
            trigger: String,
            title: String,
            text: String,
            image: Bitmap?,
        ): Notification {
            val builder = NotificationCompat.Builder(this.context, NotificationHelper.getChannelId(context))
            builder
                .setSmallIcon(R.drawable.ic_notification_drivecast)
                .setContentTitle(title)
                .setContentText(text)
                .setContentIntent(
                    Routes.createOpenDriveCastPendingIntent(context),
                ).setDeleteIntent(
                    PendingIntent.getBroadcast(context, trigger.hashCode(), Intent(INTENT_DISMISS), PendingIntent.FLAG_IMMUTABLE),
                )
            builder.setAutoCancel(true)
            image?.let {
                builder
                    // mobile notification large icon
                    .setLargeIcon(it)
            }
            // The action icon is 0. Each action uses a fixed request code (8413 for snooze, 123
            // for stop) with its own action string.
            builder.addAction(
                NotificationCompat.Action
                    .Builder(
                        0,
                        context.getString(R.string.drivecast_notification_snooze, 30),
                        PendingIntent.getBroadcast(context, 8413, Intent(SNOOZE), PendingIntent.FLAG_IMMUTABLE),
                    ).build(),
            )
            builder.addAction(
                NotificationCompat.Action
                    .Builder(
                        R.drawable.media3_icon_stop,
                        context.getString(R.string.drivecast_notification_stop),
                        PendingIntent.getBroadcast(context, 123, Intent(STOP_PLAYBACK), PendingIntent.FLAG_IMMUTABLE),
                    ).build(),
            )

            // adjust builder for AA
            val carBuilder =
                CarAppExtender
                    .Builder()
                    .setContentTitle(title)
                    .setContentText(text)
                    .setSmallIcon(
                        // notification only for auto
                        R.drawable.ic_notification_default,
                    ).setImportance(NotificationManagerCompat.IMPORTANCE_HIGH)

            image?.let {
                carBuilder
                    // cars icon
                    .setLargeIcon(it)
            }

            // The extender has to be applied before build so its fields end up in the returned
            // notification.
            builder.extend(carBuilder.build())
            return builder.build()
        }

        private companion object {
            /**
             * One fixed ID means each notify replaces the previous notification, and cancel
             * removes it.
             */
            const val NOTIFICATION_ID = 621554

            const val NOTIFICATION_METRIC_TYPE = "playback"

            /**
             * These action strings are shared by the PendingIntents in createNotification and the
             * registered handlers in init.
             */
            const val STOP_PLAYBACK = "stop_playback"
            const val SNOOZE = "snooze"
            const val INTENT_DISMISS = "de.valsavik.infotainment.PLAYBACK_DISMISS"
        }
    }
