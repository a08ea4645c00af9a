/*
 * Publishes the most recent GPS fix to a callback at a fixed rate, however often fixes actually
 * arrive. start registers this object as a LocationManager listener, whose onLocationChanged only
 * stores the newest Location, and launches a main-thread coroutine that re-sends the stored value
 * every publishingFrequencyMs. The active flag links both paths: stop clears it, cancels the job
 * and unregisters the listener. Nothing is published before the first fix, and the same fix
 * repeats until a newer one replaces it.
 */
package net.ixdavel.telemetry.location

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import net.ixdavel.multiplatform.core.logging.GMLog

@SuppressLint("MissingPermission")
class ScheduledLocationProvider(
    private val context: Context,
    private val publishingFrequencyMs: Long = 1000L,
) : LocationProvider, LocationListener {

    private var locationManager: LocationManager? = null
    private var location: Location? = null
    private var onLocationUpdated: (Location) -> Unit = { }
    private var scheduledLocationUpdateJob: Job? = null

    override var active: Boolean = false
        private set

    override fun start(onLocationUpdated: (Location) -> Unit) {
        // A second start while active only swaps in the new callback; the running loop reads the
        // field on each tick, so it picks up the change without a restart.
        if (active) {
            GMLog.d("Already active -> ignoring")
            this.onLocationUpdated = onLocationUpdated
            return
        }

        GMLog.d("Starting location updates")
        try {
            // active must be true before the loop launches, because the while condition reads it;
            // on any failure it is reset and the exception rethrown, so a later start can try
            // again.
            active = true
            this.onLocationUpdated = onLocationUpdated
            initLocationManagerUpdates()
            startScheduledLocationUpdate()
        } catch (e: Exception) {
            active = false
            throw e
        }
    }

    override fun stop() {
        GMLog.d("Stopping location updates")
        active = false
        scheduledLocationUpdateJob?.cancel()
        locationManager?.removeUpdates(this)
    }

    /**
     * ====================================================================================================================
     * LocationListener
     * ====================================================================================================================
     */

    override fun onLocationChanged(location: Location) {
        GMLog.d("Received $location")
        this.location = location
    }

    @SuppressLint("MissingPermission")
    private fun initLocationManagerUpdates() {
        locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // Minimum time 0 and distance 0 ask for every GPS fix; the rate seen by the caller is set
        // by the publishing loop, not by this request.
        locationManager?.requestLocationUpdates(
            LocationManager.GPS_PROVIDER,
            0L,
            0F,
            this
        )
    }

    @Deprecated("Deprecated in Java")
    override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {}

    override fun onProviderEnabled(provider: String) {}

    override fun onProviderDisabled(provider: String) {}

    /**
     * ====================================================================================================================
     * Scheduled Location Update
     * ====================================================================================================================
     */

    private fun startScheduledLocationUpdate() {
        // Cancels any leftover job, so two loops never publish at the same time.
        scheduledLocationUpdateJob?.cancel()
        scheduledLocationUpdateJob = MainScope().launch {
            // Ends when stop clears the flag or the job is cancelled; with the default 1000 ms, a
            // single stored fix is re-sent about once a second.
            while (active && isActive) {
                location?.let {
                    GMLog.d("Publishing location update [$it]")
                    onLocationUpdated.invoke(it)
                }
                delay(publishingFrequencyMs)
            }
        }
    }
}
