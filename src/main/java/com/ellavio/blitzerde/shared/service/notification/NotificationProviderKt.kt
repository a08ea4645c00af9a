/*
 * Shared string constants: the notification channel id and an extra key.
 */
@file:JvmName("NotificationProviderKt")

package com.ellavio.blitzerde.shared.service.notification

const val BLITZERDE_SERVICE_NOTIFICATION_CHANNEL = "blitzerde-notification-channel"

const val EXTRA_HASH = "hash"
