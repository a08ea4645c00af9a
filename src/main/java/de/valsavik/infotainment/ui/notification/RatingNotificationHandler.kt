/*
 * Prompts the user to rate a played resource once it finishes, and stores the answer. On
 * construction it creates the notification channel, registers a broadcast receiver for the rating
 * action and starts collecting player events on the main thread. A Finished event for a resource
 * whose requestRating is set loads its icon, builds a notification with thumbs-up and thumbs-down
 * actions for both phone and car screens, and posts it under one fixed id. Tapping an action
 * broadcasts the resource id and rating name, and the receiver then cancels the prompt and writes
 * the rating to the repository.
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
import com.ellavio.blitzerde.shared.utils.registerReceiverExported

import dagger.hilt.android.qualifiers.ApplicationContext

import de.valsavik.infotainment.core.InfotainmentComponent
import de.valsavik.infotainment.core.ResourcePlayer
import de.valsavik.infotainment.core.model.Rating
import de.valsavik.infotainment.ui.CachingImageLoader
import de.valsavik.infotainment.ui.R
import de.valsavik.infotainment.ui.composables.toBitmap

import javax.inject.Inject
import javax.inject.Singleton

import kotlin.time.Duration.Companion.seconds

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Construction registers a receiver and starts event collection, so a second instance would
 * register again and post duplicate prompts.
 */
