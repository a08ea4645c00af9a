package net.ixdavel.telemetry.location

import android.location.Location

/**
 * Hands locations to the callback given to start until stop is called.
 */
interface LocationProvider {
    val active: Boolean

    fun start(onLocationUpdated: (Location) -> Unit)

    fun stop()
}
