/*
 * Decides for each Feature whether the device setup the app needs is in place and, if not, opens
 * one dialog or permission request for the next missing piece. activateFeature and
 * isFeatureActivated are final dispatchers that route each enum value to an open per-feature
 * method, so subclasses change behaviour by overriding those methods. Conditions are read live
 * from the system and permission helpers on every call. The only state kept is the last battery
 * optimization dialog, so a repeated call does not open another one while it is still visible.
 */
package net.ixdavel.blitzerde.preferences.system

import android.app.Activity
import android.content.Context
import android.os.Build
import com.maxkeppeler.sheets.core.SheetStyle
import com.maxkeppeler.sheets.info.InfoSheet
import net.ixdavel.blitzerde.R
import net.ixdavel.blitzerde.notification.BlitzerdeNotification
import net.ixdavel.blitzerde.preferences.AutoStartPreferenceFragment
import net.ixdavel.blitzerde.utils.PermissionUtils
import net.ixdavel.blitzerde.utils.SettingsUtils
import net.ixdavel.blitzerde.utils.SystemUtils

/**
 * Default handler for OS-specific features.
 * Can be used as base class for overriding to change behaviour.
 */
open class DefaultFeatureActivationHandler(protected val context: Context) : FeatureActivationHandler {

    /**
     * Only BATTERY gets a response here, a hint toast followed by the app's system settings
     * screen; every other feature does nothing.
     */
    @Deprecated(message = "Use activateFeature instead", replaceWith = ReplaceWith("activateFeature(feature)"))
    override fun openDeviceSettings(feature: Feature) {
        when (feature) {
            Feature.BATTERY -> {
                BlitzerdeNotification.showToast(R.string.android_settings_permissions_battery_optimization_hint)
                SettingsUtils.openDeviceAppSettings(context)
            }
            else -> {}
        }
    }

    /**
     * Final, so subclasses customise the open per-feature methods rather than this dispatch.
     */
    final override fun activateFeature(feature: Feature) {
        when (feature) {
            Feature.BATTERY -> activateBatteryFeature()
            Feature.AUTOSTART -> activateAutoStartFeature()
            Feature.MINI_APP -> activateMiniAppFeature()
            Feature.LOCKSCREEN -> activateLockscreenFeature()
        }
    }

    open fun activateBatteryFeature() {
        // Skips opening when optimization is already off or the previous dialog is still showing;
        // the returned sheet is stored for that check.
        if (shouldShowBatteryOptimizationDialog) {
            androidBatteryOptimizationDialog = SettingsUtils.openAndroidBatteryOptimizationDialog(context)
        }
    }

    open fun activateAutoStartFeature() {
        // Only the first missing step is acted on, so repeated calls walk the user through
        // location, overlay, Bluetooth, then battery. For example, with location granted but
        // overlay missing, only the overlay dialog opens. The first three branches need an
        // Activity context and do nothing otherwise.
        when {
            !backgroundLocationPermissionGranted -> {
                (context as? Activity)?.let { DialogHelper.openBackgroundLocationDialog(it) }
            }
            !SystemUtils.canDrawOverlays(context) -> {
                (context as? Activity)?.let { DialogHelper.openOverlayDialog(it) }
            }
            !hasBluetoothPermission(context) -> {
                (context as? Activity)?.let { DialogHelper.requestBluetoothPermission(it) }
            }
            shouldShowBatteryOptimizationDialog -> {
                androidBatteryOptimizationDialog = SettingsUtils.openAndroidBatteryOptimizationDialog(context)
            }
        }
    }

    open fun activateMiniAppFeature() {
        // Overlay is handled before battery, and unlike the other battery branches this one
        // neither stores the sheet nor checks whether one is already visible.
        when {
            !SystemUtils.canDrawOverlays(context) -> {
                SettingsUtils.openOverlayPermissionsDialog(
                    context = context,
                    summary = context.getString(R.string.overlay_request_needed_dialog_miniapp_summary)
                )
            }
            SystemUtils.isBatteryOptimizationActive(context) -> {
                SettingsUtils.openAndroidBatteryOptimizationDialog(context)
            }
        }
    }

