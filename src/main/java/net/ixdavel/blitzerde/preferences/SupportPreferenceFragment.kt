/*
 * Builds the support settings screen and wires each entry to an action: toggling and sharing
 * session log files, clearing the map cache, wiping all app data, and choosing a delay for
 * connection-state notifications. onCreatePreferences inflates the preference XML and attaches
 * every listener, which then opens a bottom sheet, info sheet or Material dialog and writes the
 * outcome through PreferenceDelegate. Two debug switches are guarded so that turning them on is
 * undone at once and only stored again after the user confirms a dialog. The log-sharing path
 * lists the log files, zips the picked one and hands it to the sharing helper.
 */
package net.ixdavel.blitzerde.preferences

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import androidx.preference.Preference
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.maxkeppeler.sheets.core.SheetStyle
import com.maxkeppeler.sheets.info.InfoSheet
import com.maxkeppeler.sheets.options.DisplayMode
import com.maxkeppeler.sheets.options.Option
import com.maxkeppeler.sheets.options.OptionsSheet
import dagger.hilt.android.AndroidEntryPoint
import java.io.File
import javax.inject.Inject
import net.ixdavel.blitzerde.R
import net.ixdavel.blitzerde.core.common.filelogging.LogFileUtils
import net.ixdavel.blitzerde.core.common.filelogging.SessionFileLogger
import net.ixdavel.blitzerde.notification.BlitzerdeNotification
import net.ixdavel.blitzerde.preferences.widgets.SwitchPreferenceCompat
import net.ixdavel.blitzerde.views.navigation.map.cache.MapCacheHandler
import net.ixdavel.multiplatform.core.logging.GMLog
import net.ixdavel.multiplatform.core.preferences.PreferenceDelegate

@AndroidEntryPoint
class SupportPreferenceFragment : Hilt_SupportPreferenceFragment() {

    /**
     * Injected by Hilt, so it must not be read before the fragment is attached.
     */
    @Inject
    lateinit var mapCacheHandler: MapCacheHandler

