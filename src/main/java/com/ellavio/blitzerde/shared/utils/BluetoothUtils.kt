package com.ellavio.blitzerde.shared.utils

import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothProfile
import android.content.Intent

import com.ellavio.blitzerde.shared.logging.AppLogger

/**
 * Wraps the default Bluetooth adapter so that callers get false, null or an empty set instead of
 * an exception. Each call looks the adapter up again. The audio check first needs an enabled
 * adapter and then asks about the headset profile and the A2DP profile.
 */
object BluetoothUtils {
    private const val TAG = "BluetoothUtils"

    /**
     * An exception while getting the adapter is logged and treated the same as having no adapter.
     */
    private fun getBluetoothAdapter(): BluetoothAdapter? {
        return try {
            BluetoothAdapter.getDefaultAdapter()
        } catch (e: Exception) {
            AppLogger.e(TAG, e)
            null
        }
    }

    fun getBluetoothAdapterSafe(): BluetoothAdapter? {
        return getBluetoothAdapter()
    }

    fun isBluetoothEnabled(): Boolean {
        // No adapter is reported as disabled.
        return getBluetoothAdapter()?.isEnabled ?: false
    }

    fun enableBluetooth(): Boolean {
        return try {
            // False means there is no adapter, the call threw, or the adapter refused to start
            // enabling.
            getBluetoothAdapter()?.enable() ?: false
        } catch (e: Exception) {
            AppLogger.e(TAG, e)
            false
        }
    }

    fun requestEnableBluetooth(activity: Activity): Boolean {
        return try {
            // True only means the system prompt was started. It does not mean the user turned
            // Bluetooth on.
            val intent = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
            activity.startActivity(intent)
            true
        } catch (e: Exception) {
            AppLogger.e(TAG, e)
            false
        }
    }

    fun getBondedDevices(): Set<BluetoothDevice> {
        return try {
            // Both a missing adapter and a failure give an empty set.
            getBluetoothAdapter()?.bondedDevices ?: emptySet()
        } catch (e: Exception) {
            AppLogger.e(TAG, e)
            emptySet()
        }
    }

    /**
     * Checks if any Bluetooth audio device (Headset or A2DP) is currently connected.
     */
    fun isBluetoothAudioDeviceConnected(): Boolean {
        return try {
            val adapter = getBluetoothAdapter()
            // A disabled adapter cannot have connected devices, so the profile queries are
            // skipped.
            if (adapter == null || !adapter.isEnabled) return false

            // A2DP is queried only when no headset profile connection is found.
            isBluetoothHeadsetConnected() || isBluetoothA2DPDeviceConnected()
        } catch (e: Exception) {
            AppLogger.e(TAG) { e.toString() }
            false
        }
    }

    /**
     * Checks if the Bluetooth Headset profile (HFP/HSP) is connected.
     */
    fun isBluetoothHeadsetConnected(): Boolean {
        return try {
            val adapter = getBluetoothAdapter()
            // With a null adapter the left side is null, which never equals STATE_CONNECTED, so
            // the result is false.
            adapter?.getProfileConnectionState(BluetoothProfile.HEADSET) == BluetoothProfile.STATE_CONNECTED
        } catch (e: Exception) {
            AppLogger.e(TAG) { e.toString() }
            false
        }
    }

    /**
     * Checks if the Bluetooth A2DP profile (High quality audio) is connected.
     */
    fun isBluetoothA2DPDeviceConnected(): Boolean {
        return try {
            val adapter = getBluetoothAdapter()
            adapter?.getProfileConnectionState(BluetoothProfile.A2DP) == BluetoothProfile.STATE_CONNECTED
        } catch (e: Exception) {
            AppLogger.e(TAG) { e.toString() }
            false
        }
    }

}
