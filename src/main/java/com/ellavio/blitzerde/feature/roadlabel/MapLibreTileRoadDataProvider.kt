/*
 * Supplies the labelled road features drawn near a location by querying the live MapLibre map.
 * onMapReady keeps a weak reference to the MapView and registers this singleton for SDK location
 * updates, and onMapDestroyed unregisters it. The weak reference lets the view be collected even
 * though this object lives for the whole app. getFeaturesInArea checks that the view is alive and
 * the camera zoom is at least 11, projects the location to screen pixels and asks the map for
 * features in a small square around that point.
 */
package com.ellavio.blitzerde.feature.roadlabel

import android.content.Context
import android.graphics.RectF
import com.ellavio.blitzerde.map.getMapLibreMapBlocking
import com.ellavio.blitzerde.shared.feature.roaddata.TileRoadDataProvider
import dagger.hilt.android.qualifiers.ApplicationContext
import java.lang.ref.WeakReference
import javax.inject.Inject
import javax.inject.Singleton
import net.ixdavel.blitzerde.BlitzerdeSdk
import net.ixdavel.blitzerde.model.Location
import org.maplibre.android.geometry.LatLng
import org.maplibre.android.maps.MapLibreMap
import org.maplibre.android.maps.MapView
import org.maplibre.android.style.expressions.Expression
import org.maplibre.geojson.Feature

@Singleton
class MapLibreTileRoadDataProvider @Inject constructor(
    @ApplicationContext context: Context,
    private val blitzerdeSdk: BlitzerdeSdk,
) : TileRoadDataProvider(context) {

    private companion object {
        const val MIN_ZOOM_LEVEL = 11f
    }

    private var mapView: WeakReference<MapView>? = null

    fun onMapReady(mapView: MapView) {
        this.mapView = WeakReference(mapView)
        blitzerdeSdk.addLocationUpdateListener(this)
    }

    fun onMapDestroyed() {
        blitzerdeSdk.removeLocationUpdateListener(this)
    }

    override suspend fun getFeaturesInArea(location: Location): List<Feature> {
        return getMapLibreMap()?.takeIf { it.cameraPosition.zoom >= MIN_ZOOM_LEVEL }?.let {
            getFeaturesInArea(it, location)
        } ?: emptyList()
    }

    private suspend fun getMapLibreMap(): MapLibreMap? {
        return mapView?.get()?.let {
            // The weak reference can still hold a destroyed view after onMapDestroyed, so that
            // case is checked here and treated as having no map.
            if (it.isDestroyed) {
                null
            } else {
                it.getMapLibreMapBlocking()
            }
        }
    }

    private fun getFeaturesInArea(mapLibreMap: MapLibreMap, location: Location): List<Feature> {
        val position = mapLibreMap.projection.toScreenLocation(
            LatLng(
                location.latLng.latitude,
                location.latLng.longitude,
            ),
        )

        // A negative pixel coordinate means the point lies left of or above the visible map, so no
        // features are returned.
        return if (position.x < 0 || position.y < 0) {
            emptyList()
        } else {
            // The square reaches offset pixels to each side. For example, a point at (200, 300)
            // with an offset of 20 is queried from (180, 280) to (220, 320), keeping only features
            // on the all_roads layer that have a label property.
            val offset = calculateOffsetByZoom(
                mapLibreMap.cameraPosition.zoom,
            )
            mapLibreMap.queryRenderedFeatures(
                RectF(
                    position.x - offset,
                    position.y - offset,
                    position.x + offset,
                    position.y + offset,
                ),
                Expression.has("label"),
                "all_roads",
            )
        }
    }
}
