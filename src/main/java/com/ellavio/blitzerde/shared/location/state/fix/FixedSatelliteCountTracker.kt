package com.ellavio.blitzerde.shared.location.state.fix

/**
 * Reports how many satellites the receiver uses in its current fix.
 */
interface FixedSatelliteCountTracker {
    /**
     * Null as long as no satellite count is known
     */
    val satelliteCount: Int?

    fun start(callback: (satelliteCount: Int) -> Unit)

    fun stop()
}
