/*
 * Shows a dialog-style info sheet built from a DynamicPreference, using its title and summary and
 * a positive button that opens the preference's intent. Missing target activities produce a toast
 * and an analytics report. Any exception while building or showing the sheet is reported and
 * swallowed. The caller's onClose runs when the sheet closes.
 */
package com.ellavio.blitzerde.feature.battery

import android.app.Activity
import android.content.ActivityNotFoundException
import com.ellavio.blitzerde.R
import com.ellavio.blitzerde.feature.notification.BlitzerdeNotification
import com.ellavio.blitzerde.preferences.DynamicPreference
import com.ellavio.blitzerde.shared.analytics.AppAnalytics
import com.maxkeppeler.sheets.core.SheetStyle
import com.maxkeppeler.sheets.info.InfoSheet

object BatteryOptimizationDialog {

    fun show(activity: Activity, dynamicPreference: DynamicPreference, onClose: (() -> Unit)? = null) {
        // Uses the generic open-settings label when the preference has no button text, as with the
        // ColorOS entry.
        val positiveText = dynamicPreference.positiveButtonText ?: activity.getString(R.string.open_settings)
        try {
            InfoSheet().show(activity) {
                style(SheetStyle.DIALOG)
                title(dynamicPreference.title)
                content(dynamicPreference.summary)
                onPositive(positiveText) {
                    try {
                        // The hint toast is shown before the settings screen is launched; a null
                        // hint shows no toast.
                        dynamicPreference.inSettingHint?.let(BlitzerdeNotification::showToast)
                        activity.startActivity(dynamicPreference.intent)
                    } catch (e: ActivityNotFoundException) {
                        BlitzerdeNotification.showToast(R.string.toast_could_not_find_activity)
                        AppAnalytics.postError(e)
                    }
                }
                onNegative(android.R.string.cancel)
                onClose {
                    onClose?.invoke()
                }
            }
        } catch (e: Exception) {
            // The error is only reported and not rethrown, so the caller sees no failure.
            AppAnalytics.postError(e)
        }
    }
}
