/*
 * Decides whether several app features count as fully enabled on MIUI devices, and walks the user
 * through the extra MIUI settings screens each one needs. Each isXActivated check requires the
 * inherited check plus per-screen "visited" flags read from preferences. Each activateX call does
 * one step only: first the inherited activation, then the first MIUI dialog whose flag is still
 * false, so the caller must call it again until the check passes. The key that each dialog
 * receives as settingsKeyResId is the same key its visited flag reads.
 */
package net.ixdavel.blitzerde.preferences.system

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Build
import net.ixdavel.blitzerde.R
import net.ixdavel.blitzerde.utils.SettingsUtils
import net.ixdavel.multiplatform.core.preferences.PreferenceDelegate

class MiuiFeatureActivationHandler(context: Context) : DefaultFeatureActivationHandler(context) {

    /**
     * Custom getters, so each access reads the preference again and sees a flag set since the last
     * call.
     */
    private val showOnLockscreenVisited get() = PreferenceDelegate.getBoolean(R.string.key_settings_miui_security_center_show_on_lockscreen, false)
    /**
     * At or below API 31 (S) the stored flag is read; above it the flag is treated as true, so
     * this screen never blocks a feature there.
     */
    private val displayBackgroundPopupsVisited get() = if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.S) PreferenceDelegate.getBoolean(R.string.key_settings_miui_security_center_display_background_popups, false) else true  // Ignored on newer versions
    private val displayPopupsVisited get() = PreferenceDelegate.getBoolean(R.string.key_settings_miui_security_center_display_popups, false)
    private val autostartVisited get() = PreferenceDelegate.getBoolean(R.string.key_settings_miui_security_center_autostart, false)
    /**
     * Below API 33 (TIRAMISU) the stored flag is read; from 33 on it is treated as true. For
     * example, on API 33 the mini-app check reduces to the inherited check plus
     * displayPopupsVisited.
     */
    private val preTiramisuPowerKeeperVisited get() = if(Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) PreferenceDelegate.getBoolean(R.string.key_settings_miui_power_keeper_battery_optimization, false)  else true  // Ignored on newer versions

    /**
     * The when has no else, so once the inherited activation is done and both flags are set, the
     * call does nothing.
     */
    override fun activateAutoStartFeature() {
        when {
            // The inherited activation runs before any MIUI dialog, and the dialogs appear in the
            // order listed.
            !super.isAutoStartFeatureActivated() -> super.activateAutoStartFeature()
            !displayBackgroundPopupsVisited -> DialogHelper.openBackgroundPopupDialog(context)
            !autostartVisited -> DialogHelper.openAutostartDialog(context)
        }
    }

    override fun isAutoStartFeatureActivated() = super.isAutoStartFeatureActivated() && displayBackgroundPopupsVisited && autostartVisited

    override fun isBatteryFeatureActivated() = super.isBatteryFeatureActivated() && preTiramisuPowerKeeperVisited

    override fun activateBatteryFeature() {
        when {
            !super.isBatteryFeatureActivated() -> super.activateBatteryFeature()
            !preTiramisuPowerKeeperVisited -> DialogHelper.openPowerkeeperDialog(context)
        }
    }

    /**
     * Needs every flag that activateMiniAppFeature can ask for, so the check and its activation
     * steps agree.
     */
    override fun isMiniAppFeatureActivated() = super.isMiniAppFeatureActivated() && displayBackgroundPopupsVisited && displayPopupsVisited && preTiramisuPowerKeeperVisited

    override fun activateMiniAppFeature() {
        when {
            // Order of steps is background popups, then popups, then power keeper, one per call.
            !super.isMiniAppFeatureActivated() -> super.activateMiniAppFeature()
            !displayBackgroundPopupsVisited -> DialogHelper.openBackgroundPopupDialog(context)
            !displayPopupsVisited -> DialogHelper.openPopupDialog(context)
            !preTiramisuPowerKeeperVisited -> DialogHelper.openPowerkeeperDialog(context)
        }
    }

    override fun isLockscreenFeatureActivated() = super.isLockscreenFeatureActivated() && showOnLockscreenVisited

    override fun activateLockscreenFeature() {
        when {
            !super.isLockscreenFeatureActivated() -> super.activateLockscreenFeature()
            !showOnLockscreenVisited -> DialogHelper.openLockscreenDialog(context)
        }

    }

    /**
     * Builds the MIUI settings prompts. Each opens SettingsUtils.openUncheckableSettingDialog with
     * a title, text, the preference key for its visited flag, and an intent for the target screen.
     */
    object DialogHelper {

        fun openPowerkeeperDialog(context: Context) =
            SettingsUtils.openUncheckableSettingDialog(
                context = context,
                titleResId = R.string.manufacturer_battery_optimization_title_xiaomi,
                contentResId = R.string.manufacturer_battery_optimization_summary_xiaomi,
                settingsKeyResId = R.string.key_settings_miui_power_keeper_battery_optimization,
                intent = Intent().apply {
                    // An explicit component targets the MIUI power keeper screen, and the extras
                    // pass this app's package name and display name.
                    component = ComponentName(MIUI_POWERKEEPER_INTENT_PACKAGE, MIUI_POWERKEEPER_INTENT_CLASS)
                    putExtra(EXTRA_PACKAGE_NAME_KEY, context.packageName)
                    putExtra(EXTRA_PACKAGE_LABEL_KEY, context.getString(R.string.app_name))
                },
                confirmationToastResId = R.string.toast_battery_optimization_settings_hint_xiaomi
            )

        fun openAutostartDialog(context: Context) =
            SettingsUtils.openUncheckableSettingDialog(
                context = context,
                titleResId = R.string.android_settings_autostart_miui_autostart_title,
                contentResId = R.string.android_settings_autostart_miui_autostart_content,
                settingsKeyResId = R.string.key_settings_miui_security_center_autostart,
                intent = Intent().apply {
                    // An explicit component opens the MIUI security center autostart list, with no
                    // extras.
                    component = ComponentName(MIUI_SECURITY_CENTER_INTENT_PACKAGE, MIUI_APP_PERMISSION_AUTOSTART_MANAGEMENT_INTENT_CLASS)
                }
            )

        fun openLockscreenDialog(context: Context) =
            openAppPermissionsEditorDialog(
                context,
                R.string.android_settings_miui_security_center_show_on_lockscreen_dialog_title,
                R.string.android_settings_miui_security_center_show_on_lockscreen_dialog_content,
                R.string.key_settings_miui_security_center_show_on_lockscreen
            )

        fun openPopupDialog(context: Context) =
            openAppPermissionsEditorDialog(
                context,
                R.string.android_settings_miui_security_center_display_popus_dialog_title,
                R.string.android_settings_miui_security_center_display_popus_dialog_content,
                R.string.key_settings_miui_security_center_display_popups
            )

        fun openBackgroundPopupDialog(context: Context) =
            openAppPermissionsEditorDialog(
                context,
                R.string.settings_auto_start_xiaomi_popup_title,
                R.string.settings_auto_start_xiaomi_popup_content,
                R.string.key_settings_miui_security_center_display_background_popups
            )

        /**
         * Shared by the lockscreen, popup and background popup prompts, which differ only in text
         * and preference key. The intent pairs the permission editor action with an explicit class
         * and passes this app's package under "extra_pkgname".
         */
        private fun openAppPermissionsEditorDialog(context: Context, titleRes: Int, contentRes: Int, settingsKeyRes: Int) =
            SettingsUtils.openUncheckableSettingDialog(
                context = context,
                titleResId = titleRes,
                contentResId = contentRes,
                settingsKeyResId = settingsKeyRes,
                intent = Intent(MIUI_APP_PERMISSION_EDITOR_INTENT_ACTION).setClassName(
                    MIUI_SECURITY_CENTER_INTENT_PACKAGE,
                    MIUI_APP_PERMISSION_EDITOR_INTENT_CLASS
                ).putExtra("extra_pkgname", context.packageName)
            )

        private const val MIUI_APP_PERMISSION_EDITOR_INTENT_ACTION = "miui.intent.action.APP_PERM_EDITOR"
        private const val MIUI_APP_PERMISSION_EDITOR_INTENT_CLASS = "com.miui.permcenter.permissions.PermissionsEditorActivity"
        private const val MIUI_APP_PERMISSION_AUTOSTART_MANAGEMENT_INTENT_CLASS = "com.miui.permcenter.autostart.AutoStartManagementActivity"
        private const val MIUI_SECURITY_CENTER_INTENT_PACKAGE = "com.miui.securitycenter"
        private const val MIUI_POWERKEEPER_INTENT_PACKAGE = "com.miui.powerkeeper"
        private const val MIUI_POWERKEEPER_INTENT_CLASS = "com.miui.powerkeeper.ui.HiddenAppsConfigActivity"
        private const val EXTRA_PACKAGE_NAME_KEY = "package_name"
        private const val EXTRA_PACKAGE_LABEL_KEY = "package_label"

    }

}
