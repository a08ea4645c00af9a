/*
 * Camera modes stored as integer preference values. byValue turns a stored integer back into its
 * mode and falls back to MODE_2D for unknown values such as 7.
 */
package net.ixdavel.blitzerde.core.common.map.camera

import net.ixdavel.blitzerde.core.common.preferences.PreferenceSelection

enum class CameraModeSelection(override val value: Int) : PreferenceSelection {
    MODE_3D(0),
    MODE_2D(1),
    MODE_2D_NORTH(2);

    companion object {
        fun byValue(value: Int): CameraModeSelection {
            return entries.find { it.value == value } ?: MODE_2D
        }
    }
}
