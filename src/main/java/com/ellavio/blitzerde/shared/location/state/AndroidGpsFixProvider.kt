/*
 * Records when the GPS last had a good fix by timestamping qualifying satellite-count updates from
 * the tracker between start and stop.
 */
package com.ellavio.blitzerde.shared.location.state

import com.ellavio.blitzerde.shared.location.state.fix.FixedSatelliteCountTracker

import net.ixdavel.blitzerde.reporting.accuracy.SchedulingGpsAccuracyNotifier

class AndroidGpsFixProvider(
    private val fixedSatelliteCountTracker: FixedSatelliteCountTracker,
) : SchedulingGpsAccuracyNotifier.GpsFixProvider {
    companion object {
        const val MIN_NUMBER_SATELLITES_FOR_FIX = 5
    }

    /**
     * Epoch milliseconds of the last qualifying update; 0 until one arrives.
     */
    override var lastGpsFix: Long = 0
        private set

    fun start() {
        // Only counts above five, so six or more satellites, update the time.
        fixedSatelliteCountTracker.start { gpsSatellitesUsedInFix ->
            if (gpsSatellitesUsedInFix > MIN_NUMBER_SATELLITES_FOR_FIX) {
                lastGpsFix = System.currentTimeMillis()
            }
        }
    }

    fun stop() {
        fixedSatelliteCountTracker.stop()
    }
}
