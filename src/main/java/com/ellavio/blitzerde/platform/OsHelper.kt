/*
 * Detects MIUI and EMUI by reading system properties through reflection and builds the preference
 * entry that opens the MIUI permission editor. When the custom-ROM preference is on, both checks
 * return false without reading any property.
 */
package com.ellavio.blitzerde.platform

import android.content.Context

import com.ellavio.blitzerde.R
import com.ellavio.blitzerde.preferences.DynamicPreference
import com.ellavio.blitzerde.preferences.system.MiuiFeatureActivationHandler
import com.ellavio.blitzerde.shared.preferences.PreferenceDelegate

object OsHelper {
    private val isCustomRomEnabled: Boolean
        get() = PreferenceDelegate.getBoolean(R.string.key_settings_custom_rom_usage, false)

    val miui: Boolean
        get() {
            // The custom-ROM setting overrides detection, so a real MIUI device then reports
            // false.
            if (!isCustomRomEnabled) {
                val versionName = getVersionProperty("ro.miui.ui.version.name")
                // A missing or blank version name counts as not MIUI.
                return !versionName.isNullOrBlank()
            }
            return false
        }

    val emui: Boolean
        get() {
            if (!isCustomRomEnabled) {
                val version = getVersionProperty("ro.build.version.emui")
                // For example "EmotionUI_10" counts as EMUI, while null or any other prefix does
                // not; the match is case-sensitive.
                return version != null && version.startsWith("EmotionUI_")
            }
            return false
        }

    // Reads a system property through the hidden SystemProperties API, null on any failure
    private fun getVersionProperty(property: String): String? {
        return try {
            Class
                .forName("android.os.SystemProperties")
                .getMethod("get", String::class.java)
                .invoke(null, property) as String
        } catch (t: Throwable) {
            null
        }
    }

    /**
     * The intent comes from MiuiFeatureActivationHandler, and the key, title and summary come from
     * string resources.
     */
    fun createMiuiOtherSettingPreference(context: Context): DynamicPreference = DynamicPreference(
        key = context.getString(R.string.key_settings_miui_other_settings_optimization),
        title = context.getString(R.string.manufacturer_miui_open_permissions_title),
        summary = context.getString(R.string.manufacturer_miui_open_permissions_summary),
        intent = MiuiFeatureActivationHandler.DialogHelper.getMiuiPermissionEditorIntent(context),
    )
}
