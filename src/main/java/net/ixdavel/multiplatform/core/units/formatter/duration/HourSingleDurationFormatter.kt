package net.ixdavel.multiplatform.core.units.formatter.duration

import net.ixdavel.multiplatform.core.units.Duration

/**
 * From one hour on as hours and minutes ("1:25" h), below as whole minutes, at least 1 ("25"
 * min). Negative durations count as zero.
 */
class HourSingleDurationFormatter : SingleDurationFormatter {

    override fun formatSingle(duration: Duration): FormattedDuration {
        val minutes = duration.minutes().coerceAtLeast(0)
        return if (minutes >= MINUTES_PER_HOUR) {
            FormattedDuration("${minutes / MINUTES_PER_HOUR}:${(minutes % MINUTES_PER_HOUR).toString().padStart(2, '0')}", UNIT_HOURS)
        } else {
            FormattedDuration("${minutes.coerceAtLeast(1)}", UNIT_MINUTES)
        }
    }

    private companion object {
        const val MINUTES_PER_HOUR = 60L
        const val UNIT_HOURS = "h"
        const val UNIT_MINUTES = "min"
    }
}