    @Inject
    lateinit var sessionFileLogger: SessionFileLogger

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.preferences_support, rootKey)

        // Turning file logging on or off also shows or hides the share entry, since sharing only
        // makes sense while logging is enabled.
        setOnPreferenceChangedListener(R.string.key_settings_support_enable_log_file) { _, newValue: Boolean ->
            sessionFileLogger.enabled = newValue
            setVisible(R.string.key_settings_support_share_log_file, newValue)
        }
        setOnPreferenceClickListener(R.string.key_settings_support_delete_map_cache) { context: Context ->
            deleteMapCache(context)
        }
        // Sets the share entry's starting visibility from the logger, because the change listener
        // above only reacts to later toggles.
        setVisible(R.string.key_settings_support_share_log_file, sessionFileLogger.enabled)

        setOnPreferenceClickListener(R.string.key_settings_support_share_log_file) { context: Context ->
            val logFiles = LogFileUtils.getLogFiles(context)
            showLogSelectionDialog(context, logFiles, object : Function1<File, Unit> {
                override fun invoke(logFile: File) {
                    var fileToShare = logFile
                    try {
                        // If zipping throws, the error is logged and the original unzipped file is
                        // shared instead.
                        fileToShare = LogFileUtils.zipLog(
                            logFile,
                            "LOG_ZIP_PASSWORD_PLACEHOLDER"
                        )
                    } catch (e: Exception) {
                        GMLog.e(e.toString())
                    }
                    LogFileUtils.shareLogFile(context, fileToShare, object : Function1<Exception, Unit> {
                        override fun invoke(exception: Exception) {
                            // Shares fail softly: the user sees the exception message, or a
                            // generic text when the message is null.
                            BlitzerdeNotification.showToast(exception.message ?: "Error sharing log file")
                        }
                    })
                }
            })
        }
        setOnPreferenceClickListener(R.string.key_settings_support_wipe_app_data) { context ->
            showWipeAppDataConfirmation(context)
        }

        (findPreference<Preference>(R.string.key_settings_debug_show_warning_lines) as SwitchPreferenceCompat?)?.apply {
            setOnPreferenceClickListener {
                activity?.run {
                    // Passes the value currently stored; when it reads true the switch is forced
                    // back off until confirmed. With no activity the click is reported as handled.
                    revertSwitchPreferenceUntilDialogGetsConfirmed(
                        R.string.key_settings_debug_show_warning_lines,
                        this@apply,
                        showWarningLines,
                        false,
                        this
                    )
                } ?: true
            }
        }
        (findPreference<Preference>(R.string.key_settings_show_gps_accuracy) as SwitchPreferenceCompat?)?.apply {
            setOnPreferenceClickListener {
                activity?.run {
                    revertSwitchPreferenceUntilDialogGetsConfirmed(
                        R.string.key_settings_show_gps_accuracy,
                        this@apply,
                        showGpsAccuracy,
                        false,
                        this
                    )
                } ?: true
            }
        }

        setOnPreferenceChangedListener(R.string.key_settings_connection_state_change_notification) { _, newValue: Boolean ->
            if (newValue) {
                // Only enabling the notification asks for a delay. Cancelling the sheet keeps the
                // previous delay and leaves the switch on.
                activity?.let { showConnectionDelaySelection(it) }
            }
        }
    }

    private fun showConnectionDelaySelection(context: Context) {
        val selectedMinutes =
            PreferenceDelegate.getInt(
                R.string.key_settings_connection_loss_notification_delay_minutes
            )
        // A stored delay that matches none of the offered values (for example 10) leaves every
        // option unselected.
        OptionsSheet().show(context) {
            style(SheetStyle.BOTTOM_SHEET)
            displayButtons(true)
            displayMode(DisplayMode.LIST)
            title(R.string.connection_state_change_notification_delay_selection_title)

            with(
                Option(R.string.connection_state_change_notification_selection_no_delay).selected(
                    selectedMinutes == 0
                ),
                Option(DELAY_MINUTES_5.toString()).selected(selectedMinutes == DELAY_MINUTES_5),
                Option(DELAY_MINUTES_15.toString()).selected(selectedMinutes == DELAY_MINUTES_15),
                Option(DELAY_MINUTES_30.toString()).selected(selectedMinutes == DELAY_MINUTES_30),
            )

            onPositive(android.R.string.ok) { positionIndex, _ ->
                val delay = when (positionIndex) {
                    1 -> DELAY_MINUTES_5
                    2 -> DELAY_MINUTES_15
                    3 -> DELAY_MINUTES_30
                    else -> 0
                }
                PreferenceDelegate.putNumber(
                    R.string.key_settings_connection_loss_notification_delay_minutes,
                    delay
                )
            }
            onNegative(android.R.string.cancel) { }
        }
    }

    /**
     * Returns false when it reverted the switch and true when nothing needed to change. Example:
     * the stored value is true, so it writes false and unchecks the switch; pressing OK in the
     * dialog writes true and checks it again. When the stored value is false, the method just
     * returns true.
     */
    private fun revertSwitchPreferenceUntilDialogGetsConfirmed(
        prefKey: Int, switchPreferenceCompat: SwitchPreferenceCompat, revertToDefaultValue: Boolean,
        defaultValue: Boolean, activity: Activity,
    ): Boolean {
        // The stored value and the visible switch are always updated together, so the two stay in
        // step.
        if (revertToDefaultValue) {
            PreferenceDelegate.putBoolean(prefKey, defaultValue)
            switchPreferenceCompat.isChecked = defaultValue

            showConfirmationDialog(activity) {
                PreferenceDelegate.putBoolean(prefKey, !defaultValue)
                switchPreferenceCompat.isChecked = !defaultValue
            }
            return false
        }

        return true
    }

    private fun showWipeAppDataConfirmation(context: Context) {
        InfoSheet().show(context) {
            style(SheetStyle.DIALOG)
            title(R.string.settings_support_wipe_app_data_dialog_title)
            content(R.string.settings_support_wipe_app_data_dialog_content)
            onPositive(R.string.yes) {
                // The toast is shown first, because clearing the user data also stops the app's
                // process.
                BlitzerdeNotification.showToast(R.string.settings_support_wipe_app_data_notification)

                // Clear app data
                val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
                activityManager.clearApplicationUserData()
            }
            onNegative(android.R.string.cancel) { }
        }
    }

    private fun deleteMapCache(context: Context) {
        mapCacheHandler.clearCache(context)
    }

    private fun showConfirmationDialog(
        activity: Activity,
        onConfirmationPositive: () -> Unit
    ) {
        // Cancelling only dismisses the sheet, which leaves the switch in the reverted state.
        InfoSheet().show(activity) {
            style(SheetStyle.DIALOG)
            title(R.string.settings_support_activation_dialog_title)
            content(R.string.settings_support_activation_dialog_summary)
            onPositive(android.R.string.ok, onConfirmationPositive)
            onNegative(android.R.string.cancel)
        }
    }

    private fun showLogSelectionDialog(
        context: Context,
        logFiles: List<File>,
        onLogFileSelected: (File) -> Unit
    ) {
        // Display names are built in the same order as logFiles, so the tapped index picks the
        // matching file.
        val logNames: List<CharSequence> = logFiles.map { LogFileUtils.getLogFileName(it) }
        // The checked index of -1 starts with no item selected; tapping an entry starts sharing
        // and closes the dialog at once. An empty list shows only the cancel button.
        MaterialAlertDialogBuilder(context, R.style.MaterialAlertDialog_Selection)
            .setTitle(R.string.select_log_file_dialog_title)
            .setSingleChoiceItems(
                logNames.toTypedArray<CharSequence>(),
                -1
            ) { dialog, which ->
                onLogFileSelected(logFiles[which])
                dialog.dismiss()
            }
            .setNegativeButton(android.R.string.cancel) { dialog: DialogInterface, which: Int -> dialog.dismiss() }
            .show()
    }

    /**
     * Read from storage on every access so the click handler sees the value as it is at that
     * moment; defaults to false.
     */
    private val showWarningLines: Boolean
        get() = PreferenceDelegate.getBoolean(R.string.key_settings_debug_show_warning_lines, false)

    private val showGpsAccuracy: Boolean
        get() = PreferenceDelegate.getBoolean(R.string.key_settings_show_gps_accuracy, false)

    /**
     * Delay choices in minutes, offered in the options sheet and stored unchanged as the
     * notification delay.
     */
    companion object {
        const val DELAY_MINUTES_5 = 5
        const val DELAY_MINUTES_15 = 15
        const val DELAY_MINUTES_30 = 30
    }
}
