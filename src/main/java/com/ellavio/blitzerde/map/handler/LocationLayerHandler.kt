/*
 * Draws the user's position on the map as a rotated icon in a symbol layer, with a translucent
 * accuracy circle beneath it, both fed from one GeoJSON source. Each location update goes through
 * moveLocation, which builds a State and runs a ValueAnimator from the last drawn State to the new
 * one; each frame passes through StateEvaluator and onAnimationUpdate into updateSourceByState,
 * which writes the feature and the circle radius. lastUsedState is shared by the animation path
 * and refreshState, which redraws it when GPS accuracy or reporting availability changes. onAttach
 * must run first to register images, source and layers, and listeners are registered only between
 * onResume and onPause.
 */
package com.ellavio.blitzerde.map.handler

import android.animation.ValueAnimator
import android.animation.TypeEvaluator
import android.content.Context
import android.view.animation.LinearInterpolator
import com.ellavio.blitzerde.map.handler.delegate.MapboxMapDelegate
import com.ellavio.blitzerde.shared.R
import com.ellavio.blitzerde.shared.location.provider.LocationProvider
import com.ellavio.blitzerde.shared.utils.ResourceUtils
import com.mapbox.geojson.Feature
import com.mapbox.geojson.Point
import com.mapbox.mapboxsdk.style.expressions.Expression
import com.mapbox.mapboxsdk.style.expressions.Expression.interpolate
import com.mapbox.mapboxsdk.style.expressions.Expression.linear
import com.mapbox.mapboxsdk.style.expressions.Expression.stop
import com.mapbox.mapboxsdk.style.expressions.Expression.zoom
import com.mapbox.mapboxsdk.style.layers.CircleLayer
import com.mapbox.mapboxsdk.style.layers.Property
import com.mapbox.mapboxsdk.style.layers.PropertyFactory
import com.mapbox.mapboxsdk.style.layers.SymbolLayer
import kotlin.math.abs
import kotlin.math.roundToInt
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.seconds
import net.ixdavel.blitzerde.BlitzerdeSdk
import net.ixdavel.blitzerde.geodesy.Geodesy
import net.ixdavel.blitzerde.location.LocationUpdateListener
import net.ixdavel.blitzerde.model.LatLng
import net.ixdavel.blitzerde.model.Location
import net.ixdavel.blitzerde.reporting.AvailabilityStateListener
import net.ixdavel.blitzerde.reporting.ReportingAvailabilityTracker
import net.ixdavel.blitzerde.reporting.ReportingAvailabilityTracker.AvailabilityState
import net.ixdavel.blitzerde.reporting.accuracy.GpsAccuracyNotifier
import net.ixdavel.multiplatform.navigation.NavigationSdk
import net.ixdavel.multiplatform.navigation.routing.state.NavigationState
import net.ixdavel.multiplatform.navigation.ui.detach.RouteDetachStateProvider

