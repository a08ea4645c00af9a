/*
 * Replaces the battery hooks for ColorOS: the grant state comes from a stored flag that defaults
 * to false, and a request always opens the ColorOS battery saver screen.
 */
package net.ixdavel.blitzerde.preferences.system

import android.content.Context
import net.ixdavel.blitzerde.R
import net.ixdavel.blitzerde.utils.SettingsUtils
import net.ixdavel.multiplatform.core.preferences.PreferenceDelegate

class OppoSystemPreferenceManager(private val activityContext: Context)
    : AospSystemPreferenceManager(activityContext) {

    /**
     * Autostart inherits the base delegation to these hooks, so it follows this flag too.
     */
    override fun batteryPreferenceGranted(): Boolean {
        return PreferenceDelegate.getBoolean(R.string.key_settings_battery_optimization_oppo, false)
    }

    override fun requestBatteryPreference() {
        SettingsUtils.ColorOs.openBatterSaverDialog(activityContext)
    }
}
