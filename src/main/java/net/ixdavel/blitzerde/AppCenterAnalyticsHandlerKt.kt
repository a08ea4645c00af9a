/*
 * Adds GMAnalytics extensions that post debug events and errors only while the GPS accuracy
 * display or the debug setting is enabled. Both preferences are read again on every call.
 */
@file:JvmName("AppCenterAnalyticsHandlerKt")

package net.ixdavel.blitzerde

import net.ixdavel.multiplatform.core.analytics.GMAnalytics
import net.ixdavel.multiplatform.core.preferences.PreferenceDelegate

private const val DEBUG_TAG = "Debug"

private val debugMode: Boolean
    get() {
        return PreferenceDelegate.getBoolean(R.string.key_settings_show_gps_accuracy) ||
                PreferenceDelegate.getBoolean(R.string.key_settings_debug_enabled)
    }

fun GMAnalytics.postDebugEvent(message: String, properties: Map<String, Any?> = emptyMap()) {
    if (debugMode) {
        // DEBUG_TAG is passed as the first argument and the message as the second.
        postEvent(DEBUG_TAG, message, properties)
    }
}

fun GMAnalytics.postDebugError(throwable: Throwable, properties: Map<String, Any?> = emptyMap()) {
    if (debugMode) {
        postError(throwable, properties)
    }
}
