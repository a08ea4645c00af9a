/*
 * Contract for sources that report how many satellites are used in the current fix.
 */
package net.ixdavel.blitzerde.core.common.location.state.fix

interface FixedSatelliteCountTracker {
    val satelliteCount: Int?
    fun start(callback: (Int) -> Unit)
    fun stop()
}
