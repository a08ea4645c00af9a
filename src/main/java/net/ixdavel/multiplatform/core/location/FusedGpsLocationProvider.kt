/*
 * Takes continuous fixes from the platform GPS provider and uses the fused location API only to
 * seed a first position. startLocationUpdates registers this class as a GPS LocationListener and
 * also requests the fused client's cached location plus one high-accuracy fix. Every result from
 * either source is stored in knownLocation and pushed to all registered listeners.
 * lastKnownLocation falls back from the cache to the GPS provider's last fix and then triggers the
 * same one-shot fused request. stopLocationUpdates unregisters both sources.
 */
package net.ixdavel.multiplatform.core.location

import android.content.Context
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import android.os.Looper
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.Priority
import net.ixdavel.multiplatform.core.location.LocationProvider.LocationUpdateListener
import net.ixdavel.multiplatform.core.logging.GMLog
import net.ixdavel.multiplatform.core.time.TimeProvider

class FusedGpsLocationProvider(
    private val context: Context,
    private val locationConverter: LocationConverter
) : LocationProvider, LocationListener {

    /**
     * The secondary constructor builds a converter whose clock is System.currentTimeMillis.
     */
    constructor(context: Context) : this(context, AndroidLocationConverter(object : TimeProvider {
        override val currentTimeMillis: Long
            get() = System.currentTimeMillis()
    })
    )

    override var active: Boolean = false
        private set

    /**
     * Registration order is kept, and duplicates are never added.
     */
    private val listener: MutableList<LocationUpdateListener> = mutableListOf()
    private var fusedLocationClient = LocationServices.getFusedLocationProviderClient(context)
    /**
     * Non-null while a one-shot fused request is pending. It prevents a second registration and
     * lets stop cancel the request.
     */
    private var fusedLocationCallback: LocationCallback? = null


    private var knownLocation: Location? = null

    /**
     * A null value clears the cache silently. A non-null value reaches every listener
     * synchronously on the calling thread, the main looper for fused results.
     */
    private fun setLastKnownLocation(value: Location?) {
        knownLocation = value
        value?.let {
            listener.forEach { locationListener ->
                locationListener.onLocationUpdated(it)
            }
        }
    }

    private fun getLocationManager(): LocationManager {
        return context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
    }

    override val lastKnownLocation: Location? get() {
        // A location read from the GPS provider here is returned but not cached in knownLocation.
        var lastKnownLocation = knownLocation
        if (lastKnownLocation == null) {
            try {
                val location: Location? = getLocationManager()
                    .getLastKnownLocation(LocationManager.GPS_PROVIDER)
                    ?.let {
                        locationConverter.convert(it)
                    }

                if (location == null) {
                    /* we can not get the last known location since we don't have one yet.
                       fall back to last known location from fused location api
                       this step is needed since we only use LocationManager.GPS_PROVIDER
                    */
                    requestLastKnowFusedLocation()
                } else {
                    lastKnownLocation = location
                }

            } catch (error: Exception) {
                // Any failure, for example a refused permission, is logged, and the getter then
                // returns null.
                GMLog.e(error.toString())
            }
        }

        return lastKnownLocation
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
        if (!active) {
            try {
                // A minimum time of 0 and a minimum distance of 0 ask for every GPS fix. A device
                // without a GPS provider registers nothing but still goes on to the fused request
                // and becomes active.
                getLocationManager().getProvider(LocationManager.GPS_PROVIDER)?.let { provider ->
                    getLocationManager().requestLocationUpdates(
                        provider.name,
                        0,
                        0f,
                        this
                    )
                }
            } catch (e: Exception) {
                // The exception is rethrown, so no fused request is made and a later start may
                // retry.
                active = false
                throw e
            }

            // we can not get the last known location since we don't have one yet
            // poll from fused location api
            // this step is needed since we only use LocationManager.GPS_PROVIDER
            requestLastKnowFusedLocation()

            // active is set only after both registrations, so a failure above leaves it false.
            active = true
            GMLog.d("Location updates started")
        } else {
            GMLog.d("Location updates already active")
        }
    }

    private fun requestLastKnowFusedLocation() {
        // The 100 ms interval matters only until the first result, which cancels the request.
        val locationRequestBuilder = LocationRequest.Builder(100L)
            .setPriority(Priority.PRIORITY_HIGH_ACCURACY)
        val locationRequest = locationRequestBuilder.build()

        // This is skipped while an earlier one-shot request is still pending, so repeated calls
        // from the lastKnownLocation getter do not stack callbacks.
        if (fusedLocationCallback == null) fusedLocationClient?.requestLocationUpdates(
            locationRequest,
            object : LocationCallback() {
                override fun onLocationResult(locationResult: LocationResult) {
                    super.onLocationResult(locationResult)

                    GMLog.d("onLocationResult")

                    locationResult.lastLocation?.let {
                        // The first fix removes the updates and is published.
                        fusedLocationClient?.removeLocationUpdates(this)
                        // Clearing the field lets a later call register a new one-shot request.
                        fusedLocationCallback = null

                        setLastKnownLocation(locationConverter.convert(it))
                    }
                }
            }.also { fusedLocationCallback = it },
            Looper.getMainLooper()
        )

        // Independent of the request above, the fused client's cached location, when it has one,
        // is published too; it may reach listeners before or after the fresh fix.
        fusedLocationClient?.lastLocation?.addOnSuccessListener { location: android.location.Location? ->
            if (location != null) {
                GMLog.d("Using last known fused location")
                setLastKnownLocation(locationConverter.convert(location))
            }
        }
    }

    /**
     * Unlike start, this is not synchronized. The cached location and the listeners are kept.
     */
    override fun stopLocationUpdates() {
        GMLog.d("Stopping location updates")
        active = false
        getLocationManager().removeUpdates(this)
        fusedLocationCallback?.let { fusedLocationClient?.removeLocationUpdates(it) }
        fusedLocationCallback = null
    }

    /**
     * Each GPS fix overwrites the cache and notifies listeners.
     */
    override fun onLocationChanged(location: android.location.Location) {
        setLastKnownLocation(locationConverter.convert(location))
    }

    /**
     * Status changes and provider enable or disable events are ignored.
     */
    @Deprecated("Deprecated in Java")
    override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {
    }

    override fun onProviderEnabled(provider: String) {
    }

    override fun onProviderDisabled(provider: String) {
    }
}