@Singleton
class RatingNotificationHandler @Inject constructor(
    @ApplicationContext private val context: Context,
    private val infotainmentComponent: InfotainmentComponent,
    private val iconLoader: CachingImageLoader,
    private val resourcePlayer: ResourcePlayer,
) {
    private companion object {
        const val TAG = "RatingNotificationHandler"
        /**
         * With one fixed id, a new prompt replaces the one shown and cancel removes whichever is
         * current.
         */
        const val NOTIFICATION_ID = 8123
        /**
         * This action string must match in both the receiver registration and the broadcast
         * intents the actions send.
         */
        const val INTENT_FILTER = "de.valsavik.infotainment.RATE_RESOURCE"
        const val EXTRA_RESOURCE_ID = "resource-id"
        const val EXTRA_RATING = "rating"
        /**
         * The system removes an untouched prompt after 30 seconds.
         */
        const val TIME_OUT_MILLIS = 30_000L
    }

    /**
     * MainScope combines a SupervisorJob with the main dispatcher, so a failed rating write does
     * not cancel the event collection.
     */
    private val scope: CoroutineScope = MainScope()

    /**
     * The service is looked up again on every access instead of being held in a field.
     */
    private val notificationManager: NotificationManager
        get() = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    init {
        NotificationHelper.createNotificationChannel(context)

        // The notification is cleared before the extras are checked, so it goes away even when the
        // intent carries no valid rating.
        context.registerReceiverExported(INTENT_FILTER) { intent ->
            clearNotification()
            handleRatingIntent(intent)
        }
        // Events are handled one at a time, so the icon load in handlePlayerEvent delays the next
        // event until the prompt is posted.
        scope.launch {
            resourcePlayer.event.collect {
                AppLogger.d(TAG) { "$it" }
                handlePlayerEvent(it)
            }
        }
    }

    private fun clearNotification() = notificationManager.cancel(NOTIFICATION_ID)

    private fun handleRatingIntent(intent: Intent) {
        val resourceId = intent.getStringExtra(EXTRA_RESOURCE_ID)
        // Only the exact enum names GOOD and BAD map to a rating, and a missing or other value
        // stores nothing.
        val rating = when (intent.getStringExtra(EXTRA_RATING)) {
            Rating.GOOD.name -> Rating.GOOD
            Rating.BAD.name -> Rating.BAD
            else -> null
        }
        if (resourceId != null && rating != null) {
            scope.launch {
                infotainmentComponent.resourceRepository.setRating(resourceId, rating)
            }
        }
    }

    private suspend fun handlePlayerEvent(event: ResourcePlayer.Event) {
        if (canShowNotification(event)) {
            showRatingNotification(event.resourceId)
        }
    }

    /**
     * For example, a Finished event for an id the repository no longer knows returns false.
     */
    private fun canShowNotification(event: ResourcePlayer.Event): Boolean {
        if (event !is ResourcePlayer.Event.Finished) {
            return false
        }
        val resource = infotainmentComponent.resourceRepository
            .getResource(event.resourceId) ?: return false

        return resource.requestRating
    }

    /**
     * The resource is fetched again, so one removed after the check produces no prompt.
     */
    private suspend fun showRatingNotification(resourceId: String) {
        val resource = infotainmentComponent.resourceRepository.getResource(resourceId)
            ?: return
        // An icon load longer than two seconds gives null, and the prompt is posted without a
        // decoded bitmap.
        val bytes = withTimeoutOrNull(2.seconds) {
            iconLoader.getOrFetchImage(resource)
        }

        val notification = createNotification(
            context = context,
            resourceId = resource.id,
            title = resource.title,
            text = "Hat dir der Beitrag gefallen?",
            image = NotificationHelper.createBitmap(context, bytes?.toBitmap()),
        )
        notificationManager.notify(NOTIFICATION_ID, notification)
    }


    /**
     * The builder uses the injected context, while the parameter supplies the channel id and
     * strings, and the only caller passes that same context.
     */
    private fun createNotification(
        context: Context,
        resourceId: String,
        title: String,
        text: String,
        image: Bitmap?,
    ): Notification = this.context.let { ctx ->
        val notification = NotificationCompat.Builder(
            ctx,
            NotificationHelper.getChannelId(context)
        )
            .setSmallIcon(R.drawable.ic_notification_drivecast)
            .setContentTitle(title)
            .setContentText(text)
            .setAutoCancel(true)
            .setTimeoutAfter(TIME_OUT_MILLIS)
            .apply {
                if (image != null) setLargeIcon(image)
            }
            // Notification actions
            .addAction(
                // Action: Rating good
                NotificationCompat.Action.Builder(
                    R.drawable.media3_icon_thumb_up_filled,
                    context.getString(R.string.yes),
                    getPendingIntent(resourceId = resourceId, rating = Rating.GOOD)
                ).build()
            )
            .addAction(
                // Action: Rating bad
                NotificationCompat.Action.Builder(
                    R.drawable.media3_icon_thumb_down_filled,
                    context.getString(R.string.no),
                    getPendingIntent(resourceId = resourceId, rating = Rating.BAD)
                ).build()
            )
            // Car actions
            .extend(
                CarAppExtender.Builder().apply {
                    // The car extender repeats the title, text, icon and actions because car
                    // screens read them from the extender, with high importance.
                    setContentTitle(title)
                    setContentText(text)
                    setImportance(NotificationManager.IMPORTANCE_HIGH)
                    if (image != null) setLargeIcon(image)
                }
                    .addAction(
                        R.drawable.media3_icon_thumb_up_filled,
                        context.getString(R.string.yes),
                        getPendingIntent(resourceId = resourceId, rating = Rating.GOOD)
                    )
                    .addAction(
                        R.drawable.media3_icon_thumb_down_filled,
                        context.getString(R.string.no),
                        getPendingIntent(resourceId = resourceId, rating = Rating.BAD)
                    )
                    .build()
            )
            .build()

        notification
    }


    /**
     * Extras are ignored when PendingIntents are matched, so the request code mixes the resource
     * id and rating to keep the GOOD and BAD actions distinct; Int overflow in the product only
     * wraps.
     */
    private fun getPendingIntent(resourceId: String, rating: Rating) = PendingIntent.getBroadcast(
        this.context, resourceId.hashCode() * 31 + rating.hashCode(), Intent(INTENT_FILTER).apply {
            putExtra(EXTRA_RESOURCE_ID, resourceId)
            putExtra(EXTRA_RATING, rating.name)
        },
        PendingIntent.FLAG_IMMUTABLE,
    )
}
