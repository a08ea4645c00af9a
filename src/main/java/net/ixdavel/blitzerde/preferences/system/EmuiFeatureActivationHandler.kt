/*
 * Changes only the deprecated openDeviceSettings path, while activation and status checks come
 * unchanged from the default handler.
 */
package net.ixdavel.blitzerde.preferences.system

import android.content.Context
import net.ixdavel.blitzerde.R
import net.ixdavel.blitzerde.notification.BlitzerdeNotification
import net.ixdavel.blitzerde.utils.SettingsUtils

class EmuiFeatureActivationHandler(context: Context) : DefaultFeatureActivationHandler(context) {

    @Deprecated(message = "Use activateFeature instead", replaceWith = ReplaceWith("activateFeature(feature)"))
    override fun openDeviceSettings(feature: Feature) {
        // BATTERY shows a separate hint string before opening app settings, and other features
        // fall through to the default, which ignores them.
        when (feature) {
            Feature.BATTERY -> {
                BlitzerdeNotification.showToast(R.string.android_settings_permissions_battery_optimization_hint_emui)
                SettingsUtils.openDeviceAppSettings(context)
            }

            else -> super.openDeviceSettings(feature)
        }
    }
}
