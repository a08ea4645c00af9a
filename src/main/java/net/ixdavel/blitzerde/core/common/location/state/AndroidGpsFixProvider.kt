/*
 * Records when the GPS last had a fix, for the scheduling accuracy notifier. start() subscribes to
 * the satellite tracker, and each count above the threshold stamps lastGpsFix with the current
 * time; stop() ends the subscription. lastGpsFix stays 0 until such a count arrives.
 */
package net.ixdavel.blitzerde.core.common.location.state

import net.ixdavel.blitzerde.core.common.location.state.fix.FixedSatelliteCountTracker
import net.ixdavel.blitzerde.reporting.accuracy.SchedulingGpsAccuracyNotifier
import net.ixdavel.multiplatform.core.logging.GMLog

class AndroidGpsFixProvider(
    private val fixedSatelliteCountTracker: FixedSatelliteCountTracker,
) : SchedulingGpsAccuracyNotifier.GpsFixProvider {
    companion object {
        const val MIN_NUMBER_SATELLITES_FOR_FIX = 5
    }

    override var lastGpsFix: Long = 0L
        private set

    fun start() {
        fixedSatelliteCountTracker.start { count ->
            if (count > MIN_NUMBER_SATELLITES_FOR_FIX) {
                lastGpsFix = System.currentTimeMillis()
            }

            GMLog.d("Status fixed satellite count: $count")
        }
    }

    fun stop() {
        fixedSatelliteCountTracker.stop()
    }
}
