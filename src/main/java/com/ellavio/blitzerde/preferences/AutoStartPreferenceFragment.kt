/*
 * Settings screen for starting and stopping automatically, driven by paired Bluetooth devices and
 * a USB start switch. Both gated switches and both auto-start click handlers check the AUTOSTART
 * feature through the injected handler, and the click handlers start activation when the check
 * fails. The auto-start and auto-stop delays are picked from a 0–15 second list and stored as ints
 * through PreferenceDelegate. Chosen devices are stored through PersistenceDelegate as a list of
 * addresses. Listeners and summaries are rebuilt on resume and after every preference change.
 * Picking devices runs in order: Bluetooth enabled, then permissions, then the multi-choice
 * dialog.
 */
package com.ellavio.blitzerde.preferences

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import androidx.preference.Preference
import com.ellavio.blitzerde.R
import com.ellavio.blitzerde.activity.webview.InAppUrls
import com.ellavio.blitzerde.activity.webview.openInWebView
import com.ellavio.blitzerde.feature.notification.BlitzerdeNotification
import com.ellavio.blitzerde.preferences.system.Feature
import com.ellavio.blitzerde.preferences.system.FeatureActivationHandler
import com.ellavio.blitzerde.preferences.widgets.ClickBlockingSwitchPreference
import com.ellavio.blitzerde.shared.analytics.AppAnalytics
import com.ellavio.blitzerde.shared.preferences.PreferenceDelegate
import com.ellavio.blitzerde.shared.utils.BluetoothUtils
import com.ellavio.blitzerde.shared.utils.PermissionUtils
import com.ellavio.blitzerde.shared.utils.SystemUtils
import com.ellavio.blitzerde.shared.utils.prettyName
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.maxkeppeler.sheets.core.SheetStyle
import com.maxkeppeler.sheets.info.InfoSheet
import com.maxkeppeler.sheets.options.DisplayMode
import com.maxkeppeler.sheets.options.Option
import com.maxkeppeler.sheets.options.OptionsSheet
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.time.Duration.Companion.seconds
import net.ixdavel.multiplatform.core.persistence.PersistenceDelegate

@AndroidEntryPoint
class AutoStartPreferenceFragment : Hilt_AutoStartPreferenceFragment() {
    /**
     * Set by Hilt injection, so it is only read from listeners and callbacks that run after the
     * fragment is attached.
     */
    @Inject
    lateinit var featureActivationHandler: FeatureActivationHandler

    override fun onCreatePreferences(
        savedInstanceState: Bundle?,
        rootKey: String?,
    ) {
        super.onCreatePreferences(savedInstanceState, rootKey)
        // The XML must be inflated first, because every findPreference and listener lookup below
        // depends on it. Each verifyOnClick lambda returns whether AUTOSTART is activated at the
        // moment of the click.
        setPreferencesFromResource(R.xml.preferences_auto_start, rootKey)
        (findPreference(R.string.key_settings_android_auto_usb_start) as ClickBlockingSwitchPreference?)?.verifyOnClick = {
            featureActivationHandler.isFeatureActivated(
                Feature.AUTOSTART,
            )
        }
        (findPreference(R.string.key_settings_auto_start_auto_start) as ClickBlockingSwitchPreference?)?.verifyOnClick = {
            featureActivationHandler.isFeatureActivated(
                Feature.AUTOSTART,
            )
        }
        // The sheet reports the chosen option's index, and options run 0..15 in order, so the
        // index equals the seconds. For example, picking "5 • recommended" stores 5.
        setOnPreferenceClickListener(R.string.key_settings_auto_start_auto_stop_delay) {
            showDelaySelection(
                titleRes = R.string.android_settings_auto_start_auto_stop_delay_title,
                selection = PreferenceDelegate.getInt(R.string.key_settings_auto_start_auto_stop_delay_seconds),
                recommendedValue = RECOMMENDED_AUTO_STOP_DELAY_SEC,
            ) { selectedValue ->
                PreferenceDelegate.putNumber(
                    R.string.key_settings_auto_start_auto_stop_delay_seconds,
                    selectedValue,
                )
            }
        }
        setOnPreferenceClickListener(R.string.key_settings_auto_start_auto_start_delay) {
            showDelaySelection(
                titleRes = R.string.android_settings_auto_start_auto_start_delay_title,
                selection = PreferenceDelegate.getInt(R.string.key_settings_auto_start_auto_start_delay_seconds),
                recommendedValue = RECOMMENDED_AUTO_START_DELAY_SEC,
            ) { selectedValue ->
                PreferenceDelegate.putNumber(
                    R.string.key_settings_auto_start_auto_start_delay_seconds,
                    selectedValue,
                )
            }
        }
    }

