/*
 * Draws a route on a MapLibre map as line features in one GeoJSON source, styled by two line
 * layers: a fill layer above the reference layer and a wider outline layer beneath the fill.
 * onAttach must run first, because it registers the source and layers and reapplies any collection
 * already held in featureCollections for this source. drawWaypoints builds features on a
 * background thread and then writes them to the source, and clear stops any pending draw before
 * emptying the source.
 */
package com.ellavio.blitzerde.map.data

import android.content.Context

import com.ellavio.blitzerde.map.data.delegate.MapLibreMapDataDelegate
import com.ellavio.blitzerde.shared.map.toPoint
import com.ellavio.blitzerde.shared.toLatLng

import java.util.concurrent.Executors

import kotlinx.coroutines.Job
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import net.ixdavel.multiplatform.navigation.model.Route
import net.ixdavel.multiplatform.navigation.ui.map.route.feature.RouteFeatureCreator

import org.maplibre.android.style.expressions.Expression.get
import org.maplibre.android.style.expressions.Expression.interpolate
import org.maplibre.android.style.expressions.Expression.linear
import org.maplibre.android.style.expressions.Expression.stop
import org.maplibre.android.style.expressions.Expression.zoom
import org.maplibre.android.style.layers.LineLayer
import org.maplibre.android.style.layers.Property
import org.maplibre.android.style.layers.PropertyFactory.lineCap
import org.maplibre.android.style.layers.PropertyFactory.lineColor
import org.maplibre.android.style.layers.PropertyFactory.lineJoin
import org.maplibre.android.style.layers.PropertyFactory.lineWidth
import org.maplibre.android.style.sources.GeoJsonOptions
import org.maplibre.geojson.Feature
import org.maplibre.geojson.FeatureCollection
import org.maplibre.geojson.LineString
import org.maplibre.geojson.Point

class RouteMapDataHandler(
    private val routeFeatureCreator: RouteFeatureCreator,
    private val referenceLayerId: String,
    private val sourceId: String = ROUTE_SOURCE,
    private val fillLayer: String = ROUTE_FILL_LAYER,
    private val fillOutlineLayer: String = ROUTE_OUTLINE_LAYER,
) : CachingMapDataHandler() {

    companion object {
        private const val ROUTE_SOURCE = "route-source"
        const val ROUTE_OUTLINE_LAYER = "route-outline-layer"
        const val ROUTE_FILL_LAYER = "route-fill-layer"
        const val TOLERANCE = 1.5f

        const val LINE_ZOOM_STOP_MIN = 1f
        const val LINE_ZOOM_STOP_MIDDLE = 16f
        const val LINE_ZOOM_STOP_MAX = 20f

        const val LINE_WIDTH_MIN = 1f
        const val LINE_WIDTH_MIDDLE = 13f
        const val LINE_WIDTH_MAX = 25f
    }

    /**
     * Assigning a new job cancels the previous one first, so an older draw that is still building
     * features will skip its source update.
     */
    private var lastDrawJob: Job? = null
        set(value) {
            field?.cancel()
            field = value
        }

    /**
     * All feature building runs on this one thread, so successive builds never run at the same
     * time.
     */
    private val routeDrawingDispatcher = Executors.newSingleThreadExecutor().asCoroutineDispatcher()

    override fun onAttach(
        context: Context,
        mapLibreMapDataDelegate: MapLibreMapDataDelegate
    ) {
        super.onAttach(context, mapLibreMapDataDelegate)
        addSource(
            sourceId,
            GeoJsonOptions().withTolerance(TOLERANCE)
        )
        initLayers()
    }

    private fun initLayers() {
        addLayerAbove(
            createLineLayer(fillLayer, sourceId, 0f, "fill-color"),
            referenceLayerId,
        )
        // The outline's widths are 1.5 larger than the fill's and the outline sits below it, so it
        // shows as a border about 0.75 wide on each side, e.g. 14.5 against 13 at zoom 16.
        addLayerBelow(
            createLineLayer(fillOutlineLayer, sourceId, 1.5f, "outline-color"),
            fillLayer
        )
        (featureCollections[sourceId])?.let {
            updateSource(sourceId, it)
        }
    }

    /**
     * Width is interpolated linearly between the zoom stops and held at the end values outside
     * them. At zoom 18 the fill is halfway from 13 to 25, which is 19. Color is read per feature
     * from the named property.
     */
    private fun createLineLayer(
        layerId: String,
        sourceId: String,
        lineWidthOffset: Float = 0f,
        lineColorPropertyName: String
    ) = LineLayer(layerId, sourceId).withProperties(
        lineCap(Property.LINE_CAP_ROUND),
        lineWidth(
            interpolate(
                linear(),
                zoom(),
                stop(LINE_ZOOM_STOP_MIN, LINE_WIDTH_MIN + lineWidthOffset),
                stop(LINE_ZOOM_STOP_MIDDLE, LINE_WIDTH_MIDDLE + lineWidthOffset),
                stop(LINE_ZOOM_STOP_MAX, LINE_WIDTH_MAX + lineWidthOffset)
            )
        ),
        lineJoin(Property.LINE_JOIN_ROUND),
        lineColor(get(lineColorPropertyName))
    )

    fun drawWaypoints(waypoints: List<Route.Waypoint>) {
        lastDrawJob = scope.launch {
            val featureCollection =
                withContext(routeDrawingDispatcher) { createFeatureCollection(waypoints) }

            // If this job was cancelled while features were being built, the update is skipped so
            // a superseded route does not overwrite a newer one.
            if (isActive) {
                updateSource(sourceId, featureCollection)
            }
        }
    }

    fun createFeatureCollection(waypoints: List<Route.Waypoint>): FeatureCollection {
        // Features are drawn in source order, so reversing the list puts the creator's first
        // feature last and draws it on top.
        val routeFeatures = routeFeatureCreator.createFeatures(waypoints).reversed()
        return FeatureCollection.fromFeatures(routeFeatures.map { convert(it) })
    }

    private fun convert(routeFeature: RouteFeatureCreator.RouteFeature): Feature {
        val points: List<Point> = routeFeature.polyline.map { it.toLatLng().toPoint() }
        val feature: Feature = Feature.fromGeometry(LineString.fromLngLats(points))

        // Numbers and booleans keep their types so style expressions can use them as such, and any
        // other value is stored as its string form.
        routeFeature.properties.forEach {
            when (val value = it.value) {
                is Number -> feature.addNumberProperty(it.key, value)
                is Boolean -> feature.addBooleanProperty(it.key, value)
                else -> feature.addStringProperty(it.key, value.toString())
            }
        }
        return feature
    }

    override fun clear() {
        // Cancelling before clearing keeps an in-flight draw from refilling the source after it is
        // cleared.
        lastDrawJob?.cancel()
        super.clear()
        clearSource(sourceId)
    }
}
