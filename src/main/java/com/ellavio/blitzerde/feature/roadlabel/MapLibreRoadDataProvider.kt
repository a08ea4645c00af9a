/*
 * Finds the road at the current location by querying the road features that a MapLibre map view
 * has drawn around that location's screen position. The mapView field must be set by its owner, or
 * updates do nothing. An update goes ahead only when the view is alive, the base class reports
 * that an update is required, and the zoom is above 11. The provider then reads features on the
 * main thread and turns them into Road objects on the default dispatcher. Finally the base class
 * picks the closest road and receives it.
 */
package com.ellavio.blitzerde.feature.roadlabel

import android.content.Context
import android.graphics.PointF
import android.graphics.RectF
import com.ellavio.blitzerde.shared.feature.roaddata.BaseRoadDataProvider
import com.ellavio.blitzerde.shared.feature.roaddata.RoadClass
import com.ellavio.blitzerde.shared.logging.AppLogger
import com.mapbox.geojson.Feature
import com.mapbox.geojson.LineString
import com.mapbox.geojson.MultiLineString
import com.mapbox.geojson.Point
import com.mapbox.mapboxsdk.geometry.LatLng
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
import net.ixdavel.blitzerde.model.Location
import net.ixdavel.blitzerde.model.Speed

@Singleton
class MapLibreRoadDataProvider @Inject constructor(
    context: Context,
    blitzerdeSdk: BlitzerdeSdk,
) : BaseRoadDataProvider(context, blitzerdeSdk) {

    companion object {
        /**
         * Layer id given to queryRenderedFeatures, so only features drawn in this layer are
         * returned.
         */
        const val all_roads = "all_roads"
    }

    private val label = "label"
    private val shield = "shield"
    private val ref = "ref"

    var mapView: MapView? = null

    override fun updateRoadData(location: Location) {
        // Stops here if the view is null or destroyed, or if the inherited updateRequired flag is
        // false.
        mapView?.takeUnless { it.isDestroyed || !updateRequired }?.apply {
            getMapAsync { map ->
                // Rendered road features are only queried when the map is zoomed in far enough
                if (map.cameraPosition.zoom > 11) {
                    MainScope().launch { updateRoadData(map, location) }
                }
            }
        }
    }

    suspend fun updateRoadData(mapboxMap: MapboxMap, location: Location) {
        val features = getFeaturesInArea(mapboxMap, location)
        // getClosestRoad and the single-argument updateRoadData come from the base class; the
        // closest road is measured against location.latLng.
        getRoadsInArea(features)
            .let { roads -> getClosestRoad(roads, location.latLng) }
            .apply { updateRoadData(this) }
    }

    private suspend fun getFeaturesInArea(mapboxMap: MapboxMap, location: Location): List<Feature> = withContext(Dispatchers.Main) {
        val screenLocation: PointF = mapboxMap.projection.toScreenLocation(LatLng(location.latLng.latitude, location.latLng.longitude))
        // A negative coordinate means the location projects left of or above the viewport, so no
        // query is made.
        if (screenLocation.x < 0 || screenLocation.y < 0) {
            return@withContext emptyList()
        }
        // Half-width in pixels of a square around the location; for example, point (200, 300) with
        // offset 50 gives the rectangle 150..250 by 250..350.
        val areaOffset: Float = calculateAreaOffset(mapboxMap.cameraPosition.zoom)
        val rectangle = RectF(
            screenLocation.x - areaOffset,
            screenLocation.y - areaOffset,
            screenLocation.x + areaOffset,
            screenLocation.y + areaOffset,
        )
        // Keeps only features that carry a label property.
        mapboxMap.queryRenderedFeatures(
            rectangle,
            Expression.has(label),
            all_roads,
        )
    }

    private suspend fun getRoadsInArea(features: List<Feature>): List<Road> = withContext(Dispatchers.Default) {
        buildList {
            features.forEach { feature: Feature ->
                val roadName: String? = listOfNotNull(getReferenceName(feature), getRoadName(feature)).joinToString(" ").trim().ifBlank { null }
                val speed: Speed? = getSpeedLimit(feature)
                val roadClass: RoadClass? = getRoadClass(feature)
                when (val geometry = feature.geometry()) {
                    is MultiLineString -> geometry.lineStrings()?.forEach { add(convert(it, roadName, speed, roadClass)) }
                    is LineString -> convert(geometry, roadName, speed, roadClass).apply { add(this) }
                }
            }
        }
    }

    fun getRoadName(feature: Feature): String? = feature.getProperty(label)?.asString

    /**
     * Builds a prefixed number from the ref property, for example shield "de-motorway" with ref
     * "7" gives "A7".
     */
    fun getReferenceName(feature: Feature): String? = when (feature.getProperty(shield)?.asString) {
        "de-motorway" -> feature.getProperty(ref)?.asString?.let { "A$it" }
        "rectangle-yellow" -> feature.getProperty(ref)?.asString?.let { "B$it" }
        else -> null
    }

    /**
     * Errors while reading properties or building the Speed are logged and give null, so one bad
     * feature does not stop the whole list.
     */
    fun getSpeedLimit(feature: Feature): Speed? = try {
        val speedLimitValue = feature.getProperty("speedLimitValue")?.asNumber?.toDouble()
        val speedLimitUnit = feature.getProperty("speedLimitUnit")?.asString
        getSpeedLimit(speedLimitValue, speedLimitUnit)
    } catch (exception: Exception) {
        AppLogger.e(exception)
        null
    }

    fun getRoadClass(feature: Feature): RoadClass? {
        val roadClassValue: Int? = feature.getProperty("roadclass")?.asNumber?.toInt()
        // Gives null when the property is missing or matches no RoadClass value.
        return RoadClass.entries.find { it.value == roadClassValue }
    }

    /**
     * Copies each GeoJSON point into the SDK's LatLng type, keeping the line's point order.
     */
    fun convert(lineString: LineString, roadName: String?, speed: Speed?, roadClass: RoadClass?): Road = Road(
        lineString.coordinates().map { point: Point -> net.ixdavel.blitzerde.model.LatLng(point.latitude(), point.longitude()) },
        roadName,
        speed,
        roadClass,
    )

}
