/*
 * Context extensions that show long toasts on the main thread and register or unregister broadcast
 * receivers, passing an explicit exported or not-exported flag through ContextCompat.
 */
package net.ixdavel.blitzerde.core.common.utils

import android.content.BroadcastReceiver
import android.content.Context
import android.content.IntentFilter
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import net.ixdavel.multiplatform.core.concurrency.MainThread
import net.ixdavel.multiplatform.core.logging.GMLog

fun Context.showToast(@StringRes resId: Int) {
    showToast(getString(resId))
}

fun Context.showToast(message: String) {
    // Posting to the main thread lets background callers show a toast.
    MainThread.execute {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show()
    }
}

/**
 * The string overload wraps a single action in a new IntentFilter.
 */
fun Context.registerReceiverNotExported(receiver: BroadcastReceiver, intentFilter: String) =
    registerReceiverNotExported(receiver, IntentFilter(intentFilter))

fun Context.registerReceiverNotExported(receiver: BroadcastReceiver, intentFilter: IntentFilter) {
    ContextCompat.registerReceiver(this, receiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED)
}

fun Context.registerReceiverExported(receiver: BroadcastReceiver, intentFilter: String) =
    registerReceiverExported(receiver, IntentFilter(intentFilter))

fun Context.registerReceiverExported(receiver: BroadcastReceiver, intentFilter: IntentFilter) {
    ContextCompat.registerReceiver(this, receiver, intentFilter, ContextCompat.RECEIVER_EXPORTED)
}

fun Context.unregisterReceiverSafe(receiver: BroadcastReceiver) {
    // Unregistering a receiver that is not registered throws IllegalArgumentException. Any
    // exception is logged as a warning and swallowed.
    try {
        unregisterReceiver(receiver)
    } catch (e: Exception) {
        GMLog.w("$e")
    }
}
