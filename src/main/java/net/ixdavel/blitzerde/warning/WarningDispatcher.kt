/*
 * Contract for delivering a warning with its distance and signal level.
 */
package net.ixdavel.blitzerde.warning

import net.ixdavel.blitzerde.model.Warning
import net.ixdavel.multiplatform.core.units.Length

interface WarningDispatcher {
    fun dispatch(warning: Warning, distance: Length, signalLevel: Int)
}
