/*
 * Shows one notification that asks the user to start playback of a track, on the phone and on the
 * car screen, and passes the user's answer back to callbacks supplied by the caller.
 * showManualPlaybackRequest stores the callbacks, sets the waiting flag, then loads the track
 * image with a time limit and posts the notification. The init block registers two non-exported
 * broadcast receivers. The play action and the delete intent each fire one of these broadcasts,
 * which runs the stored callback, removes the notification and clears the pending state. While a
 * request is pending, further requests are ignored until a tap, a dismissal or
 * dismissManualPlaybackRequest resets it.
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

import com.ellavio.blitzerde.shared.logging.AppLogger
import com.ellavio.blitzerde.shared.utils.registerReceiverNotExported

import dagger.hilt.android.qualifiers.ApplicationContext

import de.valsavik.infotainment.core.metrics.MetricDispatcher
import de.valsavik.infotainment.core.model.TrackInfo
import de.valsavik.infotainment.core.playback.ManualPlaybackHandler
import de.valsavik.infotainment.ui.R
import de.valsavik.infotainment.ui.composables.toBitmap
import de.valsavik.infotainment.ui.screens.Routes
import de.valsavik.infotainment.ui.usecases.GetOrFetchImageUseCase

import javax.inject.Inject
import javax.inject.Singleton

import kotlin.time.DurationUnit
import kotlin.time.toDuration

import kotlinx.coroutines.withTimeoutOrNull

@Singleton
class ManualPlaybackNotificationHandler @Inject constructor(
    @param:ApplicationContext private val context: Context,
    private val getOrFetchImageUseCase: GetOrFetchImageUseCase,
) : ManualPlaybackHandler {
    /**
     * Resolved from the application context on every access instead of being cached in a field.
     */
    private val notificationManager: NotificationManager
        get() = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    /**
     * Callbacks for the request currently shown. They are null when nothing is pending, so a late
     * broadcast still cancels the notification and records metrics but calls no callback.
     */
    private var onGranted: (() -> Unit)? = null
    private var onDeclined: (() -> Unit)? = null
    /**
     * Set before the suspending image load, so a second request made while the image is still
     * loading is rejected.
     */
    private var waitingForUserInput = false

    /**
     * Runs once for the singleton. The channel is created here so that it exists before any notify
     * call.
     */
    init {
        NotificationHelper.createNotificationChannel(context)
        context.registerReceiverNotExported(INTENT_PLAY) {
            // The extra is used only for metrics; a missing extra is reported as an empty string.
            val resourceId = it.getStringExtra(EXTRA_RESOURCE_ID)
            MetricDispatcher.notificationClick(
                NOTIFICATION_METRIC_TYPE,
                mapOf(
                    "target" to "play",
                    "resourceId" to (resourceId ?: ""),
                ),
            )

            // The callback runs before the reset, and the reset clears it, so a repeated play
            // broadcast cannot grant the request twice.
            onGranted?.invoke()
            cancelNotification()
            resetPendingRequest()
        }

        context.registerReceiverNotExported(INTENT_DISMISS) {
            val resourceId = it.getStringExtra(EXTRA_RESOURCE_ID)
            MetricDispatcher.notificationDismiss(
                NOTIFICATION_METRIC_TYPE,
                mapOf(
                    "resourceId" to (resourceId ?: ""),
                )
            )

            // Same order as the play receiver: decline, remove the notification, then clear the
            // state.
            onDeclined?.invoke()
            cancelNotification()
            resetPendingRequest()
        }
    }

    override suspend fun showManualPlaybackRequest(
        manualPlaybackRequest: ManualPlaybackHandler.ManualPlaybackRequest,
        onGranted: () -> Unit,
        onDeclined: () -> Unit,
    ) {
        // A rejected request gets neither callback, so its caller receives no answer.
        if (waitingForUserInput) {
            AppLogger.i(TAG) { "Already waiting for user input, not showing another manual playback notification" }
            return
        }

        waitingForUserInput = true
        this.onGranted = onGranted
        this.onDeclined = onDeclined
        showNotification(manualPlaybackRequest.trackInfo)
    }

    /**
     * Does nothing when no request is pending. Neither callback is invoked, so the caller that
     * cancels gets no answer either.
     */
    override fun dismissManualPlaybackRequest() {
        if (!waitingForUserInput) {
            return
        }
        AppLogger.d(TAG) { "Dismissing manual playback notification" }
        cancelNotification()
        resetPendingRequest()
    }

    /**
     * If the image takes longer than two seconds, or the track has no imageId, bitmap is null and
     * the notification is posted without a large icon.
     */
    private suspend fun showNotification(trackInfo: TrackInfo) {
        // The image is optional; give up on it after two seconds
        val bitmap = trackInfo.imageId?.let { imageId ->
            withTimeoutOrNull(2.toDuration(DurationUnit.SECONDS)) {
                val image = getOrFetchImageUseCase(imageId)
                image?.toBitmap()
            }
        }
        // The track's subtitle becomes the notification title, and its title becomes the body
        // text.
        val notification = createNotification(
            context = context,
            resourceId = trackInfo.resourceId,
            title = trackInfo.subtitle,
            text = trackInfo.title,
            image = NotificationHelper.createBitmap(context, bitmap),
        )
        MetricDispatcher.notificationShow(
            NOTIFICATION_METRIC_TYPE,
            mapOf(
                "resourceId" to trackInfo.resourceId,
            ),
        )
        // The fixed id means any earlier notification from this handler is replaced, not stacked.
        notificationManager.notify(NOTIFICATION_ID, notification)
    }

    private fun resetPendingRequest() {
        onGranted = null
        onDeclined = null
        waitingForUserInput = false
    }

    private fun createNotification(
        context: Context,
        resourceId: String,
        title: String?,
        text: String,
        image: Bitmap?,
    ): Notification {
        // Both pending intents use the same request code. They stay distinct because their Intent
        // actions differ. FLAG_IMMUTABLE fixes the resource-id extra when the intent is created.
        val intentRequestCode = resourceId.hashCode()
        val playIntent = Intent(INTENT_PLAY).apply { putExtra(EXTRA_RESOURCE_ID, resourceId) }
        val operationPlayIntent = PendingIntent.getBroadcast(
            context,
            intentRequestCode,
            playIntent,
            PendingIntent.FLAG_IMMUTABLE,
        )

        val dismissIntent = Intent(INTENT_DISMISS).apply { putExtra(EXTRA_RESOURCE_ID, resourceId) }
        val operationDismissIntent = PendingIntent.getBroadcast(
            context,
            resourceId.hashCode(),
            dismissIntent,
            PendingIntent.FLAG_IMMUTABLE,
        )
        val handheldBuilder = NotificationCompat.Builder(
            this@ManualPlaybackNotificationHandler.context,
            NotificationHelper.getChannelId(context),
        ).apply {
            setSmallIcon(R.drawable.ic_notification_drivecast)
            title?.let { setContentTitle(it) }
            setContentText(text)
            setContentIntent(Routes.createOpenDriveCastPendingIntent(context))
            // Tapping the body opens the app through the content intent and removes the
            // notification. Only the play action sends the grant broadcast.
            setAutoCancel(true)
            // Clearing the notification sends the dismiss broadcast, which calls onDeclined.
            setDeleteIntent(operationDismissIntent)
            image?.let { setLargeIcon(image) }

            addAction(
                NotificationCompat.Action.Builder(
                    R.drawable.ic_android_auto_stream_play,
                    context.getString(R.string.drivecast_notification_play),
                    operationPlayIntent,
                ).build(),
            )
        }

        // Repeats the text, image and play action for the car screen, with high importance so the
        // prompt is surfaced there.
        val carAppExtender = CarAppExtender.Builder()
            .setContentText(text)
            .setImportance(NotificationManager.IMPORTANCE_HIGH)
            .apply {
                title?.let { setContentTitle(it) }
                image?.let { setLargeIcon(image) }
                addAction(
                    R.drawable.ic_android_auto_stream_play,
                    context.getString(R.string.drivecast_notification_play),
                    operationPlayIntent,
                )
            }
            .build()

        handheldBuilder.extend(carAppExtender)

        return handheldBuilder.build()
    }

    private fun cancelNotification() {
        notificationManager.cancel(NOTIFICATION_ID)
    }

    private companion object {
        const val TAG = "ManualPlaybackNotificationHandler"
        const val NOTIFICATION_METRIC_TYPE = "manual_playback"
        const val NOTIFICATION_ID: Int = 6244
        /**
         * These actions must match the ones registered in init, or taps and dismissals would reach
         * no receiver.
         */
        const val INTENT_PLAY = "de.valsavik.infotainment.PLAYBACK_MANUAL_PLAY"
        const val INTENT_DISMISS = "de.valsavik.infotainment.MANUAL_PLAYBACK_MANUAL_DISMISS"
        const val EXTRA_RESOURCE_ID = "resource-id"
        const val INTENT_REQUEST_CODE = 0b1010101
    }
}
