/*
 * Chooses the location marker drawable for the car map and tells listeners when that choice
 * changes. Reporting-availability, GPS-accuracy and navigation start/stop callbacks all recompute
 * iconResource from the current SDK state. Its setter notifies listeners only when the value
 * actually differs. getIconName turns the current resource and the active light/dark style into a
 * key of the map from getLocationIcons, which holds either the redesign or the legacy drawables.
 */
package com.ellavio.blitzerde.androidauto.core.map.location

import androidx.annotation.DrawableRes
import com.ellavio.blitzerde.androidauto.R
import com.ellavio.blitzerde.shared.R as SharedR
import com.ellavio.blitzerde.shared.logging.AppLogger
import com.ellavio.blitzerde.shared.map.style.IsLightStyleActiveUseCase
import com.ellavio.blitzerde.shared.usecases.IsRedesignEnabledUseCase
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import net.ixdavel.blitzerde.BlitzerdeSdk
import net.ixdavel.blitzerde.reporting.AvailabilityStateListener
import net.ixdavel.blitzerde.reporting.ReportingAvailabilityTracker.AvailabilityState
import net.ixdavel.blitzerde.reporting.ReportingAvailabilityTracker.AvailabilityState.UNAVAILABLE_GPS_DISABLED
import net.ixdavel.blitzerde.reporting.ReportingAvailabilityTracker.AvailabilityState.UNAVAILABLE_GPS_INACCURATE
import net.ixdavel.blitzerde.reporting.accuracy.GpsAccuracyNotifier.GpsAccuracyListener
import net.ixdavel.multiplatform.navigation.NavigationSdk
import net.ixdavel.multiplatform.navigation.model.Routable
import net.ixdavel.multiplatform.navigation.routing.events.NavigationEventHandler.OnNavigationStartedListener
import net.ixdavel.multiplatform.navigation.routing.events.NavigationEventHandler.OnNavigationStoppedListener

