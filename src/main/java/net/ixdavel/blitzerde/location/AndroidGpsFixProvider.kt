/*
 * Turns fixed-satellite counts from the tracker into a last-fix timestamp: between start and stop,
 * each count above MIN_NUMBER_SATELLITES_FOR_FIX stamps the current wall-clock milliseconds, which
 * getLastGpsFix returns, or 0 if none has arrived yet.
 */
package net.ixdavel.blitzerde.location

import net.ixdavel.blitzerde.reporting.accuracy.SchedulingGpsAccuracyNotifier
import net.ixdavel.multiplatform.core.location.satellite.FixedSatelliteCountTracker
import net.ixdavel.multiplatform.core.logging.GMLog

class AndroidGpsFixProvider(private val fixedSatelliteCountTracker: FixedSatelliteCountTracker) : SchedulingGpsAccuracyNotifier.GpsFixProvider {
    private var lastFix: Long = 0

    override fun getLastGpsFix(): Long {
        return lastFix
    }

    fun start() {
        fixedSatelliteCountTracker.start {
            // Strictly greater, so exactly five fixed satellites does not count as a fix.
            if (it > MIN_NUMBER_SATELLITES_FOR_FIX) {
                lastFix = System.currentTimeMillis()
            }
            GMLog.d("Status fixed satellite count: $it")
        }
    }

    fun stop() {
        fixedSatelliteCountTracker.stop()
    }

    companion object {
        const val MIN_NUMBER_SATELLITES_FOR_FIX = 5
    }
}
