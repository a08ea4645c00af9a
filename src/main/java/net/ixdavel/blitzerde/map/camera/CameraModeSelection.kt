/*
 * Camera modes stored as preference integers, with byValue mapping a stored integer back to its
 * mode.
 */
package net.ixdavel.blitzerde.map.camera

import net.ixdavel.blitzerde.preferences.PreferenceSelection

enum class CameraModeSelection(override val value: Int) : PreferenceSelection {
    MODE_3D(0),
    MODE_2D(1),
    MODE_2D_NORTH(2);

    companion object {
        // Unknown values fall back to MODE_2D
        fun byValue(value: Int): CameraModeSelection {
            // Linear scan over the constants, e.g. byValue(2) returns MODE_2D_NORTH.
            values().forEach {
                if (it.value == value) {
                    return it
                }
            }
            return MODE_2D
        }
    }
}
