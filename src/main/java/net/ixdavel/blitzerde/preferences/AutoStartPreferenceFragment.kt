/*
 * Drives the settings screen that links automatic start and stop to chosen Bluetooth devices. The
 * XML preferences are loaded once, and the listeners are attached again on each resume. Turning on
 * either switch while no device is stored leads to a chain of steps. Bluetooth is switched on
 * first, then the runtime permissions are requested, and then a multi-choice dialog of bonded
 * devices appears. The chosen addresses are saved through the registeredDevice property, whose
 * setter also updates the device summary, so the stored list and the summary stay in step.
 */
package net.ixdavel.blitzerde.preferences

import android.Manifest
import android.app.Activity
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.Handler
import androidx.preference.Preference
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.maxkeppeler.sheets.core.SheetStyle
import com.maxkeppeler.sheets.info.InfoSheet
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import net.ixdavel.blitzerde.R
import net.ixdavel.blitzerde.activity.webview.QueryParamProvider
import net.ixdavel.blitzerde.activity.webview.WebViewActivity
import net.ixdavel.blitzerde.notification.BlitzerdeNotification
import net.ixdavel.blitzerde.preferences.system.Feature
import net.ixdavel.blitzerde.preferences.system.FeatureActivationHandler
import net.ixdavel.blitzerde.preferences.widgets.ClickBlockingSwitchPreference
import net.ixdavel.blitzerde.utils.BluetoothUtils
import net.ixdavel.blitzerde.utils.PermissionUtils
import net.ixdavel.blitzerde.utils.SettingsUtils
import net.ixdavel.blitzerde.utils.prettyName
import net.ixdavel.multiplatform.core.persistence.PersistenceDelegate

@AndroidEntryPoint
class AutoStartPreferenceFragment : Hilt_AutoStartPreferenceFragment() {

    @Inject
    lateinit var featureActivationHandler: FeatureActivationHandler

    @Inject
    lateinit var handler: Handler

    @Inject
    lateinit var queryParamProvider: QueryParamProvider

    /**
     * Reads the stored address list on every access and gives an empty list when nothing is
     * stored. Only assigning a new list goes through the setter, which both persists the list and
     * refreshes the summary.
     */
    private var registeredDevice: ArrayList<String>
        get() {
            return PersistenceDelegate.load<ArrayList<String>>(R.string.key_settings_general_auto_start_stop_devices) ?: ArrayList()
        }
        set(value) {
            PersistenceDelegate.store(R.string.key_settings_general_auto_start_stop_devices, value)
            refreshDeviceSummary()
        }

    companion object {
        /**
         * These runtime permissions are checked only on Android S and above, and they are
         * requested as one group.
         */
        val bluetoothPermissions = listOf(
                Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT)
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        super.onCreatePreferences(savedInstanceState, rootKey)

        setPreferencesFromResource(R.xml.preferences_auto_start, rootKey)

        // Passes the switch a check that returns whether the AUTOSTART feature is currently
        // activated.
        findPreference<ClickBlockingSwitchPreference>(R.string.key_settings_auto_start_auto_start)?.setVerifyOnClick {
            featureActivationHandler.isFeatureActivated(Feature.AUTOSTART)
        }
    }

    override fun onResume() {
        super.onResume()

        // A click on the auto start switch asks the handler to activate the feature only while it
        // is not yet activated.
        setOnPreferenceClickListener(R.string.key_settings_auto_start_auto_start) {
            if (!featureActivationHandler.isFeatureActivated(Feature.AUTOSTART))
                featureActivationHandler.activateFeature(Feature.AUTOSTART)
        }

        // Only turning a switch on with no stored devices opens the selection. Turning it off does
        // nothing. When the fragment has no activity, the selection is skipped.
        setOnPreferenceChangedListener(R.string.key_settings_auto_start_auto_start) { _, isEnabled ->
            if (isEnabled && registeredDevice.isEmpty()) {
                activity?.let { activity -> handleBluetoothDeviceSelection(activity) }
            }
        }

        setOnPreferenceChangedListener(R.string.key_settings_auto_start_auto_stop) { _, isEnabled ->
            if (isEnabled && registeredDevice.isEmpty()) {
                activity?.let { activity -> handleBluetoothDeviceSelection(activity) }
            }
        }

        setOnPreferenceClickListener(R.string.key_settings_auto_start_devices) {
            activity?.let { activity -> handleBluetoothDeviceSelection(activity) }
        }

        setOnPreferenceClickListener(R.string.key_settings_help) {
            WebViewActivity.show(it, R.string.settings_auto_start_title, R.string.settings_autostart_help_url, queryParamProvider.queryParams)
        }

        // Runs on every resume, so the summary matches the stored list after returning from
        // another screen.
        refreshDeviceSummary()
    }

