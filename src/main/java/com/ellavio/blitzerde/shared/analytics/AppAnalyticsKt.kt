/*
 * Exposes debugMode, re-read from the debug-settings-enabled boolean preference on each access.
 */
@file:JvmName("AppAnalyticsKt")

package com.ellavio.blitzerde.shared.analytics

import com.ellavio.blitzerde.shared.R
import com.ellavio.blitzerde.shared.preferences.PreferenceDelegate

val debugMode: Boolean
    get() = PreferenceDelegate.getBoolean(R.string.key_settings_debug_settings_enabled)
