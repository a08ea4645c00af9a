/*
 * Draws the device position on a map as a rotated icon with a translucent accuracy circle,
 * animating smoothly between location fixes. Each fix from the location provider goes to
 * moveLocation, which builds a State snapshot and, if it differs from the last one, starts a
 * ValueAnimator driven by StateEvaluator. Every frame returns through onAnimationUpdate to
 * updateSourceByState, which writes one point feature to the location source and sets the circle
 * radius in pixels. lastUsedState is shared by these steps: it is both the start point of the next
 * animation and the guard against redundant writes. Availability and GPS-accuracy callbacks
 * re-render the last state with the current icon and color, and these listeners are registered
 * only between onResume and onPause.
 */
package net.ixdavel.blitzerde.map.handler

import android.animation.TypeEvaluator
import android.animation.ValueAnimator
import android.content.Context
import android.view.animation.LinearInterpolator
import com.mapbox.geojson.Feature
import com.mapbox.geojson.Point
import com.mapbox.mapboxsdk.style.expressions.Expression
import com.mapbox.mapboxsdk.style.expressions.Expression.stop
import com.mapbox.mapboxsdk.style.layers.CircleLayer
import com.mapbox.mapboxsdk.style.layers.Property
import com.mapbox.mapboxsdk.style.layers.PropertyFactory.circleColor
import com.mapbox.mapboxsdk.style.layers.PropertyFactory.circleOpacity
import com.mapbox.mapboxsdk.style.layers.PropertyFactory.circlePitchAlignment
import com.mapbox.mapboxsdk.style.layers.PropertyFactory.circleStrokeColor
import com.mapbox.mapboxsdk.style.layers.PropertyFactory.circleStrokeWidth
import com.mapbox.mapboxsdk.style.layers.PropertyFactory.iconAllowOverlap
import com.mapbox.mapboxsdk.style.layers.PropertyFactory.iconIgnorePlacement
import com.mapbox.mapboxsdk.style.layers.PropertyFactory.iconImage
import com.mapbox.mapboxsdk.style.layers.PropertyFactory.iconRotate
import com.mapbox.mapboxsdk.style.layers.PropertyFactory.iconRotationAlignment
import com.mapbox.mapboxsdk.style.layers.PropertyFactory.iconSize
import com.mapbox.mapboxsdk.style.layers.SymbolLayer
import kotlin.math.abs
import kotlin.math.roundToInt
import net.ixdavel.blitzerde.BlitzerdeSdk
import net.ixdavel.blitzerde.core.common.R
import net.ixdavel.blitzerde.core.common.utils.ResourceUtils
import net.ixdavel.blitzerde.map.handler.delegate.MapboxMapDelegate
import net.ixdavel.blitzerde.reporting.AvailabilityStateListener
import net.ixdavel.blitzerde.reporting.ReportingAvailabilityTracker.AvailabilityState
import net.ixdavel.blitzerde.reporting.accuracy.GpsAccuracyNotifier
import net.ixdavel.multiplatform.core.geodesy.Geodesy
import net.ixdavel.multiplatform.core.location.Location
import net.ixdavel.multiplatform.core.location.LocationProvider
import net.ixdavel.multiplatform.core.logging.GMLog
import net.ixdavel.multiplatform.core.model.LatLng
import net.ixdavel.multiplatform.core.units.Duration
import net.ixdavel.multiplatform.navigation.NavigationSdk
import net.ixdavel.multiplatform.navigation.routing.state.NavigationState
import net.ixdavel.multiplatform.navigation.ui.detach.RouteDetachStateProvider

/**
 * The location icon layer is inserted below referenceLayer, and scaleIconSize turns on the
 * zoom-dependent icon size.
 */