    /**
     * No action, consistent with isLockscreenFeatureActivated returning true.
     */
    open fun activateLockscreenFeature() {}

    /**
     * Exhaustive when expression, so a new Feature value fails to compile until it is handled
     * here.
     */
    final override fun isFeatureActivated(feature: Feature): Boolean {
        return when (feature) {
            Feature.BATTERY -> isBatteryFeatureActivated()
            Feature.AUTOSTART -> isAutoStartFeatureActivated()
            Feature.MINI_APP -> isMiniAppFeatureActivated()
            Feature.LOCKSCREEN -> isLockscreenFeatureActivated()
        }
    }

    open fun isBatteryFeatureActivated(): Boolean {
        return !SystemUtils.isBatteryOptimizationActive(context)
    }

    /**
     * Combines the same four conditions that activateAutoStartFeature walks through, and all of
     * them must hold.
     */
    open fun isAutoStartFeatureActivated(): Boolean {
        return backgroundLocationPermissionGranted
                && SystemUtils.canDrawOverlays(context)
                && hasBluetoothPermission(context)
                && !SystemUtils.isBatteryOptimizationActive(context)
    }

    open fun isMiniAppFeatureActivated(): Boolean {
        return SystemUtils.canDrawOverlays(context)
                && !SystemUtils.isBatteryOptimizationActive(context)
    }

    open fun isLockscreenFeatureActivated(): Boolean {
        return true
    }

    private val backgroundLocationPermissionGranted: Boolean
        get() = PermissionUtils.hasBackgroundLocationPermission(context)

    private val shouldShowBatteryOptimizationDialog: Boolean
        get() = SystemUtils.isBatteryOptimizationActive(context) && androidBatteryOptimizationDialogNotVisible

    /**
     * True when no dialog has been opened yet or the stored one is no longer visible.
     */
    private val androidBatteryOptimizationDialogNotVisible: Boolean
        get() = !(androidBatteryOptimizationDialog?.isVisible() ?: false)

    // Last battery optimization dialog, kept to avoid opening it twice
    private var androidBatteryOptimizationDialog: InfoSheet? = null

    /**
     * Dialogs used to explain how-to activate all required features in order to make app as robust
     * as possible.
     */
    object DialogHelper {

        fun openBackgroundLocationDialog(activity: Activity) {
            showExplanationDialog(
                activity,
                R.string.android_auto_start_background_location_dialog_title,
                R.string.android_auto_start_background_location_dialog_content
            ) {
                PermissionUtils.requestBackgroundLocationPermission(activity)
            }
        }

        fun openOverlayDialog(activity: Activity) {
            SettingsUtils.openOverlayPermissionsDialog(
                context = activity,
                summary = activity.getString(R.string.android_overlay_request_needed_dialog_auto_start_stop_summary)
            )
        }

        /**
         * The lambda passed to requestPermissions shows an explanation whose positive button opens
         * the app's settings; PermissionUtils decides when that lambda runs.
         */
        fun requestBluetoothPermission(activity: Activity) {
            PermissionUtils.requestPermissions(activity, AutoStartPreferenceFragment.bluetoothPermissions) {
                showExplanationDialog(
                    activity,
                    R.string.android_dialog_permission_bluetooth_title,
                    R.string.android_dialog_permission_bluetooth_content
                ) {
                    SettingsUtils.openDeviceAppSettings(activity)
                }
            }
        }

        /**
         * Builds a dialog-styled InfoSheet whose positive button dismisses it before running the
         * callback, while the negative button has an empty handler.
         */
        private fun showExplanationDialog(activity: Activity, title: Int, content: Int, callback: () -> Unit) {
            InfoSheet().show(activity) {
                style(SheetStyle.DIALOG)
                title(title)
                content(content)
                onPositive(R.string.open_settings) {
                    dismiss()
                    callback()
                }
                onNegative {}
            }
        }
    }

    /**
     * Before Android 12 (API S) there are no runtime Bluetooth permissions to check, so the result
     * is true; from S on, every permission in the fragment's list must be granted.
     */
    private fun hasBluetoothPermission(context:Context) =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
                AutoStartPreferenceFragment.bluetoothPermissions.all {
                    PermissionUtils.hasPermission(context, it)
                }
            else true
}
