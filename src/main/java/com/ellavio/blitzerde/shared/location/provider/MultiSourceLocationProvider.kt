/*
 * Holds named location providers and routes updates from exactly one active provider to its own
 * listeners. It registers itself as listener on the active provider and re-fans each update out.
 * Switching providers moves that registration, then starts the new provider and stops all others.
 */
package com.ellavio.blitzerde.shared.location.provider

import com.ellavio.blitzerde.shared.logging.AppLogger

import net.ixdavel.blitzerde.location.LocationUpdateListener
import net.ixdavel.blitzerde.model.Location

/** This encapsulates multiple LocationProviders and activates/deactivates the relevant ones. */
class MultiSourceLocationProvider(
    private val locationProviders: Map<String, LocationProvider>,
    defaultProvider: String
) :
    LocationProvider, LocationUpdateListener {
    /**
     * A list, so the same listener added twice is notified twice.
     */
    private val locationUpdateListeners = mutableListOf<LocationUpdateListener>()

    private var activeLocationProvider: LocationProvider? = null
        set(value) {
            AppLogger.i { "Switching location provider to ${value?.javaClass?.simpleName}" }
            // Detaching from the old provider before attaching to the new one ensures only the
            // active provider's updates are forwarded.
            field?.removeLocationUpdateListener(this)
            field = value
            activeLocationProvider?.addLocationUpdateListener(this)
        }

    init {
        // An unknown default key throws here, so an instance always starts with an active
        // provider.
        activeLocationProvider = locationProviders[defaultProvider] ?: throw IllegalArgumentException("Location providers must not be empty")
    }

    override val active: Boolean
        get() = activeLocationProvider?.active ?: false

    override val lastKnownLocation: Location?
        get() = activeLocationProvider?.lastKnownLocation

    fun getActiveLocationProviderName(): String? {
        // Matches by equals on the provider instance. If one provider is mapped under several
        // keys, the first key in map order is returned.
        return locationProviders.entries.firstOrNull { (_, value) ->
            value == activeLocationProvider
        }?.key
    }

    override fun addLocationUpdateListener(locationUpdateListener: LocationUpdateListener) {
        locationUpdateListeners.add(locationUpdateListener)
    }

    override fun removeLocationUpdateListener(locationUpdateListener: LocationUpdateListener) {
        locationUpdateListeners.remove(locationUpdateListener)
    }

    override fun startLocationUpdates() {
        activeLocationProvider?.startLocationUpdates()
    }

    override fun stopLocationUpdates() {
        activeLocationProvider?.stopLocationUpdates()
    }

    fun changeLocationProvider(locationProviderName: String) {
        // Requesting the current name does nothing, and the providers' running state is left as it
        // is.
        if (getActiveLocationProviderName() == locationProviderName) {
            AppLogger.d { "Location provider already active" }
            return
        }

        val newActiveLocationProvider = locationProviders[locationProviderName]
        if (newActiveLocationProvider != null) {
            // Assigning through the setter moves this object's listener registration to the new
            // provider.
            activeLocationProvider = newActiveLocationProvider

            // start the selected provider and stop all others
            locationProviders.forEach { (providerName, provider) ->
                if (providerName == locationProviderName) {
                    // Switching always starts the selected provider, even if updates had been
                    // stopped before the switch.
                    provider.startLocationUpdates()
                } else {
                    provider.stopLocationUpdates()
                }
            }
        } else {
            // An unknown name leaves the current provider active and running.
            AppLogger.d { "Requested location provider [$locationProviderName] not found" }
        }

    }

    /**
     * Called only by the active provider, because the setter registers this object on that
     * provider alone.
     */
    override fun onLocationUpdated(location: Location) {
        for (l in locationUpdateListeners) {
            l.onLocationUpdated(location)
        }
    }
}
