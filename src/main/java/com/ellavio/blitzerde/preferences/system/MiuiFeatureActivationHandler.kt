/*
 * Adds extra settings steps on top of the default feature activation handler. A feature counts as
 * activated only when the base check passes and every related settings screen is marked visited in
 * stored preferences. Each activate method hands off to the base handler until the base check
 * passes. After that it opens a dialog for the first unvisited screen, so repeated calls walk the
 * steps one at a time in a fixed order. The visited flags are getters that read PreferenceDelegate
 * on every access, and each DialogHelper dialog is given the preference key that its matching
 * getter reads.
 */
package com.ellavio.blitzerde.preferences.system

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.annotation.StringRes
import com.ellavio.blitzerde.R
import com.ellavio.blitzerde.shared.preferences.PreferenceDelegate
import com.ellavio.blitzerde.shared.utils.showToast
import com.ellavio.blitzerde.utils.SettingsUtils
import com.maxkeppeler.sheets.info.InfoSheet

class MiuiFeatureActivationHandler(context: Context) : DefaultFeatureActivationHandler(context) {
    /**
     * These are getters rather than stored values, so every check sees the current preference, and
     * a key that was never written counts as not visited.
     */
    private val showOnLockscreenVisited
        get() = PreferenceDelegate.getBoolean(R.string.key_settings_miui_security_center_show_on_lockscreen, false)
    /**
     * The preference is only read on SDK 31 (S) and below. On 32 and above this step counts as
     * done, so on SDK 34 activateAutoStartFeature goes straight from the base check to the
     * autostart check.
     */
    private val displayBackgroundPopupsVisited
        get() = if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.S) {
            PreferenceDelegate.getBoolean(R.string.key_settings_miui_security_center_display_background_popups, false)
        } else {
            true
        }
    private val displayPopupsVisited
        get() = PreferenceDelegate.getBoolean(R.string.key_settings_miui_security_center_display_popups, false)
    private val autostartVisited
        get() = PreferenceDelegate.getBoolean(R.string.key_settings_miui_security_center_autostart, false)
    /**
     * The preference is only read below SDK 33 (TIRAMISU). From 33 on, the power keeper step is
     * fixed to true and never blocks the battery or mini app feature.
     */
    private val preTiramisuPowerKeeperVisited
        get() = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            PreferenceDelegate.getBoolean(R.string.key_settings_miui_power_keeper_battery_optimization, false)
        } else {
            true
        }

    /**
     * Each call does at most one step: base activation first, then the background popup dialog,
     * then the autostart dialog. Once every condition passes it does nothing, which mirrors the
     * conditions in isAutoStartFeatureActivated.
     */
    override fun activateAutoStartFeature() {
        return if (!super.isAutoStartFeatureActivated()) {
            super.activateAutoStartFeature()
        } else if (!displayBackgroundPopupsVisited) {
            DialogHelper.openBackgroundPopupDialog(context)
            return
        } else if (!autostartVisited) {
            DialogHelper.openAutostartDialog(context)
            return
        } else {
            return
        }
    }

    override fun isAutoStartFeatureActivated(): Boolean {
        return super.isAutoStartFeatureActivated() && displayBackgroundPopupsVisited && autostartVisited
    }

    override fun isBatteryFeatureActivated(): Boolean {
        return super.isBatteryFeatureActivated() && preTiramisuPowerKeeperVisited
    }

    /**
     * This follows the same stepping as activateAutoStartFeature, with the power keeper dialog as
     * the only extra step.
     */
    override fun activateBatteryFeature() {
        return if (!super.isBatteryFeatureActivated()) {
            super.activateBatteryFeature()
        } else if (!preTiramisuPowerKeeperVisited) {
            DialogHelper.openPowerKeeperDialog(context)

            return
        } else
            return
    }

    /**
     * On SDK 33 and above, two of the three flags are fixed to true, so only displayPopupsVisited
     * is still read from preferences.
     */
    override fun isMiniAppFeatureActivated(): Boolean {
        return super.isMiniAppFeatureActivated() && displayBackgroundPopupsVisited && displayPopupsVisited && preTiramisuPowerKeeperVisited
    }

    /**
     * At most one dialog opens per call, in the order background popups, popups, power keeper. A
     * flag that is already true, including one fixed by the SDK level, is skipped.
     */
    override fun activateMiniAppFeature() {
        return if (!super.isMiniAppFeatureActivated()) {
            super.activateMiniAppFeature()
        } else if (!displayBackgroundPopupsVisited) {
            DialogHelper.openBackgroundPopupDialog(context)
            return
        } else if (!displayPopupsVisited) {
            DialogHelper.openPopupDialog(context)
            return
        } else if (!preTiramisuPowerKeeperVisited) {
            DialogHelper.openPowerKeeperDialog(context)
            return
        } else
            return
    }

    override fun isLockscreenFeatureActivated(): Boolean {
        return super.isLockscreenFeatureActivated() && showOnLockscreenVisited
    }

    override fun activateLockscreenFeature() {
        return if (!super.isLockscreenFeatureActivated()) {
            super.activateLockscreenFeature()
        } else if (!showOnLockscreenVisited) {
            DialogHelper.openLockscreenDialog(context)
            return
        } else
            return
    }

    /**
     * Builds the dialogs for each settings screen. Every dialog gets a title, a content text, the
     * preference key that the matching visited getter reads, and an explicit intent for the target
     * screen.
     */
    object DialogHelper {
        private const val MIUI_POWERKEEPER_INTENT_PACKAGE = "com.miui.powerkeeper"
        private const val MIUI_POWERKEEPER_INTENT_CLASS = "com.miui.powerkeeper.ui.HiddenAppsConfigActivity"
        private const val MIUI_APP_PERMISSION_EDITOR_INTENT_CLASS = "com.miui.permcenter.permissions.PermissionsEditorActivity"
        private const val MIUI_APP_PERMISSION_EDITOR_INTENT_ACTION = "miui.intent.action.APP_PERM_EDITOR"
        private const val MIUI_APP_PERMISSION_AUTOSTART_MANAGEMENT_INTENT_CLASS = "com.miui.permcenter.autostart.AutoStartManagementActivity"
        private const val MIUI_SECURITY_CENTER_INTENT_PACKAGE = "com.miui.securitycenter"
        private const val EXTRA_PACKAGE_NAME_KEY = "package_name"
        private const val EXTRA_PACKAGE_LABEL_KEY = "package_label"

        /**
         * Targets the power keeper activity by explicit component and passes this app's package
         * name and label as extras. The toast string is handed to SettingsUtils together with the
         * intent.
         */
        fun openPowerKeeperDialog(context: Context): InfoSheet = SettingsUtils.openUncheckableSettingDialog(
            context,
            R.string.manufacturer_battery_optimization_title_xiaomi,
            R.string.manufacturer_battery_optimization_summary_xiaomi,
            R.string.key_settings_miui_power_keeper_battery_optimization,
            Intent().apply {
                component = ComponentName(MIUI_POWERKEEPER_INTENT_PACKAGE, MIUI_POWERKEEPER_INTENT_CLASS)
                putExtra(EXTRA_PACKAGE_NAME_KEY, context.packageName)
                putExtra(EXTRA_PACKAGE_LABEL_KEY, context.getString(R.string.app_name))
            },
            R.string.toast_battery_optimization_settings_hint_xiaomi
        )

        /**
         * The explicit component is in the security center package, and unlike the power keeper
         * intent this one carries no extras that identify this app.
         */
        fun openAutostartDialog(context: Context): InfoSheet = SettingsUtils.openUncheckableSettingDialog(
            context,
            R.string.android_settings_autostart_miui_autostart_title,
            R.string.android_settings_autostart_miui_autostart_content,
            R.string.key_settings_miui_security_center_autostart,
            Intent().apply {
                component = ComponentName(MIUI_SECURITY_CENTER_INTENT_PACKAGE, MIUI_APP_PERMISSION_AUTOSTART_MANAGEMENT_INTENT_CLASS)
            }
        )

        fun openLockscreenDialog(context: Context) = openAppPermissionsEditorDialog(
            context,
            R.string.android_settings_miui_security_center_show_on_lockscreen_dialog_title,
            R.string.android_settings_miui_security_center_show_on_lockscreen_dialog_content,
            R.string.key_settings_miui_security_center_show_on_lockscreen,
        )

        fun openPopupDialog(context: Context) = openAppPermissionsEditorDialog(
            context,
            R.string.android_settings_miui_security_center_display_popus_dialog_title,
            R.string.android_settings_miui_security_center_display_popus_dialog_content,
            R.string.key_settings_miui_security_center_display_popups,
        )

        fun openBackgroundPopupDialog(context: Context) = openAppPermissionsEditorDialog(
            context,
            R.string.settings_auto_start_xiaomi_popup_title,
            R.string.settings_auto_start_xiaomi_popup_content,
            R.string.key_settings_miui_security_center_display_background_popups,
        )

        /**
         * Shared by the lockscreen, popup and background popup dialogs, which differ only in their
         * texts and key. The lambda passed as onFallbackSettingsIntentError shows a toast hint.
         */
        private fun openAppPermissionsEditorDialog(
            context: Context,
            @StringRes
            title: Int,
            @StringRes
            content: Int,
            @StringRes
            settingsKey: Int,
        ): InfoSheet = SettingsUtils.openUncheckableSettingDialog(
            context,
            title,
            content,
            settingsKey,
            getMiuiPermissionEditorIntent(context),
            onFallbackSettingsIntentError = {
                context.showToast(R.string.toast_popup_overlay_settings_hint_xiaomi)
            }
        )

        /**
         * Public, so callers can build the same intent directly. It pairs the editor action with
         * an explicit class in the security center package and names this app in the extra_pkgname
         * extra.
         */
        fun getMiuiPermissionEditorIntent(context: Context): Intent = Intent(MIUI_APP_PERMISSION_EDITOR_INTENT_ACTION)
            .setClassName(MIUI_SECURITY_CENTER_INTENT_PACKAGE, MIUI_APP_PERMISSION_EDITOR_INTENT_CLASS)
            .putExtra("extra_pkgname", context.packageName)
    }
}
