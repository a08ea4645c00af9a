package net.ixdavel.multiplatform.core.units.formatter.timestamp

import net.ixdavel.multiplatform.core.locale.HourCycle
import net.ixdavel.multiplatform.core.units.Timestamp

/** Formats a point in time as one value. */
interface SingleTimestampFormatter {
    fun formatSingle(timestamp: Timestamp, hourCycle: HourCycle): FormattedTimestamp
}
