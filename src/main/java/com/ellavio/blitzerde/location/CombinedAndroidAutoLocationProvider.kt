/*
 * Merges location fixes from the car provider and the fused GPS provider into one stream for its
 * own listeners. Both providers report to onLocationUpdated, which keeps the better of the stored
 * and incoming fix in lastKnownLocation through BasicLocationPicker. A once-per-second loop,
 * started by startLocationUpdates, copies that value into publishedLocation, whose setter notifies
 * listeners. The car provider is also gated by the Android Auto session state, so it runs only
 * while a session is connected and updates are active.
 */
package com.ellavio.blitzerde.location

import com.ellavio.blitzerde.androidauto.core.connection.AndroidAutoSessionState
import com.ellavio.blitzerde.androidauto.core.location.CarLocationProvider
import com.ellavio.blitzerde.shared.location.provider.FusedGpsLocationProvider
import com.ellavio.blitzerde.shared.location.provider.LocationProvider
import com.ellavio.blitzerde.shared.utils.launchAndCollect
import com.ellavio.blitzerde.shared.utils.loop
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.time.Duration.Companion.seconds
import net.ixdavel.blitzerde.location.LocationUpdateListener
import net.ixdavel.blitzerde.model.Location

/**
 *  Provides location updates combined from the [CarLocationProvider] and the [FusedGpsLocationProvider].
 *  The [CarLocationProvider] is only active while an Android Auto session is connected, the
 *  [FusedGpsLocationProvider] whenever location updates are started. The better of the received locations
 *  is picked by the [BasicLocationPicker] and published once per second.
 */
@Singleton
class CombinedAndroidAutoLocationProvider @Inject constructor(
    private val androidAutoSessionState: AndroidAutoSessionState,
    private val carLocationProvider: CarLocationProvider,
    private val fusedGpsLocationProvider: FusedGpsLocationProvider,
    private val locationPicker: BasicLocationPicker,
) : LocationProvider, LocationUpdateListener {
    /**
     * Also read by the session-state collector in init, so a connection while inactive does not
     * start the car provider.
     */
    override var active = false
        private set
    override var lastKnownLocation: Location? = null
        private set
    private val scope = MainScope()
    private var publishingJob: Job? = null

    /**
     * Listeners are notified only for a non-null value that is not equal to the last published
     * one, so the loop re-assigning an unchanged fix every second stays silent.
     */
    private var publishedLocation: Location? = null
        set(value) {
            if (value != field && value != null) {
                field = value
                locationUpdateListeners.forEach {
                    it.onLocationUpdated(value)
                }
            }
        }

    private val locationUpdateListeners = mutableSetOf<LocationUpdateListener>()

    init {
        carLocationProvider.addLocationUpdateListener(this)
        fusedGpsLocationProvider.addLocationUpdateListener(this)
        // For each session state it receives, the car provider is started only if connected and
        // active, otherwise stopped.
        scope.launchAndCollect(
            androidAutoSessionState.state,
        ) { isCarConnected ->
            if (isCarConnected && active) {
                carLocationProvider.startLocationUpdates()
            } else {
                carLocationProvider.stopLocationUpdates()
            }
        }
    }

    override fun addLocationUpdateListener(locationUpdateListener: LocationUpdateListener) {
        locationUpdateListeners.add(locationUpdateListener)
    }

    override fun startLocationUpdates() {
        // Repeated calls return early, so no second publishing loop is launched.
        if (active) {
            return
        }
        active = true
        // The collector only reacts to state it receives, so an already connected session is
        // checked here directly.
        if (androidAutoSessionState.sessionActive) {
            carLocationProvider.startLocationUpdates()
        }
        fusedGpsLocationProvider.startLocationUpdates()

        publishingJob = scope.launch {
            loop(1.seconds) {
                lastKnownLocation?.let { location ->
                    publishedLocation = location
                }
            }
        }
    }

    /**
     * lastKnownLocation and publishedLocation are kept, so after a restart the loop publishes the
     * old fix first, and listeners hear it again only if it differs from the last published one.
     */
    override fun stopLocationUpdates() {
        active = false
        carLocationProvider.stopLocationUpdates()
        fusedGpsLocationProvider.stopLocationUpdates()
        publishingJob?.cancel()
        publishingJob = null
    }

    override fun removeLocationUpdateListener(locationUpdateListener: LocationUpdateListener) {
        locationUpdateListeners.remove(locationUpdateListener)
    }

    /**
     * Called by both providers, so fixes from either one compete in the picker.
     */
    override fun onLocationUpdated(location: Location) {
        lastKnownLocation = locationPicker.getBestLocation(lastKnownLocation, location)
    }
}