    /**
     * Rebuilds summaries so values changed while the screen was hidden are shown.
     */
    override fun onResume() {
        super.onResume()
        refreshListEntries()
    }

    override fun onSharedPreferenceChanged(
        sharedPreferences: SharedPreferences?,
        key: String?,
    ) {
        // Running the full refresh after any change keeps the delay and device summaries in step
        // with newly saved values.
        super.onSharedPreferenceChanged(sharedPreferences, key)
        refreshListEntries()
    }

    private fun refreshListEntries() {
        // A click only requests activation. It does nothing when AUTOSTART is already active.
        setOnPreferenceClickListener(R.string.key_settings_auto_start_auto_start) {
            if (!featureActivationHandler.isFeatureActivated(Feature.AUTOSTART)) {
                featureActivationHandler.activateFeature(Feature.AUTOSTART)
            }
        }
        // The device picker opens only when a switch is turned on and no device address is stored
        // yet. Turning it off, or turning it on while devices exist, does nothing here.
        setOnPreferenceChangedListener(R.string.key_settings_auto_start_auto_start) { _, newValue ->
            if (newValue && registeredDevice.isEmpty()) {
                // getActivity() is null once the fragment is detached, and then the flow is
                // skipped.
                getActivity()?.let { handleBluetoothDeviceSelection(it) }
            }
        }
        setOnPreferenceChangedListener(R.string.key_settings_auto_start_auto_stop) { _, newValue ->
            if (newValue && registeredDevice.isEmpty()) {
                getActivity()?.let { handleBluetoothDeviceSelection(it) }
            }
        }

        setOnPreferenceClickListener(R.string.key_settings_auto_start_devices) {
            getActivity()?.let { handleBluetoothDeviceSelection(it) }
        }
        // The counter is incremented before the help page opens, so a click still counts if the
        // page fails to load.
        setOnPreferenceClickListener(R.string.key_settings_help) {
            AppAnalytics.incrementCounter(getString(R.string.metric_settings_autostart_help_clicked))
            InAppUrls.autoStartHelp.openInWebView(it)
        }

        setOnPreferenceClickListener(R.string.key_settings_android_auto_usb_start) {
            if (!featureActivationHandler.isFeatureActivated(Feature.AUTOSTART)) {
                featureActivationHandler.activateFeature(Feature.AUTOSTART)
            }
        }

        // The delay values are read fresh on each refresh rather than cached.
        updateDelaySummary(
            R.string.key_settings_auto_start_auto_start_delay,
            PreferenceDelegate.getInt(R.string.key_settings_auto_start_auto_start_delay_seconds),
        )
        updateDelaySummary(
            R.string.key_settings_auto_start_auto_stop_delay,
            PreferenceDelegate.getInt(R.string.key_settings_auto_start_auto_stop_delay_seconds),
        )

        // For example, two stored addresses give "2 " followed by the devices summary text. An
        // empty list shows the no-devices text instead.
        findPreference<Preference>(R.string.key_settings_auto_start_devices)?.apply {
            summary =
                if (registeredDevice.isNotEmpty()) {
                    registeredDevice.count().toString() + " " + context.getString(R.string.settings_auto_start_devices_summary)
                } else {
                    context.getString(R.string.android_settings_auto_start_no_devices_selected_summary)
                }
        }
    }

    /**
     * A delay of 3 gives the quantity string for 3 seconds. A delay of 0 or less shows the
     * "instantly" text. If the fragment has no context, the summary becomes null.
     */
    private fun updateDelaySummary(
        preferenceKey: Int,
        delay: Int,
    ) {
        findPreference<Preference>(preferenceKey)?.apply {
            summary =
                if (delay > 0) {
                    this@AutoStartPreferenceFragment.context?.resources?.getQuantityString(R.plurals.unit_seconds, delay, delay)
                } else {
                    this@AutoStartPreferenceFragment.context?.getString(R.string.instantly)
                }
        }
    }

