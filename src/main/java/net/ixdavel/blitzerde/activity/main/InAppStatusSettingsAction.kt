/*
 * Opens the device's settings page for this app and ignores the string argument.
 */
package net.ixdavel.blitzerde.activity.main

import net.ixdavel.blitzerde.utils.SettingsUtils

class InAppStatusSettingsAction(private val activity: MainActivity) : (String) -> Unit {
    override fun invoke(it: String) {
        SettingsUtils.openDeviceAppSettings(activity)
    }
}
