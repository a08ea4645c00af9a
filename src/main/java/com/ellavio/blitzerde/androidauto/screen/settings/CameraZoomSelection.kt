/*
 * Five ordered camera zoom levels, stored as the integers 0 to 4 through the PreferenceSelection
 * value.
 */
package com.ellavio.blitzerde.androidauto.screen.settings

import com.ellavio.blitzerde.shared.preferences.PreferenceSelection

@Suppress("unused")
enum class CameraZoomSelection(override val value: Int) : PreferenceSelection {

    VERY_CLOSE(0),
    CLOSE(1),
    DEFAULT(2),
    FAR(3),
    VERY_FAR(4);

    companion object {
        /**
         * Any unknown stored value, such as 7, yields DEFAULT.
         */
        fun byValue(value: Int) = entries.find { it.value == value } ?: DEFAULT
    }

}
