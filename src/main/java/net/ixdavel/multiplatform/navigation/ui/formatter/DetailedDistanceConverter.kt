/*
 * Turns a length into a display value and unit for the metric or imperial system. It picks the
 * unit and the rounding from descending distance bands, and the first matching branch of each when
 * wins, so the order of the branches matters.
 */
package net.ixdavel.multiplatform.navigation.ui.formatter

import net.ixdavel.multiplatform.core.units.Length
import net.ixdavel.multiplatform.core.units.MeasurementSystem
import kotlin.math.roundToInt

@Deprecated("Use LengthFormatter instead")
class DetailedDistanceConverter : DistanceConverter {

    override fun convert(
        length: Length,
        measurementSystem: MeasurementSystem
    ): DistanceConverter.Result =
        when (measurementSystem) {
            MeasurementSystem.METRIC -> convertMetric(length)
            MeasurementSystem.IMPERIAL -> convertImperial(length)
        }

    /**
     * Miles above 100 are rounded to whole numbers. From 1 mile upward the value goes through
     * FormatUtils.round with precision 1.
     */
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

        // A length under 1 mile that rounds to 1000 ft or more switches to miles with precision 2.
        // For example, 2640 ft (0.5 mi) is shown in miles, while shorter lengths are shown in feet
        // through FormatUtils.roundByInterval with an interval of 50.
        length.feet().roundToInt() >= 1000 -> DistanceConverter.Result(
            "${FormatUtils.round(length.miles(), 2)}",
            DistanceConverter.UNIT_MILES
        )

        else -> DistanceConverter.Result(
            "${FormatUtils.roundByInterval(length.feet(), 50)}",
            DistanceConverter.UNIT_FEET
        )
    }

    /**
     * Exactly 100 km falls into the precision 1 band because the first test is strict. Kilometres
     * from 1 up to 10 use precision 2.
     */
    private fun convertMetric(length: Length): DistanceConverter.Result = when {
        length.kilometers() > 100 -> DistanceConverter.Result(
            "${length.kilometers().roundToInt()}",
            DistanceConverter.UNIT_KILOMETER
        )

        length.kilometers() > 10 -> DistanceConverter.Result(
            "${FormatUtils.round(length.kilometers(), 1)}",
            DistanceConverter.UNIT_KILOMETER
        )

        length.kilometers() >= 1 -> DistanceConverter.Result(
            "${FormatUtils.round(length.kilometers(), 2)}",
            DistanceConverter.UNIT_KILOMETER
        )

        // Anything under 1 km is shown in whole metres. For example, 999.6 m rounds to 1000 but
        // keeps the m unit.
        length.meters() > 1 -> DistanceConverter.Result(
            "${length.meters().roundToInt()}",
            DistanceConverter.UNIT_METERS
        )

        else -> DistanceConverter.Result(
            "${length.meters().roundToInt()}",
            DistanceConverter.UNIT_METERS
        )
    }
}
