/*
 * Draws a route's destination on a Mapbox map. onAttach registers three icon images, one GeoJSON
 * source and two symbol layers placed around a reference layer, and both layers read that same
 * source. drawDestination turns a Route into up to three features (parking pin, destination pin,
 * and a line from the last waypoint to the destination) and replaces the source contents with
 * them. clear empties the source.
 */
package net.ixdavel.blitzerde.map.handler

import android.content.Context
import com.mapbox.geojson.Feature
import com.mapbox.geojson.FeatureCollection
import com.mapbox.mapboxsdk.style.expressions.Expression
import com.mapbox.mapboxsdk.style.layers.Property
import com.mapbox.mapboxsdk.style.layers.PropertyFactory
import com.mapbox.mapboxsdk.style.layers.SymbolLayer
import net.ixdavel.blitzerde.core.common.R
import net.ixdavel.blitzerde.map.handler.delegate.MapboxMapDelegate
import net.ixdavel.multiplatform.core.model.LatLng
import net.ixdavel.multiplatform.navigation.model.Route

/**
 * referenceLayer is the id of an existing map layer: the pin layer is added above it and the line
 * layer below it.
 */
class DestinationLayerHandler constructor(private val referenceLayer: String) : MapHandler() {

    private companion object {
        const val DESTINATION_SOURCE = "destination-source"

        const val DESTINATION_PIN = "destination-pin"
        const val PARKING_PIN = "parking-pin"
        const val DESTINATION_LINE_CIRCLE = "destination-line-circle"

        const val DESTINATION_LAYER = "destination-layer"
        const val DESTINATION_LINE_LAYER = "destination-line-layer"

        /**
         * Feature property read by the pin layer's iconImage expression; its value is one of the
         * registered image ids.
         */
        const val ICON_KEY = "icon"
    }


    // Interface

    override fun onAttach(context: Context, mapboxMapDelegate: MapboxMapDelegate) {
        super.onAttach(context, mapboxMapDelegate)

        addImage(DESTINATION_PIN, R.drawable.ic_destination_pin)
        addImage(PARKING_PIN, R.drawable.ic_parking_pin)
        addImage(DESTINATION_LINE_CIRCLE, R.drawable.ic_destination_line_circle)

        addSource(DESTINATION_SOURCE)

        // Bottom anchoring puts the pin's tip on the coordinate. Only point features set the icon
        // property, so the line feature gets no icon from this layer.
        val symbolLayer = SymbolLayer(DESTINATION_LAYER, DESTINATION_SOURCE).withProperties(
            PropertyFactory.iconAnchor(Property.ICON_ANCHOR_BOTTOM),
            PropertyFactory.iconImage(Expression.get(ICON_KEY)),
            PropertyFactory.iconAllowOverlap(true)
        )
        addLayerAbove(symbolLayer, referenceLayer)

        // Line placement repeats the circle icon along line geometries. Spacing rises linearly
        // from 8 at zoom 10 to 12 at zoom 18, so zoom 14 gives 10. Icon size goes from 0.5 at zoom
        // 10 to 1 at zoom 20, so zoom 15 gives 0.75.
        val destinationLineLayer =
            SymbolLayer(DESTINATION_LINE_LAYER, DESTINATION_SOURCE).withProperties(
                PropertyFactory.symbolPlacement(Property.SYMBOL_PLACEMENT_LINE),
                PropertyFactory.symbolSpacing(
                    Expression.interpolate(
                        Expression.linear(),
                        Expression.zoom(),
                        Expression.stop(9.9f, 8f),
                        Expression.stop(10f, 8f),
                        Expression.stop(18f, 12f),
                        Expression.stop(18.1f, 12f)
                    )
                ),
                PropertyFactory.symbolAvoidEdges(false),
                PropertyFactory.iconIgnorePlacement(true),
                PropertyFactory.iconAllowOverlap(true),
                PropertyFactory.iconSize(
                    Expression.interpolate(
                        Expression.linear(),
                        Expression.zoom(),
                        Expression.stop(10f, 0.5f),
                        Expression.stop(20f, 1f)
                    )
                ),
                PropertyFactory.iconRotationAlignment(Property.ICON_ROTATION_ALIGNMENT_MAP),
                PropertyFactory.iconImage(DESTINATION_LINE_CIRCLE),
                // Only show an icon
                PropertyFactory.textField("")
            )
        // Placing it below the reference layer draws the dotted line under that layer, while the
        // pins sit above it.
        addLayerBelow(destinationLineLayer, referenceLayer)
    }

    fun drawDestination(route: Route) {
        // Uses the location of the first destinationInfo entry typed "destination". It falls back
        // to route.destination.latLng when there is no such entry or its location is null.
        val destination = route.destinationInfo.firstOrNull {
            it.type == "destination"
        }?.location?: route.destination.latLng

        // listOfNotNull drops the parking feature when the route has none, so the source holds
        // either two or three features.
        val featureCollection = FeatureCollection.fromFeatures(
            listOfNotNull(getParkingFeature(route), getDestinationFeature(destination), getDestinationLineFeature(route, destination))
        )

        updateSource(DESTINATION_SOURCE, featureCollection)
    }

    /**
     * route.waypoints must not be empty, since last() throws NoSuchElementException on an empty
     * list. The two-point line carries no icon property.
     */
    private fun getDestinationLineFeature(route: Route, destinationLatLng: LatLng): Feature {
        return Feature.fromGeometry(
            listOf(
                route.waypoints.last().latLng,
                destinationLatLng
            ).toLineString()
        )
    }

    private fun getDestinationFeature(destinationLatLng: LatLng): Feature {
        val destinationFeature = Feature.fromGeometry(
            destinationLatLng.toPoint()
        )
        destinationFeature.addStringProperty(
            ICON_KEY,
            DESTINATION_PIN
        )
        return destinationFeature
    }

    /**
     * Returns null when no destinationInfo entry is typed "parking" or that entry has no location.
     */
    private fun getParkingFeature(route: Route): Feature? {
        val parking =
            route.destinationInfo.firstOrNull { it.type == "parking" }

        return parking?.location?.toPoint()?.let {
            Feature.fromGeometry(
                it
            ).apply {
                addStringProperty(ICON_KEY, PARKING_PIN)
            }
        }
    }

    /**
     * Only the source data is removed; the images and layers added in onAttach stay on the map.
     */
    override fun clear() {
        clearSource(DESTINATION_SOURCE)
    }
}
