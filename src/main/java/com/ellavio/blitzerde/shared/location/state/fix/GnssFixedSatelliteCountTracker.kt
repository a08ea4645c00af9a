/*
 * Counts the satellites used in the current GNSS fix and passes each new count to the callback
 * given to start. Status updates arrive on the main looper and flow through the satelliteCount
 * setter, which forwards them.
 */
package com.ellavio.blitzerde.shared.location.state.fix

import android.location.GnssStatus
import android.location.LocationManager
import android.os.Handler
import android.os.Looper

class GnssFixedSatelliteCountTracker(
    private val locationManager: LocationManager,
) : FixedSatelliteCountTracker {
    @Suppress("InlinedApi")
    private val gnssCallback =
        object : GnssStatus.Callback() {
            override fun onSatelliteStatusChanged(status: GnssStatus) {
                super.onSatelliteStatusChanged(status)
                satelliteCount = getFixedSatelliteCount(status)
            }
        }

    /**
     * The setter invokes the callback for each non-null value, even when the count repeats.
     */
    override var satelliteCount: Int? = null
        private set(value) {
            field = value

            // Inform listener of new gps fix value
            value?.let { satelliteCount ->
                callback?.invoke(satelliteCount)
            }
        }

    private var callback: ((Int) -> Unit)? = null

    override fun start(callback: (Int) -> Unit) {
        this.callback = callback
        locationManager.registerGnssStatusCallback(gnssCallback, Handler(Looper.getMainLooper()))
    }

    override fun stop() {
        locationManager.unregisterGnssStatusCallback(gnssCallback)
    }

    @Suppress("InlinedApi")
    private fun getFixedSatelliteCount(gnssStatus: GnssStatus): Int {
        // Counts only satellites marked as used in the fix, not all visible ones; a status with no
        // satellites gives 0.
        return (0 until gnssStatus.satelliteCount).count { index ->
            gnssStatus.usedInFix(index)
        }
    }
}
