/*
 * Display name: on API 30 and up a non-empty alias, otherwise the name, and the hardware address
 * when that is null.
 */
@file:JvmName("BluetoothUtilsKt")

package net.ixdavel.blitzerde.utils

import android.annotation.SuppressLint
import android.bluetooth.BluetoothDevice
import android.os.Build

@SuppressLint("MissingPermission")
fun BluetoothDevice.prettyName(): String {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        this.alias?.takeIf { it.isNotEmpty() } ?: this.name
    } else {
        this.name
    } ?: this.address
}
