@file:JvmName("StyleUrisKt")

package com.ellavio.blitzerde.shared.map.style

import com.ellavio.blitzerde.shared.R
import com.ellavio.blitzerde.shared.preferences.PreferenceDelegate

/**
 * Reads the debug preference on every call, so toggling it applies on the next lookup.
 */
fun StyleUris.getLightStyle() =
    if (PreferenceDelegate.getBoolean(R.string.key_settings_debug_use_test_map_styles)) {
        testingLight
    } else {
        light
    }

fun StyleUris.getDarkStyle() =
    if (PreferenceDelegate.getBoolean(R.string.key_settings_debug_use_test_map_styles)) {
        testingDark
    } else {
        dark
    }

val StyleUris.lightStyle: String
    get() = getLightStyle()

val StyleUris.darkStyle: String
    get() = getDarkStyle()
