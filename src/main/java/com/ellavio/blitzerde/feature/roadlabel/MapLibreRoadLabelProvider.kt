/*
 * Derives a road label for a location from the roads MapLibre has rendered around it.
 * updateRoadName(Location) checks the attached map view, fetches the map asynchronously and, above
 * zoom 11, launches a coroutine. That coroutine queries rendered road features on the main thread
 * in a square around the location's screen point. It converts their lines to Road objects on the
 * default dispatcher and stores getRoadLabel's result in roadLabel. mapView must be set from
 * outside before any lookup can happen.
 */
package com.ellavio.blitzerde.feature.roadlabel

import android.content.Context
import android.graphics.RectF
import com.ellavio.blitzerde.shared.feature.roadlabel.BaseRoadLabelProvider
import com.mapbox.geojson.Feature
import com.mapbox.geojson.LineString
import com.mapbox.geojson.MultiLineString
import com.mapbox.mapboxsdk.geometry.LatLng as MapLibreLatLng
import com.mapbox.mapboxsdk.maps.MapView
import com.mapbox.mapboxsdk.maps.MapboxMap
import com.mapbox.mapboxsdk.style.expressions.Expression
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import net.ixdavel.blitzerde.BlitzerdeSdk
import net.ixdavel.multiplatform.core.location.Location
import net.ixdavel.multiplatform.core.model.LatLng

@Singleton
class MapLibreRoadLabelProvider @Inject constructor(
    context: Context,
    blitzerdeSdk: BlitzerdeSdk
) : BaseRoadLabelProvider(context, blitzerdeSdk) {

    /**
     * Assigned by whoever owns the map; while null or destroyed, update calls do nothing.
     */
    var mapView: MapView? = null

    override fun updateRoadName(location: Location) {
        // Skips the lookup when the view is destroyed or updateRequired is false.
        mapView?.takeUnless { it.isDestroyed || !updateRequired }?.let { mapView ->
            mapView.getMapAsync { mapboxMap ->
                if (mapboxMap.cameraPosition.zoom > 11) {
                    // Each accepted update launches in a fresh MainScope, so overlapping lookups
                    // each run to completion and each assigns roadLabel.
                    MainScope().launch { updateRoadName(mapboxMap, location) }
                }
            }
        }
    }

    /**
     * Usable directly when a MapboxMap is already at hand; it suspends while hopping between the
     * main and default dispatchers.
     */
    suspend fun updateRoadName(mapboxMap: MapboxMap, location: Location) {
        val featuresInArea = getFeaturesInArea(mapboxMap, location)
        val roadsInArea = getRoadsInArea(featuresInArea)
        roadLabel = roadsInArea.getRoadLabel(location.latLng)
    }

    private suspend fun getFeaturesInArea(
        mapboxMap: MapboxMap,
        location: Location
    ): List<Feature> = withContext(Dispatchers.Main) {
        val screenPoint = mapboxMap.projection.toScreenLocation(
            MapLibreLatLng(
                location.latLng.latitude,
                location.latLng.longitude
            )
        )

        // A point with a negative screen x or y returns no features, so getRoadLabel sees no
        // roads.
        if (screenPoint.x < 0.0f || screenPoint.y < 0.0f) return@withContext emptyList()

        // Half-width of the search square comes from zoom; an offset of 20 around point (100, 200)
        // gives the box 80..120 by 180..220.
        val areaOffset = calculateAreaOffset(mapboxMap.cameraPosition.zoom)

        val screenBounds = RectF(
            screenPoint.x - areaOffset,
            screenPoint.y - areaOffset,
            screenPoint.x + areaOffset,
            screenPoint.y + areaOffset,
        )

        // Only features carrying a label property in the all_roads layer are returned.
        return@withContext mapboxMap.queryRenderedFeatures(
            screenBounds,
            Expression.has("label"),
            "all_roads"
        )
    }

    private suspend fun getRoadsInArea(features: List<Feature>) =
        withContext(Dispatchers.Default) {
            // Every LineString adds one Road and every part of a MultiLineString adds one; other
            // geometry types add nothing.
            mutableListOf<Road>().apply {
                features.forEach { feature ->
                    listOfNotNull(
                        getReferenceName(feature),
                        getRoadName(feature)
                    ).joinToString(" ").trim().also { roadName ->
                        when (feature.geometry()?.type()) {
                            "MultiLineString" -> (feature.geometry() as MultiLineString).lineStrings()
                                ?.forEach {
                                    add(it.convert(roadName))
                                }

                            "LineString" -> add((feature.geometry() as LineString).convert(roadName))
                        }
                    }
                }
            }
        }

    fun getRoadName(feature: Feature) =
        feature.getProperty("label")?.asString

    /**
     * Only the two shield values listed get an A or B prefix; any other shield, or a missing ref,
     * yields null.
     */
    fun getReferenceName(feature: Feature) =
        when (feature.getProperty("shield")?.asString) {
            "de-motorway" -> feature.getProperty("ref")?.asString?.let { "A$it" }
            "rectangle-yellow" -> feature.getProperty("ref")?.asString?.let { "B$it" }
            else -> null
        }

    /**
     * GeoJSON points are read as latitude then longitude into the app's own LatLng type.
     */
    fun LineString.convert(roadName: String) =
        Road(this.coordinates().map { LatLng(it.latitude(), it.longitude()) }, roadName)
}