    /**
     * Below S this returns true without checking anything. From S on, it returns false at the
     * first missing permission.
     */
    private fun hasBluetoothPermission(context: Context): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            for (permission in bluetoothPermissions) {
                if (!PermissionUtils.hasPermission(context, permission)) {
                    return false
                }
            }
        }

        return true
    }

    /**
     * Checks in a fixed order: Bluetooth state, then permission, then the dialog. When Bluetooth
     * is off, enableBluetooth does its own permission check before it acts.
     */
    private fun handleBluetoothDeviceSelection(activity: Activity) {
        if (!BluetoothUtils.isBluetoothEnabled()) {
            showEnableBluetoothDialog(activity) {
                enableBluetooth(activity) {
                    // Show the device selection one second after Bluetooth has been switched on
                    handler.postDelayed({
                        showAutoStartDeviceSelection(activity)
                    }, 1_000)
                }
            }
        } else if (!hasBluetoothPermission(activity)) {
            requestBluetoothPermission(activity)
        } else {
            showAutoStartDeviceSelection(activity)
        }
    }

    /**
     * The callback runs only on the positive button. The negative handler is empty, so nothing
     * further happens in that case.
     */
    private fun showEnableBluetoothDialog(activity: Activity, callback: () -> Unit) {
        InfoSheet().show(activity) {
            style(SheetStyle.DIALOG)
            title(R.string.dialog_enable_bluetooth_title)
            content(R.string.dialog_enable_bluetooth_content)
            onPositive(R.string.enable) {
                dismiss()
                callback()
            }
            onNegative {

            }
        }
    }

    /**
     * The lambda given to PermissionUtils shows a sheet whose positive button opens this app's
     * system settings page.
     */
    private fun requestBluetoothPermission(activity: Activity) {
        PermissionUtils.requestPermissions(activity, bluetoothPermissions) {
            activity.showExplanationDialog(R.string.android_dialog_permission_bluetooth_title,
                    R.string.android_dialog_permission_bluetooth_content) { SettingsUtils.openDeviceAppSettings(activity) }
        }
    }

    /**
     * Below Tiramisu, the callback runs only when enableBluetooth returns true, right after the
     * toast is shown. On Tiramisu and above, only a request is made and the callback is never
     * invoked, so the device selection does not open by itself.
     */
    private fun enableBluetooth(activity: Activity, callback: (() -> Unit)? = null) {
        if (hasBluetoothPermission(activity)) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                if (BluetoothUtils.enableBluetooth()) {
                    BlitzerdeNotification.showToast(R.string.notification_activating_bluetooth)
                    callback?.invoke()
                }
            } else {
                // On Tiramisu, enabling Bluetooth must be done differently
                BluetoothUtils.requestEnableBluetooth(activity)
            }
        } else {
            requestBluetoothPermission(activity)
        }
    }

    @Suppress("DEPRECATION")
    private fun refreshDeviceSummary() {
        // Set device selection summary to number of actually selected bluetooth devices
        findPreference<Preference>(R.string.key_settings_auto_start_devices)?.apply {
            // For example, with two stored addresses the summary is "2 " followed by the devices
            // summary string. With none, the separate empty-state string is used.
            summary = if (registeredDevice.isNotEmpty()) "${registeredDevice.size} ${context.getString(R.string.settings_auto_start_devices_summary)}"
            else context.getString(R.string.android_settings_auto_start_no_devices_selected_summary)
        }
    }

    /**
     * Display dialog with the bonded bluetooth
     * devices to select for auto start and stop
     */
    private fun showAutoStartDeviceSelection(context: Context) {

        // Pairs each bonded device with whether its address is already stored, so earlier choices
        // appear pre-checked. Matching is done by address, not by name.
        val bluetoothDevices = BluetoothUtils.getBondedDevices().map {
            it to registeredDevice.contains(it.address)
        }

        val deviceNames = bluetoothDevices.map { it.first.prettyName() }.toTypedArray()
        // This array is changed in place by the multi-choice listener, and its indices line up
        // with bluetoothDevices.
        val deviceSelection = bluetoothDevices.map { it.second }.toBooleanArray()

        // On save, the stored list is replaced with the addresses at the checked indices. For
        // example, with three devices checked as true, false, true, the first and third addresses
        // are kept. Assigning them to registeredDevice persists the list and refreshes the
        // summary.
        MaterialAlertDialogBuilder(context, R.style.MaterialAlertDialog_Selection)
                .setTitle(R.string.settings_auto_start_automatic_start_title)
                .setMultiChoiceItems(deviceNames, deviceSelection) { _, which, isChecked ->
                    deviceSelection[which] = isChecked
                }.setPositiveButton(R.string.save) { dialog, _ ->
                    registeredDevice = ArrayList(bluetoothDevices.mapIndexedNotNull { index, device -> if (deviceSelection[index]) device.first.address else null })
                    dialog.dismiss()
                }
                .setNegativeButton(android.R.string.cancel) { dialog, _ ->
                    dialog.dismiss()
                }
                .show()
    }

    /**
     * Builds the same kind of dialog sheet as the Bluetooth prompt, with the title and content
     * given as resource ids. Only the positive button dismisses the sheet and runs the callback.
     */
    private fun Activity.showExplanationDialog(title: Int, content: Int, callback: () -> Unit) {
        InfoSheet().show(this) {
            style(SheetStyle.DIALOG)
            title(title)
            content(content)
            onPositive(R.string.open_settings) {
                dismiss()
                callback()
            }
            onNegative {

            }
        }
    }
}
