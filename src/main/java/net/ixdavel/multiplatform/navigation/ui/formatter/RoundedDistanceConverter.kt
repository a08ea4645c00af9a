/*
 * Turns a length into a coarser display value and unit than DetailedDistanceConverter, snapping
 * short metric distances to 50 m or 10 m steps. Its imperial bands match that class exactly, and
 * for both systems the first matching band wins.
 */
package net.ixdavel.multiplatform.navigation.ui.formatter

import net.ixdavel.multiplatform.core.units.Length
import net.ixdavel.multiplatform.core.units.MeasurementSystem
import kotlin.math.roundToInt

@Deprecated("Use LengthFormatter instead")
class RoundedDistanceConverter : DistanceConverter {
    override fun convert(
        length: Length,
        measurementSystem: MeasurementSystem
    ): DistanceConverter.Result =
        when (measurementSystem) {
            MeasurementSystem.METRIC -> convertMetric(length)
            MeasurementSystem.IMPERIAL -> convertImperial(length)
        }

    private fun convertImperial(length: Length): DistanceConverter.Result = when {
        length.miles() > 100 -> DistanceConverter.Result(
            "${length.miles().roundToInt()}",
            DistanceConverter.UNIT_MILES
        )

        length.miles() > 10 -> DistanceConverter.Result(
            "${FormatUtils.round(length.miles(), 1)}",
            DistanceConverter.UNIT_MILES
        )

        length.miles().toInt() >= 1 -> DistanceConverter.Result(
            "${FormatUtils.round(length.miles(), 1)}",
            DistanceConverter.UNIT_MILES
        )

        length.feet().roundToInt() >= 1000 -> DistanceConverter.Result(
            "${FormatUtils.round(length.miles(), 2)}",
            DistanceConverter.UNIT_MILES
        )

        else -> DistanceConverter.Result(
            "${FormatUtils.roundByInterval(length.feet(), 50)}",
            DistanceConverter.UNIT_FEET
        )
    }

    private fun convertMetric(length: Length): DistanceConverter.Result = when {
        length.kilometers() > 100 -> DistanceConverter.Result(
            "${length.kilometers().roundToInt()}",
            DistanceConverter.UNIT_KILOMETER
        )

        // Unlike in the detailed converter, exactly 10 km already uses the one-decimal band here.
        length.kilometers() >= 10 -> DistanceConverter.Result(
            "${FormatUtils.round(length.kilometers(), 1)}",
            DistanceConverter.UNIT_KILOMETER
        )

        // From 1 km to just under 10 km the value is rounded with precision 1 and a literal 0 is
        // appended to the text, so a value rendered as 4.4 becomes 4.40.
        length.kilometers() >= 1 -> DistanceConverter.Result(
            "${FormatUtils.round(length.kilometers(), 1)}0",
            DistanceConverter.UNIT_KILOMETER
        )

        // Lengths from 950 m up to 1 km are shown in kilometres instead of metres. For example,
        // 970 m is passed on as 0.97 km for rounding with precision 1.
        length.meters() >= 950 -> DistanceConverter.Result(
            "${FormatUtils.round(length.kilometers(), 1)}",
            DistanceConverter.UNIT_KILOMETER
        )

        // From 100 m to under 950 m, values snap to a 50 m interval, as for 430 m. Anything
        // shorter, such as 43 m, snaps to a 10 m interval.
        length.meters() >= 100 -> DistanceConverter.Result(
            "${FormatUtils.roundByInterval(length.meters(), 50)}",
            DistanceConverter.UNIT_METERS
        )

        else -> DistanceConverter.Result(
            "${FormatUtils.roundByInterval(length.meters(), 10)}",
            DistanceConverter.UNIT_METERS
        )
    }
}
