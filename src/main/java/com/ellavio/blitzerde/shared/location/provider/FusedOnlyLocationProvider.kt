/*
 * Streams location fixes from the fused client alone, without using LocationManager.
 * startLocationUpdates registers one callback, built once in init, for updates at a 1000 ms
 * interval with at least 1 m between fixes. Each result's last location is converted and stored in
 * lastKnownLocation, whose setter pushes it to every listener. Reading lastKnownLocation never
 * triggers a request, so it stays null until the first result arrives after startLocationUpdates.
 */
package com.ellavio.blitzerde.shared.location.provider

import android.content.Context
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

/**
 * The LocationProvider uses the Android fused API that can be used as both GPS and network provider.
 */
class FusedOnlyLocationProvider @Inject constructor(@ApplicationContext context: Context) : LocationProvider {
    private var fusedLocationClient: FusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(context)
    /**
     * The callback is held for the provider's lifetime so that removeLocationUpdates receives the
     * same instance that was registered. The fused client needs that same instance to cancel the
     * request.
     */
    private var locationCallback: LocationCallback

    override var active = false
        private set
    private var listener = mutableListOf<LocationUpdateListener>()
    override var lastKnownLocation: Location? = null
        private set(value) {
            field = value
            value?.let { location ->
                listener.forEach { it.onLocationUpdated(location) }
            }
        }

    init {
        locationCallback = object : LocationCallback() {
            override fun onLocationResult(locationResult: LocationResult) {
                super.onLocationResult(locationResult)
                // A result without a last location leaves the stored fix unchanged and notifies
                // nobody.
                locationResult.lastLocation?.let {
                    lastKnownLocation = it.toLocation()
                }

            }
        }
    }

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
        // The active flag keeps repeated starts from registering the callback twice. The method is
        // synchronized so that two threads cannot both pass this check.
        if (!active) {
            requestLocationUpdates()
            active = true
            AppLogger.d { "Location updates started" }
        } else {
            AppLogger.d { "Location updates already active" }
        }
    }

    private fun requestLocationUpdates() {
        // Callbacks are delivered on the main looper, so the setter and every listener run on the
        // main thread.
        fusedLocationClient.requestLocationUpdates(
                LocationRequest.Builder(LOCATION_UPDATE_RATE_MS)
                        .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                        .setMinUpdateDistanceMeters(1f)
                        .build(),
                locationCallback,
                Looper.getMainLooper())
    }

    override fun stopLocationUpdates() {
        AppLogger.d { "Stopping location updates" }
        // Resetting active lets a later start register again. The stored lastKnownLocation is kept
        // after stopping.
        active = false
        fusedLocationClient.removeLocationUpdates(locationCallback)
    }

    private companion object {
        @Deprecated("This is not the way it should do, flexibility must be improved regarding this.")
        const val LOCATION_UPDATE_RATE_MS: Long = 1000
    }
}
