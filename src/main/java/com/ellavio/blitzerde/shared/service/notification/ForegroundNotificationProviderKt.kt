/*
 * Holds the shared notification channel id and the "hash" extra that notifications carry so they
 * can be compared cheaply.
 */
package com.ellavio.blitzerde.shared.service.notification

import android.app.Notification

const val BLITZERDE_SERVICE_NOTIFICATION_CHANNEL = "blitzerde-notification-channel"

const val EXTRA_HASH = "hash"

/**
 * Bundle.getInt yields 0 for a missing key, so two notifications that both lack the hash extra
 * count as the same.
 */
fun Notification.isDifferent(notification: Notification) =
    this.extras.getInt(EXTRA_HASH) != notification.extras.getInt(EXTRA_HASH)
