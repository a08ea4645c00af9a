/*
 * Draws a navigation route on a Mapbox map as two line layers that share one GeoJSON source: a
 * fill line, with a slightly wider outline line beneath it. On attach, the handler registers the
 * source and both layers, then reapplies any feature collection the base handler already holds for
 * the route source. drawWaypoints builds the features on a background single-thread dispatcher and
 * writes them to the source from the main scope. Each new draw cancels the previous one, so only
 * the latest route is applied. clear cancels any pending draw before emptying the source.
 */
package net.ixdavel.blitzerde.map.handler

import android.content.Context
import com.mapbox.geojson.Feature
import com.mapbox.geojson.FeatureCollection
import com.mapbox.geojson.LineString
import com.mapbox.geojson.Point
import com.mapbox.mapboxsdk.style.expressions.Expression
import com.mapbox.mapboxsdk.style.layers.LineLayer
import com.mapbox.mapboxsdk.style.layers.PropertyFactory
import com.mapbox.mapboxsdk.style.sources.GeoJsonOptions
import kotlinx.coroutines.ExecutorCoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.concurrent.Executors
import kotlinx.coroutines.asCoroutineDispatcher
import net.ixdavel.blitzerde.map.handler.delegate.MapboxMapDelegate
import net.ixdavel.multiplatform.core.logging.GMLog
import net.ixdavel.multiplatform.navigation.model.Route
import net.ixdavel.multiplatform.navigation.ui.map.route.feature.RouteFeatureCreator

class RouteLayerHandler(
    private val routeFeatureCreator: RouteFeatureCreator,
    private val referenceLayerId: String,
) : CachingMapHandler() {

    companion object {
        const val ROUTE_SOURCE = "route-source"
        const val ROUTE_FILL_LAYER = "route-fill-layer"
        const val ROUTE_OUTLINE_LAYER = "route-outline-layer"

        /**
         * Widths are interpolated linearly against zoom between these stops, for example zoom 18
         * gives a fill width of 13 + (25 - 13) * 2 / 4 = 19.
         */
        const val LINE_WIDTH_MIN = 1f
        const val LINE_WIDTH_MIDDLE = 13f
        const val LINE_WIDTH_MAX = 25f

        const val LINE_ZOOM_STOP_MIN = 1f
        const val LINE_ZOOM_STOP_MIDDLE = 16f
        const val LINE_ZOOM_STOP_MAX = 20f

        /**
         * This is the simplification tolerance given to the GeoJSON source, and higher values drop
         * more route vertices before rendering.
         */
        const val TOLERANCE = 1.5f
    }

    private var lastDrawJob: Job? = null

    /**
     * A single thread means feature building for successive draws runs one at a time, never in
     * parallel.
     */
    private val routeDrawingDispatcher: ExecutorCoroutineDispatcher =
        Executors.newSingleThreadExecutor().asCoroutineDispatcher()

    override fun onAttach(context: Context, mapboxMapDelegate: MapboxMapDelegate) {
        super.onAttach(context, mapboxMapDelegate)
        addSource(ROUTE_SOURCE, GeoJsonOptions().withTolerance(TOLERANCE))
        initLayers()
    }

    private fun initLayers() {
        val fillLayer = createLineLayer(
            layerId = ROUTE_FILL_LAYER,
            sourceId = ROUTE_SOURCE,
            lineColorPropertyName = "fill-color",
        )
        // The fill layer must exist before the outline layer, because the outline is positioned
        // relative to the fill layer's id.
        addLayerAbove(fillLayer, referenceLayerId)

        val outlineLayer = createLineLayer(
            layerId = ROUTE_OUTLINE_LAYER,
            sourceId = ROUTE_SOURCE,
            lineWidthOffset = 1.5f,
            lineColorPropertyName = "outline-color",
        )

        addLayerBelow(outlineLayer, ROUTE_FILL_LAYER)

        // Reapplying the held collection keeps a route that was set before these layers existed.
        getFeatureCollections()[ROUTE_SOURCE]?.let { featureCollection ->
            updateSource(ROUTE_SOURCE, featureCollection)
        }
    }

    private fun createLineLayer(
        layerId: String,
        sourceId: String,
        lineWidthOffset: Float = 0f,
        lineColorPropertyName: String,
    ): LineLayer {
        return LineLayer(layerId, sourceId).withProperties(
            PropertyFactory.lineCap("round"),
            PropertyFactory.lineWidth(
                Expression.interpolate(
                    Expression.linear(), Expression.zoom(),
                    Expression.stop(LINE_ZOOM_STOP_MIN, LINE_WIDTH_MIN + lineWidthOffset),
                    Expression.stop(
                        LINE_ZOOM_STOP_MIDDLE,
                        LINE_WIDTH_MIDDLE + lineWidthOffset
                    ),
                    Expression.stop(
                        LINE_ZOOM_STOP_MAX,
                        LINE_WIDTH_MAX + lineWidthOffset
                    )
                )
            ),
            PropertyFactory.lineJoin("round"),
            PropertyFactory.lineColor(Expression.get(lineColorPropertyName))
        )
    }

    fun drawWaypoints(waypoints: List<Route.Waypoint>) {
        lastDrawJob?.cancel()
        // Creating the new job right after cancelling the previous one makes sure an older, slower
        // build cannot overwrite a newer route.
        lastDrawJob = MainScope().launch {
            val collection = withContext(routeDrawingDispatcher) {
                createFeatureCollection(waypoints)
            }
            // This check skips the source update if a newer draw or clear cancelled the job while
            // features were being built.
            if (isActive) {
                updateSource(ROUTE_SOURCE, collection)
            }
        }
    }

    internal fun createFeatureCollection(waypoints: List<Route.Waypoint>): FeatureCollection {
        // Reversing the list puts the creator's first feature last in the collection, and within a
        // layer later features are drawn on top.
        return routeFeatureCreator.createFeatures(waypoints).reversed()
            .map { routeFeature ->
                routeFeature.convert()
            }.let { featureList ->
                FeatureCollection.fromFeatures(featureList)
            }
    }

    private fun RouteFeatureCreator.RouteFeature.convert(): Feature {
        return polyline.map { coordinate ->
            Point.fromLngLat(coordinate.longitude, coordinate.latitude)
        }.let { listOfPoints ->
            Feature.fromGeometry(LineString.fromLngLats(listOfPoints))
        }.apply {
            // Numbers and booleans keep their types so that style expressions can compare them,
            // and any other value is stored as its toString text.
            properties.forEach { (key, value) ->
                when (value) {
                    is Number -> addNumberProperty(key, value)
                    is Boolean -> addBooleanProperty(key, value)
                    else -> addStringProperty(key, value.toString())
                }
            }
        }
    }

    override fun clear() {
        // Cancelling first stops an in-flight draw from filling the source again after it has been
        // cleared.
        lastDrawJob?.cancel()
        GMLog.d("Clearing route")
        super.clear()
        clearSource(ROUTE_SOURCE)
    }
}
