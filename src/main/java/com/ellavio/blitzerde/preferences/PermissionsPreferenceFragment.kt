/*
 * Inflates the permissions settings screen, inserts injected battery-optimization shortcuts as
 * arrow-style entries just above the screen's last entry, and on every resume re-reads the actual
 * permission state into the toggle preferences. The toggles never change a permission themselves:
 * their click handlers send the user to a system permission dialog, the app's settings page, the
 * overlay or channel notification settings, or the feature activation handler. Because the checked
 * states are only refreshed in onResume, returning from any of those screens is what updates the
 * toggles. The background-location click counter lives on the fragment instance and decides when
 * the dialog is replaced by the settings page.
 */
package com.ellavio.blitzerde.preferences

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
import androidx.preference.PreferenceGroup
import androidx.preference.TwoStatePreference
import androidx.preference.get
import com.ellavio.blitzerde.R
import com.ellavio.blitzerde.activity.webview.InAppUrls
import com.ellavio.blitzerde.activity.webview.openInWebView
import com.ellavio.blitzerde.feature.notification.BlitzerdeNotification
import com.ellavio.blitzerde.preferences.system.Feature
import com.ellavio.blitzerde.preferences.system.FeatureActivationHandler
import com.ellavio.blitzerde.shared.analytics.AppAnalytics
import com.ellavio.blitzerde.shared.logging.AppLogger
import com.ellavio.blitzerde.shared.utils.canResolveActivityIntent
import com.ellavio.blitzerde.shared.utils.PermissionUtils
import com.ellavio.blitzerde.shared.utils.SystemUtils
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

/**
 * Preference fragment for app permissions.
 *
 * Defined preferences are updated to the current permission state and additional
 * preferences are added dynamically.
 */
@AndroidEntryPoint
class PermissionsPreferenceFragment : Hilt_PermissionsPreferenceFragment() {
    /**
     * Every entry except the one whose key is the dialog-seen key becomes a row in
     * onCreatePreferences; the dialog-seen entry only decides, in onResume, whether the battery
     * optimization toggle is shown.
     */
    @Inject lateinit var batteryOptimizationDynamicPreferences: List<@JvmSuppressWildcards DynamicPreference>

    @Inject lateinit var featureActivationHandler: FeatureActivationHandler

    /**
     * These getters query the system on every read, so each resume sees the current state;
     * requireContext throws if the fragment is not attached.
     */
    private val overlayPermissionGranted: Boolean
        get() = SystemUtils.canDrawOverlays(requireContext())

    private val batteryOptimizationDisabled: Boolean
        get() = !SystemUtils.isBatteryOptimizationActive(requireContext())

    /**
     * Not reset in onResume, so clicks add up for as long as this fragment instance exists.
     */
    private var backgroundPermissionClickCount = 0

    private val backgroundLocationPermissionGranted: Boolean
        get() = PermissionUtils.hasBackgroundLocationPermission(requireContext())

    /**
     * Gives a "package:" URI with this app's package name, so the overlay settings screen opens
     * for this app.
     */
    private val packageUri: Uri get() = Uri.parse("package:${requireContext().packageName}")

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        // Must run first, because the insertion below reads and changes preferenceScreen.
        setPreferencesFromResource(R.xml.preferences_permissions, rootKey)

        // If detached, the XML entries remain but no dynamic entries are added. The insertion
        // index preferenceCount - 1 is recomputed for each entry: with 5 entries the first goes to
        // index 4, the count becomes 6 and the next goes to index 5, so the entries keep their
        // list order and all stay above the final entry.
        val context = context ?: return

