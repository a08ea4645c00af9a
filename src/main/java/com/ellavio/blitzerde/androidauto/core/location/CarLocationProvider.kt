/*
 * Supplies locations from the car's hardware location sensor through the shared LocationProvider
 * interface. startLocationUpdates registers one listener with the car sensors at the fastest rate,
 * and each reading is converted and stored. Storing a non-null location pushes it to every
 * registered update listener. Sensor callbacks are dispatched by launching them on a main-thread
 * coroutine scope.
 */
package com.ellavio.blitzerde.androidauto.core.location

import androidx.car.app.hardware.common.OnCarDataAvailableListener
import androidx.car.app.hardware.info.CarHardwareLocation
import androidx.car.app.hardware.info.CarSensors
import com.ellavio.blitzerde.androidauto.core.CarContextProvider
import com.ellavio.blitzerde.androidauto.core.carHardwareManager
import com.ellavio.blitzerde.shared.location.provider.LocationProvider
import com.ellavio.blitzerde.shared.location.toLocation
import com.ellavio.blitzerde.shared.logging.AppLogger
import javax.inject.Inject
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import net.ixdavel.blitzerde.location.LocationUpdateListener
import net.ixdavel.blitzerde.model.Location

class CarLocationProvider @Inject constructor(private val carContextProvider: CarContextProvider) :
    LocationProvider {

    private val locationUpdateListener: MutableList<LocationUpdateListener> = mutableListOf()
    override var active = false
        private set
    private var location: Location? = null
        set(value) {
            field = value
            value?.let {
                locationUpdateListener.forEach { listener -> listener.onLocationUpdated(it) }
            }
        }

    private val scope = MainScope()

    /**
     * A single listener instance is kept so the same object can be removed again in
     * stopLocationUpdates.
     */
    private val listener = OnCarDataAvailableListener<CarHardwareLocation> { data ->
        location = data.location.value?.toLocation()
    }

    override val lastKnownLocation: Location?
        get() = location

    override fun addLocationUpdateListener(locationUpdateListener: LocationUpdateListener) {
        this.locationUpdateListener.add(locationUpdateListener)
    }

    override fun removeLocationUpdateListener(locationUpdateListener: LocationUpdateListener) {
        this.locationUpdateListener.remove(locationUpdateListener)
    }

    override fun startLocationUpdates() {
        // Repeated starts are ignored while active. If no car context or sensors are available,
        // nothing registers and active stays false.
        if (active) return
        AppLogger.d { "Start location updates" }
        getCarSensors()?.let {
            // active is set before registering and reset if registration throws, so a failed start
            // can be retried.
            active = true
            try {
                it.addCarHardwareLocationListener(
                    CarSensors.UPDATE_RATE_FASTEST,
                    { runnable -> scope.launch { runnable.run() } },
                    listener,
                )
            } catch (e: Exception) {
                AppLogger.e { e.toString() }
                active = false
            }
        }
    }

    override fun stopLocationUpdates() {
        AppLogger.d { "Stop location updates" }
        // Removal failures are swallowed, and active is cleared regardless.
        runCatching { getCarSensors()?.removeCarHardwareLocationListener(listener) }
        active = false
    }

    private fun getCarSensors(): CarSensors? =
        carContextProvider.carContext?.let { it.carHardwareManager?.carSensors }
}
