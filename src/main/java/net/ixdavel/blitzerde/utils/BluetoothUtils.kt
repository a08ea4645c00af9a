/*
 * Wraps the default BluetoothAdapter so callers get plain booleans or sets instead of nulls or
 * exceptions. Every method except requestEnableBluetooth goes through getBluetoothAdapter, which
 * yields null when the lookup throws, and a missing adapter reads as false or an empty set.
 * Exceptions in enabling, requesting, listing bonded devices and checking the headset are caught
 * and turned into false or an empty set, with most also logged and posted to analytics. Permission
 * lint is suppressed, so a missing Bluetooth permission shows up as a caught exception.
 */
package net.ixdavel.blitzerde.utils

import android.annotation.SuppressLint
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothProfile
import android.content.Intent
import net.ixdavel.multiplatform.core.analytics.GMAnalytics
import net.ixdavel.multiplatform.core.logging.GMLog

object BluetoothUtils {
    fun isBluetoothEnabled(): Boolean {
        val bluetoothAdapter: BluetoothAdapter? = getBluetoothAdapter()
        return bluetoothAdapter?.isEnabled ?: false
    }

    @SuppressLint("MissingPermission")
    fun enableBluetooth(): Boolean {
        return try {
            val bluetoothAdapter: BluetoothAdapter? = getBluetoothAdapter()
            // A null adapter yields false, as does enable() when the request cannot start.
            bluetoothAdapter?.enable() ?: false
        } catch (e: Exception) {
            GMLog.e(e)
            GMAnalytics.postError(e)
            false
        }
    }

    @SuppressLint("MissingPermission")
    fun requestEnableBluetooth(activity: Activity): Boolean {
        return try {
            // True means only that the system prompt was launched, not that the user turned
            // Bluetooth on.
            activity.startActivity(Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE))
            true
        } catch (e: Exception) {
            GMLog.e(e)
            GMAnalytics.postError(e)
            false
        }
    }

    @SuppressLint("MissingPermission")
    fun getBondedDevices(): Set<BluetoothDevice> {
        return try {
            val bluetoothAdapter: BluetoothAdapter? = getBluetoothAdapter()
            bluetoothAdapter?.bondedDevices ?: emptySet()
        } catch (e: Exception) {
            GMLog.e(e)
            GMAnalytics.postError(e)
            emptySet()
        }
    }

    private fun getBluetoothAdapter(): BluetoothAdapter? {
        try {
            return BluetoothAdapter.getDefaultAdapter()
        } catch (e: Exception) {
            GMLog.e(e.toString())
            return null
        }
    }

    fun isBluetoothConnected(): Boolean {
        val adapter: BluetoothAdapter? = getBluetoothAdapter()
        // Connected means the adapter exists, is on, and the headset profile reports
        // STATE_CONNECTED; no other profile is checked.
        return adapter != null && adapter.isEnabled && isBluetoothHeadsetConnected()
    }

    fun isBluetoothHeadsetConnected(): Boolean {
        return try {
            val adapter: BluetoothAdapter? = getBluetoothAdapter()
            // With a null adapter the left side is null, so the comparison gives false.
            adapter?.getProfileConnectionState(BluetoothProfile.HEADSET) ==
                BluetoothProfile.STATE_CONNECTED
        } catch (e: Exception) {
            GMAnalytics.postError(e)
            false
        }
    }
}
