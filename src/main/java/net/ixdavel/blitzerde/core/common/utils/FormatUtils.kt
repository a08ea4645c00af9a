/*
 * Formats a length as a rounded whole number with an "m" suffix. For example, a rounded value of
 * 250 gives "250m".
 */
package net.ixdavel.blitzerde.core.common.utils

import net.ixdavel.multiplatform.core.units.Length

object FormatUtils {
    @Deprecated("Use Length.toDisplayFormat() instead")
    fun formatDisplayDistance(length: Length): String {
        return "${length.roundDefault()}m"
    }
}
