/*
 * Extends the default handler so that the battery feature counts as activated only once a stored
 * boolean preference is true. The mini app feature needs both the default checks and that flag.
 * Where the flag is missing, activation goes through DialogHelper, which opens an uncheckable
 * setting dialog aimed at the system battery saver settings and passes that same preference key.
 */
package net.ixdavel.blitzerde.preferences.system

import android.content.Context
import android.content.Intent
import android.provider.Settings
import com.maxkeppeler.sheets.info.InfoSheet
import net.ixdavel.blitzerde.R
import net.ixdavel.blitzerde.utils.SettingsUtils
import net.ixdavel.multiplatform.core.preferences.PreferenceDelegate

class ColorOsFeatureActivationHandler(context: Context) : DefaultFeatureActivationHandler(context) {

    override fun isBatteryFeatureActivated() = colorOsBatterySaverVisited

    override fun activateBatteryFeature() {
        DialogHelper.openBatterSaverDialog(context)
    }

    override fun isMiniAppFeatureActivated(): Boolean {
        return super.isMiniAppFeatureActivated()  && colorOsBatterySaverVisited
    }

    override fun activateMiniAppFeature() {
        when {
            // Default requirements are handled first, so the battery saver dialog opens only after
            // the overlay and battery optimization checks already pass.
            !super.isMiniAppFeatureActivated() -> super.activateMiniAppFeature()
            !colorOsBatterySaverVisited -> DialogHelper.openBatterSaverDialog(context)
        }
    }

    /**
     * Read again on each access with false passed as the default, so nothing is cached in the
     * handler.
     */
    private val colorOsBatterySaverVisited: Boolean
        get() = PreferenceDelegate.getBoolean(
            R.string.key_settings_battery_optimization_oppo,
            false
        )

    /**
     * Dialogs used to explain how-to activate all required features in order to make app as robust
     * as possible.
     */
    object DialogHelper {

        fun openBatterSaverDialog(context: Context): InfoSheet {
            return SettingsUtils.openUncheckableSettingDialog(
                context,
                title = R.string.android_menufacturer_optimization_title_oppo_title,
                contentRes = R.string.android_menufacturer_optimization_title_oppo_summary,
                storeListKey = R.string.key_settings_battery_optimization_oppo,
                intent = Intent(Settings.ACTION_BATTERY_SAVER_SETTINGS)
            )
        }
    }
}
