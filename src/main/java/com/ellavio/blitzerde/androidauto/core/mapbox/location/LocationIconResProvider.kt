/*
 * Chooses the drawable for the map's location puck from reporting availability and navigation
 * state, and notifies registered listeners when that choice changes. At construction it subscribes
 * to the SDK's availability, GPS accuracy and navigation start and stop events. Each event
 * recomputes the icon and assigns it to iconResource, whose setter drops unchanged values and
 * dispatches real changes in a main-thread coroutine.
 */
package com.ellavio.blitzerde.androidauto.core.mapbox.location

import com.ellavio.blitzerde.androidauto.R
import com.ellavio.blitzerde.shared.logging.AppLogger
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import net.ixdavel.blitzerde.BlitzerdeSdk
import net.ixdavel.blitzerde.reporting.AvailabilityStateListener
import net.ixdavel.blitzerde.reporting.ReportingAvailabilityTracker
import net.ixdavel.blitzerde.reporting.accuracy.GpsAccuracyNotifier
import net.ixdavel.multiplatform.navigation.NavigationSdk
import net.ixdavel.multiplatform.navigation.model.Routable
import net.ixdavel.multiplatform.navigation.routing.events.NavigationEventHandler

@Singleton
class LocationIconResProvider @Inject constructor(
    private val blitzerdeSdk: BlitzerdeSdk,
    private val navigationSdk: NavigationSdk
) : AvailabilityStateListener, GpsAccuracyNotifier.GpsAccuracyListener, NavigationEventHandler.OnNavigationStartedListener,
    NavigationEventHandler.OnNavigationStoppedListener {

    init {
        blitzerdeSdk.addReportingAvailabilityListener(this)
        blitzerdeSdk.gpsAccuracyNotifier.addGpsAccuracyListener(this)
        navigationSdk.addOnNavigationStartedListener(this)
        navigationSdk.addOnNavigationStoppedListener(this)
    }

    private val listeners: MutableList<OnLocationIconResChangedListener> = mutableListOf()

    /**
     * The initial value is computed without going through the setter, so listeners receive no
     * callback for it.
     */
    var iconResource: Int = getAppropriateIcon()
        private set(value) {
            // Equal values return early; for example, a GPS-accurate event during free drive that
            // leaves the icon unchanged notifies nobody.
            if (field == value) return
            AppLogger.d { "Location icon resource changed: $value" }
            field = value
            // Listeners run later on the main thread, after the field is already updated, so they
            // read the new value from iconResource as well.
            MainScope().launch {
                listeners.forEach { it.onLocationIconResChanged(value) }
            }
        }

    fun addOnLocationIconResChangedListener(listener: OnLocationIconResChangedListener) {
        listeners.add(listener)
    }

    fun removeOnLocationIconResChangedListener(listener: OnLocationIconResChangedListener) {
        listeners.remove(listener)
    }

    /**
     * Every event callback ignores its arguments and recomputes the icon from the SDKs' current
     * state.
     */
    override fun onAvailabilityStateChanged(availabilityState: ReportingAvailabilityTracker.AvailabilityState) {
        refreshIconResource()
    }

    override fun onGpsAccurate() {
        refreshIconResource()
    }

    override fun onGpsInaccurate() {
        refreshIconResource()
    }

    override fun onNavigationStarted(routable: Routable) {
        refreshIconResource()
    }

    override fun onNavigationStopped() {
        refreshIconResource()
    }

    private fun refreshIconResource() {
        iconResource = getAppropriateIcon()
    }

    /**
     * Both unavailable-GPS states take priority over navigation, so navigation active with GPS
     * disabled still yields the inaccurate icon; otherwise the choice is the navigation icon while
     * navigation is active, else the free-drive icon.
     */
    private fun getAppropriateIcon(): Int {
        return if (blitzerdeSdk.reportAvailabilityState == ReportingAvailabilityTracker.AvailabilityState.UNAVAILABLE_GPS_INACCURATE) {
            R.drawable.ic_location_inaccurate_gps_mapbox
        } else if (blitzerdeSdk.reportAvailabilityState == ReportingAvailabilityTracker.AvailabilityState.UNAVAILABLE_GPS_DISABLED) {
            R.drawable.ic_location_inaccurate_gps_mapbox
        } else if (navigationSdk.navigationActive) {
            R.drawable.ic_location_navigation_mapbox
        } else {
            R.drawable.ic_location_free_drive_mapbox
        }
    }

    interface OnLocationIconResChangedListener {
        fun onLocationIconResChanged(iconRes: Int)
    }
}
