package net.ixdavel.multiplatform.core.units.formatter.length

import net.ixdavel.multiplatform.core.units.Length
import net.ixdavel.multiplatform.core.units.MeasurementSystem

/** Formats a length as one value with one unit. */
interface SingleLengthFormatter {
    fun formatSingle(length: Length, measurementSystem: MeasurementSystem): FormattedLength
}
