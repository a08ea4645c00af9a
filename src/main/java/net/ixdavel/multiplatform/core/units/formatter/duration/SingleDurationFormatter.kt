package net.ixdavel.multiplatform.core.units.formatter.duration

import net.ixdavel.multiplatform.core.units.Duration

/** Formats a duration as one value with one unit. */
interface SingleDurationFormatter {
    fun formatSingle(duration: Duration): FormattedDuration
}
