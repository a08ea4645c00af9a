/*
 * Map style choices stored as integers; byValue returns DAY_TIME for any unmatched number.
 */
package com.ellavio.blitzerde.shared.preferences

enum class MapStyleSelection(override val value: Int) : PreferenceSelection {
    LIGHT(0),
    DARK(1),
    DAY_TIME(2),
    SYSTEM(3),
    ;

    companion object {
        fun byValue(value: Int): MapStyleSelection = entries.find { it.value == value } ?: DAY_TIME
    }
}
