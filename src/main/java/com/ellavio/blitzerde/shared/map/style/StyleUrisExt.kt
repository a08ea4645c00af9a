/*
 * Chooses between the testing and normal URI for the light and dark styles, depending on a debug
 * preference.
 */
@file:JvmName("StyleUrisKt")

package com.ellavio.blitzerde.shared.map.style

import com.ellavio.blitzerde.shared.R
import com.ellavio.blitzerde.shared.preferences.PreferenceDelegate

/**
 * The preference is read on every access and nothing is cached, so flipping the debug flag changes
 * the next value read.
 */
val StyleUris.lightStyle: String
    get() =
    if (PreferenceDelegate.getBoolean(R.string.key_settings_debug_use_test_map_styles)) {
        testingLight
    } else {
        light
    }

val StyleUris.darkStyle: String
    get() =
    if (PreferenceDelegate.getBoolean(R.string.key_settings_debug_use_test_map_styles)) {
        testingDark
    } else {
        dark
    }
