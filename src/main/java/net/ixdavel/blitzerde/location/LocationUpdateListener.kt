/*
 * Callback contract for receiving an updated Location.
 */
package net.ixdavel.blitzerde.location

import net.ixdavel.blitzerde.model.Location

interface LocationUpdateListener {
    fun onLocationUpdated(location: Location)
}
