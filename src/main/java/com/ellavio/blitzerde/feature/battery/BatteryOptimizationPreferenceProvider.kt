/*
 * Builds DynamicPreference entries for battery-optimization settings from string resources and the
 * application context. Each getter builds a new instance on every access, combining a preference
 * key, title, summary and the Intent for the matching settings screen. The default entry asks the
 * system to exempt this package, and the ColorOS entry opens battery saver settings. The MIUI
 * entry targets the PowerKeeper screen by explicit component, passes this app's package name and
 * label, and carries a toast hint.
 */
package com.ellavio.blitzerde.feature.battery

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import com.ellavio.blitzerde.R
import com.ellavio.blitzerde.preferences.DynamicPreference
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class BatteryOptimizationPreferenceProvider @Inject constructor(@ApplicationContext private val context: Context) {

    private companion object {
        /**
         * With this explicit component, startActivity throws ActivityNotFoundException if that
         * activity is absent, and the dialog catches it.
         */
        const val XIAOMI_INTENT_PACKAGE = "com.miui.powerkeeper"

        const val XIAOMI_INTENT_CLASS = "com.miui.powerkeeper.ui.HiddenAppsConfigActivity"

        /**
         * Extra keys under which this app's package name and label are passed to the PowerKeeper
         * activity.
         */
        const val EXTRA_PACKAGE_NAME_KEY = "package_name"

        const val EXTRA_PACKAGE_LABEL_KEY = "package_label"
    }

    val defaultPreference: DynamicPreference
        get() {
            val key = context.getString(R.string.key_settings_battery_optimization_dialog_seen)
            val title = context.getString(R.string.battery_optimization_dialog_title)
            val summary = context.getString(R.string.battery_optimization_dialog_content)
            val intent = Intent(
                Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS,
                Uri.parse("package:${context.packageName}"),
            )
            val buttonText = context.getString(R.string.battery_optimization_dialog_button_positive)
            // Only this entry overrides the positive button text.
            return DynamicPreference(key, title, summary, intent, positiveButtonText = buttonText)
        }

    val colorOsPreference: DynamicPreference
        get() {
            val key = context.getString(R.string.key_settings_battery_optimization_oppo)
            val title = context.getString(R.string.android_menufacturer_optimization_title_oppo_title)
            val summary = context.getString(R.string.android_menufacturer_optimization_title_oppo_summary)
            val intent = Intent(Settings.ACTION_BATTERY_SAVER_SETTINGS)
            // No button text or hint is set, so the dialog falls back to its default open-settings
            // label.
            return DynamicPreference(key, title, summary, intent)
        }

    val miuiPowerKeeperPreference: DynamicPreference
        get() {
            val key = context.getString(R.string.key_settings_miui_power_keeper_battery_optimization)
            val title = context.getString(R.string.manufacturer_battery_optimization_title_xiaomi)
            val summary = context.getString(R.string.manufacturer_battery_optimization_summary_xiaomi)
            val intent = Intent()
            intent.component = ComponentName(
                XIAOMI_INTENT_PACKAGE,
                XIAOMI_INTENT_CLASS,
            )
            intent.putExtra(EXTRA_PACKAGE_NAME_KEY, context.packageName)
            // The label comes from the app_name resource, so it follows the current locale.
            intent.putExtra(EXTRA_PACKAGE_LABEL_KEY, context.getString(R.string.app_name))
            val hintText = context.getString(R.string.toast_battery_optimization_settings_hint_xiaomi)
            // The dialog toasts this hint just before it launches the PowerKeeper screen.
            return DynamicPreference(key, title, summary, intent, inSettingHint = hintText)
        }
}
