/*
 * Draws a route on the car map. When the map is ready, it adds the route source and lets the
 * subclass create its layers. drawWaypoints builds the route features on a background dispatcher
 * with RouteFeatureCreator and converts each to a MapLibre Feature with its properties. It then
 * replaces the source contents back on the main thread. Only the newest draw request is applied,
 * and clear or map destruction cancels a pending draw and empties the source.
 */
package com.ellavio.blitzerde.androidauto.core.map.data

import com.ellavio.blitzerde.androidauto.core.map.CarMap
import com.ellavio.blitzerde.shared.map.toPoint
import com.ellavio.blitzerde.shared.toLatLng
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import net.ixdavel.multiplatform.navigation.model.Route
import net.ixdavel.multiplatform.navigation.ui.map.route.feature.RouteFeatureCreator
import org.maplibre.geojson.Feature
import org.maplibre.geojson.FeatureCollection
import org.maplibre.geojson.LineString

abstract class RouteCarMapDataHandler(
    private val routeFeatureCreator: RouteFeatureCreator
) : CarMapDataHandler() {

    private val scope = CoroutineScope(Dispatchers.Main + SupervisorJob())
    private var lastDrawJob: Job? = null

    override fun onCarMapReady(carMap: CarMap) {
        super.onCarMapReady(carMap)
        carMapDataDelegate?.addSource(ROUTE_SOURCE)
        initLayers(carMap)
    }

    abstract fun initLayers(carMap: CarMap)

    fun drawWaypoints(waypoints: List<Route.Waypoint>) {
        // Cancelling the previous draw keeps a slower, older computation from overwriting a newer
        // route.
        lastDrawJob?.cancel()
        lastDrawJob = scope.launch {
            val featureCollection = withContext(Dispatchers.Default) {
                createFeatureCollection(waypoints)
            }
            // Checked after the background step, so a job cancelled meanwhile by a newer draw or
            // by clear never writes to the source.
            if (!isActive) return@launch
            carMapDataDelegate?.updateSource(ROUTE_SOURCE, featureCollection)
        }
    }

    private fun createFeatureCollection(waypoints: List<Route.Waypoint>): FeatureCollection {
        // Zero or one waypoint cannot form a line, so an empty collection is pushed, which erases
        // any route shown before.
        if (waypoints.size <= 1) return FeatureCollection.fromFeatures(emptyList())
        val routeFeatures =
            routeFeatureCreator.createFeatures(waypoints).toList().reversed()
        return FeatureCollection.fromFeatures(routeFeatures.map { convert(it) })
    }

    override fun onCarMapDestroyed() {
        super.onCarMapDestroyed()
        clear()
    }

    fun clear() {
        lastDrawJob?.cancel()
        carMapDataDelegate?.clearSource(ROUTE_SOURCE)
    }

    private fun convert(
        routeFeature: RouteFeatureCreator.RouteFeature
    ): Feature {
        val geometry = LineString.fromLngLats(routeFeature.polyline.map { it.toLatLng().toPoint() })
        val feature = Feature.fromGeometry(geometry)
        // Values keep their type where GeoJSON supports it: for example, 3 stays numeric and true
        // stays boolean, while any other value is stored as its toString().
        routeFeature.properties.forEach { (key, value) ->
            when (value) {
                is Number -> feature.addNumberProperty(key, value)
                is Boolean -> feature.addBooleanProperty(key, value)
                else -> feature.addStringProperty(key, value.toString())
            }
        }
        return feature
    }

    protected companion object {

        const val ROUTE_SOURCE = "route-source"
        const val ROUTE_FILL_LAYER = "route-fill-layer"
        const val ROUTE_OUTLINE_LAYER = "route-outline-layer"

        const val LINE_FILL_WIDTH = 14.0
        const val LINE_STROKE_WIDTH = 16.0
    }
}
