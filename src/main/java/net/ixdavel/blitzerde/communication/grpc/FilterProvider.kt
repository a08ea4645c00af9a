/*
 * Exposes named on/off filter flags and tells whether a given warning is enabled.
 */
package net.ixdavel.blitzerde.communication.grpc

import net.ixdavel.blitzerde.model.Warning

interface FilterProvider {
    val filter: Map<String, Boolean>

    fun isEnabled(warning: Warning): Boolean
}
