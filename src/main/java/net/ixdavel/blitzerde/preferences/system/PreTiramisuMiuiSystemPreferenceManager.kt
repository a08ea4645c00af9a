/*
 * Same checklist scheme as the Miui manager, built by SystemPreferenceModule below TIRAMISU (33),
 * plus a power-keeper step on battery. Grant checks AND the base result with stored "visited"
 * flags that default to false. Requests open only the first unmet step and return. Because the
 * autostart and mini-app checks reach battery through the BATTERY dispatch, the power-keeper flag
 * gates all three.
 */
package net.ixdavel.blitzerde.preferences.system

import android.content.Context
import android.os.Build

import net.ixdavel.blitzerde.R
import net.ixdavel.blitzerde.utils.SettingsUtils
import net.ixdavel.multiplatform.core.preferences.PreferenceDelegate

class PreTiramisuMiuiSystemPreferenceManager(context: Context) :
    DefaultSystemPreferenceManager(context) {
    private val showOnLockscreenVisited: Boolean
        get() = PreferenceDelegate.getBoolean(
            R.string.key_settings_miui_security_center_show_on_lockscreen,
            false
        )

    /**
     * Below 33 this class still sees 32, which exceeds S (31) and returns true without reading the
     * flag; only 31 and below consult it.
     */
    private val displayBackgroundPopupsVisited: Boolean
        get() {
            return if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.S) {
                PreferenceDelegate.getBoolean(
                    R.string.key_settings_miui_security_center_display_background_popups,
                    false
                )
            } else {
                // Always treated as visited above API 31
                true
            }
        }

    private val displayPopupsVisited: Boolean
        get() = PreferenceDelegate.getBoolean(
            R.string.key_settings_miui_security_center_display_popups,
            false
        )

    private val autostartVisited: Boolean
        get() {
            return PreferenceDelegate.getBoolean(
                R.string.key_settings_miui_security_center_autostart,
                false
            )
        }

    /**
     * Read on every battery check, so storing the flag takes effect on the next request without
     * recreating the manager.
     */
    private val powerKeeperVisited: Boolean
        get() = PreferenceDelegate.getBoolean(
            R.string.key_settings_miui_power_keeper_battery_optimization,
            false
        )

    /**
     * super.autostartPreferenceGranted reaches this class's batteryPreferenceGranted through the
     * dispatch, and super.requestAutostartPreference calls this class's requestBatteryPreference,
     * so an unvisited power keeper opens its dialog before any autostart screen.
     */
    override fun requestAutostartPreference() {
        // Display battery preferences
        if (!super.autostartPreferenceGranted()) {
            super.requestAutostartPreference()
            return
        }
        // Display background popups
        if (!displayBackgroundPopupsVisited) {
            SettingsUtils.Miui.openBackgroundPopupDialog(context)
            return
        }
        // Other autostart configurations in Miui Security Center
        if (!autostartVisited) {
            SettingsUtils.Miui.openAutostartDialog(context)
            return
        }
    }

    override fun autostartPreferenceGranted(): Boolean {
        return super.autostartPreferenceGranted() &&
            displayBackgroundPopupsVisited &&
            autostartVisited
    }

    /**
     * Example: optimization off but power keeper not visited gives true && false, so battery,
     * autostart and mini app all count as not granted.
     */
    override fun batteryPreferenceGranted(): Boolean {
        return super.batteryPreferenceGranted() &&
            powerKeeperVisited
    }

    /**
     * With optimization still active, only the Android dialog is attempted, and it stays closed
     * while a previous sheet is visible; the power keeper dialog follows on a later call.
     */
    override fun requestBatteryPreference() {
        // Android battery optimization dialog
        if (!super.batteryPreferenceGranted()) {
            super.requestBatteryPreference()
            return
        }
        // Display custom power keeper dialog
        if (!powerKeeperVisited) {
            SettingsUtils.Miui.openPowerkeeperDialog(context)
            return
        }
    }

    /**
     * The BATTERY check here includes the power-keeper flag, so a device that never visited that
     * screen fails this even with overlays allowed.
     */
    override fun miniAppPreferenceGranted(): Boolean {
        return super.miniAppPreferenceGranted() &&
            displayBackgroundPopupsVisited &&
            displayPopupsVisited &&
            isSystemPreferenceGranted(SystemPreference.BATTERY)
    }

    /**
     * Steps run overlay permission, background popups, popups, then battery, and each call opens
     * at most one dialog.
     */
    override fun requestMiniAppPreference() {
        // Draw overlays
        if (!super.miniAppPreferenceGranted()) {
            super.requestMiniAppPreference()
            return
        }
        // Display background popups
        if (!displayBackgroundPopupsVisited) {
            SettingsUtils.Miui.openBackgroundPopupDialog(context)
            return
        }
        // Display popups
        if (!displayPopupsVisited) {
            SettingsUtils.Miui.openPopupDialog(context)
            return
        }
        // Battery saver
        if (!isSystemPreferenceGranted(SystemPreference.BATTERY)) {
            requestBatteryPreference()
            return
        }
    }

    override fun lockscreenPreferenceGranted(): Boolean {
        return super.lockscreenPreferenceGranted() &&
            showOnLockscreenVisited
    }

    /**
     * The base grant is always true, so the first branch is skipped and only the stored lockscreen
     * flag decides whether its dialog opens.
     */
    override fun requestLockscreenPreference() {
        if (!super.lockscreenPreferenceGranted()) {
            super.requestLockscreenPreference()
            return
        }
        if (!showOnLockscreenVisited) {
            SettingsUtils.Miui.openLockscreenDialog(context)
            return
        }
    }
}
