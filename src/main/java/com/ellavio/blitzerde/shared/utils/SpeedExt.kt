/*
 * Turns a Speed into a whole number in the unit stored in settings, using kilometres or miles per
 * hour, and builds a Speed from a Double given in miles per hour.
 */
package com.ellavio.blitzerde.shared.utils

import com.ellavio.blitzerde.shared.R
import com.ellavio.blitzerde.shared.preferences.PreferenceDelegate
import com.ellavio.blitzerde.shared.preferences.SpeedUnitSelection
import kotlin.math.roundToInt
import net.ixdavel.blitzerde.model.Speed

fun Speed.toDisplayUnit() = this.toDisplayUnitNumber().toString()

fun Speed.toDisplayUnitNumber(): Int {
    with(PreferenceDelegate) {
        val unitKeyInt = getInt(R.string.key_settings_general_speed_unit_selection)
        // A stored value that matches no entry falls back to the first enum entry.
        val unit =
            SpeedUnitSelection.entries.find { it.value == unitKeyInt }
                ?: SpeedUnitSelection.entries.first()
        return when (unit) {
            SpeedUnitSelection.METRIC -> this@toDisplayUnitNumber.inKmh
            SpeedUnitSelection.IMPERIAL -> this@toDisplayUnitNumber.inMph
        }.roundToInt()
    }
}

/**
 * 0.44704 is the metres per second in one mile per hour, so 50.0.mph becomes 22.352 m/s.
 */
val Double.mph: Speed
    get() = Speed.fromMs(this * 0.44704)
