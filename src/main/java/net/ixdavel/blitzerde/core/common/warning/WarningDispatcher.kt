/*
 * Declares one entry point taking a warning, its distance and its signal level.
 */
package net.ixdavel.blitzerde.core.common.warning

import net.ixdavel.blitzerde.model.Warning
import net.ixdavel.multiplatform.core.units.Length

interface WarningDispatcher {
    fun dispatch(warning: Warning, distance: Length, signalLevel: Int)
}
