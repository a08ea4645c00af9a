/*
 * Speed unit choices stored as integers, plus getTitle, which resolves METRIC and IMPERIAL to
 * their string resources through the given context.
 */
package com.ellavio.blitzerde.shared.preferences

import android.content.Context
import com.ellavio.blitzerde.shared.R

enum class SpeedUnitSelection(override val value: Int) : PreferenceSelection {
    METRIC(0),
    IMPERIAL(1),
}

fun SpeedUnitSelection.getTitle(context: Context): String = when (this) {
    SpeedUnitSelection.METRIC -> context.getString(R.string.settings_general_speed_kmh)
    SpeedUnitSelection.IMPERIAL -> context.getString(R.string.settings_general_speed_mph)
}
