/*
 * Adds MIUI settings on top of the base checks: a preference counts as granted only when the base
 * check passes and the stored flags for the related MIUI screens, which default to false, are set.
 * Each request method tests the same conditions in order and opens only the first unmet screen, so
 * repeated requests step through the screens one at a time. Mini app also requires the battery
 * preference through the dispatcher.
 */
package net.ixdavel.blitzerde.preferences.system

import android.content.Context
import android.os.Build
import net.ixdavel.blitzerde.R
import net.ixdavel.blitzerde.utils.SettingsUtils
import net.ixdavel.multiplatform.core.preferences.PreferenceDelegate

class XiaomiSystemPreferenceManager(private val activityContext: Context) :
    AospSystemPreferenceManager(activityContext) {

    private val showOnLockscreenVisited: Boolean
        get() = PreferenceDelegate.getBoolean(R.string.key_settings_miui_security_center_show_on_lockscreen, false)

    /**
     * Read on both the autostart and mini app paths, so returning true removes that step from
     * both.
     */
    private val displayBackgroundPopupsVisited: Boolean
        get() = if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.S) {
            PreferenceDelegate.getBoolean(R.string.key_settings_miui_security_center_display_background_popups, false)
        } else {
            // Above SDK 31 this setting is treated as already visited
            true
        }

    private val displayPopupsVisited: Boolean
        get() = PreferenceDelegate.getBoolean(R.string.key_settings_miui_security_center_display_popups, false)

    private val autostartVisited: Boolean
        get() = PreferenceDelegate.getBoolean(R.string.key_settings_miui_security_center_autostart, false)

    private val powerKeeperVisited: Boolean
        get() = PreferenceDelegate.getBoolean(R.string.key_settings_miui_power_keeper_battery_optimization, false)

    override fun requestAutostartPreference() {
        when {
            // The base autostart check calls this class's battery check, so it also needs the
            // power keeper flag. Example: with optimization off and the power keeper flag set but
            // background popups unvisited, this opens the popup screen; once that flag is set, the
            // next call opens the autostart screen.
            !super.autostartPreferenceGranted() -> super.requestAutostartPreference()
            !displayBackgroundPopupsVisited -> SettingsUtils.Miui.openBackgroundPopupDialog(activityContext)
            !autostartVisited -> SettingsUtils.Miui.openAutostartDialog(activityContext)
        }
    }

    override fun autostartPreferenceGranted(): Boolean = super.autostartPreferenceGranted() &&
            displayBackgroundPopupsVisited && autostartVisited

    override fun batteryPreferenceGranted(): Boolean =
        super.batteryPreferenceGranted() && powerKeeperVisited

    override fun requestBatteryPreference() {
        when {
            // The super call checks only the system optimization state, so the system dialog comes
            // first and the power keeper screen second.
            !super.batteryPreferenceGranted() -> super.requestBatteryPreference()
            !powerKeeperVisited -> SettingsUtils.Miui.openPowerkeeperDialog(activityContext)
        }
    }

    /**
     * The dispatcher reaches this class's battery check, so the power keeper flag is required as
     * well.
     */
    override fun miniAppPreferenceGranted(): Boolean = super.miniAppPreferenceGranted() &&
            displayBackgroundPopupsVisited && displayPopupsVisited &&
            systemPreferenceGranted(SystemPreference.BATTERY)

    override fun requestMiniAppPreference() {
        when {
            !super.miniAppPreferenceGranted() -> super.requestMiniAppPreference()
            !displayBackgroundPopupsVisited -> SettingsUtils.Miui.openBackgroundPopupDialog(activityContext)
            !displayPopupsVisited -> SettingsUtils.Miui.openPopupDialog(activityContext)
            // Calls the stepwise battery request, which opens just one of its screens per call.
            !systemPreferenceGranted(SystemPreference.BATTERY) -> requestBatteryPreference()
        }
    }

    /**
     * The base check is always true, so in practice only the stored flag decides.
     */
    override fun lockscreenPreferenceGranted(): Boolean =
        super.lockscreenPreferenceGranted() && showOnLockscreenVisited

    override fun requestLockscreenPreference() {
        when {
            !super.lockscreenPreferenceGranted() -> super.requestLockscreenPreference()
            !showOnLockscreenVisited -> SettingsUtils.Miui.openLockscreenDialog(activityContext)
        }
    }
}
