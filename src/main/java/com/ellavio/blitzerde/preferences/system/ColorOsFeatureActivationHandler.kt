/*
 * Adds a battery-saver step for devices chosen through PlatformHelper.oppo. It is tracked by a
 * stored flag that the unchecked-setting dialog is keyed to. The battery feature counts as active
 * only once that flag is true. The mini app needs the flag in addition to the default checks.
 */
package com.ellavio.blitzerde.preferences.system

import android.content.Context
import android.content.Intent
import com.ellavio.blitzerde.R
import com.ellavio.blitzerde.shared.preferences.PreferenceDelegate
import com.ellavio.blitzerde.utils.SettingsUtils

class ColorOsFeatureActivationHandler(
    context: Context,
) : DefaultFeatureActivationHandler(context) {

    /**
     * This is read fresh on every access and is false when never stored.
     */
    private val colorOsBatterySaverVisited: Boolean
        get() = PreferenceDelegate.getBoolean(R.string.key_settings_battery_optimization_oppo, false)

    override fun isBatteryFeatureActivated() = colorOsBatterySaverVisited

    override fun activateBatteryFeature() {
        DialogHelper.openBatterSaverDialog(context)
    }

    override fun isMiniAppFeatureActivated() = super.isMiniAppFeatureActivated() && colorOsBatterySaverVisited

    /**
     * The default steps run first. The battery-saver dialog appears only once those pass while the
     * flag is still false.
     */
    override fun activateMiniAppFeature() {
        if (!super.isMiniAppFeatureActivated()) {
            super.activateMiniAppFeature()
        } else if (!colorOsBatterySaverVisited) {
            DialogHelper.openBatterSaverDialog(context)
        }
    }

    object DialogHelper {
        fun openBatterSaverDialog(context: Context) = SettingsUtils.openUncheckableSettingDialog(
            context = context,
            titleRes = R.string.android_menufacturer_optimization_title_oppo_title,
            contentRes = R.string.android_menufacturer_optimization_title_oppo_summary,
            settingsKeyRes = R.string.key_settings_battery_optimization_oppo,
            intent = Intent("android.settings.BATTERY_SAVER_SETTINGS"),
        )
    }
}
