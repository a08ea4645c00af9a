/*
 * Builds a notification extender from a given NotificationData.
 */
package com.ellavio.blitzerde.shared

import androidx.core.app.NotificationCompat

interface ExtenderProvider {
    fun getExtender(notificationData: NotificationData): NotificationCompat.Extender
}