class LocationLayerHandler(
        private val blitzerdeSdk: BlitzerdeSdk,
        private val navigationSdk: NavigationSdk,
        private val locationProvider: LocationProvider,
        private val detachStateProvider: RouteDetachStateProvider,
        private val scaleIconSize: Boolean = true,
        private val referenceLayer: String
) : MapHandler(), ValueAnimator.AnimatorUpdateListener, AvailabilityStateListener, GpsAccuracyNotifier.GpsAccuracyListener, LocationUpdateListener {
    /**
     * Last State written to the source or taken from an interrupted animator; it is the start
     * point of the next animation and what refreshState redraws, and it is null until the first
     * draw.
     */
    private var lastUsedState: State? = null
    private var locationAnimator: ValueAnimator? = null

    /**
     * Length of each move animation, handed to the animator as whole milliseconds.
     */
    private val animationDuration = 1050.milliseconds

    private val navigationState: NavigationState?
        get() = navigationSdk.navigationState

    /**
     * True only when the notifier reports accurate GPS and the availability state is neither of
     * the two GPS-unavailable states; it picks the accuracy circle colour.
     */
    private val gpsAccurate: Boolean
        get() = blitzerdeSdk.gpsAccuracyNotifier.gpsAccurate && (
                blitzerdeSdk.reportAvailabilityState != AvailabilityState.UNAVAILABLE_GPS_INACCURATE &&
                        blitzerdeSdk.reportAvailabilityState != AvailabilityState.UNAVAILABLE_GPS_DISABLED)

    /**
     * Precedence: GPS unavailability first, then active navigation (detached or not), else free
     * drive; it is read fresh on each access, so it reflects current conditions rather than the
     * name stored in a State.
     */
    private val iconName: String
        get() = if (blitzerdeSdk.reportAvailabilityState == AvailabilityState.UNAVAILABLE_GPS_INACCURATE ||
                blitzerdeSdk.reportAvailabilityState == AvailabilityState.UNAVAILABLE_GPS_DISABLED)
                    INACCURATE_GPS_ICON
                else
                    if (navigationState != null)
                        if (detachStateProvider.detached) NAVIGATION_DETACHED_ICON else NAVIGATION_ICON
                    else
                        FREE_DRIVE_ICON

    /**
     * The image names registered here are looked up by the symbol layer through each feature's
     * icon-name property, so images must exist before layers render.
     */
    override fun onAttach(context: Context, mapboxMapDelegate: MapboxMapDelegate) {
        super.onAttach(context, mapboxMapDelegate)
        addImage(FREE_DRIVE_ICON, R.drawable.ic_location_free_drive)
        addImage(NAVIGATION_ICON, R.drawable.ic_location_navigation)
        addImage(NAVIGATION_DETACHED_ICON, R.drawable.ic_location_navigation_detached)
        addImage(INACCURATE_GPS_ICON, R.drawable.ic_location_inaccurate_gps)
        initSources()
        initLayers()
        // A known location is drawn at once, with a zero-length animation, instead of waiting for
        // the first update.
        locationProvider.lastKnownLocation?.also { setLocation(it) }
    }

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
        // Icon and rotation come from feature properties written in updateSourceByState; map
        // rotation alignment keeps the heading relative to north, and overlap and ignore-placement
        // keep the icon from being hidden by collisions.
        var locationNavigationLayer = SymbolLayer(LOCATION_LAYER, LOCATION_SOURCE)
                .withProperties(
                        PropertyFactory.iconImage(Expression.get(ICON_NAME)),
                        PropertyFactory.iconRotationAlignment(Property.ICON_ROTATION_ALIGNMENT_MAP),
                        PropertyFactory.iconAllowOverlap(true),
                        PropertyFactory.iconIgnorePlacement(true),
                        PropertyFactory.iconRotate(Expression.get(ROTATION))
                )
        if (scaleIconSize) {
            // Size stays 0.6 up to zoom 13, then grows linearly to 1.0 at 16.5 and 1.5 at 19; at
            // zoom 14.75 it is 0.6 + 0.5 × 0.4 = 0.8.
            locationNavigationLayer = locationNavigationLayer.withProperties(
                    PropertyFactory.iconSize(
                            interpolate(linear(), zoom(),
                                    stop(12.9f, 0.6f),
                                    stop(13.0f, 0.6f),
                                    stop(16.5f, 1.0f),
                                    stop(19.0f, 1.5f)
                            )
                    )
            )
        }
        addLayerBelow(locationNavigationLayer, referenceLayer)
        // Circle radius is not set here; updateSourceByState sets it on every frame.
        var accuracyLayer = CircleLayer(ACCURACY_LAYER, LOCATION_SOURCE)
                .withProperties(
                        PropertyFactory.circleColor(Expression.get(ACCURACY_COLOR)),
                        PropertyFactory.circleOpacity(0.15f),
                        PropertyFactory.circlePitchAlignment(Property.CIRCLE_PITCH_ALIGNMENT_MAP),
                        PropertyFactory.circleStrokeWidth(0.5f),
                        PropertyFactory.circleStrokeColor(Expression.get(ACCURACY_COLOR))
                )
        // Placing the circle below the location layer draws it under the icon.
        addLayerBelow(accuracyLayer, LOCATION_LAYER)
    }

    private fun initSources() {
        addSource(LOCATION_SOURCE)
    }

    private fun setLocation(location: Location) {
        moveLocation(location, 0.seconds)
    }

    private fun moveLocation(location: Location, duration: Duration = animationDuration) {
        // The interrupted animation's current value becomes the start point, so a new update
        // continues from where the icon is drawn instead of jumping.
        lastUsedState = locationAnimator?.animatedValue as? State
        // Listeners are removed before cancelling so the old animator pushes no further frames.
        locationAnimator?.removeAllUpdateListeners()
        locationAnimator?.cancel()

        // Heading falls back to the previous bearing, then to 0.
        val heading = location.heading?.toInt() ?: lastUsedState?.bearing ?: 0
        val state = State(
                location.latLng,
                heading,
                iconName,
                location.accuracy?.inMeters?.roundToInt() ?: MAX_ACCURACY_CIRCLE_DIAMETER_METERS,
                gpsAccurate
        )

        // An unchanged state starts no new animator; the previous one has already been cancelled.
        if (lastUsedState == state)
            return
        // On the first location there is no prior state, so start and end are the same State and
        // it is simply drawn.
        val locationAnimator = ValueAnimator.ofObject(StateEvaluator(), lastUsedState ?: state, state)
        locationAnimator.duration = duration.inWholeMilliseconds
        locationAnimator.interpolator = LinearInterpolator()
        locationAnimator.addUpdateListener(this)
        locationAnimator.start()
        this.locationAnimator = locationAnimator
    }

    private inner class StateEvaluator : TypeEvaluator<State> {
        override fun evaluate(fraction: Float, startValue: State, endValue: State): State {
            // Copying endValue takes the icon name and accuracy flag from the target; position and
            // accuracy are interpolated linearly, e.g. accuracy 20 → 60 at fraction 0.25 gives 30.
            return endValue.copy(
                    latLng = LatLng(startValue.latLng.latitude + fraction * (endValue.latLng.latitude - startValue.latLng.latitude), startValue.latLng.longitude + fraction * (endValue.latLng.longitude - startValue.latLng.longitude)),
                    bearing = calculateBearing(fraction, startValue.bearing, endValue.bearing),
                    accuracyMeters = (startValue.accuracyMeters * (1 - fraction) + endValue.accuracyMeters * fraction).roundToInt()
            )
        }

        /**
         * Converting to radians and back leaves a plain linear blend of degrees, so only the wrap
         * handling matters.
         */
        private fun calculateBearing(fraction: Float, previousHeading: Int?, newHeading: Int): Int {
            var previous = previousHeading ?: return newHeading
            var next = newHeading
            // Interpolate along the shorter arc across the 0/360 boundary
            if (abs(previous - next) > 180) {
                // Example: previous 350, next 10 differ by 340, so next becomes 370; at fraction
                // 0.5 the blend is 360, and the modulo yields 0, turning through north instead of
                // sweeping back across 180.
                if (previous > next) next += 360 else previous += 360
            }
            val previousRadians = Geodesy.toRadians(previous.toDouble())
            val nextRadians = Geodesy.toRadians(next.toDouble())
            val progress = fraction.toDouble()
            // The modulo brings shifted values back under 360, e.g. 370 at fraction 1 becomes 10.
            return Geodesy.toDegrees(previousRadians * (1.0 - progress) + nextRadians * progress).roundToInt() % 360
        }
    }

    /**
     * Each animator frame lands here with the evaluator's interpolated State.
     */
    override fun onAnimationUpdate(animation: ValueAnimator) {
        (animation.animatedValue as? State)?.also(::updateSourceByState)
    }

    private fun updateSourceByState(state: State) {
        // Frames are dropped while the handler is inactive, and repeated identical states are
        // skipped; recording the state here is what moveLocation and refreshState read next.
        if (!active) return
        if (lastUsedState == state) return
        lastUsedState = state
        val feature = Feature.fromGeometry(Point.fromLngLat(state.latLng.longitude, state.latLng.latitude))

        feature.addNumberProperty(ROTATION, state.bearing)
        // The icon name is read live rather than from the State, so it always follows the current
        // navigation and GPS conditions.
        feature.addStringProperty(ICON_NAME, iconName)
        feature.addStringProperty(ACCURACY_COLOR,
                if (state.accurate)
                    ResourceUtils.getColorString(context, R.color.primary)
                else ResourceUtils.getColorString(context, R.color.red)
        )
        updateSource(LOCATION_SOURCE, feature)

        // The radius is set in pixels as a literal, recomputed per frame because metres per pixel
        // depend on the state's latitude.
        mapboxMapDelegate?.setProperty(ACCURACY_LAYER, "circle-radius", Expression.literal(calculateZoomLevelRadius(state)))
    }

    /**
     * Accuracy is capped at 100 m and divided by metres per pixel, e.g. 50 m at 2 m/px gives 25
     * px; without a map delegate the result is 0.
     */
    private fun calculateZoomLevelRadius(state: State): Float {
        return mapboxMapDelegate?.getMetersPerPixelAtLatitude(state.latLng.latitude)?.let { metersPerPixel ->
            return (state.accuracyMeters.coerceAtMost(MAX_ACCURACY_CIRCLE_DIAMETER_METERS) * (1 / metersPerPixel)).toFloat()
        } ?: 0f
    }

    override fun onAvailabilityStateChanged(availabilityState: AvailabilityState) {
        refreshState()
    }

    override fun onLocationUpdated(location: Location) {
        moveLocation(location)
    }

    /**
     * Clearing only empties the source; the layers and images stay registered.
     */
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
     * Redraws the last state with the current icon and accuracy flag, without animation; before
     * the first draw there is nothing to refresh.
     */
    private fun refreshState() {
        val lastUsedState = lastUsedState
        if (lastUsedState == null) return
        updateSourceByState(lastUsedState.copy(
                iconName = iconName,
                accurate = gpsAccurate
        ))
    }

    /**
     * Snapshot of what is drawn; data-class equality drives the duplicate checks in moveLocation
     * and updateSourceByState.
     */
    private data class State(
            val latLng: LatLng,
            val bearing: Int,
            val iconName: String,
            val accuracyMeters: Int,
            val accurate: Boolean
    )

    /**
     * Icon names must match the images registered in onAttach, and the property keys must match
     * what the layers read from each feature.
     */
    private companion object {
        const val MAX_ACCURACY_CIRCLE_DIAMETER_METERS = 100

        const val FREE_DRIVE_ICON = "location-free-drive-icon"
        const val NAVIGATION_ICON = "location-navigation-icon"
        const val NAVIGATION_DETACHED_ICON = "location-navigation-detached-icon"
        const val INACCURATE_GPS_ICON = "location-inaccurate-gps-icon"

        const val LOCATION_LAYER = "location-navigation-layer"
        const val ACCURACY_LAYER = "accuracy-layer"
        const val LOCATION_SOURCE = "location-source"
        const val ICON_NAME = "icon-name"
        const val ROTATION = "rotation"
        const val ACCURACY_COLOR = "accuracy-color"
    }
}
