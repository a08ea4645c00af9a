/*
 * Turns a NotificationData into a CarAppExtender so the notification shows on the car screen. The
 * extender carries the data's title and text, a fixed small icon and high importance.
 */
package com.ellavio.blitzerde.androidauto.feature.radio

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.car.app.notification.CarAppExtender
import com.ellavio.blitzerde.androidauto.R
import com.ellavio.blitzerde.shared.ExtenderProvider
import com.ellavio.blitzerde.shared.NotificationData
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class RadioAutoStartNotificationExtenderProvider
    @Inject
    constructor() : ExtenderProvider {
        override fun getExtender(notificationData: NotificationData): NotificationCompat.Extender {
            val builder =
                CarAppExtender
                    .Builder()
                    .setContentTitle(notificationData.title)
                    .setContentText(notificationData.content)
                    .setSmallIcon(R.drawable.ic_android_auto_notification_default)
                    .setImportance(NotificationManagerCompat.IMPORTANCE_HIGH)
            // Adds each action in list order, reusing its icon, title and pending intent
            // unchanged.
            notificationData.actions.forEach {
                builder.addAction(it.icon, it.title, it.pendingIntent)
            }
            return builder.build()
        }
    }
