/*
 * Wraps the default BluetoothAdapter to query and change the adapter state, list bonded devices
 * and detect connected audio profiles. Methods that read the adapter return false or an empty set
 * when it is null. Five public methods also catch exceptions, log them through AppLogger and
 * return that same fallback. isBluetoothAudioDeviceConnected combines the adapter state with the
 * headset and A2DP checks.
 */
package com.ellavio.blitzerde.utils

import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothProfile
import android.content.Intent
import com.ellavio.blitzerde.shared.logging.AppLogger

object BluetoothUtils {
    private const val TAG = "BluetoothUtils"

    /**
     * Both a missing adapter and an exception from getDefaultAdapter become null, so callers need
     * only a null check.
     */
    private fun getBluetoothAdapter(): BluetoothAdapter? {
        return try {
            @Suppress("DEPRECATION")
            BluetoothAdapter.getDefaultAdapter()
        } catch (e: Exception) {
            AppLogger.e(TAG, e)
            null
        }
    }

    /**
     * Check if Bluetooth adapter is enabled
     */
    fun isBluetoothEnabled(): Boolean {
        return getBluetoothAdapter()?.isEnabled ?: false
    }

    /**
     * Enable Bluetooth adapter
     */
    fun enableBluetooth(): Boolean {
        return try {
            // enable() reports whether switching on began; a null adapter gives false.
            getBluetoothAdapter()?.enable() ?: false
        } catch (e: Exception) {
            AppLogger.e(TAG, e)
            false
        }
    }

    /**
     * Request to enable Bluetooth adapter
     */
    fun requestEnableBluetooth(activity: Activity): Boolean {
        return try {
            // Only launches the system prompt: true means the activity started, not that Bluetooth
            // is on.
            val enableBtIntent = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
            activity.startActivity(enableBtIntent)
            true
        } catch (e: Exception) {
            AppLogger.e(TAG, e)
            false
        }
    }

    /**
     * Get bonded devices
     */
    fun getBondedDevices(): Set<BluetoothDevice> {
        return try {
            getBluetoothAdapter()?.bondedDevices ?: emptySet()
        } catch (e: Exception) {
            AppLogger.e(TAG, e)
            emptySet()
        }
    }

    fun isBluetoothAudioDeviceConnected(): Boolean {
        val adapter = getBluetoothAdapter()
        // The profile checks run only when the adapter exists and is enabled, and each of them
        // fetches the adapter again.
        return adapter != null && adapter.isEnabled && (isBluetoothHeadsetConnected() ||
                isBluetoothA2DPDeviceConnected())
    }

    /**
     * @return true if Bluetooth headset is connected
     */
    @Suppress("DEPRECATION")
    fun isBluetoothHeadsetConnected(): Boolean {
        return try {
            val bluetoothAdapter = getBluetoothAdapter()
            bluetoothAdapter != null && bluetoothAdapter.getProfileConnectionState(BluetoothProfile.HEADSET) == BluetoothProfile.STATE_CONNECTED
        } catch (exception: Exception) {
            // Logs only the exception's text, while the other handlers pass the exception object.
            AppLogger.e(TAG) { exception.toString() }
            false
        }
    }

    /**
     * @return true if Bluetooth music device is connected
     */
    fun isBluetoothA2DPDeviceConnected(): Boolean {
        return try {
            val bluetoothAdapter = getBluetoothAdapter()
            bluetoothAdapter != null && bluetoothAdapter.getProfileConnectionState(BluetoothProfile.A2DP) == BluetoothProfile.STATE_CONNECTED
        } catch (exception: Exception) {
            AppLogger.e(TAG, exception)
            false
        }
    }
}
