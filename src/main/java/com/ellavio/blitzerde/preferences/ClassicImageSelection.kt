/*
 * Image choices keyed by stored integer values. byValue falls back to LOGO for any unknown value.
 */
package com.ellavio.blitzerde.preferences

import com.ellavio.blitzerde.shared.preferences.PreferenceSelection

enum class ClassicImageSelection(override val value: Int) : PreferenceSelection {
    LOGO(0),
    CLOCK(1),
    SMILEY(2),
    CUSTOM_IMAGE(3),
    SPEED(4);

    companion object {
        fun byValue(value: Int) = values().find { it.value == value } ?: LOGO
    }
}
