/*
 * Shows a route's destination on one GeoJSON source: a destination pin, an optional parking pin
 * and an optional line from the last waypoint to the destination. Two symbol layers read that
 * source, one drawing the pins and one repeating a small circle along the line. Each draw call
 * replaces the whole collection, and clear empties it.
 */
package com.ellavio.blitzerde.map.data

import android.content.Context
import com.ellavio.blitzerde.map.data.delegate.MapLibreMapDataDelegate
import com.ellavio.blitzerde.shared.R
import com.ellavio.blitzerde.shared.map.toLineString
import com.ellavio.blitzerde.shared.map.toPoint
import com.ellavio.blitzerde.shared.toLatLng
import net.ixdavel.blitzerde.model.LatLng
import net.ixdavel.multiplatform.navigation.model.Route
import org.maplibre.android.style.expressions.Expression
import org.maplibre.android.style.expressions.Expression.interpolate
import org.maplibre.android.style.expressions.Expression.linear
import org.maplibre.android.style.expressions.Expression.stop
import org.maplibre.android.style.expressions.Expression.zoom
import org.maplibre.android.style.layers.Property
import org.maplibre.android.style.layers.PropertyFactory.iconAllowOverlap
import org.maplibre.android.style.layers.PropertyFactory.iconAnchor
import org.maplibre.android.style.layers.PropertyFactory.iconIgnorePlacement
import org.maplibre.android.style.layers.PropertyFactory.iconImage
import org.maplibre.android.style.layers.PropertyFactory.iconRotationAlignment
import org.maplibre.android.style.layers.PropertyFactory.iconSize
import org.maplibre.android.style.layers.PropertyFactory.symbolAvoidEdges
import org.maplibre.android.style.layers.PropertyFactory.symbolPlacement
import org.maplibre.android.style.layers.PropertyFactory.symbolSpacing
import org.maplibre.android.style.layers.PropertyFactory.textField
import org.maplibre.android.style.layers.SymbolLayer
import org.maplibre.geojson.Feature
import org.maplibre.geojson.FeatureCollection

class DestinationMapDataHandler(
    private val referenceLayer: String,
) : MapDataHandler() {

    /**
     * Registers images, then the source, then two layers around the reference layer. The pin
     * layer, above it, takes each feature's image from its icon property and anchors the icon's
     * bottom on the coordinate. The line layer, below it, places the circle image along line
     * geometry with spacing 8 at zoom 10 rising linearly to 12 at zoom 18, so 10 at zoom 14, and
     * icon size 0.5 at zoom 10 up to 1.0 at zoom 20, so 0.75 at zoom 15; icons ignore collisions,
     * rotate with the map and carry empty text.
     */
    override fun onAttach(context: Context, mapLibreMapDataDelegate: MapLibreMapDataDelegate) {
        super.onAttach(context, mapLibreMapDataDelegate)
        // These names are what the features and the line layer refer to when picking images.
        addImage(DESTINATION_PIN, R.drawable.ic_destination_pin)
        addImage(PARKING_PIN, R.drawable.ic_parking_pin)
        addImage(DESTINATION_LINE_CIRCLE, R.drawable.ic_destination_line_circle)
        // source
        addSource(DESTINATION_SOURCE)
        // layer1
        addLayerAbove(
            layer = SymbolLayer(DESTINATION_LAYER, DESTINATION_SOURCE)
                .withProperties(
                    iconAnchor(Property.ICON_ANCHOR_BOTTOM),
                    iconImage(Expression.get(ICON_KEY)),
                    iconAllowOverlap(true),
                ),
            referenceLayer,
        )
        // layer2
        addLayerBelow(
            layer = SymbolLayer(DESTINATION_LINE_LAYER, DESTINATION_SOURCE)
                .withProperties(
                    symbolPlacement(Property.SYMBOL_PLACEMENT_LINE),
                    symbolSpacing(
                        interpolate(
                            linear(),
                            zoom(),
                            stop(9.9f, 8.0f),
                            stop(10.0f, 8.0f),
                            stop(18.0f, 12.0f),
                            stop(18.1f, 12.0f),
                        ),
                    ),
                    symbolAvoidEdges(false),
                    iconIgnorePlacement(true),
                    iconAllowOverlap(true),
                    iconSize(
                        interpolate(
                            linear(),
                            zoom(),
                            stop(10.0f, 0.5f),
                            stop(20.0f, 1.0f),
                        ),
                    ),
                    iconRotationAlignment(Property.ICON_ROTATION_ALIGNMENT_MAP),
                    iconImage(DESTINATION_LINE_CIRCLE),
                    textField(""),
                ),
            referenceLayer,
        )
    }

    fun drawDestination(route: Route) {
        // A destinationInfo entry of type destination overrides the route's own destination point.
        val destination = route.destinationInfo.firstOrNull { it.type == "destination" }
        val destinationLatLng = destination?.location ?: route.destination.latLng

        // listOfNotNull drops the parking and line features when the route has no parking entry or
        // no waypoints, leaving at least the destination pin.
        FeatureCollection.fromFeatures(
            listOfNotNull(
                getParkingFeature(route),
                getDestinationFeature(destinationLatLng.toLatLng()),
                getDestinationLineFeature(route, destinationLatLng.toLatLng()),
            ),
        ).also { featureCollection ->
            updateSource(DESTINATION_SOURCE, featureCollection)
        }
    }

    /**
     * Draws only the pin, so any parking pin or line from an earlier route draw is removed.
     */
    fun drawDestination(destination: LatLng) {
        FeatureCollection.fromFeatures(
            listOfNotNull(
                getDestinationFeature(destination),
            ),
        ).also { featureCollection ->
            updateSource(DESTINATION_SOURCE, featureCollection)
        }
    }

    private fun getDestinationLineFeature(
        route: Route,
        destinationLatLng: LatLng,
    ): Feature? {
        // Connects the last waypoint to the destination; without waypoints there is no line.
        val lastStepLatLng = route.waypoints.lastOrNull()?.latLng?.toLatLng() ?: return null
        return Feature.fromGeometry(listOf(lastStepLatLng, destinationLatLng).toLineString())
    }

    private fun getDestinationFeature(destinationLatLng: LatLng): Feature {
        return Feature.fromGeometry(destinationLatLng.toPoint()).also { feature ->
            feature.addStringProperty(ICON_KEY, DESTINATION_PIN)
        }
    }

    private fun getParkingFeature(route: Route): Feature? {
        // Uses the first parking entry; no entry or no location means no parking pin.
        val parking = route.destinationInfo.firstOrNull { it.type == "parking" }
        val parkingLatLng =
            parking?.location?.toLatLng() ?: return null
        return Feature.fromGeometry(parkingLatLng.toPoint()).also { feature ->
            feature.addStringProperty(ICON_KEY, PARKING_PIN)
        }
    }

    override fun clear() {
        clearSource(DESTINATION_SOURCE)
    }

    private companion object {
        const val DESTINATION_SOURCE = "destination-source"

        const val DESTINATION_LAYER = "destination-layer"
        const val DESTINATION_LINE_LAYER = "destination-line-layer"
        const val DESTINATION_PIN = "destination-pin"
        const val PARKING_PIN = "parking-pin"
        const val DESTINATION_LINE_CIRCLE = "destination-line-circle"

        /**
         * Feature property the pin layer reads to choose its image.
         */
        const val ICON_KEY = "icon"
    }
}
