/*
 * Shows the notification preference screen and keeps the display-behavior entry's summary and
 * visibility in step with stored preferences. Click listeners are attached in onResume. Refreshes
 * go through updatePreferences, which runs on each resume, on any shared preference change, and
 * when the behavior dialog closes. The dialog preselects the stored behavior and, on save, passes
 * the picked option's index to byValue, so the option order must match that mapping.
 */
package com.ellavio.blitzerde.preferences.notifications

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import androidx.preference.Preference
import com.ellavio.blitzerde.R
import com.ellavio.blitzerde.preferences.BasePreferenceFragment
import com.ellavio.blitzerde.shared.preferences.NotificationDisplayBehavior
import com.ellavio.blitzerde.shared.preferences.PreferenceDelegate
import com.ellavio.blitzerde.shared.preferences.putSelection
import com.ellavio.blitzerde.shared.utils.SystemUtils
import com.maxkeppeler.sheets.options.DisplayMode
import com.maxkeppeler.sheets.options.Option
import com.maxkeppeler.sheets.options.OptionsSheet

class NotificationPreferenceFragment : BasePreferenceFragment() {

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        super.onCreatePreferences(savedInstanceState, rootKey)
        setPreferencesFromResource(R.xml.preferences_notifications, rootKey)
    }

    override fun onResume() {
        super.onResume()

        // The listener receives a Context, which opens the system notification settings.
        setOnPreferenceClickListener(R.string.key_settings_general_to_notification_settings) {
            SystemUtils.openNotificationSettings(it)
        }

        setOnPreferenceClickListener(R.string.key_settings_general_warning_notification_display_behavior) {
            // Both Save and Cancel call dismiss(), so the summary is refreshed either way.
            showDisplayBehaviorDialog(it) { updatePreferences() }
        }

        // Refreshing on resume picks up values changed while the fragment was in the background.
        updatePreferences()
    }

    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
        super.onSharedPreferenceChanged(sharedPreferences, key)

        // Every key change triggers a full refresh, not only the keys read here.
        updatePreferences()
    }

    private fun updatePreferences() {
        // If the preference is not in the inflated hierarchy, the summary step is skipped.
        findPreference<Preference>(R.string.key_settings_general_warning_notification_display_behavior)?.let {
            val selectionValue = PreferenceDelegate.getInt(
                R.string.key_settings_general_warning_notification_display_behavior_selection,
            )
            // enumConstants returns the constants in declaration order, so the fallback is
            // whichever behavior is declared first.
            val displayBehaviors = NotificationDisplayBehavior::class.java.enumConstants
            // Falls back to the first behavior if the stored value matches none
            val notificationDisplayBehavior = displayBehaviors?.firstOrNull { behavior -> behavior.value == selectionValue }
                ?: displayBehaviors?.first() as NotificationDisplayBehavior

            // The when is exhaustive, so adding a behavior constant requires a summary string here
            // and an Option in the dialog.
            it.summary = getString(
                when (notificationDisplayBehavior) {
                    NotificationDisplayBehavior.ONCE -> R.string.settings_notifications_warning_once_title
                    NotificationDisplayBehavior.WITH_EVERY_ALERT -> R.string.settings_notifications_warning_with_every_alert_title
                    NotificationDisplayBehavior.ONGOING -> R.string.settings_notifications_warning_ongoing_title
                },
            )
        }

        // The behavior entry shows only while the warning-notification switch is true. Because
        // this runs on every change, toggling the switch hides or shows the entry at once.
        setVisible(
            R.string.key_settings_general_warning_notification_display_behavior,
            PreferenceDelegate.getBoolean(R.string.key_settings_general_warning_notification),
        )
    }

    private fun showDisplayBehaviorDialog(
        context: Context,
        onDismiss: () -> Unit,
    ) {
        // This lookup and fallback match updatePreferences, so the dialog preselects the same
        // behavior the summary shows.
        val selectionValue = PreferenceDelegate.getInt(
            R.string.key_settings_general_warning_notification_display_behavior_selection,
        )
        val displayBehaviors = NotificationDisplayBehavior::class.java.enumConstants
        val notificationDisplayBehavior = displayBehaviors?.firstOrNull { behavior -> behavior.value == selectionValue }
            ?: displayBehaviors?.first() as NotificationDisplayBehavior

        OptionsSheet().show(context) {
            displayButtons(true)
            displayMode(DisplayMode.LIST)

            title(R.string.settings_notifications_warning_display_behavior_title)

            // The options' positions are the indices onPositive reports, so reordering them
            // changes what gets stored.
            with(
                Option(
                    R.string.settings_notifications_warning_once_title,
                    R.string.settings_notifications_warning_once_subtitle,
                ).selected(notificationDisplayBehavior == NotificationDisplayBehavior.ONCE),

                Option(
                    R.string.settings_notifications_warning_with_every_alert_title,
                    R.string.settings_notifications_warning_with_every_alert_subtitle,
                ).selected(notificationDisplayBehavior == NotificationDisplayBehavior.WITH_EVERY_ALERT),

                Option(
                    R.string.settings_notifications_warning_ongoing_title,
                    R.string.settings_notifications_warning_ongoing_subtitle,
                ).selected(notificationDisplayBehavior == NotificationDisplayBehavior.ONGOING),
            )

            onNegative(android.R.string.cancel) { dismiss() }

            // Picking the second option passes index 1, and whatever byValue(1) returns is stored.
            onPositive(R.string.save) { index: Int, _: Option ->
                PreferenceDelegate.putSelection(
                    R.string.key_settings_general_warning_notification_display_behavior_selection,
                    NotificationDisplayBehavior.byValue(index),
                )

                dismiss()
            }

            // Forwards every dismissal to the caller's callback.
            onDismiss { onDismiss() }
        }
    }
}
