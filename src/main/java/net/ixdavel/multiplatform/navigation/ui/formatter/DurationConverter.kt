package net.ixdavel.multiplatform.navigation.ui.formatter

import net.ixdavel.multiplatform.core.units.Duration

/**
 * This converter formats a duration into a textual representation.
 * such as '1 h 25 min'.
 */
@Deprecated(message = "Use DurationFormatter instead")
interface DurationConverter {

    /**
     * The result lists hours before minutes, and each entry pairs a value with its unit.
     */
    fun convert(duration: Duration): List<Result>

    /**
     * As a data class, results compare by value and unit.
     */
    data class Result(
        val value: String,
        val unit: String
    )

    companion object {
        const val UNIT_HOURS = "h"
        const val UNIT_MINUTES = "min"
    }
}
