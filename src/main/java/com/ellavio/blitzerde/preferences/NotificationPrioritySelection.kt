/*
 * Maps stored integer notification priority preferences, from -2 to 2, onto NotificationCompat
 * priority constants.
 */
package com.ellavio.blitzerde.preferences

import androidx.core.app.NotificationCompat
import com.ellavio.blitzerde.shared.preferences.PreferenceSelection

enum class NotificationPrioritySelection(override val value: Int) : PreferenceSelection {
    MIN(-2),
    LOW(-1),
    DEFAULT(0),
    HIGH(1),
    MAX(2);

    companion object {
        /**
         * Unknown stored values fall back to DEFAULT, so byValue(5) yields DEFAULT rather than
         * failing.
         */
        fun byValue(value: Int) = NotificationPrioritySelection.values().find { it.value == value } ?: DEFAULT
    }

    /**
     * Matches on the raw value, and the else branch cannot be reached by any enum entry.
     */
    fun toNotificationPriority(): Int = when (value) {
        MIN.value -> NotificationCompat.PRIORITY_MIN
        LOW.value -> NotificationCompat.PRIORITY_LOW
        DEFAULT.value -> NotificationCompat.PRIORITY_DEFAULT
        HIGH.value -> NotificationCompat.PRIORITY_HIGH
        MAX.value -> NotificationCompat.PRIORITY_MAX
        else -> NotificationCompat.PRIORITY_DEFAULT
    }
}
