package net.ixdavel.multiplatform.core.utils

import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothProfile
import android.content.Intent
import kotlin.jvm.JvmStatic
import net.ixdavel.multiplatform.core.logging.GMLog

/**
 * Wraps the default Bluetooth adapter to check and enable it, list paired devices and read headset
 * connection state. Each call fetches the adapter afresh through getBluetoothAdapter, which logs
 * any failure and yields null. Most public methods therefore report false or an empty set instead
 * of throwing.
 */
object BluetoothUtils {

    private fun getBluetoothAdapter() = try {
        BluetoothAdapter.getDefaultAdapter()
    } catch (ex: Exception) {
        GMLog.e(ex.toString())
        null
    }

    /**
     * Checks if the default Bluetooth adapter is enabled
     */
    @JvmStatic
    fun isBluetoothEnabled() = getBluetoothAdapter()?.isEnabled ?: false

    /**
     * Tries to turn the adapter on directly. A missing adapter or any exception gives false.
     */
    @JvmStatic
    fun enableBluetooth(): Boolean {
        return try {
            getBluetoothAdapter()?.enable() ?: false
        } catch (ex: Exception) {
            GMLog.e(ex.toString())
            false
        }
    }

    /**
     * Starts the system flow for enabling Bluetooth
     */
    @JvmStatic
    fun requestEnableBluetooth(activity: Activity): Boolean {
        // True means only that the system request screen was started, not that Bluetooth is now
        // on, since the user may still decline.
        return try {
            activity.startActivity(Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE))
            true
        } catch (ex: Exception) {
            GMLog.e(ex.toString())
            false
        }
    }

    /**
     * Returns paired Bluetooth devices, or an empty set if they can't be read
     */
    @JvmStatic
    fun getBondedDevices(): Set<BluetoothDevice> {
        return try {
            getBluetoothAdapter()?.bondedDevices ?: emptySet()
        } catch (ex: Exception) {
            GMLog.e(ex.toString())
            emptySet()
        }
    }

    @JvmStatic
    fun isBluetoothConnected(): Boolean {
        val bluetoothAdapter = getBluetoothAdapter()
        // True only if the adapter exists, is enabled and reports a connected headset profile.
        return bluetoothAdapter != null && bluetoothAdapter.isEnabled && isBluetoothHeadsetConnected()
    }

    @JvmStatic
    fun isBluetoothHeadsetConnected(): Boolean {
        val bluetoothAdapter = getBluetoothAdapter()
        // Checks only the headset profile, so a device connected under other profiles gives false.
        return (bluetoothAdapter != null &&
                bluetoothAdapter.getProfileConnectionState(BluetoothProfile.HEADSET) ==
                BluetoothProfile.STATE_CONNECTED)
    }
}
