package net.ixdavel.multiplatform.core.units.formatter.timestamp

import java.util.Calendar
import java.util.TimeZone
import net.ixdavel.multiplatform.core.locale.HourCycle
import net.ixdavel.multiplatform.core.units.Timestamp

/**
 * The time of day in the device's time zone as hours and minutes; the 12-hour cycles add "AM" or
 * "PM".
 */
class DayTimeSingleTimestampFormatter(private val timeZone: TimeZone = TimeZone.getDefault()) : SingleTimestampFormatter {

    override fun formatSingle(timestamp: Timestamp, hourCycle: HourCycle): FormattedTimestamp {
        val calendar = Calendar.getInstance(timeZone).apply { timeInMillis = timestamp.wholeMilliseconds() }
        val hourOfDay = calendar.get(Calendar.HOUR_OF_DAY)
        val minutes = calendar.get(Calendar.MINUTE).toString().padStart(2, '0')
        val period = if (hourOfDay < 12) "AM" else "PM"
        return when (hourCycle) {
            HourCycle.ZERO_TO_ELEVEN -> FormattedTimestamp("${hourOfDay % 12}:$minutes", period)
            HourCycle.ONE_TO_TWELVE -> FormattedTimestamp("${(hourOfDay + 11) % 12 + 1}:$minutes", period)
            HourCycle.ZERO_TO_TWENTY_THREE -> FormattedTimestamp("${hourOfDay.toString().padStart(2, '0')}:$minutes", null)
            HourCycle.ONE_TO_TWENTY_FOUR -> FormattedTimestamp("${if (hourOfDay == 0) 24 else hourOfDay}:$minutes", null)
        }
    }
}
