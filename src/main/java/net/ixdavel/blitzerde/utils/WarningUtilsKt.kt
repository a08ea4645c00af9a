@file:JvmName("WarningUtilsKt")

package net.ixdavel.blitzerde.utils

import net.ixdavel.blitzerde.model.Warning

fun Double.roundToNearestInt(nearest: Int): Int {
    return WarningUtils.roundToNearestInt(this, nearest)
}

fun Warning.getLoggingLabel(): String {
    // Uses the runtime class name of type; anonymous classes print null.
    return "${this.type::class.simpleName}($id)"
}

/**
 * The same label as getLoggingLabel, for use in string templates.
 */
val Warning.loggingLabel: String
    @JvmName("loggingLabel") get() = getLoggingLabel()
