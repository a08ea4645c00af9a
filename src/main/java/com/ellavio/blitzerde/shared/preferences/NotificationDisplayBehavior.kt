/*
 * Notification display choices stored as integers; byValue returns ONCE for any stored number
 * matching no entry.
 */
package com.ellavio.blitzerde.shared.preferences

enum class NotificationDisplayBehavior(override val value: Int) : PreferenceSelection {
    ONCE(0),
    WITH_EVERY_ALERT(1),
    ONGOING(2),
    ;

    companion object {
        fun byValue(value: Int): NotificationDisplayBehavior =
            entries.find { it.value == value } ?: ONCE
    }
}
