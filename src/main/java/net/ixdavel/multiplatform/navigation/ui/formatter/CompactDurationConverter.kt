/*
 * Splits a duration into whole hours and leftover minutes. It returns them as value-unit pairs,
 * hours first, and drops any part that is zero.
 */
package net.ixdavel.multiplatform.navigation.ui.formatter

import net.ixdavel.multiplatform.core.units.Duration

/**
 * This converter formats a duration into a textual representation.
 * such as '1 h 25 min'.
 */
@Deprecated("Use DurationFormatter instead")
class CompactDurationConverter : DurationConverter {

    override fun convert(duration: Duration): List<DurationConverter.Result> {
        val results: MutableList<DurationConverter.Result> = ArrayList()
        // Negative durations are clamped to zero, so they end up as the 1 min fallback.
        var remainingMillis = if (duration.milliseconds() < 0L) 0L else duration.milliseconds()
        val hoursRemaining = Duration.fromMilliseconds(remainingMillis).hours()
        // Removes the whole hours so that only the remainder feeds the minutes. For example,
        // 5,100,000 ms gives 1 h, leaving 1,500,000 ms, which gives 25 min.
        remainingMillis -= Duration.fromHours(hoursRemaining).milliseconds()
        val minutesRemaining = Duration.fromMilliseconds(remainingMillis).minutes()
        if (hoursRemaining != 0L) {
            results.add(
                DurationConverter.Result(
                    "$hoursRemaining",
                    DurationConverter.UNIT_HOURS
                )
            )
        }
        if (minutesRemaining != 0L) {
            results.add(
                DurationConverter.Result(
                    "$minutesRemaining",
                    DurationConverter.UNIT_MINUTES
                )
            )
        }

        // At least one value should be provided
        if (hoursRemaining == 0L && minutesRemaining == 0L) {
            // A zero duration therefore yields a single 1 min entry instead of an empty list.
            results.add(DurationConverter.Result("1", DurationConverter.UNIT_MINUTES))
        }
        return results
    }
}
