package net.ixdavel.multiplatform.navigation.ui.formatter

import net.ixdavel.multiplatform.core.units.Length
import net.ixdavel.multiplatform.core.units.MeasurementSystem

/**
 * This converter formats a distance into a textual representation.
 * such as '4.43 km'.
 */
@Deprecated(message = "Use LengthFormatter instead")
interface DistanceConverter {

    /**
     * Converts a distance into a value and a unit,
     * for example "4.5" and "km".
     *
     * The class supports for the measurement systems "METRIC" and "IMPERIAL".
     *
     * @param length            The distance to convert
     * @param measurementSystem The measurement system, i.e. METRIC or IMPERIAL.
     * @return An object with value-unit string representing distance
     */
    fun convert(
        length: Length,
        measurementSystem: MeasurementSystem = MeasurementSystem.METRIC
    ): Result

    /**
     * Not a data class, so results compare by identity rather than by value and unit.
     */
    class Result(
        val value: String,
        val unit: String
    )

    /**
     * Unit strings match the abbreviations used in the formatted output.
     */
    companion object {
        const val UNIT_KILOMETER = "km"
        const val UNIT_METERS = "m"
        const val UNIT_MILES = "mi"
        const val UNIT_FEET = "ft"
    }
}