        // Add battery optimization preferences, except the dialog-seen one
        batteryOptimizationDynamicPreferences
            .filter { it.key != context.getString(R.string.key_settings_battery_optimization_dialog_seen) }
            .map { createPreferenceFromConfiguration(context, it) }
            .forEach { addPreferenceAtIndex(it, preferenceScreen.preferenceCount - 1) }
    }

    private fun createPreferenceFromConfiguration(
        context: Context,
        dynamicPreference: DynamicPreference,
    ) = Preference(context).apply {
        key = dynamicPreference.key
        setTitle(dynamicPreference.title)
        summary = dynamicPreference.summary
        widgetLayoutResource = R.layout.preference_widget_arrow
        isIconSpaceReserved = false
        onPreferenceClickListener =
            Preference.OnPreferenceClickListener {
                // The hint toast is shown before the resolve check, so it also appears when no
                // settings screen can be opened.
                dynamicPreference.inSettingHint?.let { BlitzerdeNotification.showToast(it) }

                // Open the configured settings screen if it can be resolved
                if (it.context.canResolveActivityIntent(dynamicPreference.intent)) {
                    // Starting can still fail after the resolve check; the failure is reported as
                    // a toast and sent to analytics instead of crashing.
                    try {
                        startActivity(dynamicPreference.intent)
                    } catch (e: ActivityNotFoundException) {
                        BlitzerdeNotification.showToast(R.string.toast_could_not_find_activity)
                        AppAnalytics.postError(e)
                    }
                }

                // Returning true marks the click as handled.
                true
            }
    }

    /**
     * Reapplies checked states, visibility and click handlers on each resume, replacing the
     * handlers set on earlier resumes.
     */
    override fun onResume() {
        super.onResume()

        val locationPermission =
            findPreference<TwoStatePreference>(R.string.key_settings_permissions_location)
        locationPermission?.apply {
            isChecked =
                PermissionUtils.hasPermission(
                    locationPermission.context,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                )
            // Location is not requested here; the toggle only opens the app's system settings
            // page.
            setOnClickListener { SystemUtils.openDeviceAppSettings(it.context) }
        }

        val overlayPermission =
            findPreference<TwoStatePreference>(R.string.key_settings_permissions_overlay)
        overlayPermission?.apply {
            isChecked = overlayPermissionGranted
        }

        val nearbyPermission =
            findPreference<TwoStatePreference>(R.string.key_settings_permissions_nearby)
        nearbyPermission?.apply {
            isChecked =
                PermissionUtils.hasPermission(nearbyPermission.context, Manifest.permission.BLUETOOTH_CONNECT)
            // Nearby devices and phone state are shown only on Android 12 (S) and later.
            isVisible = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
            setOnClickListener {
                activity?.let {
                    requestPermission(it, Manifest.permission.BLUETOOTH_CONNECT)
                }
            }
        }

        val phoneStatePermission =
            findPreference<TwoStatePreference>(R.string.key_settings_permissions_phone_state)
        phoneStatePermission?.apply {
            isChecked =
                PermissionUtils.hasPermission(phoneStatePermission.context, Manifest.permission.READ_PHONE_STATE)
            isVisible = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
            setOnClickListener {
                activity?.let {
                    requestPermission(it, Manifest.permission.READ_PHONE_STATE)
                }
            }
        }

        // Overlay permission
        setOnPreferenceClickListener(R.string.key_settings_permissions_overlay) {
            openSettings(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, packageUri)
        }

        // Battery optimization
        val ignoreBatteryOptimizations = findPreference<TwoStatePreference>(R.string.key_settings_permissions_battery_optimization_disabled)
        ignoreBatteryOptimizations?.apply {
            isChecked = batteryOptimizationDisabled
            // The summary is used as a format string with the app name as its argument.
            summary = String.format(summary.toString(), getString(R.string.app_name))
            // Shown only when the injected list contains the dialog-seen entry.
            isVisible = batteryOptimizationDynamicPreferences
                .any { it.key == getString(R.string.key_settings_battery_optimization_dialog_seen) }
            // Activation is handed to the feature handler rather than opening a settings screen
            // directly.
            setOnClickListener { featureActivationHandler.activateFeature(Feature.BATTERY) }
        }

        // Background location
        val backgroundLocationPreference =
            findPreference<TwoStatePreference>(R.string.key_settings_permissions_background_location)
        backgroundLocationPreference?.apply {
            isChecked = backgroundLocationPermissionGranted
            isVisible = PermissionUtils.supportsBackgroundLocation
            setOnClickListener {
                // While the permission is missing, the first two clicks request it (count 1 and 2
                // are below 3); from the third click on, the count reaches 3 and app settings
                // open. If the permission is granted, any click opens app settings.
                activity?.also { activity ->
                    backgroundPermissionClickCount += 1

                    // Try to open dialog first and fallback to app settings
                    if (
                        !PermissionUtils.hasPermission(
                            activity,
                            Manifest.permission.ACCESS_BACKGROUND_LOCATION,
                        ) &&
                        backgroundPermissionClickCount < MAX_BACKGROUND_PERMISSION_CLICKS
                    ) {
                        PermissionUtils.requestBackgroundLocationPermission(activity)
                    } else {
                        SystemUtils.openDeviceAppSettings(activity)
                    }
                }
            }
        }

        // Notification permission
        val notificationPermission =
            findPreference<TwoStatePreference>(R.string.key_settings_permissions_notification)
        notificationPermission?.apply {
            isChecked =
                PermissionUtils.hasPermission(
                    notificationPermission.context,
                    Manifest.permission.POST_NOTIFICATIONS,
                )
            // Notification permission exists as a runtime permission only from Android 13
            // (TIRAMISU).
            isVisible = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
            setOnClickListener { SystemUtils.openDeviceAppSettings(it.context) }
        }

        // Notification visible permission
        val notificationVisible =
            findPreference<TwoStatePreference>(R.string.key_settings_permissions_notification_visible)
        notificationVisible?.apply {
            // This channel id has to match the one passed to the channel settings screen in
            // showNotificationPreferences.
            isChecked =
                SystemUtils.isNotificationVisible(context, "blitzerde-notification-channel")
            // Enabled when notifications may be posted. Below Android 13 there is no runtime
            // permission, so the toggle is always enabled there.
            isEnabled =
                PermissionUtils.hasPermission(context, Manifest.permission.POST_NOTIFICATIONS)
                    .or(Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU)
            setOnClickListener {
                // Any exception from opening the channel screen is logged, so the click does
                // nothing visible.
                try {
                    showNotificationPreferences(it.context)
                } catch (e: Exception) {
                    // Fail gracefully if the settings screen cannot be opened
                    AppLogger.e(e)
                }
            }
        }

        // Auto revoke permission
        val autoRevokePermissionsPreference =
            findPreference<TwoStatePreference>(R.string.key_settings_permissions_auto_revoke_permissions)
        autoRevokePermissionsPreference?.apply {
            // The state arrives through a callback. NOT_AVAILABLE hides the entry; otherwise the
            // toggle is checked when auto revoke is DISABLED.
            PermissionUtils.isPermissionAutoRevokeActive(
                autoRevokePermissionsPreference.context,
            ) { autoRevokeState ->
                if (autoRevokeState == PermissionUtils.AutoRevokeState.NOT_AVAILABLE) {
                    isVisible = false
                } else {
                    isChecked = autoRevokeState == PermissionUtils.AutoRevokeState.DISABLED
                }
            }
            setOnClickListener { SystemUtils.openDeviceAppSettings(it.context) }
        }

        // Help links
        setOnPreferenceClickListener(R.string.key_settings_help) {
            // The click is counted in analytics before the help page opens.
            AppAnalytics.incrementCounter(getString(R.string.metric_settings_permissions_help_clicked))
            InAppUrls.permissionHelp.openInWebView(it)
        }
    }

    /**
     * If the permission is missing, the system request is made with a fallback that opens the
     * app's settings page. If it is already granted, the settings page opens directly.
     */
    private fun requestPermission(
        activity: FragmentActivity,
        permission: String,
    ) {
        if (!PermissionUtils.hasPermission(activity, permission)) {
            PermissionUtils.requestPermission(activity, permission) {
                SystemUtils.openDeviceAppSettings(activity)
            }
        } else {
            SystemUtils.openDeviceAppSettings(activity)
        }
    }

    private fun showNotificationPreferences(context: Context) {
        // From Android 8 (O), this opens the settings screen for the app's notification channel;
        // NEW_TASK allows the start from the given context.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startActivity(
                Intent(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
                    .putExtra(
                        Settings.EXTRA_CHANNEL_ID,
                        "blitzerde-notification-channel",
                    ),
            )
            return
        }

        // Before channels existed, only the general app settings page can be shown.
        SystemUtils.openDeviceAppSettings(context)
    }

    /**
     * Unlike the dynamic entries, this does no resolve check and catches nothing, so a missing
     * settings activity is not handled here.
     */
    private fun openSettings(
        settings: String,
        uri: Uri? = null,
    ) {
        startActivity(
            if (uri != null) {
                Intent(settings, uri)
            } else {
                Intent(settings)
            },
        )
    }

    /**
     * Moves every entry at position index or later one order slot back, then gives the new entry
     * the freed order. Example: with 5 entries and index 4, the entry at position 4 gets order 5
     * and the new entry gets order 4, placing it just before what was the last entry.
     */
    private fun addPreferenceAtIndex(
        preference: Preference,
        index: Int,
    ) {
        val group = preferenceScreen as PreferenceGroup
        for (i in 0 until group.preferenceCount) {
            val p = group[i]
            if (i >= index) {
                p.order = i + 1
            }
        }

        preference.order = index

        // The order values set above decide where the entry appears, not the call order of
        // addPreference.
        preferenceScreen.addPreference(preference)
    }

    /**
     * Click threshold for the background-location toggle: once the click count reaches this value,
     * app settings open instead of the permission request.
     */
    private companion object {
        @Deprecated("Needs to be moved to FeatureActivationHandler")
        const val MAX_BACKGROUND_PERMISSION_CLICKS = 3
    }
}
