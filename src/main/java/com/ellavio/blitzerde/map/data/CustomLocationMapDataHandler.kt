/*
 * Draws the device position as one icon feature in its own source, with an icon layer placed below
 * the reference layer. Attaching registers icons, then the source, then the layer, and shows the
 * last known location at once. Between onResume and onPause the handler listens for location and
 * icon changes. Each update builds a State and an animator through the helper, and the animator
 * hands states to updateSourceByState, which writes the source and remembers the last drawn state.
 */
package com.ellavio.blitzerde.map.data

import android.animation.ValueAnimator
import android.content.Context
import com.ellavio.blitzerde.androidauto.core.map.location.LocationIconResProvider
import com.ellavio.blitzerde.androidauto.core.map.location.LocationIconResProvider.OnLocationIconResChangedListener
import com.ellavio.blitzerde.map.data.delegate.MapLibreMapDataDelegate
import com.ellavio.blitzerde.shared.location.provider.LocationProvider
import com.ellavio.blitzerde.shared.map.data.CustomLocationComponentHelper
import com.ellavio.blitzerde.shared.map.data.State
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds
import net.ixdavel.blitzerde.BlitzerdeSdk
import net.ixdavel.blitzerde.location.LocationUpdateListener
import net.ixdavel.blitzerde.model.Location
import net.ixdavel.blitzerde.reporting.ReportingAvailabilityTracker.AvailabilityState.UNAVAILABLE_GPS_DISABLED
import net.ixdavel.blitzerde.reporting.ReportingAvailabilityTracker.AvailabilityState.UNAVAILABLE_GPS_INACCURATE

open class CustomLocationMapDataHandler(
    private val blitzerdeSdk: BlitzerdeSdk,
    private val locationProvider: LocationProvider,
    private val locationIconResProvider: LocationIconResProvider,
    private val referenceLayer: String,
) : MapDataHandler(),
    LocationUpdateListener, OnLocationIconResChangedListener {

    /**
     * Last state written to the source; null until the first draw, so icon changes before then do
     * nothing.
     */
    private var lastUsedState: State? = null
    /**
     * Running animator; its animated value becomes the start of the next animation.
     */
    private var locationAnimator: ValueAnimator? = null

    private val iconName
        get() = locationIconResProvider.getIconName()

    override fun onAttach(
        context: Context,
        mapLibreMapDataDelegate: MapLibreMapDataDelegate,
    ) {
        super.onAttach(context, mapLibreMapDataDelegate)
        initIcons()
        initSources()
        initLayers()
        // Jumps straight to the last known position so the icon shows before the first update
        // arrives.
        locationProvider.lastKnownLocation?.let {
            setLocation(it)
        }
    }

    private fun initIcons() {
        locationIconResProvider.getLocationIcons().forEach { (name, iconRes) ->
            addImage(name, iconRes)
        }
    }

    override fun onResume() {
        super.onResume()
        locationProvider.addLocationUpdateListener(this)
        locationIconResProvider.addOnLocationIconResChangedListener(this)
    }

    override fun onPause() {
        super.onPause()
        locationProvider.removeLocationUpdateListener(this)
        locationIconResProvider.removeOnLocationIconResChangedListener(this)
    }

    private fun initLayers() {
        addLayerBelow(
            CustomLocationComponentHelper.createIconLayer(
                LOCATION_NAVIGATION_LAYER,
                LOCATION_SOURCE,
            ),
            referenceLayer,
        )
    }

    private fun initSources() {
        addSource(LOCATION_SOURCE)
    }

    override fun clear() {
        clearSource(LOCATION_SOURCE)
    }

    /**
     * Redraws the last state with the current icon name and accuracy; the copy differs from
     * lastUsedState, so the equality check in updateSourceByState lets it through.
     */
    override fun onLocationIconResChanged(iconRes: Int) {
        lastUsedState?.let { state ->
            updateSourceByState(state.copy(iconName = iconName, accurate = gpsAccurate))
        }
    }

    override fun onLocationUpdated(location: Location) {
        // Positions inside the viewport glide over one second, others jump there with zero
        // duration.
        if (shouldAnimate(location)) {
            moveLocation(location)
        } else {
            setLocation(location)
        }
    }

    private fun shouldAnimate(location: Location): Boolean {
        // False when no delegate is attached as well as when the location lies outside the
        // viewport.
        return mapLibreMapDataDelegate?.isInViewPort(location.latLng) == true
    }

    private fun setLocation(location: Location) {
        moveLocation(location, Duration.ZERO)
    }

    private fun moveLocation(
        location: Location,
        duration: Duration = 1.seconds,
    ) {
        // Read before cancelling, so a new animation starts from where the icon currently is
        // rather than from the old target. Listeners are removed first so the old animator writes
        // nothing more to the source.
        val animatedState = locationAnimator?.animatedValue as? State
        locationAnimator?.removeAllUpdateListeners()
        locationAnimator?.cancel()
        val state = CustomLocationComponentHelper.createState(location, iconName, lastUsedState)
        // An identical state creates no new animator.
        if (lastUsedState == state) {
            return
        }
        // With no running animation, lastState and newState are the same state, as on the first
        // fix.
        locationAnimator =
            CustomLocationComponentHelper.createAnimator(
                lastState = animatedState ?: state,
                newState = state,
                duration = duration,
                onUpdate = ::updateSourceByState,
            )
    }

    private fun updateSourceByState(state: State) {
        // Skips writing while the handler is not active and when the state equals the one last
        // drawn.
        if (!active || lastUsedState == state) return
        lastUsedState = state
        updateSource(
            LOCATION_SOURCE,
            CustomLocationComponentHelper
                .createFeature(context, state, iconName),
        )
    }

    /**
     * True only when the accuracy notifier reports accurate and the reporting state is neither
     * GPS-inaccurate nor GPS-disabled.
     */
    private val gpsAccurate: Boolean
        get() =
            blitzerdeSdk.gpsAccuracyNotifier.gpsAccurate &&
                blitzerdeSdk.reportAvailabilityState !=
                UNAVAILABLE_GPS_INACCURATE &&
                blitzerdeSdk.reportAvailabilityState !=
                UNAVAILABLE_GPS_DISABLED

    companion object {
        private const val LOCATION_SOURCE = "location-source"
        private const val LOCATION_NAVIGATION_LAYER = "location-navigation-layer"
    }
}
