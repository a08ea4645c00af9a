/*
 * Shows the user's position through the car map's location component delegate rather than a custom
 * layer. When the map is ready it subscribes to the predicted location provider at once, but
 * enables the component only after a fixed delay in a coroutine. Location updates and
 * icon-resource changes are forwarded to the component. Teardown unsubscribes, cancels a pending
 * enable and disables the component.
 */
package com.ellavio.blitzerde.androidauto.core.map.maplibre.data

import com.ellavio.blitzerde.androidauto.core.map.CarMap
import com.ellavio.blitzerde.androidauto.core.map.data.CarMapDataHandler
import com.ellavio.blitzerde.androidauto.core.map.location.LocationIconResProvider
import com.ellavio.blitzerde.shared.location.provider.LocationProvider
import javax.inject.Inject
import javax.inject.Named
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import net.ixdavel.blitzerde.location.LocationUpdateListener
import net.ixdavel.blitzerde.model.Location

@Singleton
class LocationComponentCarMapDataHandler(
    private val locationProvider: LocationProvider,
    private val locationIconResProvider: LocationIconResProvider,
    private val scope: CoroutineScope
) : CarMapDataHandler(),
    LocationUpdateListener,
    LocationIconResProvider.OnLocationIconResChangedListener {

    /**
     * Production constructor; supplies a main-thread MainScope for the delayed enable.
     */
    @Inject
    constructor(
        @Named("PredictedLocationProvider") locationProvider: LocationProvider,
        locationIconResProvider: LocationIconResProvider
    ) : this(locationProvider, locationIconResProvider, MainScope())

    private var initJob: Job? = null

    init {
        locationIconResProvider.addOnLocationIconResChangedListener(this)
    }

    override fun onCarMapReady(carMap: CarMap) {
        super.onCarMapReady(carMap)
        locationProvider.addLocationUpdateListener(this)

        // Cancelling a still-pending job keeps a repeated ready call from enabling the component
        // twice.
        initJob?.cancel()
        initJob = scope.launch {
            delay(INIT_DELAY_MILLIS)
            enableLocationComponent(carMap)
        }
    }

    private fun enableLocationComponent(carMap: CarMap) {
        carMap.locationComponentDelegate?.enable()
        // Applies the current icon resource right after enabling.
        updateLocationIcon()
    }

    override fun onCarMapDestroyed() {
        locationProvider.removeLocationUpdateListener(this)
        initJob?.cancel()
        initJob = null
        carMap?.locationComponentDelegate?.disable()
        super.onCarMapDestroyed()
    }

    override fun onLocationUpdated(location: Location) {
        updateLocation(location)
    }

    override fun onLocationIconResChanged(iconRes: Int) {
        updateLocationIcon(iconRes)
    }

    /**
     * A null car map or delegate turns this into a no-op, for example for updates that arrive
     * before the map is ready.
     */
    private fun updateLocation(location: Location) {
        carMap?.locationComponentDelegate?.updateLocation(location)
    }

    private fun updateLocationIcon(
        iconResource: Int = locationIconResProvider.iconResource
    ) {
        carMap?.locationComponentDelegate?.setIconImage(iconResource)
    }

    private companion object {
        @Deprecated("we need to skip the updateSource Calls from maplibre error message until API 25")
        const val INIT_DELAY_MILLIS = 2000L
    }
}
