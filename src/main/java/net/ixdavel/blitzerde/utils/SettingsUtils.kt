package net.ixdavel.blitzerde.utils

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.annotation.StringRes
import androidx.core.net.toUri
import com.maxkeppeler.sheets.core.SheetStyle
import com.maxkeppeler.sheets.info.InfoSheet
import net.ixdavel.blitzerde.R
import net.ixdavel.blitzerde.notification.BlitzerdeNotification
import net.ixdavel.multiplatform.core.analytics.GMAnalytics
import net.ixdavel.multiplatform.core.preferences.PreferenceDelegate

object SettingsUtils {

    /**
     * The package URI scopes the details page to this app. Failures to start are not caught here.
     */
    fun openDeviceAppSettings(context: Context) {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
            data = Uri.fromParts("package", context.packageName, null)
        }
        context.startActivity(intent)
    }

    fun openLocationSettings(context: Context) {
        context.startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
    }

    fun openBluetoothSettings(context: Context) {
        context.startActivity(Intent(Settings.ACTION_BLUETOOTH_SETTINGS))
    }

    fun openAirPlaneModeSettings(context: Context) {
        // From Android 10 (Q) the internet connectivity panel opens instead of the airplane-mode
        // settings page.
        val intentAction = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            @Suppress("DEPRECATION")
            Settings.Panel.ACTION_INTERNET_CONNECTIVITY
        } else {
            Settings.ACTION_AIRPLANE_MODE_SETTINGS
        }

        context.startActivity(Intent(intentAction))
    }

    /**
     * Opens the first Settings page for mobile data, network connections etc.
     */
    fun openMobileDataSettings(context: Context): Boolean {
        // Tried in this order; the first intent that resolves and starts wins.
        val intents = listOf(
            Intent(Settings.ACTION_DATA_ROAMING_SETTINGS), // Open data roaming settings
            Intent(Settings.ACTION_NETWORK_OPERATOR_SETTINGS) // Open mobile data settings
        )

        // return true exits openMobileDataSettings at once, since any is inline. A throwing intent
        // is logged and the next one tried; false means none opened.
        return intents.any {
            try {
                if (SystemUtils.canResolveActivityIntent(context, it)) {
                    context.startActivity(it)
                    return true
                }
            } catch (exception: Exception) {
                GMAnalytics.postError(exception)
            }
            false
        }
    }

    /**
     * Opens a dialog that asks the user if they want to open the Android settings where overlay
     * permissions can be granted. On positive button click the settings page will be opened and
     * the dialog will be dismissed.
     *
     * @param activityContext Context of the activity this dialog should be opened in
     * @param content Content of the dialog which may contain device specific content
     */
    fun openOverlayPermissionsDialog(activityContext: Context, content: String) {
        InfoSheet().show(activityContext) {
            style(SheetStyle.DIALOG)
            title(R.string.overlay_request_needed_dialog_title)
            content(content)
            onPositive(R.string.open_settings) {
                // The sheet is dismissed before the settings page opens, so it is gone even if
                // starting fails.
                dismiss()
                try {
                    val intent = Intent(
                        Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        "package:${activityContext.packageName}".toUri()
                    )
                    activityContext.startActivity(intent)
                } catch (exception: Exception) {
                    BlitzerdeNotification.showToast(R.string.toast_could_not_find_activity)
                    GMAnalytics.postError(exception)
                }
            }
            onNegative {}
        }
    }

    /**
     * Returns the shown sheet; the seen flag is written when it closes.
     */
    fun openAndroidBatteryOptimizationDialog(context: Context): InfoSheet {
        return openUncheckableSettingDialog(
            context = context,
            titleRes = R.string.battery_optimization_dialog_title,
            contentRes = R.string.battery_optimization_dialog_content,
            settingsKeyRes = R.string.key_settings_battery_optimization_dialog_seen,
            intent = Intent(
                Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS,
                "package:${context.packageName}".toUri()
            ),
            positiveButtonText = R.string.battery_optimization_dialog_button_positive
        )
    }

    /**
     * Opens a dialog that shows the user an explanation that they should go to some Android settings
     * page in order to change something which can not be checked in app, thus permitting or
     * restricting some functionality. On positive button click the settings page will be opened
     * and the dialog will be dismissed.
     *
     * @param context Context of the activity this dialog should be opened in
     * @param titleRes Title of the dialog
     * @param contentRes Content of the dialog
     * @param settingsKeyRes Key of the preference that will be set to true in the dialog's onClose
     * @param intent Intent that will be started
     * @param inSettingHint Is shown as a toast before an (Android) activity with the given intent is started
     * @param positiveButtonText Text of the dialog's positive button
     */
    fun openUncheckableSettingDialog(
        context: Context,
        @StringRes titleRes: Int,
        @StringRes contentRes: Int,
        @StringRes settingsKeyRes: Int,
        intent: Intent,
        @StringRes inSettingHint: Int? = null,
        @StringRes positiveButtonText: Int? = null
    ): InfoSheet {
        return InfoSheet().show(context) {
            style(SheetStyle.DIALOG)
            title(titleRes)
            content(contentRes)
            // Marks the dialog as seen once it closes, so callers can check the preference before
            // showing it again.
            onClose { PreferenceDelegate.putBoolean(settingsKeyRes, true) }
            onPositive(positiveButtonText ?: R.string.open_settings) {
                dismiss()
                // An intent that does not resolve is only logged, with no toast.
                if (SystemUtils.canResolveActivityIntent(context, intent)) {
                    try {
                        // The hint toast is shown before the activity starts, so it appears over
                        // the settings page.
                        inSettingHint?.let { BlitzerdeNotification.showToast(it) }
                        context.startActivity(intent)
                    } catch (exception: ActivityNotFoundException) {
                        BlitzerdeNotification.showToast(R.string.toast_could_not_find_activity)
                        GMAnalytics.postError(exception)
                    }
                } else {
                    GMAnalytics.postError(ActivityNotFoundException("Activity not found for intent: $intent"))
                }
            }
            onNegative {}
        }
    }
}
