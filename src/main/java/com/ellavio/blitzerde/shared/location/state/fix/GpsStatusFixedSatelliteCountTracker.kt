/*
 * Counts satellites used in the GPS fix through GpsStatus, receiving updates by registering itself
 * as a GPS location listener. Each status change rereads the status from the location manager and
 * writes the count through the satelliteCount setter, which forwards non-null values to the
 * callback stored by start.
 */
package com.ellavio.blitzerde.shared.location.state.fix

import android.content.Context
import android.location.GpsSatellite
import android.location.GpsStatus
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.location.LocationProvider
import android.os.Bundle

import com.ellavio.blitzerde.shared.analytics.AppAnalytics
import com.ellavio.blitzerde.shared.logging.AppLogger

/**
 * Deprecated - Better use Status callbacks in [GnssStatus.Callback]
 */
class GpsStatusFixedSatelliteCountTracker(
    private val context: Context,
) : LocationListener,
    FixedSatelliteCountTracker {
    /**
     * Fetched from the context on every access rather than held.
     */
    private val locationManager
        get() = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
    private var callback: ((Int) -> Unit)? = null

    override var satelliteCount: Int? = null
        private set(value) {
            field = value

            // Inform listener of new gps fix value
            value?.let { satelliteCount ->
                callback?.invoke(satelliteCount)
            }
        }

    /**
     * Location and enable or disable events are ignored; only status changes produce counts.
     */
    override fun onProviderDisabled(provider: String) {}

    override fun onLocationChanged(location: Location) {}

    override fun onProviderEnabled(provider: String) {}

    @Deprecated("Deprecated in Java")
    override fun onStatusChanged(
        provider: String?,
        status: Int,
        extras: Bundle?,
    ) {
        try {
            val gpsStatus: GpsStatus? = locationManager.getGpsStatus(null)
            val satellites: Iterable<GpsSatellite>? = gpsStatus?.satellites
            // A missing status or satellite list clears the count to null, and the setter then
            // skips the callback.
            if (gpsStatus == null || satellites == null) {
                satelliteCount = null
                return
            }
            satelliteCount =
                satellites.count {
                    it.usedInFix()
                }
        } catch (e: Exception) {
            // On failure the previous count stays and the error is logged and reported.
            AppLogger.e(e)
            AppAnalytics.postError(e)
        }
    }

    override fun start(callback: (Int) -> Unit) {
        this.callback = callback
        try {
            // With no GPS provider nothing is registered, though the callback is kept; a minimum
            // time and distance of 0 ask for every update.
            val provider: LocationProvider? = locationManager.getProvider(LocationManager.GPS_PROVIDER)
            provider?.let {
                locationManager.requestLocationUpdates(it.name, 0, 0f, this)
            }
        } catch (e: Exception) {
            AppLogger.e { e.toString() }
            AppAnalytics.postError(e)
        }
    }

    override fun stop() {
        locationManager.removeUpdates(this)
    }
}
