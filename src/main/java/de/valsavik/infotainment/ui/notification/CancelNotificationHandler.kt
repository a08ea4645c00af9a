/*
 * Posts a notice that playback ended because the pause time limit was reached, whenever the
 * infotainment component emits a resource ID on its auto-cancel stream. A main-thread coroutine
 * started at construction collects those IDs. For each ID it looks up the resource and tries to
 * load its icon within two seconds. It then posts a notification that carries a car extender.
 * Every post uses one fixed ID, so a newer notice replaces an older one rather than stacking.
 */
package de.valsavik.infotainment.ui.notification

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.graphics.Bitmap
import androidx.car.app.notification.CarAppExtender
import androidx.core.app.NotificationCompat
import dagger.hilt.android.qualifiers.ApplicationContext
import de.valsavik.infotainment.core.InfotainmentComponent
import de.valsavik.infotainment.ui.CachingImageLoader
import de.valsavik.infotainment.ui.R
import de.valsavik.infotainment.ui.composables.toBitmap
import de.valsavik.infotainment.ui.screens.Routes
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

@Singleton
internal class CancelNotificationHandler @Inject constructor(
    @ApplicationContext
    private val context: Context,
    private val infotainmentComponent: InfotainmentComponent,
    private val iconLoader: CachingImageLoader,
) {

    private val scope: CoroutineScope = MainScope()
    private val notificationManager: NotificationManager
        get() = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    init {
        scope.launch {
            // collect handles emissions one at a time, so a slow resource lookup or icon fetch
            // delays the next notice.
            infotainmentComponent.onAutoCancel.collect { resourceId ->
                showAutoCancelNotification(resourceId)
            }
        }
        NotificationHelper.createNotificationChannel(context)
    }

    suspend fun showAutoCancelNotification(resourceId: String) {
        // An ID with no matching resource is dropped without posting anything.
        val resource = infotainmentComponent.resourceRepository.getResource(resourceId) ?: return
        // withTimeoutOrNull yields null after two seconds, so a slow or failed icon fetch still
        // produces a notification, just without the fetched image.
        val icon = withTimeoutOrNull(2.seconds) {
            iconLoader.getOrFetchImage(resource)
        }
        val bitmap = NotificationHelper.createBitmap(context, icon?.toBitmap())
        val notification = createNotification(
            context = context,
            title = "Wiedergabe beendet",
            text = "Das Zeitlimit der Pause wurde erreicht",
            bitmap
        )
        notificationManager.notify(NOTIFICATION_ID, notification)
    }

    private fun createNotification(
        context: Context,
        title: String,
        text: String,
        image: Bitmap?
    ): Notification {
        val builder = NotificationCompat.Builder(
            this.context,
            NotificationHelper.getChannelId(context)
        )
        builder.setSmallIcon(R.drawable.ic_notification_drivecast)
        builder.setContentTitle(title)
        builder.setContentText(text)
        builder.setContentIntent(de.valsavik.infotainment.ui.screens.Routes.createOpenDriveCastPendingIntent(context))
        builder.setAutoCancel(true)
        // The large icon is set only for a non-null bitmap; the car extender below follows the
        // same rule.
        image?.let { builder.setLargeIcon(it) }

        // The extender repeats the title and text, sets high importance, and uses its own small
        // icon distinct from the phone one.
        val carBuilder = CarAppExtender.Builder()
            .setContentTitle(title)
            .setContentText(text)
            .setSmallIcon(R.drawable.ic_notification_default)
            .setImportance(android.app.NotificationManager.IMPORTANCE_HIGH)
        image?.let { carBuilder.setLargeIcon(it) }
        builder.extend(carBuilder.build())

        return builder.build()
    }

    private companion object {
        /**
         * This ID is private and differs from the announcement notification's ID, so both notices
         * can be shown at the same time.
         */
        const val NOTIFICATION_ID = 92144
    }
}
