/*
 * Contract for any component that can hand out an Android Notification on demand.
 */
package net.ixdavel.blitzerde.service.notification

import android.app.Notification

interface NotificationProvider {
    fun getNotification(): Notification
}
