/*
 * Reads the stored launcher icon choice, maps it to one of thirteen activity alias names or to
 * null for the default icon, and switches components to match. updateAppIcon calls getAlias,
 * enables the matching alias and disables every other alias, then sets SplashActivity last:
 * enabled only when no alias was chosen. Every call passes DONT_KILL_APP, and a failure on one
 * alias is logged without stopping the loop.
 */
package com.ellavio.blitzerde.feature.appicon

import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager

import com.ellavio.blitzerde.R
import com.ellavio.blitzerde.activity.splash.SplashActivity
import com.ellavio.blitzerde.shared.logging.AppLogger
import com.ellavio.blitzerde.shared.preferences.PreferenceDelegate

import dagger.hilt.android.qualifiers.ApplicationContext

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class AppIconChanger @Inject constructor(
    @ApplicationContext private val context: Context
) {

    /**
     * Index order must match the when in getAlias: DEFAULT_DARK uses index 0 and FROG_DARK uses
     * index 12, so SHIELD (value 2) selects Alias2.
     */
    private val aliases = arrayOf(
        "com.ellavio.blitzerde.activity.splash.SplashActivityAlias1",
        "com.ellavio.blitzerde.activity.splash.SplashActivityAlias2",
        "com.ellavio.blitzerde.activity.splash.SplashActivityAlias3",
        "com.ellavio.blitzerde.activity.splash.SplashActivityAlias4",
        "com.ellavio.blitzerde.activity.splash.SplashActivityAlias5",
        "com.ellavio.blitzerde.activity.splash.SplashActivityAlias6",
        "com.ellavio.blitzerde.activity.splash.SplashActivityAlias7",
        "com.ellavio.blitzerde.activity.splash.SplashActivityAlias8",
        "com.ellavio.blitzerde.activity.splash.SplashActivityAlias9",
        "com.ellavio.blitzerde.activity.splash.SplashActivityAlias10",
        "com.ellavio.blitzerde.activity.splash.SplashActivityAlias11",
        "com.ellavio.blitzerde.activity.splash.SplashActivityAlias12",
        "com.ellavio.blitzerde.activity.splash.SplashActivityAlias13",
    )

    fun updateAppIcon() {
        // Null means the default icon, so no alias matches below and all thirteen are disabled.
        val alias = getAlias()
        // Enable only the selected alias and disable all others
        aliases.forEach { aliasString ->
            val componentEnabledState = if (aliasString == alias) {
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED
            } else {
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED
            }
            // Wrapping each call lets the remaining aliases still be updated when one component
            // name cannot be set.
            runCatching {
                context.packageManager.setComponentEnabledSetting(
                    ComponentName(context, aliasString),
                    componentEnabledState,
                    PackageManager.DONT_KILL_APP
                )
            }.onFailure { throwable ->
                AppLogger.e { "Failed to set component state for alias $aliasString - $throwable" }
            }
        }
        // This call is outside runCatching, so an exception here reaches the caller. Example:
        // alias null gives ENABLED, so the launcher falls back to SplashActivity's own entry.
        context.packageManager.setComponentEnabledSetting(
            ComponentName(context, SplashActivity::class.java.name),
            if (alias == null) PackageManager.COMPONENT_ENABLED_STATE_ENABLED else PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
            PackageManager.DONT_KILL_APP
        )
    }

    /**
     * Retrieve current app icon selection to compare it against the conditions in the function.
     */
    private fun getAlias(): String? {
        val appIconSelectionValue = PreferenceDelegate.getInt(
            R.string.key_settings_launcher_icon_selection
        )
        // A stored value that matches no entry, for example 99, falls back to the first declared
        // entry, DEFAULT, which returns null.
        val appIconSelection = AppIconSelection.entries.firstOrNull { it.value == appIconSelectionValue }
            ?: AppIconSelection.entries.first()

        AppLogger.d { "Current app icon selection: $appIconSelection" }

        // The when is exhaustive over the enum, so a new entry needs a branch here and a matching
        // name in aliases.
        return when (appIconSelection) {
            AppIconSelection.DEFAULT -> null
            AppIconSelection.DEFAULT_DARK -> aliases[0]
            AppIconSelection.SHIELD -> aliases[1]
            AppIconSelection.SHIELD_DARK -> aliases[2]
            AppIconSelection.SMILEY -> aliases[3]
            AppIconSelection.SMILEY_DARK -> aliases[4]
            AppIconSelection.STEERING_WHEEL -> aliases[5]
            AppIconSelection.STEERING_WHEEL_DARK -> aliases[6]
            AppIconSelection.TIRE -> aliases[7]
            AppIconSelection.TIRE_DARK -> aliases[8]
            AppIconSelection.CODRIVER -> aliases[9]
            AppIconSelection.CODRIVER_DARK -> aliases[10]
            AppIconSelection.FROG -> aliases[11]
            AppIconSelection.FROG_DARK -> aliases[12]
        }
    }
}
