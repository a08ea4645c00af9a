/*
 * Builds the Android Auto extender for a warning notification from the shared notification data.
 * Title, text and an optional large icon come from that data, and the small icon is fixed. The
 * importance follows whether the car app is currently in the background.
 */
package com.ellavio.blitzerde.androidauto.feature.warning.notification

import androidx.car.app.notification.CarAppExtender
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat

import com.ellavio.blitzerde.androidauto.R
import com.ellavio.blitzerde.androidauto.core.AndroidAutoBackgroundTracker
import com.ellavio.blitzerde.shared.ExtenderProvider
import com.ellavio.blitzerde.shared.NotificationData

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class WarningNotificationExtenderProvider @Inject constructor(
  private val androidAutoBackgroundTracker: AndroidAutoBackgroundTracker,
) : ExtenderProvider {

  override fun getExtender(notificationData: NotificationData): NotificationCompat.Extender {
    // The background flag is read on every call, so the importance reflects the tracker's state
    // when each notification is built, not when this singleton was created.
    val builder = CarAppExtender.Builder()
      .setContentTitle(notificationData.title)
      .setContentText(notificationData.content)
      .setSmallIcon(R.drawable.ic_android_auto_notification_default)
      .setImportance(
        if (androidAutoBackgroundTracker.inBackground) {
          NotificationManagerCompat.IMPORTANCE_HIGH // For background notification behaviour.
        } else {
          NotificationManagerCompat.IMPORTANCE_DEFAULT // For foreground notification behaviour.
        }
      )
      .apply {
        // With no large icon, the builder is left without one rather than given a placeholder.
        notificationData.largeIcon?.let {
          setLargeIcon(it)
        }
      }
    return builder.build()
  }
}
