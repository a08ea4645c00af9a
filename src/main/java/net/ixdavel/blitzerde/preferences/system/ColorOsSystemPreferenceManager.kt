/*
 * Only the battery hooks change here: the grant comes from the stored
 * key_settings_battery_optimization_oppo flag (false when unset), and the request opens
 * SettingsUtils.ColorOs.openBatterSaverDialog. The inherited autostart request and check reach
 * these overrides too.
 */
package net.ixdavel.blitzerde.preferences.system

import android.content.Context

import net.ixdavel.blitzerde.R
import net.ixdavel.blitzerde.utils.SettingsUtils
import net.ixdavel.multiplatform.core.preferences.PreferenceDelegate

class ColorOsSystemPreferenceManager(context: Context) : DefaultSystemPreferenceManager(context) {
    override fun batteryPreferenceGranted(): Boolean {
        return PreferenceDelegate.getBoolean(R.string.key_settings_battery_optimization_oppo, false)
    }

    override fun requestBatteryPreference() {
        SettingsUtils.ColorOs.openBatterSaverDialog(context)
    }
}
