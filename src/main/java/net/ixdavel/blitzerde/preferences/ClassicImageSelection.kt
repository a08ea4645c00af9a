/*
 * Maps a stored integer to a classic image choice, and byValue checks each entry in turn for a
 * matching value.
 */
package net.ixdavel.blitzerde.preferences

import net.ixdavel.blitzerde.core.common.preferences.PreferenceSelection

enum class ClassicImageSelection(override val value: Int) : PreferenceSelection {
    LOGO(0),
    CLOCK(1),
    SMILEY(2),
    CUSTOM_IMAGE(3);

    companion object {
        fun byValue(value: Int): ClassicImageSelection {
            for (selection in entries) {
                if (selection.value == value) {
                    return selection
                }
            }
            // Falls back to LOGO for any unmatched value; for example, byValue(7) returns LOGO.
            return LOGO
        }
    }
}
