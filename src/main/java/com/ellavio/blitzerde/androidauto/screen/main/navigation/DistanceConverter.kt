/*
 * Turns a Length into the three distance forms the Android Auto navigation screens use: a "value
 * unit" string, a car Distance, or a SpannableString carrying a DistanceSpan. Each form first
 * rounds the length with a new RoundedDistanceConverter, so all three show the same rounded
 * number. A private helper maps the rounded unit text onto a Distance unit constant.
 */
package com.ellavio.blitzerde.androidauto.screen.main.navigation

import android.text.SpannableString
import androidx.car.app.model.Distance
import androidx.car.app.model.DistanceSpan
import net.ixdavel.multiplatform.core.units.Length
import net.ixdavel.multiplatform.navigation.ui.formatter.RoundedDistanceConverter

object DistanceConverter {
    fun convertToRoundedString(distance: Length): String {
        val result = RoundedDistanceConverter().convert(distance)
        // Joins the rounded value and unit with a single space, so value "1.5" with unit "km"
        // gives "1.5 km".
        return "${result.value} ${result.unit}"
    }

    fun convertToRoundedDistance(distance: Length): Distance {
        return (RoundedDistanceConverter().convert(distance)).let(::convertDistance)
    }

    fun convertToDistanceSpan(distance: Length): SpannableString {
        val result = RoundedDistanceConverter().convert(distance)
        // The visible text is only the rounded number, for example "1.5"; the unit travels inside
        // the span's Distance.
        val text = SpannableString(result.value)

        val distanceSpan = DistanceSpan.create(convertDistance(result))

        // The span covers the whole text, from index 0 to the value's length, and is set with no
        // flags.
        text.setSpan(distanceSpan, 0, result.value.length, 0)
        return text
    }

    private fun convertDistance(
        result: net.ixdavel.multiplatform.navigation.ui.formatter.DistanceConverter.Result,
    ): Distance {
        return Distance.create(
            result.value.toDouble(),
            when (result.unit) {
                "ft" -> Distance.UNIT_FEET
                "mi" -> Distance.UNIT_MILES
                "km" -> Distance.UNIT_KILOMETERS
                else -> Distance.UNIT_METERS
            },
        )
    }
}
