/*
 * Builds a settings screen from an XML resource and attaches listeners that either act at once or
 * route the change through a confirmation or selection sheet. Switches that can be turned off by
 * mistake reject the direct change and flip only from the dialog's OK callback. The two picker
 * sheets write their choice through PreferenceDelegate, and every shared-preference change re-runs
 * updateSummaries, so the summaries follow those writes. The visibility of the log-sharing entry
 * follows the log-file switch at creation time and whenever setSessionLoggingEnabled runs. Dialogs
 * need an attached activity, and nothing is shown when there is none.
 */
package com.ellavio.blitzerde.preferences

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import androidx.annotation.StringRes
import androidx.preference.Preference
import com.ellavio.blitzerde.R
import com.ellavio.blitzerde.activity.webview.InAppUrls
import com.ellavio.blitzerde.activity.webview.openInWebView
import com.ellavio.blitzerde.androidauto.screen.settings.LocationProviderSelection
import com.ellavio.blitzerde.androidauto.screen.settings.getTitle
import com.ellavio.blitzerde.feature.notification.BlitzerdeNotification
import com.ellavio.blitzerde.preferences.widgets.SwitchPreferenceCompat
import com.ellavio.blitzerde.shared.analytics.AppAnalytics
import com.ellavio.blitzerde.shared.logging.AppLogger
import com.ellavio.blitzerde.shared.logging.file.LogFileUtils
import com.ellavio.blitzerde.shared.logging.file.SessionFileLogger
import com.ellavio.blitzerde.shared.map.map.cache.MapCacheHandler
import com.ellavio.blitzerde.shared.preferences.PreferenceDelegate
import com.ellavio.blitzerde.shared.preferences.PreferenceSelection
import com.ellavio.blitzerde.shared.preferences.putSelection
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.maxkeppeler.sheets.core.SheetStyle
import com.maxkeppeler.sheets.info.InfoSheet
import com.maxkeppeler.sheets.options.DisplayMode
import com.maxkeppeler.sheets.options.Option
import com.maxkeppeler.sheets.options.OptionsSheet
import dagger.hilt.android.AndroidEntryPoint
import java.io.File
import javax.inject.Inject

/**
 * Hilt-injected preference fragment for the general "more" settings; the injected fields are used
 * only from listener callbacks that run after onCreatePreferences.
 */
@AndroidEntryPoint
class GeneralMorePreferenceFragment : Hilt_GeneralMorePreferenceFragment() {

    /**
     * Cleared by the delete-map-cache entry; its completion callback shows the success toast.
     */
    @Inject
    lateinit var mapCacheHandler: MapCacheHandler

    /**
     * Turned on or off together with the log-file switch by setSessionLoggingEnabled.
     */
    @Inject
    lateinit var sessionFileLogger: SessionFileLogger

