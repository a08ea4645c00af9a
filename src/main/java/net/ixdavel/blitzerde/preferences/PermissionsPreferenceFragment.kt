/*
 * Shows a screen of permission switches whose checked state is read from the system, not stored,
 * and refreshes them in onResume so the screen is current after the user returns from system
 * settings. onCreatePreferences inflates the XML layout once and inserts one navigation entry per
 * injected battery configuration just before the last preference. Clicks mostly leave the app,
 * either for a system settings screen or for a runtime permission request. One configuration key
 * acts only as a marker: it is excluded from the entries and instead decides whether the battery
 * switch is shown.
 */
package net.ixdavel.blitzerde.preferences

import android.Manifest
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings

import androidx.fragment.app.FragmentActivity
import androidx.preference.Preference
import androidx.preference.TwoStatePreference

import dagger.hilt.android.AndroidEntryPoint

import javax.inject.Inject

import net.ixdavel.blitzerde.R
import net.ixdavel.blitzerde.activity.webview.QueryParamProvider
import net.ixdavel.blitzerde.activity.webview.WebViewActivity
import net.ixdavel.blitzerde.battery.OptimizationConfigurationFactory.Configuration
import net.ixdavel.blitzerde.notification.BlitzerdeNotification
import net.ixdavel.blitzerde.preferences.system.Feature
import net.ixdavel.blitzerde.preferences.system.FeatureActivationHandler
import net.ixdavel.blitzerde.utils.PermissionUtils
import net.ixdavel.blitzerde.utils.SettingsUtils
import net.ixdavel.blitzerde.utils.SystemUtils
import net.ixdavel.multiplatform.core.analytics.GMAnalytics
import net.ixdavel.multiplatform.core.logging.GMLog

@AndroidEntryPoint
class PermissionsPreferenceFragment : Hilt_PermissionsPreferenceFragment() {

    /**
     * Supplied by Hilt; each entry except the one keyed as dialog-seen becomes a clickable
     * preference, and that one's presence controls the battery switch's visibility in onResume.
     */
    @Inject
    lateinit var batteryOptimizationConfigurations: List<Configuration>

    @Inject
    lateinit var featureActivationHandler: FeatureActivationHandler

    @Inject
    lateinit var queryParamProvider: QueryParamProvider

    /**
     * These getters query the system on every read rather than caching, so each onResume and click
     * sees the current grant state.
     */
    private val overlayPermissionGranted: Boolean
        get() = SystemUtils.canDrawOverlays(requireContext())

    private val batteryOptimizationDisabled: Boolean
        get() = !SystemUtils.isBatteryOptimizationActive(requireContext())

    private val backgroundLocationPermissionGranted: Boolean
        get() = PermissionUtils.hasBackgroundLocationPermission(requireContext())

