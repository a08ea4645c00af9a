/*
 * Finds the road under a location by querying features rendered in the "all_roads" layer of the
 * current Mapbox map. It looks inside a square screen box centred on that location. Each query
 * result becomes a list of Road values with a name, a speed limit, a class and a coordinate list.
 * The closest of them is chosen and passed to the base class. A newer location cancels any query
 * still running, so only the latest request reaches the result handling.
 */
package com.ellavio.blitzerde.androidauto.feature.roadlabel

import android.content.Context
import android.graphics.RectF
import com.ellavio.blitzerde.androidauto.core.mapbox.MapSurfaceDelegate
import com.ellavio.blitzerde.shared.feature.roaddata.BaseRoadDataProvider
import com.ellavio.blitzerde.shared.feature.roaddata.RoadClass
import com.ellavio.blitzerde.shared.logging.AppLogger
import com.mapbox.common.Cancelable
import com.mapbox.geojson.Feature
import com.mapbox.geojson.Geometry
import com.mapbox.geojson.LineString
import com.mapbox.geojson.MultiLineString
import com.mapbox.geojson.Point
import com.mapbox.maps.RenderedQueryGeometry
import com.mapbox.maps.RenderedQueryOptions
import com.mapbox.maps.ScreenBox
import com.mapbox.maps.ScreenCoordinate
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import net.ixdavel.blitzerde.BlitzerdeSdk
import net.ixdavel.blitzerde.model.LatLng
import net.ixdavel.blitzerde.model.Location
import net.ixdavel.blitzerde.model.Speed

@Singleton
class MapboxRoadDataProvider @Inject constructor(
    @ApplicationContext context: Context,
    blitzerdeSdk: BlitzerdeSdk,
) : BaseRoadDataProvider(context, blitzerdeSdk) {

    /**
     * This stays null until the map surface assigns it. Until then every update returns early and
     * no road data is produced.
     */
    var mapSurfaceDelegate: MapSurfaceDelegate? = null

    private var queryJob: Cancelable? = null

    override fun updateRoadData(location: Location) {
        val map = mapSurfaceDelegate?.mapboxMap ?: return
        val point = Point.fromLngLat(location.latLng.longitude, location.latLng.latitude)
        // The location is projected to screen pixels. Negative x or y means it lies left of or
        // above the visible map.
        val coordinate = map.pixelForCoordinate(point)

        // Location is off screen
        if (coordinate.x < 0 || coordinate.y < 0) {
            return
        }
        // The box is a square of side 2 × offset around the projected point. For example, a point
        // at (100, 200) with offset 20 gives a box from (80, 180) to (120, 220).
        val areaOffset = calculateAreaOffset(map.cameraState.zoom)
        val boundingBoxAroundLocation = RectF(
            coordinate.x.toFloat() - areaOffset,
            coordinate.y.toFloat() - areaOffset,
            coordinate.x.toFloat() + areaOffset,
            coordinate.y.toFloat() + areaOffset
        )
        val screenBox = ScreenBox(
            ScreenCoordinate(
                boundingBoxAroundLocation.left.toDouble(),
                boundingBoxAroundLocation.top.toDouble()
            ),
            ScreenCoordinate(
                boundingBoxAroundLocation.right.toDouble(),
                boundingBoxAroundLocation.bottom.toDouble()
            )
        )
        // The previous query is cancelled first, so a slow answer for an old location cannot
        // overwrite a newer one.
        queryJob?.cancel()
        queryJob = map.queryRenderedFeatures(
            RenderedQueryGeometry.valueOf(screenBox),
            RenderedQueryOptions(listOf("all_roads"), null),
            { queryFeatures ->
                val queriedFeatures =
                    queryFeatures.value?.map { it.queriedFeature.feature } ?: listOf()
                // Processing moves into a new MainScope coroutine on the main dispatcher. The
                // chosen road then goes to the base class's updateRoadData overload that takes a
                // road.
                MainScope().launch {
                    getRoadsInArea(queriedFeatures).also {
                        getClosestRoad(it, location.latLng).also { road ->
                            updateRoadData(road)
                        }
                    }
                }
            }
        )
    }

    internal fun getRoadsInArea(features: List<Feature>): List<Road> {
        val roads = mutableListOf<Road>()
        for (feature in features) {
            // The name joins the reference number and the label with a space. Shield
            // "de-motorway", ref "7" and label "Nord" give "A7 Nord". With neither present the
            // name is an empty string.
            val roadName = listOf(
                getReferenceName(feature),
                getRoadName(feature)
            ).mapNotNull { it }
                .joinToString(" ")
                .trim()
            val speedLimit = getSpeedLimit(feature)
            val roadClass = getRoadClass(feature)
            // A MultiLineString gives one Road per line, and all of them share the same name,
            // speed limit and class.
            val lines = getLineStrings(feature.geometry())
            roads.addAll(lines.map { line ->
                convert(line, roadName, speedLimit, roadClass)
            })
        }
        return roads
    }

    private fun getLineStrings(geometry: Geometry?): List<LineString> {
        return when (geometry) {
            is LineString -> listOf(geometry)
            is MultiLineString -> geometry.lineStrings() ?: emptyList()
            else -> emptyList()
        }
    }

    private fun getRoadName(feature: Feature): String? {
        return feature.getProperty("label")?.asString
    }

    private fun getRoadClass(feature: Feature): RoadClass {
        val value = feature.getProperty("roadclass")?.asNumber?.toInt()
        // A missing value, or one that matches no entry, maps to RoadClass.UNKNOWN.
        return RoadClass.entries.firstOrNull { it.value == value } ?: RoadClass.UNKNOWN
    }

    private fun getReferenceName(feature: Feature): String? {
        // Only these two shield types produce a reference name. Each adds "A" or "B" in front of
        // the ref. Any other shield, or a missing ref, gives null.
        return when (feature.getProperty("shield")?.asString) {
            "de-motorway" -> feature.getProperty("ref")?.asString?.let { "A$it" }
            "rectangle-yellow" -> feature.getProperty("ref")?.asString?.let { "B$it" }
            else -> null
        }
    }

    private fun getSpeedLimit(feature: Feature): Speed? {
        // A missing property or a wrong value type can throw here. The exception is logged, and
        // the feature then has no speed limit, so one bad feature does not stop the whole list.
        return try {
            val value = feature.getProperty("speedLimitValue")?.asNumber?.toDouble()
            val unit = feature.getProperty("speedLimitUnit")?.asString
            super.getSpeedLimit(value, unit)
        } catch (e: Exception) {
            AppLogger.e(e)
            return null
        }
    }

    private fun convert(
        lineString: LineString,
        roadName: String,
        speed: Speed?,
        roadClass: RoadClass
    ) = Road(
        geometry = lineString.coordinates().map {
            // GeoJSON points store longitude first. Here they are reordered into LatLng(latitude,
            // longitude).
            LatLng(it.latitude(), it.longitude())
        },
        name = roadName,
        speedLimit = speed,
        roadClass = roadClass
    )
}