/** Provides resources for the location icons */
@Singleton
class LocationIconResProvider @Inject constructor(
        private val blitzerdeSdk: BlitzerdeSdk,
        private val navigationSdk: NavigationSdk,
        private val isRedesignEnabledUseCase: IsRedesignEnabledUseCase,
        private val isLightStyleActiveUseCase: IsLightStyleActiveUseCase
) : AvailabilityStateListener, GpsAccuracyListener, OnNavigationStartedListener, OnNavigationStoppedListener {

    /**
     * There is no duplicate check, so a listener added twice is notified twice, and remove drops
     * only one entry.
     */
    private val listeners = ArrayList<OnLocationIconResChangedListener>()

    /**
     * All four subscriptions feed refreshIconResource, which re-derives the icon from SDK state
     * instead of trusting each event's argument.
     */
    init {
        blitzerdeSdk.addReportingAvailabilityListener(this)
        blitzerdeSdk.gpsAccuracyNotifier.addGpsAccuracyListener(this)
        navigationSdk.addOnNavigationStartedListener(this)
        navigationSdk.addOnNavigationStoppedListener(this)
    }

    /**
     * Starts from the SDK state at construction. The setter is private, so it only changes through
     * refreshIconResource.
     */
    @DrawableRes
    var iconResource: Int = getAppropriateIconResource()
        private set(@DrawableRes value) {
            // Callbacks often fire without changing the outcome. For example, onGpsAccurate while
            // navigation stays active yields the navigation icon again and is ignored here.
            if (field == value) {
                return
            }

            AppLogger.d { "Location icon resource changed: $value" }

            field = value

            // Notification runs in a coroutine on the main dispatcher, so listeners are called on
            // the main thread after the field is already updated, whatever thread the SDK callback
            // used.
            MainScope().launch {
                listeners.forEach {
                    it.onLocationIconResChanged(value)
                }
            }
        }

    /**
     * Both variants define the same six keys, so every name getIconName can return is present in
     * whichever map is chosen.
     */
    fun getLocationIcons(): Map<String, Int> {
        return if (isRedesignEnabledUseCase()) {
            getRedesignLocationIcons()
        } else {
            getLegacyLocationIcons()
        }
    }

    private fun getRedesignLocationIcons(): Map<String, Int> {
        return mapOf(
                "location-free-drive-icon-light" to SharedR.drawable.ic_map_location_default_light,
                "location-inaccurate-gps-icon-light" to SharedR.drawable.ic_map_location_error_light,
                "location-navigation-icon-light" to SharedR.drawable.ic_map_location_navigation_light,
                "location-free-drive-icon-dark" to SharedR.drawable.ic_map_location_default_dark,
                "location-inaccurate-gps-icon-dark" to SharedR.drawable.ic_map_location_error_dark,
                "location-navigation-icon-dark" to SharedR.drawable.ic_map_location_navigation_dark
        )
    }

    /**
     * The legacy set reuses one drawable for both light and dark keys.
     */
    private fun getLegacyLocationIcons(): Map<String, Int> {
        return mapOf(
                "location-free-drive-icon-light" to SharedR.drawable.ic_location_free_drive,
                "location-inaccurate-gps-icon-light" to SharedR.drawable.ic_location_inaccurate_gps,
                "location-navigation-icon-light" to SharedR.drawable.ic_location_navigation,
                "location-free-drive-icon-dark" to SharedR.drawable.ic_location_free_drive,
                "location-inaccurate-gps-icon-dark" to SharedR.drawable.ic_location_inaccurate_gps,
                "location-navigation-icon-dark" to SharedR.drawable.ic_location_navigation
        )
    }

    /**
     * The light/dark style is read on every call rather than cached, so callers get the current
     * style. For example, GPS disabled with a dark style gives
     * "location-inaccurate-gps-icon-dark". The free-drive resource, or any other value, falls
     * through to a free-drive name.
     */
    fun getIconName(): String {
        return when {
            iconResource == R.drawable.ic_location_inaccurate_gps_mapbox -> {
                if (isLightStyleActiveUseCase()) {
                    "location-inaccurate-gps-icon-light"
                } else {
                    "location-inaccurate-gps-icon-dark"
                }
            }
            iconResource == R.drawable.ic_location_navigation_mapbox -> {
                if (isLightStyleActiveUseCase()) {
                    "location-navigation-icon-light"
                } else {
                    "location-navigation-icon-dark"
                }
            }
            else -> {
                if (isLightStyleActiveUseCase()) {
                    "location-free-drive-icon-light"
                } else {
                    "location-free-drive-icon-dark"
                }
            }
        }
    }

    fun addOnLocationIconResChangedListener(listener: OnLocationIconResChangedListener) {
        listeners.add(listener)
    }

    fun removeOnLocationIconResChangedListener(listener: OnLocationIconResChangedListener) {
        listeners.remove(listener)
    }

    /**
     * Like the other four callbacks, this one ignores its argument and re-reads SDK state.
     */
    override fun onAvailabilityStateChanged(availabilityState: AvailabilityState) {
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
        iconResource = getAppropriateIconResource()
    }

    /**
     * GPS problems take priority over navigation. Active navigation with inaccurate GPS still
     * gives the inaccurate-GPS icon, and the free-drive icon appears only when neither case
     * applies.
     */
    private fun getAppropriateIconResource(): Int {
        when {
            blitzerdeSdk.reportAvailabilityState == UNAVAILABLE_GPS_INACCURATE ->
                return R.drawable.ic_location_inaccurate_gps_mapbox
            blitzerdeSdk.reportAvailabilityState == UNAVAILABLE_GPS_DISABLED ->
                return R.drawable.ic_location_inaccurate_gps_mapbox
            navigationSdk.navigationActive ->
                return R.drawable.ic_location_navigation_mapbox
        }
        return R.drawable.ic_location_free_drive_mapbox
    }

    /**
     * Receives the new drawable id on the main thread, only when it differs from the previous one.
     */
    interface OnLocationIconResChangedListener {
        fun onLocationIconResChanged(@DrawableRes iconRes: Int)
    }

}
