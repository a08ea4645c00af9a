/*
 * Builds the Android Auto extender for confirmation notifications. Title, text and the optional
 * large icon come from the notification data, and importance depends on whether the car app is in
 * the background and on its UI mode.
 */
package com.ellavio.blitzerde.androidauto.feature.confirmation

import androidx.car.app.notification.CarAppExtender
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.ellavio.blitzerde.androidauto.R
import com.ellavio.blitzerde.androidauto.core.AndroidAutoBackgroundTracker
import com.ellavio.blitzerde.androidauto.core.UiModeTracker
import com.ellavio.blitzerde.shared.ExtenderProvider
import com.ellavio.blitzerde.shared.NotificationData
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class ConfirmationNotificationExtenderProvider @Inject constructor(
    private val uiModeTracker: UiModeTracker,
    private val androidAutoBackgroundTracker: AndroidAutoBackgroundTracker
) : ExtenderProvider {

    override fun getExtender(notificationData: NotificationData): NotificationCompat.Extender {
        // Importance is minimal only when the car app is in the foreground and its UI mode is not
        // REDUCED. Being in the background or in REDUCED mode gives high importance.
        val carExtenderBuilder = CarAppExtender.Builder()
            .setContentTitle(notificationData.title)
            .setContentText(notificationData.content)
            .setSmallIcon(R.drawable.ic_android_auto_notification_default)
            .setImportance(
                if (!androidAutoBackgroundTracker.inBackground
                    && uiModeTracker.uiMode != UiModeTracker.UiMode.REDUCED
                ) NotificationManagerCompat.IMPORTANCE_MIN
                else NotificationManagerCompat.IMPORTANCE_HIGH
            )

        // A large icon is set only when the data has one; otherwise the builder keeps its default.
        notificationData.largeIcon?.let { carExtenderBuilder.setLargeIcon(it) }

        return carExtenderBuilder.build()
    }
}
