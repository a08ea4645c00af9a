/*
 * Sets up the notification channel for the playback prompt and prepares its artwork. The channel
 * id comes from a string resource, so createNotificationChannel and getChannelId always refer to
 * the same channel.
 */
package de.valsavik.infotainment.ui.notification

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.graphics.Bitmap
import android.os.Build

import androidx.core.content.ContextCompat

import com.ellavio.blitzerde.shared.utils.withRoundedCorners

import de.valsavik.infotainment.ui.R

import net.ixdavel.multiplatform.core.extension.dpToPx

object NotificationHelper {
    private const val BITMAP_CORNER_RADIUS_DP = 16F

    fun createNotificationChannel(context: Context) {
        // Notification channels exist only from Android O onward. On older versions this function
        // does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationManager: NotificationManager? = ContextCompat.getSystemService(
                context,
                NotificationManager::class.java
            )
            val notificationChannel = NotificationChannel(
                getChannelId(context),
                context.getString(R.string.drivecast_notification_channel_name),
                NotificationManager.IMPORTANCE_HIGH,
            ).apply {
                // The null sound keeps the channel silent even though its importance is high.
                setSound(null, null)
                description =
                    context.getString(R.string.drivecast_notification_channel_description)
            }

            notificationManager?.createNotificationChannel(notificationChannel)
        }
    }

    fun getChannelId(context: Context): String = context.getString(R.string.drivecast_notification_channel)

    /**
     * Returns null when no bitmap is given. Otherwise it rounds the corners with a 16 dp radius,
     * converted to pixels for the device.
     */
    fun createBitmap(context: Context, bitmap: Bitmap?) = bitmap?.withRoundedCorners(context.dpToPx(BITMAP_CORNER_RADIUS_DP).toFloat())
}
