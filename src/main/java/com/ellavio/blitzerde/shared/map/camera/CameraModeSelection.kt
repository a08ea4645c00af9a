/*
 * Lists the camera modes kept in preferences, each with a stored integer.
 */
package com.ellavio.blitzerde.shared.map.camera

import com.ellavio.blitzerde.shared.preferences.PreferenceSelection

enum class CameraModeSelection(override val value: Int) : PreferenceSelection {
    MODE_3D(0),
    MODE_2D(1),
    MODE_2D_NORTH(2),
    ;

    companion object {
        /**
         * Unknown stored values fall back to MODE_3D, e.g. 7 maps to MODE_3D.
         */
        fun byValue(value: Int): CameraModeSelection = entries.firstOrNull { it.value == value } ?: MODE_3D
    }
}