    /**
     * The package: scheme narrows the overlay settings screen to this app instead of the list of
     * all apps.
     */
    private val packageUri: Uri
        get() = Uri.parse("package:${requireContext().packageName}")

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.preferences_permissions, rootKey)

        // Every configuration except the dialog-seen one gets its own entry above the last preference
        batteryOptimizationConfigurations
            .filter { it.key != context?.getString(R.string.key_settings_battery_optimization_dialog_seen) }
            .forEach { configuration ->
                val preference = createPreferenceFromConfiguration(configuration)
                // The count is read again on each pass, so every new entry lands right before the
                // current last preference. With 5 preferences, the first goes to index 4 and the
                // count becomes 6, then the next goes to index 5, keeping list order and the XML's
                // last item last.
                val insertIndex = preferenceScreen.preferenceCount - 1
                addPreferenceAtIndex(preference, insertIndex)
            }
    }

    private fun createPreferenceFromConfiguration(configuration: Configuration): Preference {
        return Preference(context).apply {
            key = configuration.key
            title = configuration.title
            summary = configuration.summary
            widgetLayoutResource = R.layout.preference_widget_arrow
            isIconSpaceReserved = false
            onPreferenceClickListener = Preference.OnPreferenceClickListener {
                // The hint is shown before the intent is checked, so it appears even when no
                // activity can handle the intent and nothing is launched.
                configuration.inSettingHint?.let { hint -> BlitzerdeNotification.showToast(hint) }

                // An unresolvable intent is skipped without feedback; the catch handles a start
                // that fails even after resolution succeeded, with a toast and an error report.
                if (SystemUtils.canResolveActivityIntent(it.context, configuration.intent)) {
                    try {
                        startActivity(configuration.intent)
                    } catch (e: ActivityNotFoundException) {
                        BlitzerdeNotification.showToast(R.string.toast_could_not_find_activity)
                        GMAnalytics.postError(e)
                    }
                }

                // Returning true marks the click as handled.
                true
            }
        }
    }

    /**
     * All states are re-read here rather than in onCreatePreferences because they usually change
     * in system screens while this fragment is paused.
     */
    override fun onResume() {
        super.onResume()

        findPreference<TwoStatePreference>(R.string.key_settings_permissions_location)?.apply {
            // Only fine location counts, so a coarse-only grant reads as unchecked.
            isChecked = PermissionUtils.hasPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
            setOnClickListener {
                SettingsUtils.openDeviceAppSettings(it.context)
            }
        }

        findPreference<TwoStatePreference>(R.string.key_settings_permissions_overlay)?.apply {
            isChecked = overlayPermissionGranted
        }

        findPreference<TwoStatePreference>(R.string.key_settings_permissions_nearby)?.apply {
            isChecked = PermissionUtils.hasPermission(context, Manifest.permission.BLUETOOTH_CONNECT)
            // BLUETOOTH_CONNECT is a runtime permission only from Android 12 (S), so the switch is
            // hidden below that.
            isVisible = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
            setOnClickListener {
                activity?.let { activity -> requestPermission(activity, Manifest.permission.BLUETOOTH_CONNECT) }
            }
        }

        findPreference<TwoStatePreference>(R.string.key_settings_permissions_phone_state)?.apply {
            isChecked = PermissionUtils.hasPermission(context, Manifest.permission.READ_PHONE_STATE)
            isVisible = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
            setOnClickListener {
                activity?.let { activity -> requestPermission(activity, Manifest.permission.READ_PHONE_STATE) }
            }
        }

        setOnPreferenceClickListener(R.string.key_settings_permissions_overlay) {
            openSettings(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, packageUri)
        }

        findPreference<TwoStatePreference>(R.string.key_settings_permissions_battery_optimization_disabled)?.apply {
            isChecked = batteryOptimizationDisabled
            // The summary text holds a format placeholder that is filled with the app name.
            summary = summary.toString().format(getString(R.string.app_name))
            // Shown only when the dialog-seen configuration exists, the same one filtered out of
            // the inserted entries.
            isVisible = batteryOptimizationConfigurations.any { it.key == getString(R.string.key_settings_battery_optimization_dialog_seen) }

            setOnClickListener {
                featureActivationHandler.openDeviceSettings(Feature.BATTERY)
            }
        }

        findPreference<TwoStatePreference>(R.string.key_settings_permissions_background_location)?.apply {
            isChecked = backgroundLocationPermissionGranted
            isVisible = PermissionUtils.supportsBackgroundLocation

            setOnClickListener {
                // When already granted, the click opens app settings where it can be revoked;
                // otherwise it asks for the permission.
                if (backgroundLocationPermissionGranted) {
                    SettingsUtils.openDeviceAppSettings(it.context)
                } else {
                    PermissionUtils.requestBackgroundLocationPermission(requireActivity())
                }
            }
        }

        findPreference<TwoStatePreference>(R.string.key_settings_permissions_notification)?.apply {
            isChecked = PermissionUtils.hasPermission(context, Manifest.permission.POST_NOTIFICATIONS)
            // POST_NOTIFICATIONS is a runtime permission only from Android 13 (TIRAMISU).
            isVisible = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU

            setOnClickListener {
                SettingsUtils.openDeviceAppSettings(it.context)
            }
        }

        findPreference<TwoStatePreference>(R.string.key_settings_permissions_notification_visible)?.apply {
            isChecked =
                SystemUtils.isNotificationVisible(context, "blitzerde-notification-channel")

            // Equivalent to: disabled only on Android 13 or later without POST_NOTIFICATIONS;
            // below 13 it is always enabled.
            isEnabled = !(!PermissionUtils.hasPermission(context, Manifest.permission.POST_NOTIFICATIONS) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)


            setOnClickListener {
                // Any exception from launching the channel screen is logged and swallowed, so the
                // click can do nothing visible.
                try {
                    showNotificationPreferences(it.context)
                } catch (e: Exception) {
                    GMLog.e(e)
                }
            }
        }

        findPreference<TwoStatePreference>(R.string.key_settings_permissions_auto_revoke_permissions)?.apply {
            // The state arrives through a callback; checked means auto-revoke is DISABLED, and
            // NOT_AVAILABLE hides the switch instead of setting it.
            PermissionUtils.isPermissionAutoRevokeActive(context) { autoRevokeState ->
                if (autoRevokeState == PermissionUtils.AutoRevokeState.NOT_AVAILABLE) {
                    isVisible = false
                } else {
                    isChecked = autoRevokeState == PermissionUtils.AutoRevokeState.DISABLED
                }
            }

            setOnClickListener {
                SettingsUtils.openDeviceAppSettings(it.context)
            }
        }

        // Opens the help page in the in-app web view, passing the provider's query parameters
        // along with the URL.
        setOnPreferenceClickListener(R.string.key_settings_help) {
            WebViewActivity.show(
                it,
                R.string.settings_permissions_title,
                R.string.settings_permissions_help_url,
                queryParamProvider.getQueryParams()
            )
        }
    }

    /**
     * A missing permission is requested, and the callback passed to the request opens app
     * settings; an already granted one goes straight to app settings, where it can be revoked.
     */
    private fun requestPermission(activity: FragmentActivity, permission: String) {
        if (!PermissionUtils.hasPermission(activity, permission)) {
            PermissionUtils.requestPermission(activity, permission) {
                SettingsUtils.openDeviceAppSettings(activity)
            }
        } else {
            SettingsUtils.openDeviceAppSettings(activity)
        }
    }

    private fun showNotificationPreferences(context: Context) {
        // The per-channel settings action exists only from Android 8 (O); older versions fall back
        // to the app's settings page.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startActivity(
                Intent(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
                    .putExtra(Settings.EXTRA_CHANNEL_ID, "blitzerde-notification-channel")
            )
        } else {
            SettingsUtils.openDeviceAppSettings(context)
        }
    }

    /**
     * Without a uri the intent carries just the action; no resolution check is made before
     * starting it.
     */
    private fun openSettings(settings: String, uri: Uri? = null) {
        startActivity(
            if (uri != null) Intent(settings, uri) else Intent(settings)
        )
    }

    /**
     * The inserted preference takes order index, and every existing preference at position index
     * or later moves to order i + 1. With 5 items and index 4, item 4 gets order 5 and the new one
     * order 4, so it sorts just before the old last item.
     */
    private fun addPreferenceAtIndex(preference: Preference, index: Int) {
        val group = preferenceScreen
        val preferenceCount = group.preferenceCount

        // Shift every preference from the target index on by one to make room
        for (i in 0 until preferenceCount) {
            val preferenceAtIndex = group.getPreference(i)
            if (i >= index) {
                preferenceAtIndex.order = i + 1
            }
        }

        preference.order = index
        // The group places the preference by its order value, not at the end of the list.
        preferenceScreen.addPreference(preference)
    }
}
