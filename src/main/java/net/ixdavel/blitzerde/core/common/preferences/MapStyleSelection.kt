/*
 * Map style choices, stored in preferences by their numeric value.
 */
package net.ixdavel.blitzerde.core.common.preferences

enum class MapStyleSelection(override val value: Int) : PreferenceSelection {
    LIGHT(0),
    DARK(1),
    AUTOMATIC(2);

    companion object {

        /**
         * Any unknown stored number, for example 7, falls back to AUTOMATIC.
         */
        fun byValue(value: Int): MapStyleSelection =
            entries.firstOrNull { it.value == value } ?: AUTOMATIC
    }
}
