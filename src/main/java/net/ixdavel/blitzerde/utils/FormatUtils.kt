/*
 * Formats a distance as the rounded metre value from WarningUtils.roundDistance followed by "m".
 */
package net.ixdavel.blitzerde.utils

import net.ixdavel.multiplatform.core.units.Length

object FormatUtils {
    fun formatDisplayDistance(length: Length): String {
        return "${WarningUtils.roundDistance(length)}m"
    }
}
