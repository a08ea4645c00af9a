/*
 * Differs from the default only in the BATTERY branch of openDeviceSettings, which shows the _emui
 * hint toast before opening the app settings. Every other preference is passed to the base method,
 * which ignores it.
 */
package net.ixdavel.blitzerde.preferences.system

import android.content.Context

import net.ixdavel.blitzerde.R
import net.ixdavel.blitzerde.notification.BlitzerdeNotification
import net.ixdavel.blitzerde.utils.SettingsUtils

class EmuiSystemPreferenceManager(context: Context) : DefaultSystemPreferenceManager(context) {
    override fun openDeviceSettings(systemPreference: SystemPreference) {
        when (systemPreference) {
            SystemPreference.BATTERY -> {
                BlitzerdeNotification.showToast(R.string.android_settings_permissions_battery_optimization_hint_emui)
                SettingsUtils.openDeviceAppSettings(context)
            }
            else -> super.openDeviceSettings(systemPreference)
        }
    }
}
