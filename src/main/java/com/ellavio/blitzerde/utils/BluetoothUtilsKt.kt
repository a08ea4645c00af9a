/*
 * Gives a display name for a device. From Android R it uses the alias when it is not empty; before
 * that it uses the name. Otherwise it falls back to the address, which is also returned if reading
 * fails.
 */
@file:JvmName("BluetoothUtilsKt")

package com.ellavio.blitzerde.utils

import android.bluetooth.BluetoothDevice
import android.os.Build
import com.ellavio.blitzerde.shared.logging.AppLogger

fun BluetoothDevice.prettyName(): String {
    return try {
        when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ->
                alias?.takeIf { it.isNotEmpty() } ?: address
            else -> name ?: address
        }
    } catch (e: Exception) {
        AppLogger.e("BluetoothDevice", e)
        address
    }
}
