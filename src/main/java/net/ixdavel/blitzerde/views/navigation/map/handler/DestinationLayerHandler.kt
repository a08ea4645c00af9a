/*
 * Draws a route's destination on a Mapbox map: a destination pin, an optional parking pin, and
 * repeated circles linking the route's last waypoint to the destination. onMapReady must run first
 * to register the icons, the shared GeoJSON source and two symbol layers. drawDestination then
 * rebuilds every feature and pushes them into that source. Point features choose their pin through
 * their icon property, while the line feature is drawn with the circle image.
 */
package net.ixdavel.blitzerde.views.navigation.map.handler

import com.mapbox.geojson.Feature
import com.mapbox.geojson.FeatureCollection
import com.mapbox.mapboxsdk.style.expressions.Expression
import com.mapbox.mapboxsdk.style.layers.PropertyFactory
import com.mapbox.mapboxsdk.style.layers.SymbolLayer
import net.ixdavel.blitzerde.R
import net.ixdavel.blitzerde.map.handler.MapHandler
import net.ixdavel.multiplatform.core.model.LatLng
import net.ixdavel.multiplatform.navigation.model.Route

class DestinationLayerHandler(private val referenceLayer: String) : MapHandler() {
    override fun onMapReady() {
        // Images are registered under the names that the layers and features refer to.
        addImage(DESTINATION_PIN, R.drawable.ic_destination_pin)
        addImage(PARKING_PIN, R.drawable.ic_parking_pin)

        val darkOrange = R.drawable.ic_destination_line_circle
        addImage(DESTINATION_LINE_CIRCLE, darkOrange)

        addSource(DESTINATION_SOURCE)

        val destinationLayer =
            SymbolLayer(DESTINATION_LAYER, DESTINATION_SOURCE)
        // Each feature's icon property selects its image, so one layer shows both the destination
        // and the parking pin. The bottom anchor puts the pin tip on the location.
        destinationLayer.withProperties(
            PropertyFactory.iconAnchor("bottom"),
            PropertyFactory.iconImage(Expression.get(ICON_KEY)),
            PropertyFactory.iconAllowOverlap(true),
        )
        addLayerAbove(destinationLayer, referenceLayer)

        val destinationLineLayer =
            SymbolLayer(DESTINATION_LINE_LAYER, DESTINATION_SOURCE)
        // Line placement repeats the circle image along the line feature. Spacing is 8 at zoom 10
        // or lower and 12 at zoom 18 or higher, linear in between, so zoom 14 gives 10. Icon size
        // grows from 0.5 at zoom 10 to 1.0 at zoom 20, so zoom 15 gives 0.75.
        destinationLineLayer.withProperties(
            PropertyFactory.symbolPlacement("line"),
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
                    Expression.linear(), Expression.zoom(),
                    Expression.stop(10f, .5f),
                    Expression.stop(20f, 1.0f)
                )
            ),
            PropertyFactory.iconRotationAlignment("map"),
            PropertyFactory.iconImage(DESTINATION_LINE_CIRCLE),
            PropertyFactory.textField("")
        )
        // The pins sit above the reference layer and the circles below it, so the reference layer
        // is drawn between them.
        addLayerBelow(destinationLineLayer, referenceLayer)
    }

    fun drawDestination(route: Route) {
        // Uses the first destinationInfo entry of type "destination". If there is none, or its
        // location is null, route.destination.latLng is used instead.
        val destinationLatLng =
            route.destinationInfo.firstOrNull { it.type == "destination" }?.location
                ?: route.destination.latLng

        val features = mutableListOf<Feature>()
        getParkingFeature(route)?.let { parkingFeature ->
            features.add(parkingFeature)
        }

        features.add(getDestinationFeature(destinationLatLng))

        val line = getDestinationLineFeature(route, destinationLatLng)
        features.add(line)
        val featureCollection = FeatureCollection.fromFeatures(
            features
        )
        updateSource(DESTINATION_SOURCE, featureCollection)
    }

    private fun getDestinationLineFeature(route: Route, destinationLatLng: LatLng): Feature {
        // The segment runs from the final waypoint to the destination. last() throws
        // NoSuchElementException if waypoints is empty.
        val line = route.waypoints.last().latLng.let { lastLatLng ->
            listOf(
                lastLatLng,
                destinationLatLng
            )
        }.let { path -> path.toLineString() }
        return Feature.fromGeometry(line)
    }

    private fun getDestinationFeature(destinationLatLng: LatLng): Feature {
        return Feature.fromGeometry(
            destinationLatLng.toPoint(),
        ).apply {
            addStringProperty(ICON_KEY, DESTINATION_PIN)
        }
    }

    private fun getParkingFeature(route: Route): Feature? {
        // A parking entry without a location yields null, the same as a route with no parking
        // entry, so no parking pin is drawn.
        return route.destinationInfo.firstOrNull { it.type == "parking" }?.let { parking ->
            parking.location?.toPoint()?.let { point ->
                Feature.fromGeometry(point).apply {
                    addStringProperty(ICON_KEY, PARKING_PIN)
                }
            }
        }
    }

    private companion object {
        const val PARKING_PIN = "parking-pin"
        const val DESTINATION_PIN = "destination-pin"
        const val DESTINATION_SOURCE = "destination-source"
        const val DESTINATION_LAYER = "destination-layer"
        const val DESTINATION_LINE_LAYER = "destination-line-layer"
        const val DESTINATION_LINE_CIRCLE = "destination-line-circle"
        const val ICON_KEY = "icon"
    }
}
