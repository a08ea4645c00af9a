/*
 * Runs the two car-screen flows for log files. The first pushes a list of log files; picking one
 * pops that list, zips the file and hands the archive to a share chooser. The second pushes a
 * dialog that turns file logging on and then calls back. Each flow pushes one screen, and every
 * button or option pops that screen before acting, so the stack returns to where the caller left
 * it.
 */
package com.ellavio.blitzerde.androidauto.feature.logs

import androidx.car.app.CarContext
import androidx.car.app.ScreenManager
import com.ellavio.blitzerde.androidauto.R
import com.ellavio.blitzerde.androidauto.core.isAutomotive
import com.ellavio.blitzerde.androidauto.core.showToast
import com.ellavio.blitzerde.androidauto.screen.misc.DialogScreen
import com.ellavio.blitzerde.androidauto.screen.misc.ListSelectionScreen
import com.ellavio.blitzerde.shared.logging.AppLogger
import com.ellavio.blitzerde.shared.logging.file.LogFileUtils
import com.ellavio.blitzerde.shared.preferences.PreferenceDelegate
import java.io.File

object LogFileSelectionHelper {

    /**
     * Builds one option per file from LogFileUtils.getLogFiles, labelled with its pretty name;
     * with no log files an empty list screen is still pushed.
     */
    fun showLogFileSelection(
        carContext: CarContext,
        screenManager: ScreenManager,
    ) {
        val files = LogFileUtils.getLogFiles(carContext)
        val title = carContext.getString(R.string.settings_support_share_log_file_title)
        val options =
            files
                .map { file ->
                    ListSelectionScreen.Option(LogFileUtils.getPrettyName(file)) {
                        // Dismiss the selection screen
                        screenManager.pop()
                        // Runs after the pop, so any toast or chooser appears over the screen that
                        // opened the list.
                        zipAndShareFile(carContext, file)
                    }
                }.toSet()

        screenManager.push(ListSelectionScreen(carContext, title, options = options))
    }

    /**
     * Enable pops the dialog, stores the logging preference as true and only then calls onEnabled,
     * so the callback already sees logging switched on; Cancel only pops and never calls
     * onEnabled.
     */
    fun showEnableFileLoggingScreen(
        carContext: CarContext,
        screenManager: ScreenManager,
        onEnabled: () -> Unit,
    ) {
        val title = carContext.getString(R.string.settings_support_enable_log_file_title)
        val enableListener =
            DialogScreen.OnButtonClickListener(
                title = carContext.getString(R.string.enable),
                onClick = {
                    // Dismiss the dialog
                    screenManager.pop()
                    PreferenceDelegate.putBoolean(R.string.key_settings_support_enable_log_file, true)
                    onEnabled()
                },
            )
        val cancelListener =
            DialogScreen.OnButtonClickListener(
                title = carContext.getString(R.string.cancel),
                onClick = {
                    screenManager.pop()
                },
            )
        screenManager.push(
            DialogScreen(
                carContext,
                title,
                onPositiveButtonClick = enableListener,
                onNegativeButtonClick = cancelListener,
            ),
        )
    }

    private fun zipAndShareFile(
        carContext: CarContext,
        file: File,
    ) {
        val zipFile =
            try {
                // Zips only the chosen file; any exception is logged and shown as a toast, and the
                // null result skips sharing entirely.
                LogFileUtils.zipLog(carContext, listOf(file), "ZIP_PASSWORD_PLACEHOLDER")
            } catch (e: Exception) {
                AppLogger.e { "$e" }
                carContext.showToast(e.message ?: "Error zipping log file")
                null
            }

        // Sharing runs only when zipping succeeded; when not running on an automotive build, the
        // toast tells the user to continue on the phone.
        zipFile?.let { zip ->
            if (!carContext.isAutomotive()) {
                carContext.showToast(carContext.getString(R.string.toast_continue_on_phone))
            }
            // The application context is no activity, so the chooser starts in a new task. The
            // chosen log file itself is never passed here.
            LogFileUtils.shareLogFile(
                context = carContext.applicationContext,
                file = zip,
                newTask = true,
                onError = { error ->
                    carContext.showToast(error.message ?: "Error sharing log file")
                },
            )
        }
    }
}
