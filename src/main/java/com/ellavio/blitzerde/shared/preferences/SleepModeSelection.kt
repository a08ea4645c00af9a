/*
 * Sleep mode choices stored as integers; byValue returns THIRTY_MINUTES when no entry matches.
 */
package com.ellavio.blitzerde.shared.preferences

enum class SleepModeSelection(override val value: Int) : PreferenceSelection {
    FIVE(0),
    THIRTY_MINUTES(1),
    ONE_HOUR(2),
    ;

    companion object {
        fun byValue(value: Int): SleepModeSelection =
            entries.find { it.value == value } ?: THIRTY_MINUTES
    }
}
