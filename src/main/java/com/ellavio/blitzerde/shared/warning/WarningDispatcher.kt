/*
 * Contract for anything that receives a warning together with its distance and alert level.
 */
package com.ellavio.blitzerde.shared.warning

import net.ixdavel.blitzerde.model.Length
import net.ixdavel.blitzerde.model.Warning

interface WarningDispatcher {
    fun dispatch(
        warning: Warning,
        distance: Length,
        alertLevel: Int,
    )
}
