/*
 * Adds debug-only event and error posting to GMAnalytics, gated by two boolean preferences.
 */
package com.ellavio.blitzerde.shared.analytics

import com.ellavio.blitzerde.shared.R
import net.ixdavel.multiplatform.core.analytics.GMAnalytics
import net.ixdavel.multiplatform.core.preferences.PreferenceDelegate

private const val DEBUG_TAG = "Debug"

/**
 * Read on every call, so toggling either the GPS accuracy setting or the debug setting takes
 * effect at once; either one being true enables debug posting.
 */
private fun getDebugMode() = PreferenceDelegate.getBoolean(R.string.key_settings_show_gps_accuracy) ||
        PreferenceDelegate.getBoolean(R.string.key_settings_debug_enabled)

fun GMAnalytics.postDebugEvent(message: String, properties: Map<String, Any> = emptyMap()) {
    if (getDebugMode()) {
        postEvent(DEBUG_TAG, message, properties)
    }
}

fun GMAnalytics.postDebugError(throwable: Throwable, properties: Map<String, Any> = emptyMap()) {
    if (getDebugMode()) {
        postError(throwable, properties)
    }
}
