/*
 * Replays the waypoints of a Route as fake locations, emitting one per second on a main-scope
 * coroutine. Each emission goes through the lastKnownLocation setter, which notifies every
 * listener. A route must be set before starting, because stopping clears it.
 */
package com.ellavio.blitzerde.shared.location.provider

import com.ellavio.blitzerde.shared.toLatLng

import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

import kotlin.time.Duration.Companion.seconds

import net.ixdavel.blitzerde.geodesy.Geodesy
import net.ixdavel.blitzerde.location.LocationUpdateListener
import net.ixdavel.blitzerde.model.Length
import net.ixdavel.blitzerde.model.Location
import net.ixdavel.blitzerde.model.Speed
import net.ixdavel.multiplatform.navigation.model.Route

class RouteLocationProvider : LocationProvider {
    /**
     * A set, so adding the same listener again has no effect.
     */
    private val locationUpdateListeners: MutableSet<LocationUpdateListener> = mutableSetOf()

    private var route: Route? = null
    private var simulation: Job? = null

    override var lastKnownLocation: Location? = null
        /**
         * Only non-null values are pushed to listeners.
         */
        private set(value) {
            field = value
            field?.let { location ->
                locationUpdateListeners.forEach { it.onLocationUpdated(location) }
            }
        }

    /**
     * True only while the coroutine runs. When the last waypoint has been emitted, the job
     * completes and this turns false.
     */
    override val active: Boolean
        get() = simulation?.isActive ?: false

    override fun addLocationUpdateListener(locationUpdateListener: LocationUpdateListener) {
        locationUpdateListeners.add(locationUpdateListener)
    }

    override fun removeLocationUpdateListener(locationUpdateListener: LocationUpdateListener) {
        locationUpdateListeners.remove(locationUpdateListener)
    }

    fun setRoute(route: Route) {
        this.route = route
    }

    override fun startLocationUpdates() {
        // A second start while replaying is ignored, so two replays never run at once.
        if (simulation?.isActive == true) {
            return
        }

        simulation = MainScope().launch {
            if (!isActive) return@launch
            // With no route or no waypoints, the job ends immediately without emitting anything.
            val route = route ?: return@launch

            val waypoints = route.waypoints ?: return@launch
            // The heading is computed from the previous emitted position. The first waypoint gets
            // a null heading only if no location was ever emitted, and otherwise is measured from
            // the last point of an earlier replay. Speed is fixed at 13.5 m/s, which is 48.6 km/h.
            waypoints.forEach { waypoint ->
                val location = Location(
                    System.currentTimeMillis(),
                    GPS,
                    waypoint.latLng.toLatLng(),
                    null,
                    lastKnownLocation?.let { Geodesy.getHeading(it.latLng, waypoint.latLng.toLatLng()) },
                    Speed.fromMs(13.5),
                    Length.fromMeters(10.0)
                )
                lastKnownLocation = location
                // Suspends without blocking the main thread, so cancellation takes effect between
                // waypoints.
                delay(1.seconds)
            }
        }
    }

    override fun stopLocationUpdates() {
        // Clearing the route means a later start emits nothing until setRoute is called again.
        simulation?.cancel()
        route = null
    }
}
