package net.ixdavel.multiplatform.core.location.satellite

/**
 * Reports how many satellites the receiver uses in its current fix.
 */
interface FixedSatelliteCountTracker {
    /**
     * Null as long as no satellite count is known
     */
    val satelliteCount: Int?

    fun start(callback: (Int?) -> Unit)

    fun stop()
}