    /**
     * Loads the preference XML and wires each key to its listener; updateSummaries runs last so
     * the summaries are filled before the first change.
     */
    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.preferences_general_more, rootKey)

        findPreference<SwitchPreferenceCompat>(R.string.key_settings_allow_background_mode)?.run {
            // Turning off returns false so the switch stays on; it turns off only when the user
            // presses OK in the dialog. Turning on is accepted directly.
            setOnPreferenceChangeListener { _, newValue ->
                if (newValue == false) {
                    showConfirmationDialog(R.string.settings_disable_background_mode_title, R.string.settings_disable_background_mode_summary) {
                        isChecked = false
                    }
                    false
                } else {
                    true
                }
            }
        }

        findPreference<SwitchPreferenceCompat>(R.string.key_settings_support_enable_log_file)?.run {
            // Turning on is accepted at once and also starts session logging. Turning off is
            // rejected here and only applied, together with stopping the logger, from the dialog's
            // OK callback.
            setOnPreferenceChangeListener { _, newValue ->
                if (newValue == false) {
                    showConfirmationDialog(
                        R.string.settings_disable_log_file_dialog_title,
                        R.string.settings_disable_log_file_dialog_summary
                    ) {
                        isChecked = false
                        setSessionLoggingEnabled(false)
                    }
                    false
                } else {
                    setSessionLoggingEnabled(true)
                    true
                }

            }
        }

        setOnPreferenceClickListener(R.string.key_settings_support_delete_map_cache) { clearMapCache() }
        // Needs an activity for the sheet, so the click does nothing while the fragment is
        // detached.
        setOnPreferenceClickListener(R.string.key_settings_android_auto_location_provider) {
            activity?.let { showAndroidAutoLocationProviderSelection(it) }
        }

        // Initial visibility of the share entry matches the stored log-file flag; later toggles
        // update it through setSessionLoggingEnabled.
        setVisible(
            R.string.key_settings_support_share_log_file,
            PreferenceDelegate.getBoolean(R.string.key_settings_support_enable_log_file)
        )

        setOnPreferenceClickListener(R.string.key_settings_help) {
            AppAnalytics.incrementCounter(getString(R.string.metric_settings_general_more_help_clicked))
            InAppUrls.generalMoreHelp.openInWebView(it)
        }

        // Lets the user pick log files, zips the chosen ones and hands the archive to the share
        // flow.
        setOnPreferenceClickListener(R.string.key_settings_support_share_log_file) { context ->

            showLogSelectionDialog(context, LogFileUtils.getLogFiles(context)) { selectedLogFiles ->
                try {
                    val logFile = LogFileUtils.zipLog(context, selectedLogFiles, "GZcjHP5lhT6QF42YKV78Eywfh")
                    // The error callback rethrows, so a failure reported through it takes the same
                    // log-and-toast path as an exception from zipping when it is raised within
                    // this try.
                    LogFileUtils.shareLogFile(context, logFile) { exception -> throw exception }
                } catch (e: Exception) {
                    AppLogger.e(e)
                    // Falls back to a fixed text when the exception carries no message.
                    BlitzerdeNotification.showToast(e.message ?: "Error sharing log file")
                }
            }
        }

        // Shows the toast first, because clearing the user data ends the app.
        setOnPreferenceClickListener(R.string.key_settings_support_wipe_app_data) {
            showConfirmationDialog(
                R.string.settings_support_wipe_app_data_dialog_title,
                R.string.settings_support_wipe_app_data_dialog_content
            ) {
                BlitzerdeNotification.showToast(R.string.settings_support_wipe_app_data_notification)
                (context?.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).clearApplicationUserData()
            }
        }

        findPreference<SwitchPreferenceCompat>(R.string.key_settings_debug_show_warning_lines)?.run {
            // Blocks the click while the fragment is detached; otherwise the helper decides
            // whether the new value needs confirmation.
            setOnPreferenceClickListener {
                if (activity == null) return@setOnPreferenceClickListener true
                // The getter reads the stored value at click time, so the helper sees whatever the
                // toggle has written by then.
                revertSwitchPreferenceUntilDialogGetsConfirmed(
                    R.string.key_settings_debug_show_warning_lines,
                    this,
                    revertToDefaultValue = showWarningLines,
                    defaultValue = false
                )
            }
        }

        findPreference<SwitchPreferenceCompat>(R.string.key_settings_show_debug_overlay)?.run {
            setOnPreferenceClickListener {
                if (activity == null) return@setOnPreferenceClickListener true
                revertSwitchPreferenceUntilDialogGetsConfirmed(
                    R.string.key_settings_show_debug_overlay,
                    this,
                    revertToDefaultValue = showGpsAccuracy,
                    defaultValue = false
                )
            }
        }

        // Only enabling opens the delay picker; disabling just stores the switch state.
        setOnPreferenceChangedListener(R.string.key_settings_connection_state_change_notification) { _, enabled ->
            if (enabled) {
                activity?.let { showConnectionDelaySelection(it) }
            }
        }

        updateSummaries()
    }

    /**
     * Read on each access, so each click sees the current stored value; false when the key is
     * unset.
     */
    private val showWarningLines: Boolean
        get() = PreferenceDelegate.getBoolean(R.string.key_settings_debug_show_warning_lines, false)

    private val showGpsAccuracy: Boolean
        get() = PreferenceDelegate.getBoolean(R.string.key_settings_show_debug_overlay, false)

    /**
     * Keeps the logger state and the visibility of the share entry in step.
     */
    private fun setSessionLoggingEnabled(enabled: Boolean) {
        sessionFileLogger.enabled = enabled
        setVisible(R.string.key_settings_support_share_log_file, enabled)
    }

    /**
     * Offers five choices whose list positions map to minutes 0, 1, 5, 15 and 30. A stored value
     * outside that set, such as 10, leaves no option preselected.
     */
    private fun showConnectionDelaySelection(context: Context) {
        val current = PreferenceDelegate.getInt(R.string.key_settings_connection_loss_notification_delay_minutes)

        OptionsSheet().show(context) {
            style(SheetStyle.BOTTOM_SHEET)
            displayButtons(true)
            displayMode(DisplayMode.LIST)
            title(R.string.connection_state_change_notification_delay_selection_title)
            with(
                Option(R.string.connection_state_change_notification_selection_no_delay).selected(current == 0),
                Option("1").selected(current == DELAY_MINUTES_1),
                Option("5").selected(current == DELAY_MINUTES_5),
                Option("15").selected(current == DELAY_MINUTES_15),
                Option("30").selected(current == DELAY_MINUTES_30)
            )
            // Maps the list position to minutes; for example index 3 stores 15, and index 0 or any
            // unknown index stores 0.
            onPositive(android.R.string.ok) { index, _ ->
                val minutes = when (index) {
                    1 -> DELAY_MINUTES_1
                    2 -> DELAY_MINUTES_5
                    3 -> DELAY_MINUTES_15
                    4 -> DELAY_MINUTES_30
                    else -> 0
                }
                PreferenceDelegate.putNumber(
                    R.string.key_settings_connection_loss_notification_delay_minutes,
                    minutes
                )
            }
            onNegative(android.R.string.cancel) {}
        }
    }

    /**
     * When revertToDefaultValue is true, the key and switch are reset to defaultValue and false is
     * returned; OK in the dialog then writes the opposite value. Example: with defaultValue false
     * and a stored true, the value becomes false until OK sets it back to true. Otherwise nothing
     * is written and true is returned.
     */
    private fun revertSwitchPreferenceUntilDialogGetsConfirmed(
        key: Int,
        switchPreferenceCompat: SwitchPreferenceCompat,
        revertToDefaultValue: Boolean,
        defaultValue: Boolean
    ): Boolean {
        if (revertToDefaultValue) {
            PreferenceDelegate.putBoolean(key, defaultValue)
            switchPreferenceCompat.isChecked = defaultValue

            showConfirmationDialog(R.string.settings_support_activation_dialog_title,
                R.string.settings_support_activation_dialog_summary) {
                PreferenceDelegate.putBoolean(key, !defaultValue)
                switchPreferenceCompat.isChecked = !defaultValue
            }
            return false
        }
        return true
    }

    /**
     * Clears the map cache and reports success through a toast from the handler's completion
     * callback.
     */
    private fun clearMapCache() = mapCacheHandler.clearCache {
        BlitzerdeNotification.showToast(R.string.settings_support_delete_map_cache_success_title)
    }

    /**
     * Runs onPositive only when OK is pressed; Cancel only closes the sheet. Nothing is shown when
     * the fragment has no activity.
     */
    private fun showConfirmationDialog(
        @StringRes titleRes: Int,
        @StringRes contentRes: Int,
        onPositive: () -> Unit
    ) {
        activity?.let {
            InfoSheet().show(it) {
                style(SheetStyle.DIALOG)
                title(titleRes)
                content(contentRes)
                this.onPositive(android.R.string.ok, onPositive)
                onNegative(android.R.string.cancel)
            }
        }
    }

    /**
     * checkedItems mirrors the checkboxes by index and starts all false. The dialog cannot be
     * dismissed by tapping outside, so it ends only through Send or Cancel.
     */
    private fun showLogSelectionDialog(context: Context, files: List<File>, onLogFilesSelected: (List<File>) -> Unit) {
        val checkedItems = BooleanArray(files.size) { false }
        MaterialAlertDialogBuilder(context, R.style.MaterialAlertDialog_Selection)
            .setTitle(R.string.select_log_file_dialog_title)
            .setCancelable(false)
            .setMultiChoiceItems(files.map { LogFileUtils.getPrettyName(it) }.toTypedArray(), checkedItems) { _, which, isChecked ->
                checkedItems[which] = isChecked
            }
            .setPositiveButton(R.string.send) { dialogInterface, _ ->
                if (checkedItems.any { it }) {
                    // filterIndexed keeps the files in list order; the callback runs only when at
                    // least one file is checked.
                    onLogFilesSelected(files.filterIndexed { index, _ -> checkedItems[index] })
                    dialogInterface.dismiss()
                } else {
                    // With no file checked, or an empty file list, Send shows this hint instead of
                    // calling back.
                    BlitzerdeNotification.showToast(R.string.android_notification_select_at_least_one_log)
                }
            }
            .setNegativeButton(android.R.string.cancel) { dialogInterface, _ ->
                dialogInterface.dismiss()
            }
            .show()
    }

    /**
     * A stored value that matches no enum entry falls back to the first entry, the same rule
     * updateSummaries uses.
     */
    private fun showAndroidAutoLocationProviderSelection(activity: Activity) {
        val currentSelectionValue = PreferenceDelegate.getInt(R.string.key_settings_android_auto_location_provider_value)
        val currentSelection = LocationProviderSelection.values().firstOrNull { it.value == currentSelectionValue } ?: LocationProviderSelection.values().first()

        OptionsSheet().show(activity) {
            displayButtons(true)
            displayMode(DisplayMode.LIST)
            title(R.string.settings_android_auto_location_provider_title)
            with(
                Option(LocationProviderSelection.PHONE.getTitle(activity)).selected(currentSelection == LocationProviderSelection.PHONE),
                Option(LocationProviderSelection.CAR.getTitle(activity)).selected(currentSelection == LocationProviderSelection.CAR),
                Option(LocationProviderSelection.COMBINED.getTitle(activity)).selected(currentSelection == LocationProviderSelection.COMBINED)
            )
            onNegative(android.R.string.cancel) {
                dismiss()
            }
            // The positions follow the option order above: 1 is CAR, 2 is COMBINED, and 0 or any
            // other index is PHONE.
            onPositive(R.string.save) { index, _ ->
                val newSelection = when (index) {
                    1 -> LocationProviderSelection.CAR
                    2 -> LocationProviderSelection.COMBINED
                    else -> LocationProviderSelection.PHONE
                }
                PreferenceDelegate.putSelection(R.string.key_settings_android_auto_location_provider_value, newSelection)
                dismiss()
            }
        }
    }

    /**
     * Refreshes the summaries after every preference change, including the values written by the
     * two picker sheets.
     */
    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
        super.onSharedPreferenceChanged(sharedPreferences, key)
        updateSummaries()
    }

    /**
     * Recomputes both summaries from the stored values.
     */
    private fun updateSummaries() {
        findPreference<Preference>(R.string.key_settings_connection_state_change_notification)?.let {
            val delay = PreferenceDelegate.getInt(R.string.key_settings_connection_loss_notification_delay_minutes, 0)
            // A delay of 0 shows the no-delay text; for example 5 uses the plural resource with
            // quantity 5 as both the count and the format argument.
            val delayString = if (delay == 0) {
                getString(R.string.connection_state_change_notification_selection_no_delay)
            } else {
                context?.resources?.getQuantityString(R.plurals.unit_minutes, delay, delay)
            }
            it.summary = delayString
        }
        findPreference<Preference>(R.string.key_settings_android_auto_location_provider)?.let {
            val currentSelectionValue = PreferenceDelegate.getInt(R.string.key_settings_android_auto_location_provider_value)
            val currentSelection = LocationProviderSelection.values().firstOrNull { it.value == currentSelectionValue } ?: LocationProviderSelection.values().first()
            it.summary = currentSelection.getTitle(it.context)
        }
    }

    /**
     * Minute values used both as the stored delay and to mark the preselected option.
     */
    companion object {
        const val DELAY_MINUTES_1 = 1
        const val DELAY_MINUTES_5 = 5
        const val DELAY_MINUTES_15 = 15
        const val DELAY_MINUTES_30 = 30
    }
}
