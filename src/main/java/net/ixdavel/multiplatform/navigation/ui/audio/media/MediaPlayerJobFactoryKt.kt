/*
 * Gives the product name of the routed output device on API 29 (Q) and later, and null otherwise.
 */
@file:JvmName("MediaPlayerJobFactoryKt")

package net.ixdavel.multiplatform.navigation.ui.audio.media

import android.media.MediaPlayer
import android.os.Build

fun MediaPlayer.routedDeviceName(): String? {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        routedDevice?.productName?.toString()
    } else {
        null
    }
}