class LocationLayerHandler(
    private val blitzerdeSdk: BlitzerdeSdk,
    private val navigationSdk: NavigationSdk,
    private val locationProvider: LocationProvider,
    private val detachStateProvider: RouteDetachStateProvider,
    private val scaleIconSize: Boolean = true,
    private val referenceLayer: String,
) : MapHandler(), ValueAnimator.AnimatorUpdateListener, AvailabilityStateListener,
    GpsAccuracyNotifier.GpsAccuracyListener, LocationProvider.LocationUpdateListener {

    private val navigationState: NavigationState?
        get() = navigationSdk.navigationState

    /**
     * All four icon images are registered here because the symbol layer picks one per frame by
     * name through the icon-name feature property; the source is created before the layers that
     * are bound to it.
     */
    override fun onAttach(context: Context, mapboxMapDelegate: MapboxMapDelegate) {
        super.onAttach(context, mapboxMapDelegate)
        addImage(FREE_DRIVE_ICON, R.drawable.ic_location_free_drive)
        addImage(NAVIGATION_ICON, R.drawable.ic_location_navigation)
        addImage(NAVIGATION_DETACHED_ICON, R.drawable.ic_location_navigation_detached)
        addImage(INACCURATE_GPS_ICON, R.drawable.ic_location_inaccurate_gps)
        initSources()
        initLayers()
    }

    /**
     * Location, availability and accuracy callbacks arrive only while resumed, so no animation is
     * started while paused.
     */
    override fun onResume() {
        super.onResume()
        locationProvider.addLocationUpdateListener(this)
        blitzerdeSdk.addReportingAvailabilityListener(this)
        blitzerdeSdk.gpsAccuracyNotifier.addGpsAccuracyListener(this)
    }

    override fun onPause() {
        super.onPause()
        locationProvider.removeLocationUpdateListener(this)
        blitzerdeSdk.removeReportingAvailabilityListener(this)
        blitzerdeSdk.gpsAccuracyNotifier.removeGpsAccuracyListener(this)
    }

    private fun initLayers() {
        // Location icon
        var locationLayer = SymbolLayer(LOCATION_LAYER, LOCATION_SOURCE)
            .withProperties(
                iconImage(Expression.get(ICON_NAME)),
                iconRotationAlignment(Property.ICON_ROTATION_ALIGNMENT_MAP),
                iconAllowOverlap(true),
                iconIgnorePlacement(true),
                iconRotate(Expression.get(ROTATION))
            )

        // Size grows linearly with zoom and is held at the end values outside the stops, e.g. zoom
        // 14.75 lies halfway between 13.0 and 16.5, giving 0.6 + 0.4 * 0.5 = 0.8; below 12.9 it
        // stays 0.6 and above 19 it stays 1.5.
        if (scaleIconSize) {
            locationLayer = locationLayer.withProperties(
                iconSize(
                    Expression.interpolate(
                        Expression.linear(), Expression.zoom(),
                        stop(12.9f, 0.6f), stop(13.0f, 0.6f),
                        stop(16.5f, 1.0f), stop(19.0f, 1.5f)
                    )
                )
            )
        }

        addLayerBelow(locationLayer, referenceLayer)

        // Location accuracy range
        val accuracyLayer = CircleLayer(ACCURACY_LAYER, LOCATION_SOURCE)
            .withProperties(
                circleColor(Expression.get(ACCURACY_COLOR)),
                circleOpacity(0.15f),
                circlePitchAlignment(Property.CIRCLE_PITCH_ALIGNMENT_MAP),
                circleStrokeWidth(0.5f),
                circleStrokeColor(Expression.get(ACCURACY_COLOR))
            )

        // Placing the accuracy circle below the icon layer keeps the icon drawn on top, and both
        // end up below referenceLayer.
        addLayerBelow(accuracyLayer, LOCATION_LAYER)
    }

    private fun initSources() {
        addSource(LOCATION_SOURCE)
    }

    /**
     * A zero duration makes the icon jump to the fix on the next animation frame instead of
     * gliding.
     */
    fun setLocation(location: Location) {
        moveLocation(location, Duration.fromSeconds(0))
    }

    private var locationAnimator: ValueAnimator? = null
    private var lastUsedState: State? = null

    private fun moveLocation(location: Location, duration: Duration = animationDuration) {
        GMLog.d("moveLocation: ${location.latLng} duration: $duration")

        // Cancel all running animations and keep current state as starting points
        lastUsedState = locationAnimator?.animatedValue as? State
        // Listeners are removed before cancelling so the old animator can push no further frames;
        // its last animated value, captured just above, becomes the start of the new animation, so
        // the icon continues from wherever it currently is.
        locationAnimator?.removeAllUpdateListeners()
        locationAnimator?.cancel()

        // Get latest state
        val bearing = location.heading?.toInt() ?: lastUsedState?.bearing ?: 0

        // When the fix has no heading, the previous bearing is kept (0 if there is none); when it
        // has no accuracy, the circle falls back to the 100 m maximum.
        val newState = State(
            latLng = location.latLng,
            bearing = bearing,
            iconName = iconName,
            accuracyMeters = location.accuracy?.inMeters()?.roundToInt() ?: MAX_ACCURACY_CIRCLE_DIAMETER_METERS,
            accurate = gpsAccurate
        )

        // Ignore new state if it hasn't changed
        if (lastUsedState == newState) {
            // An unchanged state starts no new animation; the previous animator has already been
            // cancelled at this point.
            return
        }

        // Start animation
        locationAnimator = ValueAnimator.ofObject(StateEvaluator(), lastUsedState ?: newState, newState).apply {
            // On the first fix there is no previous state, so start and end are both newState and
            // the icon appears in place without moving.
            this.duration = duration.inWholeMilliseconds()
            interpolator = LinearInterpolator()
            addUpdateListener(this@LocationLayerHandler)
            start()
        }
    }

    /**
     * Frames whose value is not a State are ignored.
     */
    override fun onAnimationUpdate(animation: ValueAnimator) {
        val state = animation.animatedValue as? State
        if (state != null) {
            updateSourceByState(state)
        }
    }

    /**
     * Skips writes while the map is inactive and when the frame equals the last rendered state;
     * each accepted frame becomes the new lastUsedState.
     */
    private fun updateSourceByState(state: State) {
        if (!active) {
            GMLog.d("Skipping source update -> map is not active")
            return
        }

        if (lastUsedState == state) {
            return
        }

        lastUsedState = state

        // Update properties
        val point = Feature.fromGeometry(Point.fromLngLat(state.latLng.longitude, state.latLng.latitude))
        point.addNumberProperty(ROTATION, state.bearing)
        // The icon is read from the live iconName getter rather than from state.iconName, so it
        // reflects availability and navigation changes immediately.
        point.addStringProperty(ICON_NAME, iconName)
        point.addStringProperty(
            ACCURACY_COLOR,
            if (state.accurate) {
                // The accuracy circle fill and stroke use the primary color when GPS is considered
                // accurate and red otherwise.
                ResourceUtils.getColorString(context, R.color.primary)
            } else {
                ResourceUtils.getColorString(context, R.color.red)
            }
        )

        // Update source
        updateSource(LOCATION_SOURCE, point)

        // Set accuracy range
        mapboxMapDelegate?.setProperty(
            ACCURACY_LAYER,
            "circle-radius",
            Expression.literal(state.calculateZoomLevelRadius())
        )
    }

    private fun State.calculateZoomLevelRadius(): Float {
        // Without a map delegate the radius is 0; otherwise the accuracy is capped at 100 m and
        // converted to pixels, e.g. 40 m at 0.5 m per pixel gives 80, which is applied as the
        // circle radius.
        val metersPerPixel = mapboxMapDelegate?.getMetersPerPixelAtLatitude(latLng.latitude) ?: return 0.0f
        val circleDiameter = accuracyMeters.coerceAtMost(MAX_ACCURACY_CIRCLE_DIAMETER_METERS) * (1 / metersPerPixel)
        return circleDiameter.toFloat()
    }

    /**
     * Availability changes can switch both the icon and the accuracy color, so the last state is
     * redrawn at once.
     */
    override fun onAvailabilityStateChanged(availabilityState: AvailabilityState) {
        refreshState()
    }

    /**
     * GPS counts as accurate only if the notifier reports it and reporting is not unavailable
     * because GPS is inaccurate or disabled.
     */
    private val gpsAccurate: Boolean
        get() = blitzerdeSdk.gpsAccuracyNotifier.gpsAccurate &&
                blitzerdeSdk.reportAvailabilityState != AvailabilityState.UNAVAILABLE_GPS_INACCURATE &&
                blitzerdeSdk.reportAvailabilityState != AvailabilityState.UNAVAILABLE_GPS_DISABLED

    override fun onLocationUpdated(location: Location) {
        moveLocation(location)
    }

    override fun clear() {
        clearSource(LOCATION_SOURCE)
    }

    override fun onGpsAccurate() {
        refreshState()
    }

    override fun onGpsInaccurate() {
        refreshState()
    }

    /**
     * Re-renders the last state with the current icon and accuracy flag, which also updates
     * lastUsedState; before the first fix nothing happens.
     */
    private fun refreshState() {
        lastUsedState?.let {
            updateSourceByState(
                it.copy(
                    iconName = iconName,
                    accurate = gpsAccurate
                )
            )
        }
    }

    private val animationDuration: Duration
        get() {
            // Frames last 550 ms while navigating and attached to the route, and 1050 ms in free
            // drive or when detached.
            val result = if (!detachStateProvider.detached && navigationState != null) 550L else 1050L
            return Duration.fromMilliseconds(result)
        }

    private inner class StateEvaluator : TypeEvaluator<State> {

        /**
         * A null previous heading returns the new heading directly.
         */
        private fun calculateBearing(fraction: Float, previousHeading: Int?, newHeading: Int): Int {
            if (previousHeading == null) {
                return newHeading
            }

            // Unwrap headings so the interpolation takes the shorter way around
            var previous = previousHeading
            var new = newHeading
            // Shifts one heading by 360 when they are more than 180 degrees apart so the turn
            // takes the short way, e.g. 350 to 10 becomes 350 to 370, which at fraction 0.5 gives
            // 360 and then 0 after the modulo.
            if (abs(previous - new) > 180) {
                if (previous > new) {
                    new += 360
                } else {
                    previous += 360
                }
            }

            // Calculate bearing
            val previousRadians = Geodesy.toRadians(previous.toDouble())
            val newRadians = Geodesy.toRadians(new.toDouble())
            // Blending in radians and converting back is equivalent to blending degrees, apart
            // from the final rounding.
            return Geodesy.toDegrees(
                previousRadians * (1.0 - fraction) + newRadians * fraction
            ).roundToInt() % 360
        }

        /**
         * Position and accuracy blend linearly while iconName and accurate come from the end
         * state, e.g. accuracy 20 to 60 at fraction 0.25 gives 30.
         */
        override fun evaluate(fraction: Float, startValue: State, endValue: State): State {
            return endValue.copy(
                latLng = LatLng(
                    latitude = startValue.latLng.latitude + (endValue.latLng.latitude - startValue.latLng.latitude) * fraction,
                    longitude = startValue.latLng.longitude + (endValue.latLng.longitude - startValue.latLng.longitude) * fraction
                ),
                bearing = calculateBearing(fraction, startValue.bearing, endValue.bearing),
                accuracyMeters = (startValue.accuracyMeters * (1f - fraction) + endValue.accuracyMeters * fraction)
                    .roundToInt()
            )
        }
    }

    private val iconName: String
        get() {
            // GPS unavailability takes priority over navigation, so a navigating user with
            // disabled or inaccurate GPS sees the inaccurate-GPS icon.
            val result: String = if (blitzerdeSdk.reportAvailabilityState == AvailabilityState.UNAVAILABLE_GPS_INACCURATE ||
                blitzerdeSdk.reportAvailabilityState == AvailabilityState.UNAVAILABLE_GPS_DISABLED
            ) {
                INACCURATE_GPS_ICON
            } else if (navigationState != null) {
                if (detachStateProvider.detached) NAVIGATION_DETACHED_ICON else NAVIGATION_ICON
            } else {
                FREE_DRIVE_ICON
            }
            return result
        }

    /**
     * A data class, so equality compares all five fields; both the no-change check in moveLocation
     * and the redundant-write check rely on this.
     */
    private data class State(
        val latLng: LatLng,
        val bearing: Int,
        val iconName: String,
        val accuracyMeters: Int,
        val accurate: Boolean
    )

    private companion object {
        const val LOCATION_SOURCE = "location-source"
        /**
         * ICON_NAME, ACCURACY_COLOR and ROTATION are feature property keys that the layer
         * expressions read for each frame.
         */
        const val ICON_NAME = "icon-name"
        const val ACCURACY_COLOR = "accuracy-color"
        const val ROTATION = "rotation"
        const val LOCATION_LAYER = "location-navigation-layer"
        const val ACCURACY_LAYER = "accuracy-layer"
        const val FREE_DRIVE_ICON = "location-free-drive-icon"
        const val NAVIGATION_ICON = "location-navigation-icon"
        const val NAVIGATION_DETACHED_ICON = "location-navigation-detached-icon"
        const val INACCURATE_GPS_ICON = "location-inaccurate-gps-icon"
        /**
         * Caps the accuracy used for the circle and serves as the default when a fix has no
         * accuracy value.
         */
        const val MAX_ACCURACY_CIRCLE_DIAMETER_METERS = 100
    }
}
