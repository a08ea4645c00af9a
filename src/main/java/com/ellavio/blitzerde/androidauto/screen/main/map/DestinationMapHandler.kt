/*
 * Shows a destination pin, an optional parking pin and a patterned connector line on the map, all
 * as features of one GeoJSON source. onMapReady must run first, because it registers the images,
 * the source and the symbol and line layers that read that source. drawDestination then rebuilds
 * the whole feature set from a destination and an optional route and replaces the source contents,
 * while clear empties it. The symbol layer picks each point's image from the feature's icon
 * property, which the feature builders set to one of the registered image names.
 */
package com.ellavio.blitzerde.androidauto.screen.main.map

import com.ellavio.blitzerde.androidauto.core.mapbox.MapSurfaceDelegate
import com.ellavio.blitzerde.androidauto.core.mapbox.layer.MapboxMapHandler
import com.ellavio.blitzerde.shared.R
import com.ellavio.blitzerde.shared.toLatLng
import com.mapbox.geojson.Feature
import com.mapbox.geojson.FeatureCollection
import com.mapbox.maps.extension.style.expressions.generated.Expression
import com.mapbox.maps.extension.style.layers.generated.LineLayer
import com.mapbox.maps.extension.style.layers.generated.SymbolLayer
import com.mapbox.maps.extension.style.layers.properties.generated.IconAnchor
import net.ixdavel.blitzerde.model.LatLng
import net.ixdavel.multiplatform.navigation.model.Routable
import net.ixdavel.multiplatform.navigation.model.Route

class DestinationMapHandler(
    private val referenceLayer: String,
) : MapboxMapHandler() {
    override fun onMapReady(mapSurfaceDelegate: MapSurfaceDelegate) {
        super.onMapReady(mapSurfaceDelegate)

        addImage(DESTINATION_PIN, R.drawable.ic_destination_pin)
        addImage(PARKING_PIN, R.drawable.ic_parking_pin)
        addImage(DESTINATION_LINE_CIRCLE, R.drawable.ic_destination_line_circle)

        addSource(DESTINATION_SOURCE)

        val symbolLayer = SymbolLayer(DESTINATION_LAYER, DESTINATION_SOURCE)
        symbolLayer.iconAnchor(IconAnchor.BOTTOM)
        // The image is read per feature, so one layer can show both pin kinds; the property values
        // must match the names passed to addImage above.
        symbolLayer.iconImage(Expression.get(ICON_KEY))
        symbolLayer.iconAllowOverlap(true)
        addLayerAbove(symbolLayer, referenceLayer)

        // The line from the route's last waypoint to the destination is drawn beneath the pins.
        val lineLayer = LineLayer(DESTINATION_LINE_LAYER, DESTINATION_SOURCE)
        lineLayer.linePattern(DESTINATION_LINE_CIRCLE)
        addLayerAbove(lineLayer, referenceLayer)
    }

    fun drawDestination(destination: Routable?, route: Route?) {
        // A null destination removes everything drawn before, so no stale pins or line remain.
        if (destination == null) {
            clear()
            return
        }

        // The route's destinationInfo entry typed "destination" wins over destination.latLng; the
        // requested position is used only when there is no route or no such entry.
        val destinationLatLng = route?.destinationInfo
            ?.firstOrNull { it.type == "destination" }?.location
            ?: destination.latLng

        val destinationFeature = getDestinationFeature(destinationLatLng.toLatLng())
        // The parking pin and connector line exist only when a route is given; listOfNotNull drops
        // the nulls, so without a route only the destination pin is drawn.
        val parkingFeature = route?.let { getParkingFeature(it) }
        val destinationLineFeature =
            route?.let { getDestinationLineFeature(it, destinationLatLng.toLatLng()) }

        val featureCollection = FeatureCollection.fromFeatures(
            listOfNotNull(
                destinationFeature,
                parkingFeature,
                destinationLineFeature,
            ),
        )

        // Each call writes the full collection, so a parking pin from an earlier route disappears
        // when the new route has no parking entry.
        updateSource(DESTINATION_SOURCE, featureCollection)
    }

    fun clear() {
        clearSource(DESTINATION_SOURCE)
    }

    private fun getDestinationLineFeature(
        route: Route,
        destinationLatLng: LatLng,
    ): Feature {
        // The final waypoint is taken as the route's end; route.waypoints must not be empty, since
        // last() throws on an empty list.
        val nearestRoutePosition = route.waypoints.last().latLng
        val lineString = listOf(
            nearestRoutePosition.toLatLng(),
            destinationLatLng,
        ).toLineString()
        return Feature.fromGeometry(lineString)
    }

    private fun getDestinationFeature(destinationLatLng: LatLng): Feature {
        val feature = Feature.fromGeometry(destinationLatLng.toPoint())
        feature.addStringProperty(ICON_KEY, DESTINATION_PIN)
        return feature
    }

    private fun getParkingFeature(route: Route): Feature? {
        val parkingLatLng =
            route.destinationInfo.firstOrNull { it.type == "parking" }?.location?.toLatLng()

        // No destinationInfo entry typed "parking" means no parking pin.
        if (parkingLatLng != null) {

            // toPoint can yield null, and then no parking feature is returned either.
            val feature = parkingLatLng.toPoint()?.let {
                Feature.fromGeometry(it).apply {
                    addStringProperty(ICON_KEY, PARKING_PIN)
                }
            }
            return feature
        } else {
            return null
        }
    }

    private companion object {
        const val DESTINATION_SOURCE = "destination-source"
        const val DESTINATION_LAYER = "destination-layer"
        const val DESTINATION_LINE_LAYER = "destination-line-layer"
        const val DESTINATION_PIN = "destination-pin"
        const val PARKING_PIN = "parking-pin"
        const val DESTINATION_LINE_CIRCLE = "destination-line-circle"

        /**
         * Property name shared by the point feature builders and the symbol layer's iconImage
         * expression.
         */
        const val ICON_KEY = "icon"
    }
}
