/*
 * Decides from live permission and battery-optimization checks whether each Feature is active, and
 * otherwise starts its next missing step. activateFeature sends active features to
 * openDeviceSettings and inactive ones to an open activate method that subclasses can override.
 * Steps that need an Activity do nothing when the context is not one. The last
 * battery-optimization sheet is kept so that a second one is not opened while it is visible.
 */
package com.ellavio.blitzerde.preferences.system

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.provider.Settings
import androidx.annotation.StringRes
import com.ellavio.blitzerde.R
import com.ellavio.blitzerde.feature.notification.BlitzerdeNotification
import com.ellavio.blitzerde.preferences.AutoStartPreferenceFragment
import com.ellavio.blitzerde.shared.utils.PermissionUtils
import com.ellavio.blitzerde.shared.utils.SystemUtils
import com.ellavio.blitzerde.shared.utils.tryStartActivity
import com.ellavio.blitzerde.utils.SettingsUtils
import com.maxkeppeler.sheets.core.SheetStyle
import com.maxkeppeler.sheets.info.InfoSheet

open class DefaultFeatureActivationHandler(
    protected val context: Context,
) : FeatureActivationHandler {

    /**
     * Set by the battery and autostart paths and read only to check visibility.
     */
    private var androidBatteryOptimizationDialog: InfoSheet? = null

    /**
     * True when no sheet is stored or the stored one is not showing.
     */
    private val androidBatteryOptimizationDialogNotVisible: Boolean
        get() = androidBatteryOptimizationDialog?.isVisible != true

    private val shouldShowBatteryOptimizationDialog: Boolean
        get() = SystemUtils.isBatteryOptimizationActive(context) && androidBatteryOptimizationDialogNotVisible

    private val backgroundLocationPermissionGranted: Boolean
        get() = PermissionUtils.hasBackgroundLocationPermission(context)

    // Bluetooth runtime permissions only exist from API 31 on
    private fun Context.hasBluetoothPermission(): Boolean = Build.VERSION.SDK_INT < Build.VERSION_CODES.S ||
        AutoStartPreferenceFragment.bluetoothPermissions.all {
            PermissionUtils.hasPermission(this, it)
        }

    @Deprecated(
        "Use activateFeature instead",
        ReplaceWith("activateFeature(feature)"),
    )
    /**
     * Only BATTERY does anything here. If the battery-optimization settings screen cannot be
     * started, a hint toast appears and the app's settings page opens instead.
     */
    override fun openDeviceSettings(feature: Feature) {
        if (feature == Feature.BATTERY) {
            if (!context.tryStartActivity(Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS))) {
                BlitzerdeNotification.showToast(R.string.android_settings_permissions_battery_optimization_hint)

                SystemUtils.openDeviceAppSettings(context)
            }
        }
    }

    override fun activateFeature(feature: Feature) {
        // An already active feature leads to device settings instead. For example, BATTERY with
        // optimization off opens the system battery screen.
        if (isFeatureActivated(feature)) {
            openDeviceSettings(feature)
        } else {
            when (feature) {
                Feature.BATTERY -> activateBatteryFeature()
                Feature.AUTOSTART -> activateAutoStartFeature()
                Feature.LOCKSCREEN -> activateLockscreenFeature()
                Feature.MINI_APP -> activateMiniAppFeature()
            }
        }
    }

    open fun activateBatteryFeature() {
        // Does nothing when optimization is already off or a stored sheet is still visible.
        if (shouldShowBatteryOptimizationDialog) androidBatteryOptimizationDialog = SettingsUtils.openAndroidBatteryOptimizationDialog(context)
    }

    open fun activateAutoStartFeature() {
        // Each call handles only the first unmet requirement, in this order: background location,
        // overlay, Bluetooth, battery optimization. A later call moves on to the next one. The
        // order mirrors isAutoStartFeatureActivated.
        when {
            !backgroundLocationPermissionGranted ->
                (context as? Activity)?.let { DialogHelper.openBackgroundLocationDialog(it) }

            !SystemUtils.canDrawOverlays(context) ->
                (context as? Activity)?.let { DialogHelper.openOverlayDialog(it) }

            !context.hasBluetoothPermission() ->
                (context as? Activity)?.let { DialogHelper.requestBluetoothPermission(it) }

            shouldShowBatteryOptimizationDialog ->
                androidBatteryOptimizationDialog = SettingsUtils.openAndroidBatteryOptimizationDialog(context)
        }
    }

    /**
     * Lockscreen has no step. isLockscreenFeatureActivated returns true, so activateFeature routes
     * LOCKSCREEN to openDeviceSettings, which ignores it.
     */
    open fun activateLockscreenFeature() = Unit

    open fun activateMiniAppFeature() {
        when {
            // The overlay permission is asked before battery optimization, so both conditions in
            // isMiniAppFeatureActivated have a branch.
            !SystemUtils.canDrawOverlays(context) -> SettingsUtils.openOverlayPermissionsDialog(
                context,
                context.getString(R.string.overlay_request_needed_dialog_miniapp_summary),
            )

            SystemUtils.isBatteryOptimizationActive(context) ->
                SettingsUtils.openAndroidBatteryOptimizationDialog(context)
        }
    }

    override fun isFeatureActivated(feature: Feature): Boolean = when (feature) {
        Feature.BATTERY -> isBatteryFeatureActivated()
        Feature.AUTOSTART -> isAutoStartFeatureActivated()
        Feature.LOCKSCREEN -> isLockscreenFeatureActivated()
        Feature.MINI_APP -> isMiniAppFeatureActivated()
    }

    /**
     * The battery feature is active exactly when the system reports optimization off.
     */
    open fun isBatteryFeatureActivated() = !SystemUtils.isBatteryOptimizationActive(context)

    /**
     * Each condition here has a matching branch in activateAutoStartFeature.
     */
    open fun isAutoStartFeatureActivated() = backgroundLocationPermissionGranted &&
        SystemUtils.canDrawOverlays(context) &&
        context.hasBluetoothPermission() &&
        !SystemUtils.isBatteryOptimizationActive(context)

    open fun isMiniAppFeatureActivated() = SystemUtils.canDrawOverlays(context) &&
        !SystemUtils.isBatteryOptimizationActive(context)

    open fun isLockscreenFeatureActivated() = true

    object DialogHelper {
        fun openBackgroundLocationDialog(activity: Activity) {
            showExplanationDialog(
                activity,
                R.string.android_auto_start_background_location_dialog_title,
                R.string.android_auto_start_background_location_dialog_content,
            ) { PermissionUtils.requestBackgroundLocationPermission(activity) }
        }

        fun openOverlayDialog(activity: Activity) {
            SettingsUtils.openOverlayPermissionsDialog(
                activity,
                activity.getString(R.string.android_overlay_request_needed_dialog_auto_start_stop_summary),
            )
        }

        fun requestBluetoothPermission(activity: Activity) {
            // The onShowPermissionRational callback shows the Bluetooth explanation and leads to
            // the app settings.
            PermissionUtils.requestPermissions(
                activity,
                AutoStartPreferenceFragment.bluetoothPermissions,
                onShowPermissionRational = {
                    showExplanationDialog(
                        activity,
                        R.string.android_dialog_permission_bluetooth_title,
                        R.string.android_dialog_permission_bluetooth_content,
                    ) { SystemUtils.openDeviceAppSettings(activity) }
                },
            )
        }

        private fun showExplanationDialog(
            activity: Activity,
            @StringRes title: Int,
            @StringRes content: Int,
            block: () -> Unit,
        ) {
            // Shared by the location and Bluetooth explanations. The sheet is dismissed before
            // block runs, and block runs only from the positive button.
            InfoSheet().show(activity) {
                style(SheetStyle.DIALOG)
                this.title(title)
                this.content(content)

                onPositive(R.string.open_settings) {
                    dismiss()
                    block()
                }
                onNegative {  }
            }
        }
    }
}
