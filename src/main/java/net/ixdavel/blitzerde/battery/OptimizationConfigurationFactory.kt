/*
 * Builds Configuration values that describe one battery-optimization prompt: a key string,
 * localized title and summary, and an intent to a settings screen. There are three builders: the
 * standard system request to exempt this app, the ColorOS battery saver screen, and the MIUI
 * Powerkeeper activity reached by an explicit component. Every text comes from string resources,
 * so each call reads the context's current locale.
 */
package net.ixdavel.blitzerde.battery

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import net.ixdavel.blitzerde.R

object OptimizationConfigurationFactory {
    private const val XIAOMI_INTENT_PACKAGE = "com.miui.powerkeeper"
    private const val XIAOMI_INTENT_CLASS = "com.miui.powerkeeper.ui.HiddenAppsConfigActivity"
    private const val EXTRA_PACKAGE_NAME_KEY = "package_name"
    private const val EXTRA_PACKAGE_LABEL_KEY = "package_label"

    /**
     * The two nullable fields change how the dialog behaves. A null inSettingHint means no toast
     * is shown, and a null positiveButtonText means the generic open-settings label is used.
     */
    data class Configuration(
        val key: String,
        val title: String,
        val summary: String,
        val intent: Intent,
        val inSettingHint: String? = null,
        val positiveButtonText: String? = null
    )

    fun createDefault(context: Context): Configuration {
        return Configuration(
            key = context.getString(R.string.key_settings_battery_optimization_dialog_seen),
            title = context.getString(R.string.battery_optimization_dialog_title),
            summary = String.format(
                context.getString(R.string.battery_optimization_dialog_content),
                context.getString(R.string.app_name),
                context.getString(R.string.app_name)
            ),
            intent = Intent(
                Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS,
                Uri.parse("package:${context.packageName}")
            ),
            positiveButtonText = context.getString(R.string.battery_optimization_dialog_button_positive)
        )
    }

    fun createColorOs(context: Context): Configuration {
        return Configuration(
            key = context.getString(R.string.key_settings_battery_optimization_oppo),
            title = context.getString(R.string.android_menufacturer_optimization_title_oppo_title),
            summary = context.getString(R.string.android_menufacturer_optimization_title_oppo_summary),
            intent = Intent(Settings.ACTION_BATTERY_SAVER_SETTINGS)
        )
    }

    fun createMiuiPowerkeeper(context: Context): Configuration {
        return Configuration(
            key = context.getString(R.string.key_settings_miui_power_keeper_battery_optimization),
            title = context.getString(R.string.manufacturer_battery_optimization_title_xiaomi),
            summary = context.getString(R.string.manufacturer_battery_optimization_summary_xiaomi),
            intent = Intent().apply {
                // The explicit component points at a class in another app. On devices without it,
                // startActivity throws ActivityNotFoundException, which the dialog catches.
                component = ComponentName(XIAOMI_INTENT_PACKAGE, XIAOMI_INTENT_CLASS)
                // These extras pass this app's package name and label to the Powerkeeper activity
                // under the keys declared above.
                putExtra(EXTRA_PACKAGE_NAME_KEY, context.packageName)
                putExtra(EXTRA_PACKAGE_LABEL_KEY, context.getString(R.string.app_name))
            },
            inSettingHint = context.getString(
                R.string.toast_battery_optimization_settings_hint_xiaomi
            )
        )
    }
}
