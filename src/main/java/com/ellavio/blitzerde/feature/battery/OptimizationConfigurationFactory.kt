/*
 * Builds the content for dialogs that send the user to battery-optimization settings. Each factory
 * reads its texts from resources and pairs them with an intent to launch. The three variants use
 * the platform request to ignore battery optimizations for this package, the general battery saver
 * screen, or an explicit activity in a vendor power-keeper package. That activity gets this app's
 * package name and label as extras. Nothing here starts the intent or checks that its target
 * exists.
 */
package com.ellavio.blitzerde.feature.battery

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import com.ellavio.blitzerde.R

object OptimizationConfigurationFactory {

    private const val XIAOMI_INTENT_PACKAGE = "com.miui.powerkeeper"
    /**
     * Built on the package constant, so the component's package and class prefix always match.
     */
    private const val XIAOMI_INTENT_CLASS = "$XIAOMI_INTENT_PACKAGE.ui.HiddenAppsConfigActivity"
    private const val EXTRA_PACKAGE_NAME_KEY = "package_name"
    private const val EXTRA_PACKAGE_LABEL_KEY = "package_label"

    /**
     * inSettingHint and positiveButtonText default to null. Only the power-keeper variant sets a
     * hint, and only the default variant sets a positive button text.
     */
    data class Configuration(
        val key: String,
        val title: String,
        val summary: String,
        val intent: Intent,
        val inSettingHint: String? = null,
        val positiveButtonText: String? = null,
    )

    fun createDefault(context: Context): Configuration {
        /**
         * The content string is formatted with the app name twice; it holds no placeholder (two other
         * callers show it unformatted), so it reads as written. The request intent needs a package:
         * URI with this app's package name.
         */
        return Configuration(
            key = context.getString(R.string.key_settings_battery_optimization_dialog_seen),
            title = context.getString(R.string.battery_optimization_dialog_title),
            summary = context.getString(R.string.battery_optimization_dialog_content).format(
                context.getString(R.string.app_name),
                context.getString(R.string.app_name)
            ),
            intent = Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, Uri.parse("package:${context.packageName}")),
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
                // An explicit component: if that package or activity is absent on the device,
                // starting this intent throws ActivityNotFoundException.
                component = ComponentName(XIAOMI_INTENT_PACKAGE, XIAOMI_INTENT_CLASS)
                putExtra(EXTRA_PACKAGE_NAME_KEY, context.packageName)
                putExtra(EXTRA_PACKAGE_LABEL_KEY, context.getString(R.string.app_name))
            },
            inSettingHint = context.getString(R.string.toast_battery_optimization_settings_hint_xiaomi)
        )
    }
}
