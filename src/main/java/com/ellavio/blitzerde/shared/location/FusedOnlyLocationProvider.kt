package com.ellavio.blitzerde.shared.location

import android.content.Context
import android.os.Looper
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import net.ixdavel.multiplatform.core.location.Location
import net.ixdavel.multiplatform.core.location.LocationProvider
import net.ixdavel.multiplatform.core.logging.GMLog

/**
 * The LocationProvider uses the Android fused API that can be used as both GPS and network provider.
 */
class FusedOnlyLocationProvider(context: Context, private val locationConverter: LocationConverter) : LocationProvider {
    private var fusedLocationClient: FusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(context)
    private var locationCallback: LocationCallback

    constructor(context: Context) : this(context, LocationConverter())

    override var active = false
        private set
    private var listener = mutableListOf<LocationProvider.LocationUpdateListener>()
    /**
     * Every non-null value is pushed to all listeners. Null is stored silently.
     */
    override var lastKnownLocation: Location? = null
        private set(value) {
            field = value
            value?.let { location ->
                listener.forEach { it.onLocationUpdated(location) }
            }
        }

    init {
        // Created once, so the instance given to requestLocationUpdates is the same one later
        // given to removeLocationUpdates.
        locationCallback = object : LocationCallback() {
            override fun onLocationResult(locationResult: LocationResult) {
                super.onLocationResult(locationResult)
                // Results without a last location are dropped.
                locationResult.lastLocation?.let {
                    lastKnownLocation = locationConverter.convert(it)
                }

            }
        }
    }

    override fun addLocationUpdateListener(locationUpdateListener: LocationProvider.LocationUpdateListener) {
        if (!listener.contains(locationUpdateListener)) {
            listener.add(locationUpdateListener)
        }
    }

    override fun removeLocationUpdateListener(locationUpdateListener: LocationProvider.LocationUpdateListener) {
        if (listener.contains(locationUpdateListener)) {
            listener.remove(locationUpdateListener)
        }
    }

    /**
     * Synchronized together with the active check, so repeated starts never register the callback
     * twice.
     */
    @Synchronized
    override fun startLocationUpdates() {
        if (!active) {
            requestLocationUpdates()
            active = true
            GMLog.d("Location updates started")
        } else {
            GMLog.d("Location updates already active")
        }
    }

    private fun requestLocationUpdates() {
        // High accuracy, at most one update per LOCATION_UPDATE_RATE_MS (1000 ms), and only after
        // moving at least 1 m. Callbacks run on the main looper.
        fusedLocationClient.requestLocationUpdates(
                LocationRequest.Builder(LOCATION_UPDATE_RATE_MS)
                        .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                        .setMinUpdateDistanceMeters(1f)
                        .build(),
                locationCallback,
                Looper.getMainLooper())
    }

    override fun stopLocationUpdates() {
        GMLog.d("Stopping location updates")
        // Clearing active lets a later start register the callback again.
        active = false
        fusedLocationClient.removeLocationUpdates(locationCallback)
    }

    private companion object {
        @Deprecated("This is not the way it should do, flexibility must be improved regarding this.")
        const val LOCATION_UPDATE_RATE_MS: Long = 1000
    }
}
