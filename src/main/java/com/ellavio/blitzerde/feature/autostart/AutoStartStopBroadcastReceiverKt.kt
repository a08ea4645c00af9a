/*
 * Formats an intent's action and each extra as key=value pairs; with no extras the text reads
 * "Extras: null".
 */
@file:JvmName("AutoStartStopBroadcastReceiverKt")

package com.ellavio.blitzerde.feature.autostart

import android.content.Intent

internal fun Intent.getExtrasInfo(): String {
    val intent = this
    val extras = intent.extras?.keySet()?.joinToString(", ") { key ->
        "$key=${intent.extras?.get(key)}"
    }
    return "$action Extras: $extras"
}
