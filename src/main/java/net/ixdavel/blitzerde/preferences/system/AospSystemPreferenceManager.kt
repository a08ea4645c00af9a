/*
 * Routes each SystemPreference to a pair of open hooks, one that opens a system settings screen
 * and one that checks the current state, so subclasses change behaviour by overriding hooks while
 * the final dispatchers stay fixed. The check hooks query SystemUtils, and each request hook opens
 * its screen only when the matching check fails. Autostart is tied to the battery state, and
 * lockscreen needs no action.
 */
package net.ixdavel.blitzerde.preferences.system

import android.content.Context
import net.ixdavel.blitzerde.R
import net.ixdavel.blitzerde.utils.SettingsUtils
import net.ixdavel.blitzerde.utils.SystemUtils

/**
 * Handles system preferences for devices running on default android (AOSP).
 * Just very few preferences need to be handled here. For the major manufacturers
 * there are dedicated subclasses.
 */
open class AospSystemPreferenceManager(
        private val activityContext: Context): SystemPreferenceManager {

    /**
     * Final so that every subclass goes through this same mapping and only the hooks below can
     * differ.
     */
    final override fun requestSystemPreference(preference: SystemPreference) {
        when (preference) {
            SystemPreference.BATTERY -> requestBatteryPreference()
            SystemPreference.AUTOSTART -> requestAutostartPreference()
            SystemPreference.MINI_APP -> requestMiniAppPreference()
            SystemPreference.LOCKSCREEN -> requestLockscreenPreference()
        }
    }

    /**
     * Used as an expression over the enum with no else branch, so adding a SystemPreference value
     * fails to compile until a branch is added here.
     */
    final override fun systemPreferenceGranted(preference: SystemPreference): Boolean {
        return when (preference) {
            SystemPreference.BATTERY -> batteryPreferenceGranted()
            SystemPreference.AUTOSTART -> autostartPreferenceGranted()
            SystemPreference.MINI_APP -> miniAppPreferenceGranted()
            SystemPreference.LOCKSCREEN -> lockscreenPreferenceGranted()
        }
    }

    /**
     * Does nothing when the app is already exempt from battery optimization, so repeated calls are
     * harmless.
     */
    open fun requestBatteryPreference() {
        if (SystemUtils.isBatteryOptimizationActive(activityContext)) {
            SettingsUtils.openAndroidBatteryOptimizationDialog(activityContext)
        }
    }

    /**
     * Both calls are virtual, so in a subclass this runs that subclass's battery check and battery
     * request rather than the system dialog here.
     */
    open fun requestAutostartPreference() {
        if (!batteryPreferenceGranted()) {
            requestBatteryPreference()
        }
    }

    open fun requestMiniAppPreference() {
        if (!SystemUtils.canDrawOverlays(activityContext)) {
            SettingsUtils.openOverlayPermissionsDialog(activityContext, activityContext.getString(R.string.overlay_request_needed_dialog_miniapp_summary))
        }
    }

    open fun requestLockscreenPreference() {
        // Nothing to do here
    }

    open fun batteryPreferenceGranted(): Boolean {
        return !SystemUtils.isBatteryOptimizationActive(activityContext)
    }

    /**
     * Granted exactly when the battery hook reports granted, mirroring the request side.
     */
    open fun autostartPreferenceGranted(): Boolean {
        return batteryPreferenceGranted()
    }

    open fun miniAppPreferenceGranted(): Boolean {
        return SystemUtils.canDrawOverlays(activityContext)
    }

    /**
     * Subclasses can add their own conditions onto this constant true.
     */
    open fun lockscreenPreferenceGranted(): Boolean {
        // Nothing to do here
        return true
    }
}
