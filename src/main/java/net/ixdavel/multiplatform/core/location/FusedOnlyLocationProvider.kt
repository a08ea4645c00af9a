/*
 * Location provider backed only by the fused location API. startLocationUpdates registers one
 * long-lived callback for high-accuracy updates at about one per second, delivered on the main
 * looper. Each result's latest location is converted, cached and sent to all listeners, and
 * stopLocationUpdates removes that callback. lastKnownLocation returns only the cache, so it stays
 * null until the first update arrives.
 */
package net.ixdavel.multiplatform.core.location

import android.content.Context
import android.os.Looper
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.Priority
import net.ixdavel.multiplatform.core.location.LocationProvider.LocationUpdateListener
import net.ixdavel.multiplatform.core.logging.GMLog
import net.ixdavel.multiplatform.core.time.TimeProvider

class FusedOnlyLocationProvider(
    private val context: Context,
    private val locationConverter: LocationConverter
) : LocationProvider {

    private companion object {
        /**
         * The requested interval between fused updates.
         */
        const val LOCATION_UPDATE_RATE_MS = 1000L
    }

    constructor(context: Context) : this(context, AndroidLocationConverter(object : TimeProvider {
        override val currentTimeMillis: Long
            get() = System.currentTimeMillis()
    })
    )

    override var active: Boolean = false
        private set

    private val listener: MutableList<LocationUpdateListener> = mutableListOf()
    private var fusedLocationClient: FusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(context)

    /**
     * Reusing one callback instance lets stop cancel exactly the registration that start made.
     */
    private val locationCallback = object : LocationCallback() {
        override fun onLocationResult(locationResult: LocationResult) {
            super.onLocationResult(locationResult)
            locationResult.lastLocation?.let {
                setLastKnownLocation(locationConverter.convert(it))
            }
        }
    }

    private var knownLocation: Location? = null

    /**
     * A null value clears the cache without notifying; otherwise every listener is called in
     * registration order.
     */
    private fun setLastKnownLocation(value: Location?) {
        knownLocation = value
        value?.let {
            listener.forEach { locationListener ->
                locationListener.onLocationUpdated(it)
            }
        }
    }

    override val lastKnownLocation: Location?
        get() = knownLocation

    override fun addLocationUpdateListener(locationUpdateListener: LocationUpdateListener) {
        if (listener.contains(locationUpdateListener).not()) {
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
        // The active guard keeps repeated starts from registering the callback twice.
        if (!active) {
            requestLocationUpdates()
            active = true
            GMLog.d("Location updates started")
        } else {
            GMLog.d("Location updates already active")
        }
    }

    private fun requestLocationUpdates() {
        // Updates also need at least 1 m of movement since the previous one, so a stationary
        // device may get few or none after the first.
        val locationRequestBuilder = LocationRequest.Builder(LOCATION_UPDATE_RATE_MS)
            .setPriority(Priority.PRIORITY_HIGH_ACCURACY)
            .setMinUpdateDistanceMeters(1F)
        val locationRequest = locationRequestBuilder.build()

        // If this call throws, active stays false because the assignment in start is never
        // reached.
        fusedLocationClient.requestLocationUpdates(
            locationRequest,
            locationCallback,
            Looper.getMainLooper()
        )
    }

    /**
     * Not synchronized with start. knownLocation and the listeners survive the stop.
     */
    override fun stopLocationUpdates() {
        GMLog.d("Stopping location updates")
        active = false
        fusedLocationClient.removeLocationUpdates(locationCallback)
    }
}
