/*
 * Draws a route as two stacked line layers, a wider outline under a narrower fill, both fed from
 * one GeoJSON source whose features carry their own colors. onMapReady must run first to add the
 * source and the layers. drawWaypoints builds features through RouteFeatureCreator on a dedicated
 * background thread, then writes them to the source from a main-thread coroutine. Each call
 * cancels the previous one, so only the latest waypoints land. clear cancels any pending draw and
 * empties the source.
 */
package com.ellavio.blitzerde.androidauto.screen.main.map

import com.ellavio.blitzerde.androidauto.core.mapbox.MapSurfaceDelegate
import com.ellavio.blitzerde.androidauto.core.mapbox.layer.MapboxMapHandler
import com.mapbox.geojson.Feature
import com.mapbox.geojson.FeatureCollection
import com.mapbox.geojson.LineString
import com.mapbox.geojson.Point
import com.mapbox.maps.extension.style.expressions.generated.Expression
import com.mapbox.maps.extension.style.layers.generated.LineLayer
import com.mapbox.maps.extension.style.layers.properties.generated.LineCap
import com.mapbox.maps.extension.style.layers.properties.generated.LineJoin
import com.mapbox.maps.extension.style.sources.addSource
import com.mapbox.maps.extension.style.sources.generated.GeoJsonSource
import java.util.concurrent.Executors
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import net.ixdavel.multiplatform.navigation.model.Route
import net.ixdavel.multiplatform.navigation.ui.map.route.feature.RouteFeatureCreator

class RouteMapHandler(
    private val routeFeatureCreator: RouteFeatureCreator,
    private val referenceLayerId: String,
) : MapboxMapHandler() {
    // Route features are built off the main thread on a dedicated single thread
    private val routeDrawingDispatcher = Executors
        .newSingleThreadExecutor()
        .asCoroutineDispatcher()

    /**
     * Holds the newest draw so a later drawWaypoints or clear can cancel it; without it an older,
     * slower build could overwrite newer data.
     */
    private var lastDrawJob: Job? = null

    override fun onMapReady(mapSurfaceDelegate: MapSurfaceDelegate) {
        super.onMapReady(mapSurfaceDelegate)

        // The source is added only when style is non-null.
        style?.addSource(
            GeoJsonSource.Builder(ROUTE_SOURCE).build(),
        )

        initLayers()
    }

    private fun initLayers() {
        addLayerAbove(createLineLayer(ROUTE_FILL_LAYER, LINE_FILL_WIDTH, "fill-color"), referenceLayerId)
        // The outline is 16 wide against a fill of 14 and sits below the fill, so 1 pixel of
        // outline shows on each side as a border.
        addLayerBelow(createLineLayer(ROUTE_OUTLINE_LAYER, LINE_STROKE_WIDTH, "outline-color"), ROUTE_FILL_LAYER)
    }

    private fun createLineLayer(
        layerId: String,
        lineWidth: Double,
        lineColorPropertyName: String,
    ) =
        LineLayer(
            layerId,
            ROUTE_SOURCE,
        ).apply {
            lineCap(LineCap.ROUND)
            lineWidth(lineWidth)
            lineJoin(LineJoin.ROUND)
            // Each feature supplies its own color under this property name, copied in by convert.
            lineColor(Expression.get(lineColorPropertyName))
        }

    fun drawWaypoints(waypoints: List<Route.Waypoint>) {
        lastDrawJob?.cancel()
        lastDrawJob = MainScope().launch {
            val featureCollection = withContext(routeDrawingDispatcher) {
                createFeatureCollection(waypoints)
            }
            // Skips the write if this job was cancelled while features were built, so a superseded
            // or cleared route is not redrawn.
            if (isActive) {
                updateSource(ROUTE_SOURCE, featureCollection)
            }
        }
    }

    private fun createFeatureCollection(waypoints: List<Route.Waypoint>): FeatureCollection {
        // Zero or one waypoint gives no segment, so an empty collection is written and nothing is
        // drawn.
        if (waypoints.size <= 1) return FeatureCollection.fromFeatures(emptyList())

        // Features later in a source draw over earlier ones in the same layer, so reversing puts
        // the creator's first features on top.
        val features = routeFeatureCreator.createFeatures(waypoints)
            .reversed()
            .map { convert(it) }

        return FeatureCollection.fromFeatures(features)
    }

    private fun convert(routeFeature: RouteFeatureCreator.RouteFeature): Feature {
        val lineString = routeFeature.polyline.map {
            Point.fromLngLat(it.longitude, it.latitude)
        }.let { LineString.fromLngLats(it) }

        val feature = Feature.fromGeometry(lineString)

        // Numbers and booleans keep their types so expressions can compare them; anything else,
        // such as a color, is stored as its toString text.
        routeFeature.properties.forEach {
            val value = it.value
            if (value is Number) {
                feature.addNumberProperty(it.key, value)
            } else if (value is Boolean) {
                feature.addBooleanProperty(it.key, value)
            } else {
                feature.addStringProperty(it.key, it.value.toString())
            }
        }

        return feature
    }

    fun clear() {
        // Cancelling first keeps a draw still in progress from filling the source again right
        // after it is cleared.
        lastDrawJob?.cancel()
        clearSource(ROUTE_SOURCE)
    }

    companion object {
        const val ROUTE_SOURCE = "route-source"
        const val ROUTE_FILL_LAYER = "route-fill-layer"
        const val ROUTE_OUTLINE_LAYER = "route-outline-layer"

        const val LINE_FILL_WIDTH = 14.0
        const val LINE_STROKE_WIDTH = 16.0
    }
}
