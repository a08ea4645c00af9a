/*
 * Adds a checklist of security-center screens on top of the default rules. Each screen is tracked
 * by a stored "visited" boolean that defaults to false and is only read here. Each grant check
 * ANDs the base result with its flags. Each request walks its steps in a fixed order, opens only
 * the first unmet step and returns. Repeated requests therefore advance one dialog per call until
 * every check passes. Battery handling stays the default.
 */
package net.ixdavel.blitzerde.preferences.system

import android.content.Context
import android.os.Build

import net.ixdavel.blitzerde.R
import net.ixdavel.blitzerde.utils.SettingsUtils
import net.ixdavel.multiplatform.core.preferences.PreferenceDelegate

class MiuiSystemPreferenceManager(context: Context) : DefaultSystemPreferenceManager(context) {
    private val showOnLockscreenVisited: Boolean
        get() = PreferenceDelegate.getBoolean(
            R.string.key_settings_miui_security_center_show_on_lockscreen,
            false
        )

    /**
     * SDK_INT is compared with S (31), so on 32 the flag is skipped and true is returned; because
     * SystemPreferenceModule creates this class only from TIRAMISU (33) up, the stored flag is not
     * read on that path.
     */
    private val displayBackgroundPopupsVisited: Boolean
        get() {
            return if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.S) {
                PreferenceDelegate.getBoolean(
                    R.string.key_settings_miui_security_center_display_background_popups,
                    false
                )
            } else {
                // Always treated as visited above API 31
                true
            }
        }

    private val displayPopupsVisited: Boolean
        get() = PreferenceDelegate.getBoolean(
            R.string.key_settings_miui_security_center_display_popups,
            false
        )

    private val autostartVisited: Boolean
        get() {
            return PreferenceDelegate.getBoolean(
                R.string.key_settings_miui_security_center_autostart,
                false
            )
        }

    /**
     * Example with battery granted and neither flag set: the first call opens the background popup
     * dialog, and once that flag is stored the next call opens the autostart dialog; with battery
     * still restricted, only the battery request runs.
     */
    override fun requestAutostartPreference() {
        // Display battery preferences
        if (!super.autostartPreferenceGranted()) {
            super.requestAutostartPreference()
            return
        }
        // Display background popups
        if (!displayBackgroundPopupsVisited) {
            SettingsUtils.Miui.openBackgroundPopupDialog(context)
            return
        }
        // Other autostart configurations in Miui Security Center
        if (!autostartVisited) {
            SettingsUtils.Miui.openAutostartDialog(context)
            return
        }
    }

    override fun autostartPreferenceGranted(): Boolean {
        return super.autostartPreferenceGranted() &&
            displayBackgroundPopupsVisited &&
            autostartVisited
    }

    /**
     * The four conditions match the steps of requestMiniAppPreference one for one, so that request
     * keeps opening dialogs until this returns true.
     */
    override fun miniAppPreferenceGranted(): Boolean {
        return super.miniAppPreferenceGranted() &&
            displayBackgroundPopupsVisited &&
            displayPopupsVisited &&
            isSystemPreferenceGranted(SystemPreference.BATTERY)
    }

    override fun requestMiniAppPreference() {
        // Draw overlays
        if (!super.miniAppPreferenceGranted()) {
            super.requestMiniAppPreference()
            return
        }
        // Display background popups
        if (!displayBackgroundPopupsVisited) {
            SettingsUtils.Miui.openBackgroundPopupDialog(context)
            return
        }
        // Display popups
        if (!displayPopupsVisited) {
            SettingsUtils.Miui.openPopupDialog(context)
            return
        }
        // Battery saver
        if (!isSystemPreferenceGranted(SystemPreference.BATTERY)) {
            requestBatteryPreference()
            return
        }
    }

    /**
     * The base always returns true, so the stored show-on-lockscreen flag alone decides.
     */
    override fun lockscreenPreferenceGranted(): Boolean {
        return super.lockscreenPreferenceGranted() &&
            showOnLockscreenVisited
    }

    override fun requestLockscreenPreference() {
        if (!super.lockscreenPreferenceGranted()) {
            super.requestLockscreenPreference()
            return
        }
        // The lockscreen dialog keeps opening on each request until its visited flag is stored.
        if (!showOnLockscreenVisited) {
            SettingsUtils.Miui.openLockscreenDialog(context)
            return
        }
    }
}
