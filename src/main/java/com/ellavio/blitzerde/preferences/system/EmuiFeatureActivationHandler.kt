/*
 * For EMUI devices, replaces the battery branch of openDeviceSettings. Instead of trying the
 * battery-optimization screen, it always shows an EMUI hint toast and opens the app's settings
 * page. Every other feature falls through to the default handler.
 */
package com.ellavio.blitzerde.preferences.system

import android.content.Context
import com.ellavio.blitzerde.R
import com.ellavio.blitzerde.feature.notification.BlitzerdeNotification
import com.ellavio.blitzerde.shared.utils.SystemUtils

class EmuiFeatureActivationHandler(
    context: Context,
) : DefaultFeatureActivationHandler(context) {

    @Deprecated(
        "Use activateFeature instead",
        ReplaceWith("activateFeature(feature)"),
    )
    override fun openDeviceSettings(feature: Feature) {
        when (feature) {
            Feature.BATTERY -> {
                BlitzerdeNotification.showToast(R.string.android_settings_permissions_battery_optimization_hint_emui)

                SystemUtils.openDeviceAppSettings(context)
            }

            else -> super.openDeviceSettings(feature)
        }
    }
}
