/*
 * Gives a display name for a Bluetooth device.
 */
package com.ellavio.blitzerde.shared.utils

import android.annotation.SuppressLint
import android.bluetooth.BluetoothDevice
import android.os.Build

import com.ellavio.blitzerde.shared.logging.AppLogger

@SuppressLint("MissingPermission")
fun BluetoothDevice.prettyName(): String {
    return try {
        // From API 30 the user-set alias is preferred, and an empty alias falls back to the
        // address. Older versions use the name. Any exception, such as a missing-permission
        // SecurityException, also falls back to the address.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            this.alias?.takeIf { it.isNotEmpty() } ?: this.address
        } else {
            this.name ?: this.address
        }
    } catch (e: Exception) {
        AppLogger.e("BluetoothDevice", e)
        this.address
    }
}
