/*
 * Base SystemPreferenceManager whose final requestSystemPreference and isSystemPreferenceGranted
 * dispatch each SystemPreference to an open per-preference hook, so subclasses change behaviour
 * only by overriding hooks. Autostart is derived from battery: it is granted when battery is, and
 * requesting it requests battery. Lockscreen is always granted and its request does nothing.
 */
package net.ixdavel.blitzerde.preferences.system

import android.content.Context

import com.maxkeppeler.sheets.info.InfoSheet

import net.ixdavel.blitzerde.R
import net.ixdavel.blitzerde.notification.BlitzerdeNotification
import net.ixdavel.blitzerde.utils.SettingsUtils
import net.ixdavel.blitzerde.utils.SystemUtils

open class DefaultSystemPreferenceManager(protected val context: Context) :
    SystemPreferenceManager {
    /**
     * Holds the InfoSheet returned by the last battery optimization dialog; it is never reset to
     * null, so its visibility, not its presence, decides whether another may open.
     */
    private var androidBatteryOptimizationDialog: InfoSheet? = null

    private val androidBatteryOptimizationDialogNotVisible: Boolean
        get() {
            // With no sheet yet, isVisible resolves to null, then false, so the property is true
            // and a dialog may open.
            return !(androidBatteryOptimizationDialog?.isVisible ?: false)
        }

    /**
     * Only BATTERY does anything here; the other three preferences fall into the empty else
     * branch.
     */
    override fun openDeviceSettings(systemPreference: SystemPreference) {
        when (systemPreference) {
            SystemPreference.BATTERY -> {
                BlitzerdeNotification.showToast(R.string.android_settings_permissions_battery_optimization_hint)
                SettingsUtils.openDeviceAppSettings(context)
            }
            else -> {}
        }
    }

    /**
     * Both dispatchers use an exhaustive when with no else, so a new SystemPreference constant
     * will not compile until it gets a branch in each.
     */
    final override fun requestSystemPreference(systemPreference: SystemPreference) {
        when (systemPreference) {
            SystemPreference.BATTERY -> requestBatteryPreference()
            SystemPreference.AUTOSTART -> requestAutostartPreference()
            SystemPreference.MINI_APP -> requestMiniAppPreference()
            SystemPreference.LOCKSCREEN -> requestLockscreenPreference()
        }
    }

    final override fun isSystemPreferenceGranted(systemPreference: SystemPreference): Boolean {
        return when (systemPreference) {
            SystemPreference.BATTERY -> batteryPreferenceGranted()
            SystemPreference.AUTOSTART -> autostartPreferenceGranted()
            SystemPreference.MINI_APP -> miniAppPreferenceGranted()
            SystemPreference.LOCKSCREEN -> lockscreenPreferenceGranted()
        }
    }

    /**
     * A dialog opens only while battery optimization is active and no earlier sheet is showing, so
     * repeated calls do not stack sheets.
     */
    open fun requestBatteryPreference() {
        if (SystemUtils.isBatteryOptimizationActive(context)) {
            if (androidBatteryOptimizationDialogNotVisible) {
                androidBatteryOptimizationDialog = SettingsUtils.openAndroidBatteryOptimizationDialog(context)
            }
        }
    }

    open fun requestAutostartPreference() {
        // batteryPreferenceGranted and requestBatteryPreference are open, so a subclass's battery
        // rules also apply to this autostart request.
        if (!batteryPreferenceGranted()) {
            requestBatteryPreference()
        }
    }

    open fun requestMiniAppPreference() {
        if (!SystemUtils.canDrawOverlays(context)) {
            val description = context.getString(R.string.overlay_request_needed_dialog_miniapp_summary)
            SettingsUtils.openOverlayPermissionsDialog(context, description)
        }
    }

    open fun batteryPreferenceGranted(): Boolean {
        return !SystemUtils.isBatteryOptimizationActive(context)
    }

    /**
     * Going through the BATTERY dispatch means any overridden batteryPreferenceGranted decides
     * autostart too.
     */
    open fun autostartPreferenceGranted(): Boolean {
        return isSystemPreferenceGranted(SystemPreference.BATTERY)
    }

    open fun miniAppPreferenceGranted(): Boolean {
        return SystemUtils.canDrawOverlays(context)
    }

    open fun lockscreenPreferenceGranted(): Boolean {
        return true
    }

    open fun requestLockscreenPreference() {
        // Do nothing by default
    }
}
