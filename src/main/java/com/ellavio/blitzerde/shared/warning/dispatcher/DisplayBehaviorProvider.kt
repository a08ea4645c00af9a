package com.ellavio.blitzerde.shared.warning.dispatcher

import com.ellavio.blitzerde.shared.R
import com.ellavio.blitzerde.shared.car.CarSessionState
import com.ellavio.blitzerde.shared.preferences.NotificationDisplayBehavior
import com.ellavio.blitzerde.shared.preferences.PreferenceDelegate
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Abstraction layer to handle the display preference of users. This simply allows to easily
 * understand where this behavior can occur and how to deal with notifications.
 *
 */
@Singleton
class DisplayBehaviorProvider
    @Inject
    constructor(
        private val carSessionState: CarSessionState,
    ) {
        fun getDisplayBehavior(): NotificationDisplayBehavior {
            val value =
                PreferenceDelegate.getInt(
                    R.string.key_settings_general_warning_notification_display_behavior_selection,
                )
            // A stored value that matches no entry, including a missing one, falls back to the
            // first enum entry.
            val behavior =
                NotificationDisplayBehavior.entries.find { it.value == value }
                    ?: NotificationDisplayBehavior.entries.first()
            // While a car session is active, ONGOING is replaced by WITH_EVERY_ALERT. Every other
            // behavior is returned unchanged.
            return if (behavior == NotificationDisplayBehavior.ONGOING && carSessionState.sessionActive) {
                NotificationDisplayBehavior.WITH_EVERY_ALERT
            } else {
                behavior
            }
        }
    }
