/*
 * Lists the five notification priority choices offered in the debug settings, each carrying the
 * platform Notification priority int as its stored preference value. byValue turns a stored int
 * back into a constant and falls back to DEFAULT for unknown ints. toNotificationPriority gives
 * the matching NotificationCompat level.
 */
package net.ixdavel.blitzerde.preferences

import android.app.Notification

import androidx.core.app.NotificationCompat

import net.ixdavel.blitzerde.core.common.preferences.PreferenceSelection

enum class NotificationPrioritySelection(override val value: Int) : PreferenceSelection {

    MIN(Notification.PRIORITY_MIN),

    LOW(Notification.PRIORITY_LOW),

    DEFAULT(Notification.PRIORITY_DEFAULT),

    HIGH(Notification.PRIORITY_HIGH),

    MAX(Notification.PRIORITY_MAX);

    fun toNotificationPriority() = when (value) {
        MIN.value -> NotificationCompat.PRIORITY_MIN
        LOW.value -> NotificationCompat.PRIORITY_LOW
        DEFAULT.value -> NotificationCompat.PRIORITY_DEFAULT
        HIGH.value -> NotificationCompat.PRIORITY_HIGH
        MAX.value -> NotificationCompat.PRIORITY_MAX
        else -> NotificationCompat.PRIORITY_DEFAULT
    }

    companion object {
        fun byValue(value: Int): NotificationPrioritySelection {
            return NotificationPrioritySelection.values().firstOrNull { it.value == value }
                ?: DEFAULT
        }
    }
}
