/*
 * Shows InfoSheet dialogs that send the user to Android system settings screens for this app. The
 * overlay dialog needs an Activity context; with any other context it only logs and returns. The
 * battery optimization dialog passes a package-scoped intent into openUncheckableSettingDialog.
 * That generic dialog stores a flag under settingsKeyRes when the sheet closes. On the positive
 * button it checks that the intent resolves before launching it, and reports failures through
 * AppAnalytics.
 */
package com.ellavio.blitzerde.utils

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.annotation.StringRes
import com.ellavio.blitzerde.R
import com.ellavio.blitzerde.feature.notification.BlitzerdeNotification
import com.ellavio.blitzerde.shared.analytics.AppAnalytics
import com.ellavio.blitzerde.shared.logging.AppLogger
import com.ellavio.blitzerde.shared.preferences.PreferenceDelegate
import com.ellavio.blitzerde.shared.utils.canResolveActivityIntent
import com.maxkeppeler.sheets.core.SheetStyle
import com.maxkeppeler.sheets.info.InfoSheet

object SettingsUtils {
    fun openOverlayPermissionsDialog(context: Context, content: String) {
        if (context !is Activity) {
            AppLogger.i { "Context is not an activity. Cannot show overlay permission dialog" }
            return
        }
        InfoSheet().show(context) {
            style(SheetStyle.DIALOG)
            title(R.string.overlay_request_needed_dialog_title)
            content(content)
            onPositive(R.string.open_settings) {
                dismiss()
                try {
                    // The package URI points the overlay permission screen at this app's own
                    // entry.
                    context.startActivity(
                        Intent(
                            Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                            Uri.parse("package:${context.packageName}")
                        )
                    )
                } catch (e: Exception) {
                    BlitzerdeNotification.showToast(R.string.toast_could_not_find_activity)
                    AppAnalytics.postError(e)
                }
            }
            onNegative {}
        }
    }

    /**
     * The preference key marks this dialog as seen, and the package URI asks to exempt this app
     * only.
     */
    fun openAndroidBatteryOptimizationDialog(context: Context): InfoSheet =
        openUncheckableSettingDialog(
            context = context,
            titleRes = R.string.battery_optimization_dialog_title,
            contentRes = R.string.battery_optimization_dialog_content,
            settingsKeyRes = R.string.key_settings_battery_optimization_dialog_seen,
            intent = Intent(
                Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS,
                Uri.parse("package:${context.packageName}")
            ),
            positiveButtonText = R.string.battery_optimization_dialog_button_positive,
        )

    fun openUncheckableSettingDialog(
        context: Context,
        @StringRes titleRes: Int,
        @StringRes contentRes: Int,
        @StringRes settingsKeyRes: Int,
        intent: Intent,
        @StringRes inSettingHint: Int? = null,
        @StringRes positiveButtonText: Int? = null,
        onPositiveClick: () -> Unit = {},
        onFallbackSettingsIntentError: () -> Unit = {},
    ): InfoSheet =
        InfoSheet().show(context) {
            style(SheetStyle.DIALOG)
            title(titleRes)
            content(contentRes)
            // The flag is written whenever the sheet closes, so callers can check that key to
            // avoid showing the dialog again.
            onClose { PreferenceDelegate.putBoolean(settingsKeyRes, true) }
            // Without a custom label, the button falls back to the generic open settings text.
            onPositive(positiveButtonText ?: R.string.open_settings) {
                dismiss()
                // Resolving the intent first avoids a launch that is known to fail. The catch
                // still covers a launch that fails after this check passes.
                if (context.canResolveActivityIntent(intent)) {
                    try {
                        // The hint toast is shown before the settings screen starts, so the user
                        // sees it while moving into settings.
                        if (inSettingHint != null) {
                            BlitzerdeNotification.showToast(inSettingHint)
                        }
                        // The caller's callback runs before startActivity, so it has already run
                        // even if the launch then throws.
                        onPositiveClick()
                        context.startActivity(intent)
                    } catch (e: ActivityNotFoundException) {
                        BlitzerdeNotification.showToast(R.string.toast_could_not_find_activity)
                        AppAnalytics.postError(e)
                    }
                } else {
                    // An unresolvable intent is reported as a new ActivityNotFoundException and is
                    // never launched. No toast is shown here, so the caller's fallback decides
                    // what the user sees.
                    AppAnalytics.postError(ActivityNotFoundException("Activity not found for intent: $intent"))
                    onFallbackSettingsIntentError()
                }
            }
            onNegative {}
        }
}
