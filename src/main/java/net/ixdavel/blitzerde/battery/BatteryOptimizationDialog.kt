/*
 * Shows a dialog-style info sheet built from one battery-optimization Configuration and, when the
 * user confirms, starts the settings screen that the configuration's intent targets. If that
 * screen is missing, a toast appears and the error goes to analytics. Any other exception while
 * building or showing the sheet is also reported to analytics instead of being thrown. The
 * caller's optional onClose callback runs when the sheet closes.
 */
package net.ixdavel.blitzerde.battery

import android.app.Activity
import android.content.ActivityNotFoundException
import com.maxkeppeler.sheets.core.SheetStyle
import com.maxkeppeler.sheets.info.InfoSheet
import net.ixdavel.blitzerde.R
import net.ixdavel.blitzerde.battery.OptimizationConfigurationFactory.Configuration
import net.ixdavel.blitzerde.notification.BlitzerdeNotification
import net.ixdavel.multiplatform.core.analytics.GMAnalytics

object BatteryOptimizationDialog {

    fun show(
        activity: Activity,
        configuration: Configuration,
        onClose: (() -> Unit)? = null
    ) {
        // A null positiveButtonText falls back to the generic open_settings label, which is what
        // the ColorOS and MIUI configurations get.
        val positiveButtonText =
            (configuration.positiveButtonText ?: activity.getString(R.string.open_settings))

        try {
            InfoSheet().show(activity) {
                style(SheetStyle.DIALOG)
                title(configuration.title)
                content(configuration.summary)
                onPositive(positiveButtonText) {
                    try {
                        // The hint toast is shown just before the settings screen opens. Only the
                        // MIUI Powerkeeper configuration sets a hint, so the other configurations
                        // show no toast.
                        configuration.inSettingHint
                            ?.let { BlitzerdeNotification.showToast(it) }
                        activity.startActivity(configuration.intent)
                    } catch (exception: ActivityNotFoundException) {
                        BlitzerdeNotification.showToast(R.string.toast_could_not_find_activity)
                        GMAnalytics.postError(exception)
                    }
                }
                onNegative(android.R.string.cancel)
                // When no onClose was passed, closing the sheet does nothing beyond dismissing it.
                onClose {
                    onClose?.invoke()
                }
            }
        } catch (exception: Exception) {
            GMAnalytics.postError(exception)
        }
    }
}
