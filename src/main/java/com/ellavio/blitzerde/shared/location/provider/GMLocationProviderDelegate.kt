package com.ellavio.blitzerde.shared.location.provider

import com.ellavio.blitzerde.shared.toLocation
import net.ixdavel.blitzerde.location.LocationUpdateListener
import net.ixdavel.blitzerde.model.Location

/**
 * Makes a LocationProvider of the navigation SDK usable as the app's [LocationProvider]: its
 * locations are converted to the SDK model on the way out.
 */
class GMLocationProviderDelegate(
    private val delegate: net.ixdavel.multiplatform.core.location.LocationProvider
) : LocationProvider {

    /**
     * One wrapper per app listener, so that removing the listener removes its wrapper.
     */
    private val listeners =
        mutableMapOf<LocationUpdateListener, net.ixdavel.multiplatform.core.location.LocationProvider.LocationUpdateListener>()

    override val active: Boolean
        get() = delegate.active

    override val lastKnownLocation: Location?
        get() = delegate.lastKnownLocation?.toLocation()

    override fun addLocationUpdateListener(locationUpdateListener: LocationUpdateListener) {
        if (listeners.containsKey(locationUpdateListener)) return
        val wrapper =
            object : net.ixdavel.multiplatform.core.location.LocationProvider.LocationUpdateListener {
                override fun onLocationUpdated(location: net.ixdavel.multiplatform.core.location.Location) {
                    locationUpdateListener.onLocationUpdated(location.toLocation())
                }
            }
        listeners[locationUpdateListener] = wrapper
        delegate.addLocationUpdateListener(wrapper)
    }

    override fun removeLocationUpdateListener(locationUpdateListener: LocationUpdateListener) {
        listeners.remove(locationUpdateListener)?.let { delegate.removeLocationUpdateListener(it) }
    }

    override fun startLocationUpdates() {
        delegate.startLocationUpdates()
    }

    override fun stopLocationUpdates() {
        delegate.stopLocationUpdates()
    }
}
