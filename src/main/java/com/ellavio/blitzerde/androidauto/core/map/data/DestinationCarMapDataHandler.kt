/*
 * Shows a trip's destination on the car map. When the map is ready, it registers the pin and line
 * images and the destination source, then lets the subclass build its layer relative to a
 * reference layer. drawDestination turns a destination and an optional route into up to three
 * GeoJSON features: a destination pin, a parking pin, and a line from the route's last waypoint to
 * the destination. It then replaces the source contents with them, and clear empties the source.
 * Point features name their image under ICON_KEY, using the ids registered here.
 */
package com.ellavio.blitzerde.androidauto.core.map.data

import com.ellavio.blitzerde.androidauto.core.map.CarMap
import com.ellavio.blitzerde.androidauto.core.map.CarMapLifecycleObserver
import com.ellavio.blitzerde.shared.R
import com.ellavio.blitzerde.shared.map.toLineString
import com.ellavio.blitzerde.shared.map.toPoint
import com.ellavio.blitzerde.shared.toLatLng
import net.ixdavel.blitzerde.model.LatLng
import net.ixdavel.multiplatform.navigation.model.Route
import net.ixdavel.multiplatform.navigation.model.Routable
import org.maplibre.geojson.Feature
import org.maplibre.geojson.FeatureCollection

abstract class DestinationCarMapDataHandler(
    private val referenceLayer: String
) : CarMapDataHandler(), CarMapLifecycleObserver {

    override fun onCarMapReady(carMap: CarMap) {
        // This must run first, because it stores the map that carMapDataDelegate is read from;
        // otherwise every registration below would be skipped.
        super.onCarMapReady(carMap)
        this.carMapDataDelegate?.addImage(
            DESTINATION_PIN,
            R.drawable.ic_destination_pin
        )
        this.carMapDataDelegate?.addImage(
            PARKING_PIN,
            R.drawable.ic_parking_pin
        )
        this.carMapDataDelegate?.addImage(
            DESTINATION_LINE_CIRCLE,
            R.drawable.ic_destination_line_circle
        )
        this.carMapDataDelegate?.addSource(DESTINATION_SOURCE)
        // The images and the source already exist by the time the subclass sets up its layer.
        initLayer(carMap, referenceLayer)
    }

    abstract fun initLayer(carMap: CarMap, referenceLayer: String)

    fun drawDestination(
        destination: Routable?,
        route: Route?
    ) {
        // A null destination removes everything drawn, including any parking pin and line.
        if (destination == null) {
            clear()
            return
        }
        // With a route, its first destinationInfo of type "destination" wins, and the routable's
        // own latLng is the fallback; without a route, only the routable's latLng is used.
        val destinationLatLng = if (route != null) {
            (route.destinationInfo?.firstOrNull { routeDestinationInfo ->
                routeDestinationInfo.type == "destination"
            }?.location ?: destination.latLng)
        } else {
            destination.latLng
        }.toLatLng()
        // Without a route, only the pin is drawn; listOfNotNull drops the parking feature when the
        // route has no parking location.
        val features = listOfNotNull(
            getDestinationFeature(destinationLatLng),
            if(route != null) getParkingFeature(route) else null,
            if (route != null) getDestinationLineFeature(route, destinationLatLng) else null
        )
        this.carMapDataDelegate?.let {
            val featureCollection = FeatureCollection.fromFeatures(features)
            it.updateSource(DESTINATION_SOURCE, featureCollection)
        }
    }

    fun clear() {
        this.carMapDataDelegate?.clearSource(DESTINATION_SOURCE)
    }

    private fun getParkingFeature(route: Route): Feature? {
        // Returns null when the route has no "parking" entry or that entry has no location.
        val parkingLocation = route.destinationInfo?.firstOrNull { routeDestinationInfo ->
            routeDestinationInfo.type == "parking"
        }?.location
        val parkingLatLng = parkingLocation?.toLatLng()?.toPoint()
        if (parkingLatLng == null) return null
        val feature = Feature.fromGeometry(parkingLatLng)
        feature.addStringProperty(ICON_KEY, PARKING_PIN)
        return feature
    }

    private fun getDestinationFeature(destinationLatLng: LatLng): Feature {
        val feature = Feature.fromGeometry(destinationLatLng.toPoint())
        feature.addStringProperty(ICON_KEY, DESTINATION_PIN)
        return feature
    }

    private fun getDestinationLineFeature(route: Route, destinationLatLng: LatLng): Feature {
        // Joins the end of the routed path to the destination pin, which can lie off the road
        // network.
        val waypointLatLng = route.waypoints.last().latLng.toLatLng()
        val lineString = listOf(waypointLatLng, destinationLatLng).toLineString()
        return Feature.fromGeometry(lineString)
    }

    protected companion object {

        const val DESTINATION_LAYER = "destination-layer"

        const val DESTINATION_SOURCE = "destination-source"
        const val ICON_KEY = "icon"

        /**
         * Image ids registered in onCarMapReady and written as ICON_KEY values on point features.
         */
        const val DESTINATION_PIN = "destination-pin"
        const val PARKING_PIN = "parking-pin"
        const val DESTINATION_LINE_CIRCLE = "destination-line-circle"
    }
}
