package net.ixdavel.multiplatform.core.units.formatter.length

import kotlin.math.pow
import kotlin.math.roundToInt
import kotlin.math.roundToLong
import net.ixdavel.multiplatform.core.units.Length
import net.ixdavel.multiplatform.core.units.MeasurementSystem

/**
 * Rounds more coarsely the longer the length: metric gives whole km above 100 km, one decimal
 * from 950 m, 50 m steps from 100 m and 10 m steps below; imperial gives whole miles above 100 mi,
 * one decimal from 1 mi, two decimals from 1000 ft and 50 ft steps below.
 */
class RoundedSingleLengthFormatter : SingleLengthFormatter {

    override fun formatSingle(length: Length, measurementSystem: MeasurementSystem): FormattedLength =
        when (measurementSystem) {
            MeasurementSystem.METRIC -> when {
                length.kilometers() > 100 -> FormattedLength("${length.kilometers().roundToInt()}", UNIT_KILOMETERS)
                length.meters() >= 950 -> FormattedLength("${round(length.kilometers(), 1)}", UNIT_KILOMETERS)
                length.meters() >= 100 -> FormattedLength("${roundByInterval(length.meters(), 50)}", UNIT_METERS)
                else -> FormattedLength("${roundByInterval(length.meters(), 10)}", UNIT_METERS)
            }
            MeasurementSystem.IMPERIAL -> when {
                length.miles() > 100 -> FormattedLength("${length.miles().roundToInt()}", UNIT_MILES)
                length.miles() >= 1 -> FormattedLength("${round(length.miles(), 1)}", UNIT_MILES)
                length.feet().roundToInt() >= 1000 -> FormattedLength("${round(length.miles(), 2)}", UNIT_MILES)
                else -> FormattedLength("${roundByInterval(length.feet(), 50)}", UNIT_FEET)
            }
        }

    private fun round(value: Double, decimals: Int): Double {
        val factor = 10.0.pow(decimals)
        return (value * factor).roundToLong() / factor
    }

    private fun roundByInterval(value: Double, interval: Int): Int = (value / interval).roundToInt() * interval

    private companion object {
        const val UNIT_KILOMETERS = "km"
        const val UNIT_METERS = "m"
        const val UNIT_MILES = "mi"
        const val UNIT_FEET = "ft"
    }
}
