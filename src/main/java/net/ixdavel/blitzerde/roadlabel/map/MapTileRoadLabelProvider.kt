/*
 * Works out the name of the road nearest a location from the road features Mapbox has already
 * rendered around that point on screen. A location update passes two gates: at least two seconds
 * must have passed since the last label, and the zoom must be above 11. It then goes through a
 * query of rendered features in a zoom-sized square, a conversion of each feature's lines into
 * named polylines, and a pick of the polyline with the nearest segment. The winning name is
 * written to roadLabel, whose setter stamps the time and posts the new value to every registered
 * listener through the handler. Nothing happens until mapView is set.
 */
package net.ixdavel.blitzerde.roadlabel.map

import android.content.Context
import android.graphics.RectF
import android.os.Handler
import com.mapbox.geojson.Feature
import com.mapbox.geojson.LineString
import com.mapbox.geojson.MultiLineString
import com.mapbox.mapboxsdk.maps.MapView
import com.mapbox.mapboxsdk.maps.MapboxMap
import com.mapbox.mapboxsdk.style.expressions.Expression
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import net.ixdavel.blitzerde.R
import net.ixdavel.blitzerde.roadlabel.RoadLabelProvider
import net.ixdavel.blitzerde.utils.normalize
import net.ixdavel.multiplatform.core.geodesy.Geodesy
import net.ixdavel.multiplatform.core.location.Location
import net.ixdavel.multiplatform.core.location.LocationProvider
import net.ixdavel.multiplatform.core.model.LatLng
import net.ixdavel.multiplatform.core.units.Duration
import net.ixdavel.multiplatform.core.units.Length

