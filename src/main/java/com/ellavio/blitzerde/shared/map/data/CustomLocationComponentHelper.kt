package com.ellavio.blitzerde.shared.map.data

import android.animation.ValueAnimator
import android.content.Context
import android.view.animation.LinearInterpolator
import com.ellavio.blitzerde.shared.R
import com.ellavio.blitzerde.shared.map.toPoint
import com.ellavio.blitzerde.shared.utils.ResourceUtils
import kotlin.math.roundToInt
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import net.ixdavel.blitzerde.model.Location
import org.maplibre.android.style.expressions.Expression
import org.maplibre.android.style.layers.CircleLayer
import org.maplibre.android.style.layers.Property
import org.maplibre.android.style.layers.PropertyFactory
import org.maplibre.android.style.layers.SymbolLayer
import org.maplibre.geojson.Feature

/**
 * Builds the MapLibre layers and GeoJSON features for the location marker, plus the animator that
 * moves it between location updates.
 */
object CustomLocationComponentHelper {

    private const val LAT_LNG_PRECISION = 7

    /**
     * Feature property keys that the layer expressions read with Expression.get. They must match
     * the keys written in createFeature.
     */
    private const val ICON_NAME = "icon-name"
    private const val ROTATION = "rotation"
    private const val ACCURACY_COLOR = "accuracy-color"

    /**
     * Used as the accuracy when a location reports none or NaN.
     */
    const val MAX_ACCURACY_CIRCLE_DIAMETER_METERS = 100

    const val LOCATION_LAYER = "location-navigation-layer"
    const val ACCURACY_LAYER = "accuracy-layer"

    const val LOCATION_SOURCE = "location-source"

    const val NAVIGATION_ICON_LIGHT = "location-navigation-icon-light"
    const val NAVIGATION_ICON_DARK = "location-navigation-icon-dark"
    const val FREE_DRIVE_ICON_LIGHT = "location-free-drive-icon-light"
    const val FREE_DRIVE_ICON_DARK = "location-free-drive-icon-dark"
    const val INACCURATE_GPS_ICON_LIGHT = "location-inaccurate-gps-icon-light"
    const val INACCURATE_GPS_ICON_DARK = "location-inaccurate-gps-icon-dark"

    const val CIRCLE_RADIUS = "circle-radius"

    /**
     * Icon image and rotation come per feature. Size grows linearly with zoom, from 0.5 at zoom 12
     * to 1.5 at zoom 19 (1.0 at zoom 15.5), and is clamped outside that range.
     */
    fun createIconLayer(layerId: String, sourceId: String): SymbolLayer {
        val symbol = SymbolLayer(layerId, sourceId)
        val iconRotation = PropertyFactory.iconRotationAlignment(Property.ICON_ROTATION_ALIGNMENT_MAP)
        symbol
                .withProperties(
                        // Take the icon from the "icon-name" property - allows for different icons to be used
                        // based on the status of the LocationComponent
                        PropertyFactory.iconImage(Expression.get(ICON_NAME)),
                        // Align the icon rotation with the map
                        iconRotation,
                        // Keep the icon flat on the map when it is tilted
                        PropertyFactory.iconPitchAlignment(Property.ICON_PITCH_ALIGNMENT_MAP),
                        // Allow the icon to stay on the map if it overlaps with another icon
                        PropertyFactory.iconAllowOverlap(true),
                        // Allow the icon to stay on the map even if something else would get covered
                        PropertyFactory.iconIgnorePlacement(true),
                        // Rotate the icon according to the "rotation" property
                        PropertyFactory.iconRotate(Expression.get(ROTATION)),
                        // Scale the icon depending on the zoom level
                        PropertyFactory.iconSize(
                                Expression.interpolate(
                                        Expression.linear(),
                                        Expression.zoom(),
                                        Expression.stop(12f, 0.5f),
                                        Expression.stop(19f, 1.5f),
                                        )
                                )
                        )
        return symbol
    }

    /**
     * Fill and stroke share the per-feature accuracy colour, so an inaccurate state turns the
     * whole circle red.
     */
    fun createAccuracyLayer(layerId: String, sourceId: String): CircleLayer = CircleLayer(layerId, sourceId)
            .withProperties(
                    PropertyFactory.circleColor(Expression.get(ACCURACY_COLOR)),
                    PropertyFactory.circleOpacity(0.15f),
                    PropertyFactory.circlePitchAlignment(Property.CIRCLE_PITCH_ALIGNMENT_MAP),
                    PropertyFactory.circleStrokeWidth(0.5f),
                    PropertyFactory.circleStrokeColor(Expression.get(ACCURACY_COLOR)),
            )


    /**
     * Writes the properties the icon and accuracy layers read. Accurate states get the primary
     * colour, others get red.
     */
    fun createFeature(context: Context, state: State, iconName: String): Feature {
        val point = state.latLng.toPoint(LAT_LNG_PRECISION)
        val feature = Feature.fromGeometry(point)
        feature.addNumberProperty(ROTATION, state.bearing)

        feature.addStringProperty(ICON_NAME, iconName)

        val accuracyColor = if (state.accurate) {
            ResourceUtils.getColorString(context, R.color.primary)
        } else {
            ResourceUtils.getColorString(context, R.color.red)
        }

        feature.addStringProperty(ACCURACY_COLOR, accuracyColor)

        return feature
    }

    /**
     * A heading such as 359.9 becomes 359 because toInt truncates.
     */
    fun createState(location: Location, iconName: String, lastState: State?): State {
        val latLng = location.latLng

        // use last bearing in state if current value is not present
        val bearing = location.heading?.toInt() ?: lastState?.bearing ?: 0

        // NaN is checked because roundToInt throws on NaN. For example, 12.5 m rounds to 13.
        val accuracy = location.accuracy?.inMeters.let {
            if (it == null || it.isNaN()) {
                MAX_ACCURACY_CIRCLE_DIAMETER_METERS
            } else {
                it.roundToInt()
            }
        }

        // Every state built here is marked accurate.
        return State(latLng, bearing, iconName, accuracy, true)
    }

    // create animator between the two states
    // set lastState to newState if no last update has occurred yet
    fun createAnimator(lastState: State?, newState: State, duration: Duration = 1.toDuration(DurationUnit.SECONDS),
                       fps: Int = 30, onUpdate: (State) -> Unit): ValueAnimator {
        val evaluator = StateEvaluator()
        // With no previous state, start and end are the same, so the marker holds still for the
        // whole duration.
        val from = lastState ?: newState
        val animator =
                CoroutineValueAnimator(from, newState, evaluator, fps)

        // Linear timing moves the marker at a constant rate. The default duration of one second
        // gives 1000 ms.
        animator.interpolator = LinearInterpolator()
        animator.duration = duration.inWholeMilliseconds
        animator.addUpdateListener {
            onUpdate(it)
        }
        // The animator is already running when returned. The caller owns it and decides when to
        // cancel it.
        animator.start()

        return animator
    }
}
