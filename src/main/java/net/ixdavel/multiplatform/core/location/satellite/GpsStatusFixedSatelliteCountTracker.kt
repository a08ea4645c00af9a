/*
 * Counts the satellites used in the current GPS fix and hands each non-null count to the callback
 * passed to start. start keeps the callback and registers this object for GPS location updates
 * with zero minimum time and distance. On Android 10 and later it also registers a GnssStatus
 * callback. Both the legacy status path and the GnssStatus path write satelliteCount, whose setter
 * forwards the value. stop removes both registrations. Errors while registering or reading status
 * are logged and posted to analytics instead of thrown.
 */
package net.ixdavel.multiplatform.core.location.satellite

import android.content.Context
import android.location.GnssStatus
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Build
import android.os.Bundle
import net.ixdavel.multiplatform.core.analytics.GMAnalytics
import net.ixdavel.multiplatform.core.logging.GMLog

class GpsStatusFixedSatelliteCountTracker constructor(private val context: Context) : LocationListener,
    FixedSatelliteCountTracker {

    /**
     * Null values are stored but not passed to the callback, so the caller only ever receives
     * actual counts.
     */
    override var satelliteCount: Int? = null
        private set(value) {
            field = value

            value?.let {
                callback?.invoke(it)
            }
        }

    private val locationManager: LocationManager
        get() =
            context.getSystemService(Context.LOCATION_SERVICE) as LocationManager

    private var callback: ((Int?) -> Unit)? = null

    /**
     * From Android 10 the platform no longer calls onStatusChanged, so there the count comes from
     * GnssStatus callbacks instead.
     */
    private val gnssCallback by lazy {
        object : GnssStatus.Callback() {
            override fun onSatelliteStatusChanged(status: GnssStatus) {
                // Counts the indices whose satellite was used in the fix; for example, 10 reported
                // satellites with 6 used gives 6.
                satelliteCount = (0 until status.satelliteCount).count { status.usedInFix(it) }
            }
        }
    }

    override fun start(callback: (Int?) -> Unit) {
        this.callback = callback

        try {
            // With no GPS provider no location updates are requested, but on Android 10 and later
            // the GnssStatus callback is still registered.
            val provider = locationManager.getProvider(LocationManager.GPS_PROVIDER)
            provider?.let {
                locationManager.requestLocationUpdates(it.name, 0L, 0f, this)
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) locationManager.registerGnssStatusCallback(gnssCallback)
        } catch (e: Exception) {
            GMLog.e(e.toString())
            GMAnalytics.postError(e)
        }
    }

    override fun stop() {
        locationManager.removeUpdates(this)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) locationManager.unregisterGnssStatusCallback(gnssCallback)
    }

    override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {
        try {
            val gpsStatus = locationManager.getGpsStatus(null)
            // Number of satellites used for the current fix, null if no status is available
            val satelliteCount = gpsStatus?.let {
                it.satellites?.count { satellite ->
                    satellite.usedInFix()
                }
            }
            this.satelliteCount = satelliteCount
        } catch (e: Exception) {
            GMLog.e(e)
            GMAnalytics.postError(e)
        }
    }

    override fun onLocationChanged(location: Location) {}

    override fun onProviderDisabled(provider: String) {}

    override fun onProviderEnabled(provider: String) {}
}
