/*
 * Counts the GPS satellites used in the current fix and pushes each count to a callback. start()
 * stores the callback and requests GPS provider updates with zero time and distance intervals.
 * Each onStatusChanged then queries the GPS status and assigns the count. The satelliteCount
 * setter forwards any non-null value to the callback. stop() removes the updates, and the other
 * listener methods do nothing.
 */
package net.ixdavel.blitzerde.core.common.location.state.fix

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import net.ixdavel.multiplatform.core.analytics.GMAnalytics
import net.ixdavel.multiplatform.core.logging.GMLog

class GpsStatusFixedSatelliteCountTracker(private val context: Context) : LocationListener,
    FixedSatelliteCountTracker {

    private var callback: ((Int) -> Unit)? = null
    override var satelliteCount: Int? = null
        /**
         * Assigning null stores it without a callback; a non-null count invokes the callback even
         * when it has not changed.
         */
        private set(value) {
            field = value
            value?.let { callback?.invoke(it) }
        }


    override fun start(callback: (Int) -> Unit) {
        this.callback = callback

        try {
            val provider = locationManager.getProvider(LocationManager.GPS_PROVIDER)
            // If the device has no GPS provider, getProvider yields null and no updates are
            // requested.
            provider?.run {
                locationManager.requestLocationUpdates(
                    name,
                    0,
                    0f,
                    this@GpsStatusFixedSatelliteCountTracker
                )
            }
        } catch (e: Exception) {
            GMLog.e(e.toString())
            GMAnalytics.postError(e)
        }
    }

    override fun stop() {
        locationManager.removeUpdates(this)
    }

    /**
     * The manager is fetched from the context on every access, not cached.
     */
    private val locationManager: LocationManager
        get() = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager

    override fun onLocationChanged(location: Location) {}
    @SuppressLint("MissingPermission")
    override fun onProviderEnabled(provider: String) {
    }

    override fun onProviderDisabled(provider: String) {}

    @SuppressLint("MissingPermission")
    override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {
        try {
            val gpsStatus = locationManager.getGpsStatus(null)
            // Null status or satellites leave satelliteCount null, so the callback is skipped.
            satelliteCount = gpsStatus?.satellites?.count { it.usedInFix() }
        } catch (e: Exception) {
            GMLog.e(e)
            GMAnalytics.postError(e)
        }
    }

}
