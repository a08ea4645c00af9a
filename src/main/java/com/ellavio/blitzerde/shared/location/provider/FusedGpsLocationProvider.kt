/*
 * Supplies location fixes from the platform GPS provider and uses the fused client only for
 * one-off fixes when no GPS fix is at hand. startLocationUpdates registers this object as a GPS
 * LocationListener and also fires a fused request. Each fix, from either source, goes through
 * toLocation into lastKnownLocation, whose setter pushes it to every registered listener. Reading
 * lastKnownLocation while nothing is stored falls back to the platform's last GPS fix; failing
 * that, it starts a fused request whose result arrives later through the setter.
 * stopLocationUpdates removes both the GPS registration and any pending fused callback.
 */
package com.ellavio.blitzerde.shared.location.provider

import android.content.Context
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import android.os.Looper
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.ellavio.blitzerde.shared.location.toLocation
import com.ellavio.blitzerde.shared.logging.AppLogger
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import net.ixdavel.blitzerde.location.LocationUpdateListener
import net.ixdavel.blitzerde.model.Location

class FusedGpsLocationProvider @Inject constructor(@ApplicationContext private val context: Context) : LocationProvider, LocationListener {
    private var fusedLocationClient: FusedLocationProviderClient? =
        LocationServices.getFusedLocationProviderClient(context)
    /**
     * This is non-null only while a one-shot fused request is pending. It stops requests from
     * stacking up and lets stopLocationUpdates cancel the pending one.
     */
    private var fusedLocationCallback: LocationCallback? = null

    override var active = false
        private set

    private var listener = mutableListOf<LocationUpdateListener>()
    override var lastKnownLocation: Location? = null
        /**
         * Every non-null assignment notifies all listeners synchronously, so storing a fix twice
         * notifies them twice. A null value is stored without notifying anyone.
         */
        private set(value) {
            field = value
            value?.let { location ->
                listener.forEach { it.onLocationUpdated(location) }
            }
        }
        get() {
            if (field == null) {
                try {
                    val lastKnownGpsLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER)
                    val location = lastKnownGpsLocation?.let { it.toLocation() }

                    // With no stored fix and no platform GPS fix, the fused request runs
                    // asynchronously. This read therefore still returns null, and the fix reaches
                    // listeners later through the setter.
                    if (location == null) {
                        requestLastKnowFusedLocation()
                    } else {
                        // The GPS fallback is returned without being stored
                        return location
                    }
                } catch (e: Exception) {
                    AppLogger.e { e.toString() }
                }
            }

            return field
        }

    private val locationManager: LocationManager
        get() = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager

    override fun addLocationUpdateListener(locationUpdateListener: LocationUpdateListener) {
        if (!listener.contains(locationUpdateListener)) {
            listener.add(locationUpdateListener)
        }
    }

    override fun removeLocationUpdateListener(locationUpdateListener: LocationUpdateListener) {
        if (listener.contains(locationUpdateListener)) {
            listener.remove(locationUpdateListener)
        }
    }

    @Synchronized
    override fun startLocationUpdates() {
        if (!active) {
            try {
                val provider = locationManager.getProvider(LocationManager.GPS_PROVIDER)
                if (provider != null) {
                    // The request uses a minimum time of 0 ms and a minimum distance of 1 m, so a
                    // GPS fix is delivered whenever the provider has one after moving at least a
                    // meter. With no GPS provider on the device, nothing is registered, but the
                    // method still marks itself active.
                    locationManager.requestLocationUpdates(
                        provider.name, 0, 1f, this
                    )
                }
            } catch (e: Exception) {
                // A failed registration leaves active false and passes the exception on to the
                // caller.
                active = false
                throw e
            }

            requestLastKnowFusedLocation()

            active = true
            AppLogger.d { "Location updates started" }
        } else {
            AppLogger.d { "Location updates already active" }
        }
    }

    private fun requestLastKnowFusedLocation() {
        // The request asks for a 100 ms interval at high accuracy. The callback removes itself
        // after its first non-null result, so the request yields one fix rather than a stream.
        val request: LocationRequest = LocationRequest.Builder(100).setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY).build()

        if (fusedLocationCallback == null) fusedLocationClient?.requestLocationUpdates(request, object : LocationCallback() {
            override fun onLocationResult(locationResult: LocationResult) {
                super.onLocationResult(locationResult)
                AppLogger.d { "onLocationResult" }
                val location = locationResult.lastLocation ?: return
                fusedLocationClient?.removeLocationUpdates(this)
                fusedLocationCallback = null
                lastKnownLocation = location.toLocation()
            }
        }.also { fusedLocationCallback = it }, Looper.getMainLooper())

        // This runs alongside the fresh request, so listeners may be notified twice: once with the
        // cached fused fix and once with the new one, in whichever order they arrive.
        fusedLocationClient?.lastLocation?.addOnSuccessListener { location: android.location.Location? ->
            if (location != null) {
                AppLogger.d { "Using last known fused location" }
                lastKnownLocation = location.toLocation()
            }
        }
    }

    override fun stopLocationUpdates() {
        AppLogger.d { "Stopping location updates" }
        active = false
        locationManager.removeUpdates(this)
        fusedLocationCallback?.let { fusedLocationClient?.removeLocationUpdates(it) }
        fusedLocationCallback = null
    }

    override fun onLocationChanged(location: android.location.Location) {
        lastKnownLocation = location.toLocation()
    }

    override fun onProviderDisabled(provider: String) {
        // No action required
    }

    override fun onProviderEnabled(provider: String) {
        // No action required
    }

    @Deprecated("Deprecated in Java")
    override fun onStatusChanged(provider: String, status: Int, extras: Bundle?) {
        // No action required
    }
}
