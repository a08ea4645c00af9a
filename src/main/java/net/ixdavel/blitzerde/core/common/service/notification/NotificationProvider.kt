/*
 * Supplies an optional Android notification, built according to reporting and content-intent
 * flags.
 */
package net.ixdavel.blitzerde.core.common.service.notification

import android.app.Notification

interface NotificationProvider {
    fun getNotification(
        reportingEnabled: Boolean,
        contentIntentEnabled: Boolean
    ): Notification?
}
