/*
 * Defines how a foreground service gets its notification, with the content intent turned on or off
 * by the caller.
 */
package com.ellavio.blitzerde.shared.service.notification

import android.app.Notification

interface ForegroundNotificationProvider {
    fun getNotification(contentIntentEnabled: Boolean): Notification
}