    /**
     * Below API 31 this returns true without checking. From API 31 on, it returns false at the
     * first of the two permissions that is missing.
     */
    private fun hasBluetoothPermission(context: Context): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            bluetoothPermissions
                .forEach {
                    if (!PermissionUtils.hasPermission(context, it)) {
                        return false
                    }
                }
        }
        return true
    }

    /**
     * The checks run in order: Bluetooth first, then permissions, then the list. A permission
     * request does not open the list afterwards, so the user has to trigger the flow again.
     */
    private fun handleBluetoothDeviceSelection(activity: Activity) {
        if (!BluetoothUtils.isBluetoothEnabled()) {
            showEnableBluetoothDialog(activity) {
                enableBluetooth(activity) {
                    // lifecycleScope ties the one-second wait to the fragment, so the delayed
                    // dialog is dropped if the fragment is destroyed first.
                    lifecycleScope.launch {
                        delay(1.seconds)
                        showAutoStartDeviceSelection(activity)
                    }
                }
            }
        } else if (!hasBluetoothPermission(activity)) {
            requestBluetoothPermission(activity)
        } else {
            showAutoStartDeviceSelection(activity)
        }
    }

    private fun showEnableBluetoothDialog(
        activity: Activity,
        callback: () -> Unit,
    ) {
        // The callback runs only from the positive button, after the sheet is dismissed.
        InfoSheet().show(activity) {
            style(SheetStyle.DIALOG)
            title(R.string.dialog_enable_bluetooth_title)
            content(R.string.dialog_enable_bluetooth_content)
            onPositive(R.string.enable) {
                dismiss()
                callback()
            }
            // Cancelling only closes the sheet, and Bluetooth stays off.
            onNegative { ; }
        }
    }

    private fun requestBluetoothPermission(activity: Activity) {
        // The lambda shows an explanation whose button opens this app's system settings page.
        PermissionUtils.requestPermissions(activity, bluetoothPermissions) {
            showExplanationDialog(
                activity,
                R.string.android_dialog_permission_bluetooth_title,
                R.string.android_dialog_permission_bluetooth_content,
            ) { SystemUtils.openDeviceAppSettings(activity) }
        }
    }

    /**
     * Without permission, this only requests it and never invokes the callback.
     */
    private fun enableBluetooth(
        activity: Activity,
        callback: (() -> Unit)? = null,
    ) {
        if (hasBluetoothPermission(activity)) {
            // Below API 33, Bluetooth is switched on directly, and the toast and callback follow
            // only if that call returns true. From API 33 on, only the system request is made and
            // the callback is not invoked, so the device list does not open by itself.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                if (BluetoothUtils.enableBluetooth()) {
                    BlitzerdeNotification.showToast(R.string.notification_activating_bluetooth)
                    callback?.invoke()
                }
            } else {
                BluetoothUtils.requestEnableBluetooth(activity)
            }
        } else {
            requestBluetoothPermission(activity)
        }
    }

    /**
     * Each read loads the list from persistence again, and an empty list stands in when nothing is
     * stored. Each write stores the list and then refreshes the device summary.
     */
    private var registeredDevice: ArrayList<String>
        get() =
            PersistenceDelegate.load<ArrayList<String>>(
                R.string.key_settings_general_auto_start_stop_devices,
            ) ?: arrayListOf()
        set(value) {
            PersistenceDelegate.store(R.string.key_settings_general_auto_start_stop_devices, value)
            refreshDeviceSummary()
        }

    private fun refreshDeviceSummary() {
        findPreference<Preference>(R.string.key_settings_auto_start_devices)?.apply {
            summary =
                if (registeredDevice.isNotEmpty()) {
                    registeredDevice.count().toString() + " " + context.getString(R.string.settings_auto_start_devices_summary)
                } else {
                    context.getString(R.string.android_settings_auto_start_no_devices_selected_summary)
                }
        }
    }

    fun showAutoStartDeviceSelection(context: Context) {
        // Only bonded devices are listed, so a stored address with no bonded match is dropped on
        // the next save.
        val bondedDevices = BluetoothUtils.getBondedDevices()
        // The getter runs once per bonded device here, reloading the stored list each time.
        val deviceStatuses =
            bondedDevices.map { device ->
                Pair(device, registeredDevice.contains(device.address))
            }

        // Names and checked states share the order of deviceStatuses, which lets an index from the
        // dialog map back to a device.
        val deviceNames = deviceStatuses.map { device -> device.first.prettyName() }.toTypedArray()
        // The dialog's listener mutates this array, and Save reads the final states from it.
        val selectedStates = deviceStatuses.map { device -> device.second }.toBooleanArray()

        // For example, with bonded A, B and C, stored [B], and the user also checking A, Save
        // stores [A, B]. Cancel leaves the stored list unchanged.
        MaterialAlertDialogBuilder(context, R.style.MaterialAlertDialog_Selection)
            .setTitle(R.string.settings_auto_start_automatic_start_title)
            .setMultiChoiceItems(
                deviceNames,
                selectedStates,
            ) { _, which, isChecked ->
                selectedStates[which] = isChecked
            }.setPositiveButton(R.string.save) { dialog, _ ->
                registeredDevice =
                    ArrayList(
                        deviceStatuses
                            .mapIndexed { index, device ->
                                if (selectedStates[index]) device.first.address else null
                            }.filterNotNull(),
                    )
                dialog.dismiss()
            }.setNegativeButton(android.R.string.cancel) { dialog, _ -> dialog.dismiss() }
            .show()
    }

    /**
     * Used for the permission explanation. The callback runs only after the positive button
     * dismisses the sheet.
     */
    private fun showExplanationDialog(
        activity: Activity,
        title: Int,
        content: Int,
        callback: () -> Unit,
    ) {
        InfoSheet().show(activity) {
            style(SheetStyle.DIALOG)
            title(title)
            content(content)
            onPositive(R.string.open_settings) {
                dismiss()
                callback()
            }
            onNegative { ; }
        }
    }

    /**
     * Nothing is shown when the fragment has no activity. onSave receives the option index, which
     * here is also the number of seconds.
     */
    private fun showDelaySelection(
        titleRes: Int,
        selection: Int,
        recommendedValue: Int?,
        onSave: (Int) -> Unit,
    ) {
        getActivity()?.let { activity ->
            OptionsSheet().show(activity) {
                displayButtons(true)
                displayMode(DisplayMode.LIST)
                title(titleRes)
                with(getDelayOptions(activity, selection, recommendedValue))
                onNegative(android.R.string.cancel) {
                    dismiss()
                }
                onPositive(R.string.save) { index, _ ->
                    onSave(index)
                }
            }
        }
    }

    /**
     * Builds 16 options, for 0 through 15 seconds. Option 0 shows the "instantly" text, and the
     * recommended one gets a bullet and the "recommended" label; a recommended value of 0 gives
     * "instantly • recommended". An option is marked selected when it equals the stored value, so
     * a stored value outside 0..15 leaves nothing selected.
     */
    private fun getDelayOptions(
        context: Context,
        selection: Int,
        recommendedValue: Int? = null,
    ): List<Option> =
        (0..15)
            .map { second ->
                val unit = if (second > 0) second else context.getString(R.string.instantly)
                val text =
                    if (recommendedValue != null && second == recommendedValue) {
                        "$unit \u2022 ${context.getString(R.string.recommended)}"
                    } else {
                        "$unit"
                    }
                Option(text).selected(
                    selection == second,
                )
            }

    companion object {
        /**
         * These are the API 31 runtime permissions checked and requested above. They are written
         * as plain strings.
         */
        val bluetoothPermissions =
            listOf("android.permission.BLUETOOTH_SCAN", "android.permission.BLUETOOTH_CONNECT")
        const val MAX_AUTO_STOP_DELAY_SEC = 15
        /**
         * This value is marked as recommended in the auto-stop list, while 0 ("instantly") is
         * marked in the auto-start list.
         */
        const val RECOMMENDED_AUTO_STOP_DELAY_SEC = 5
        const val RECOMMENDED_AUTO_START_DELAY_SEC = 0
    }
}
