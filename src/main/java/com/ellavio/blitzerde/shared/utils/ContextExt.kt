/*
 * Extension helpers on Android Context cover toasts, night-mode detection, starting activities
 * only when something can handle them, broadcast receiver registration with an explicit export
 * flag, queries for running services and the network transport, launch intents and PendingIntents,
 * app version and debug flags, and finding the enclosing Activity. Every receiver-registration
 * overload ends in one of two ContextCompat.registerReceiver calls. String filters are wrapped in
 * an IntentFilter, and lambda forms are wrapped by receiverOf and returned so the caller can later
 * hand them to unregisterReceiverSafe. getLaunchPendingIntent builds on getLaunchIntent(false).
 */
package com.ellavio.blitzerde.shared.utils

import android.app.Activity
import android.app.ActivityManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Bundle
import android.widget.Toast

import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.content.ContextCompat

import com.ellavio.blitzerde.shared.logging.AppLogger

import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

fun Context.showToast(@StringRes resId: Int) {
    showToast(getString(resId))
}

fun Context.showToast(message: String, duration: Int = Toast.LENGTH_LONG) {
    val toast = Toast.makeText(this, message, duration)
    // The Toast is created on the calling thread, while show() is dispatched through MainScope,
    // whose dispatcher is Dispatchers.Main.
    MainScope().launch {
        toast.show()
    }
}

/**
 * An explicit app-wide YES or NO setting wins. Any other mode, such as follow-system or
 * unspecified, falls back to the Configuration.isDarkMode extension.
 */
fun Context.isDarkMode(): Boolean =
    when (AppCompatDelegate.getDefaultNightMode()) {
        AppCompatDelegate.MODE_NIGHT_YES -> true
        AppCompatDelegate.MODE_NIGHT_NO -> false
        else -> resources.configuration.isDarkMode()
    }

/**
 * Returns true only after startActivity returns normally. It returns false when no activity
 * resolves or when starting throws, and the exception is logged.
 */
fun Context.tryStartActivity(intent: Intent): Boolean =
    try {
        if (canResolveActivityIntent(intent)) {
            startActivity(intent)
            true
        } else {
            false
        }
    } catch (e: Exception) {
        AppLogger.e { "Failed to start activity: ${e.message}" }
        false
    }

/**
 * MATCH_DEFAULT_ONLY limits matches to activities declaring CATEGORY_DEFAULT, which is what
 * startActivity requires for implicit intents.
 */
fun Context.canResolveActivityIntent(intent: Intent): Boolean =
    packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null

fun Context.registerReceiverNotExported(receiver: BroadcastReceiver, intentFilter: String) =
    registerReceiverNotExported(receiver, IntentFilter(intentFilter))

/**
 * The returned receiver is the instance to pass to unregisterReceiverSafe later.
 */
fun Context.registerReceiverNotExported(intentFilter: String, block: (Intent) -> Unit): BroadcastReceiver =
    receiverOf(block).also { registerReceiverNotExported(it, intentFilter) }

/**
 * Because of RECEIVER_NOT_EXPORTED, broadcasts from other apps are not delivered to this receiver.
 */
fun Context.registerReceiverNotExported(receiver: BroadcastReceiver, intentFilter: IntentFilter) {
    ContextCompat.registerReceiver(
        this,
        receiver,
        intentFilter,
        ContextCompat.RECEIVER_NOT_EXPORTED,
    )
}

fun Context.registerReceiverExported(receiver: BroadcastReceiver, intentFilter: String) =
    registerReceiverExported(receiver, IntentFilter(intentFilter))

fun Context.registerReceiverExported(intentFilter: String, block: (Intent) -> Unit): BroadcastReceiver =
    registerReceiverExported(IntentFilter(intentFilter), block)

fun Context.registerReceiverExported(intentFilter: IntentFilter, block: (Intent) -> Unit): BroadcastReceiver {
    val receiver = receiverOf(block)
    registerReceiverExported(receiver, intentFilter)
    return receiver
}

/**
 * A null intent is dropped, so block only ever sees a non-null Intent.
 */
private fun receiverOf(block: (Intent) -> Unit) = object : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent?) {
        intent?.let(block)
    }
}

/**
 * Because of RECEIVER_EXPORTED, broadcasts sent by other apps can reach this receiver.
 */
fun Context.registerReceiverExported(receiver: BroadcastReceiver, intentFilter: IntentFilter) {
    ContextCompat.registerReceiver(
        this,
        receiver,
        intentFilter,
        ContextCompat.RECEIVER_EXPORTED,
    )
}

/**
 * A null receiver is a no-op. Unregistering a receiver that is not registered throws, and that
 * exception is logged as a warning instead of being propagated.
 */
fun Context.unregisterReceiverSafe(receiver: BroadcastReceiver?) {
    receiver?.let {
        try {
            unregisterReceiver(receiver)
        } catch (e: Exception) {
            AppLogger.w { "$e" }
        }
    }
}

/**
 * Matches by fully qualified class name. Returns false when ActivityManager is unavailable or no
 * running service matches.
 */
fun Context.isServiceRunning(serviceClass: Class<*>): Boolean {
    val manager = getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
    manager?.let {
        for (service in manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.name == service.service.className) {
                return true
            }
        }
    }
    return false
}

fun Context.getActiveNetworkType(): String {
    val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    // With no active network, the result is "None".
    val network = connectivityManager.activeNetwork ?: return "None"
    val activeNetwork = connectivityManager.getNetworkCapabilities(network)

    // The checks run in order, so a network reporting both Wi-Fi and VPN transports yields "WIFI".
    // Null capabilities or any other transport yield "Unknown".
    return when {
        activeNetwork?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true -> "WIFI"
        activeNetwork?.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) == true -> "CELL"
        activeNetwork?.hasTransport(NetworkCapabilities.TRANSPORT_VPN) == true -> "VPN"
        else -> "Unknown"
    }
}

/**
 * Returns an empty Intent when the package has no launch activity. NEW_TASK combined with
 * CLEAR_TASK starts the app in a fresh task and clears any existing one.
 */
fun Context.getLaunchIntent(newtask: Boolean = true): Intent =
    packageManager.getLaunchIntentForPackage(packageName)?.also { intent ->
        if (newtask) {
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        }
    } ?: Intent()

fun Context.getLaunchPendingIntent(action: String? = null, extras: Bundle? = null): PendingIntent {
    // Every call uses the same request code. Intents that differ only in extras therefore share
    // one PendingIntent, and that PendingIntent takes the extras of the latest call.
    val requestCode = packageName.hashCode()
    val flags = PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
    return PendingIntent.getActivity(
        this,
        requestCode,
        getLaunchIntent(false).also {
            // The action takes part in intent matching, so different actions produce separate
            // PendingIntents, while differing extras do not.
            if (action != null) it.action = action
            if (extras != null) it.putExtras(extras)
        },
        flags,
    )
}

/**
 * A null versionName becomes "Unknown".
 */
val Context.versionName get() = packageManager.getPackageInfo(packageName, 0).versionName ?: "Unknown"

/**
 * Unwraps baseContext one level at a time. It returns null once it reaches a non-wrapper context
 * without having met an Activity.
 */
fun Context.findActivity(): Activity? {
    var context = this
    while (context is ContextWrapper) {
        if (context is Activity) return context
        context = context.baseContext
    }
    return null
}

val Context.isDebuggable: Boolean
    get() = (0 != (applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE))