class MapTileRoadLabelProvider(
    private val context: Context,
    private val handler: Handler
) : RoadLabelProvider, LocationProvider.LocationUpdateListener {

    /**
     * While this is null or its view is destroyed, location updates are ignored entirely.
     */
    var mapView: MapView? = null
    private val roadNameUpdateListeners: MutableSet<RoadLabelProvider.RoadNameUpdateListener> =
        mutableSetOf()
    /**
     * Starts at 0, so the first location update always passes the interval check.
     */
    private var lastRoadLabelUpdate: Long = 0
    override var roadLabel: String =
        context.getString(R.string.error_no_street_matching_possible)
        set(value) {
            // An empty name becomes the "no street name" string, so listeners never receive an
            // empty label.
            field = if (value.isEmpty()) {
                context.getString(R.string.error_no_streetname_available)
            } else {
                value
            }

            // Stamped on every assignment, including fallback strings, so a failed match also
            // restarts the two-second wait.
            lastRoadLabelUpdate = System.currentTimeMillis()

            // The local copy makes the posted runnable deliver this value, even if roadLabel is
            // reassigned before the runnable runs.
            val label = field
            handler.post {
                for (listener in roadNameUpdateListeners) {
                    listener.onRoadNameChanged(label)
                }
            }
        }

    /**
     * For example, with the last update at 10 000 ms, a check at 11 500 ms gives 1 500 < 2 000 and
     * is false; a check at 12 000 ms is true.
     */
    private val updateRequired: Boolean
        get() = System.currentTimeMillis() - lastRoadLabelUpdate >=
                Duration.fromSeconds(ROAD_LABEL_UPDATE_INTERVAL_SEC).milliseconds()

    override fun onLocationUpdated(location: Location) {
        val mapV = mapView ?: return
        if (mapV.isDestroyed || !updateRequired) return

        // At zoom 11 or below nothing is assigned and the timestamp stays unchanged, so the check
        // repeats on every following update.
        mapV.getMapAsync { mapboxMap ->
            if (mapboxMap.cameraPosition.zoom > MIN_ZOOM_LEVEL) {
                // roadLabel is assigned only when the lookup returns, which is also the moment the
                // interval restarts.
                MainScope().launch {
                    val name = updateRoadName(mapboxMap, location)
                    roadLabel = name
                }
            }
        }
    }

    /**
     * If no road is found, the result is the "no street matching" string rather than null.
     */
    internal suspend fun updateRoadName(mapboxMap: MapboxMap, location: Location): String {
        val features = getFeaturesInArea(mapboxMap, location)
        val roads = getRoadsInArea(features)
        val road = getClosestRoad(roads, location)
        return road?.name ?: context.getString(R.string.error_no_street_matching_possible)
    }


    /**
     * This method queries all rendered features on the map within a certain distance of
     * the current location.
     */
    private suspend fun getFeaturesInArea(mapboxMap: MapboxMap, location: Location): List<Feature> =
        withContext(Dispatchers.Main) {

            // Get screen coordinates of current location
            val latLng = com.mapbox.mapboxsdk.geometry.LatLng(location.latLng.latitude, location.latLng.longitude)
            // The query works in screen pixels, so the location is projected onto the current view
            // first.
            val screenPoint = mapboxMap.projection.toScreenLocation(latLng)

            // Skip locations with negative screen coordinates
            if (screenPoint.x < 0 || screenPoint.y < 0) return@withContext emptyList()

            // The offset is half the side of the square query box centred on the projected point.
            val areaOffset = calculateAreaOffset(mapboxMap)

            // Define area around the location point in which all features ought to be considered
            val queryBox = RectF(
                screenPoint.x - areaOffset, screenPoint.y - areaOffset,
                screenPoint.x + areaOffset, screenPoint.y + areaOffset
            )

            // Only get features with a road label, since all other features are irrelevant
            val includeRoadLabelFilter = Expression.has(PROPERTY_STREET_NAME)

            // Only features in the LAYER_ID layer that carry a label property are returned; the
            // list may be empty.
            return@withContext mapboxMap.queryRenderedFeatures(
                queryBox, includeRoadLabelFilter, LAYER_ID
            )
        }

    private suspend fun getClosestRoad(roads: List<Road>, location: Location): Road? =
        withContext(Dispatchers.Default) {
            roads.ifEmpty { return@withContext null }
            // A road's distance is that of its nearest segment, so a long road counts as close if
            // any part of it passes near.
            roads.minByOrNull { getDistanceToRoad(location.latLng, it.path) }
        }

    /**
     * A path of n points gives n-1 segments. A path with fewer than two points leaves the list
     * empty, and minBy then throws.
     */
    internal fun getDistanceToRoad(latLng: LatLng, latLngs: List<LatLng>): Length {
        return (1 until latLngs.size)
            .map { Geodesy.distanceFromPointOntoSegment(latLng, latLngs[it - 1], latLngs[it]) }
            .minBy { it }
    }

    /**
     * Takes a list of rendered features in the map (usually includes line strings and
     * multi line strings).
     * Returns a list of all road segments in the form of ordered lists of GPS points.
     */

    private suspend fun getRoadsInArea(features: List<Feature>): List<Road> =
        withContext(Dispatchers.Default) {
            val roads = ArrayList<Road>()

            for (feature in features) {
                // The reference name comes first. For example, ref "A7" with label "Main" gives
                // "A7 Main", and a label alone stays unchanged.
                val roadName = listOfNotNull(getReferenceName(feature), getRoadName(feature))
                    .joinToString(" ").trim()

                val geometry = feature.geometry() ?: continue
                // Each part of a multi-line becomes its own Road with the shared name; other
                // geometry types are skipped.
                if (geometry.type() == MULTI_LINE_STRING) {
                    (geometry as MultiLineString).lineStrings()?.forEach { lineString ->
                        roads.add(convert(lineString, roadName))
                    }
                } else if (geometry.type() == LINE_STRING) {
                    roads.add(convert(geometry as LineString, roadName))
                }
            }

            return@withContext roads
        }

    /**
     * Returns road name (label). If no name is available it returns null.
     */
    internal fun getRoadName(feature: Feature): String? =
        feature.getProperty(PROPERTY_STREET_NAME)?.asString

    /**
     * Returns road reference name. If no reference name is available it returns null.
     */
    internal fun getReferenceName(feature: Feature): String? {
        // The shield type selects the prefix. For example, ref "9" gives "A9" with "de-motorway"
        // and "B9" with "rectangle-yellow"; any other shield gives null.
        return when (feature.getProperty("shield")?.asString) {
            "de-motorway" -> feature.getProperty("ref")?.asString?.let { "A$it" }
            "rectangle-yellow" ->
                feature.getProperty("ref")?.asString?.let { "B$it" }
            else -> null
        }
    }

    /**
     * Calculate the the offset of the area inside which all features should be considered calculated
     * from the current zoom level (between 10*device-pixel and 60*device-pixel around the location marker)
     */
    internal fun calculateAreaOffset(mapboxMap: MapboxMap): Float {
        // The offset is 10 + (1 - n) * 50, where n is the value of normalize. So n = 0 gives 60, n
        // = 0.5 gives 35 and n = 1 gives 10.
        return AREA_OFFSET_PIXEL_RANGE[0] +
                (1 - normalize(mapboxMap.cameraPosition.zoom, MIN_ZOOM_LEVEL.toInt()..18)) *
                (AREA_OFFSET_PIXEL_RANGE[1] - AREA_OFFSET_PIXEL_RANGE[0])
    }

    internal fun convert(lineString: LineString, roadName: String): Road {
        // Coordinate order is kept, because consecutive points form the segments measured in
        // getDistanceToRoad.
        return Road(lineString.coordinates().map { LatLng(it.latitude(), it.longitude()) }, roadName)
    }

    override fun addRoadNameUpdateListener(roadNameUpdateListener: RoadLabelProvider.RoadNameUpdateListener) {
        // Being a set, this notifies a listener registered twice only once.
        roadNameUpdateListeners.add(roadNameUpdateListener)
    }

    override fun removeRoadNameUpdateListener(roadNameUpdateListener: RoadLabelProvider.RoadNameUpdateListener) {
        if (roadNameUpdateListeners.contains(roadNameUpdateListener)) {
            roadNameUpdateListeners.remove(roadNameUpdateListener)
        }
    }

    companion object {
        const val LAYER_ID = "all_roads"
        private const val PROPERTY_STREET_NAME = "label"
        private const val LINE_STRING = "LineString"
        private const val MULTI_LINE_STRING = "MultiLineString"
        private const val ROAD_LABEL_UPDATE_INTERVAL_SEC = 2L
        /**
         * This value serves both as the strict lower gate for zoom and as the start of the 11..18
         * range passed to normalize.
         */
        private const val MIN_ZOOM_LEVEL = 11f
        private val AREA_OFFSET_PIXEL_RANGE = arrayOf(10f, 60f)
    }

    /**
     * The order of path matters, since each neighbouring pair of points is treated as one segment.
     */
    internal class Road(val path: List<LatLng>, val name: String)
}
