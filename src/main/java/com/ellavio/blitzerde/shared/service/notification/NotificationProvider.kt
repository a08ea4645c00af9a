/*
 * Contract for building the Android Notification from two on/off flags.
 */
package com.ellavio.blitzerde.shared.service.notification

import android.app.Notification

interface NotificationProvider {
    fun getNotification(reportingEnabled: Boolean, contentIntentEnabled: Boolean): Notification
}
