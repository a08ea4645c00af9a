/*
 * Connects the platform-neutral map-data calls to the Mapbox style of a MapboxCarMap, creating,
 * filling and emptying GeoJSON sources by id and adding images and layers. The map and style are
 * looked up again on each call. Every call quietly does nothing if the map is not a MapboxCarMap
 * or no style is loaded.
 */
package com.ellavio.blitzerde.androidauto.core.map.mapbox.data

import android.graphics.Bitmap

import com.ellavio.blitzerde.androidauto.core.map.CarMap
import com.ellavio.blitzerde.androidauto.core.map.data.CarMapDataDelegate
import com.ellavio.blitzerde.androidauto.core.map.mapbox.toMapboxFeatureCollection
import com.ellavio.blitzerde.androidauto.core.map.mapbox.MapboxCarMap
import com.mapbox.maps.MapboxMap
import com.mapbox.maps.Style
import com.mapbox.maps.extension.style.layers.Layer
import com.mapbox.maps.extension.style.layers.addLayer
import com.mapbox.maps.extension.style.layers.addLayerAbove
import com.mapbox.maps.extension.style.layers.addLayerBelow
import com.mapbox.maps.extension.style.layers.getLayer
import com.mapbox.maps.extension.style.sources.addSource
import com.mapbox.maps.extension.style.sources.generated.GeoJsonSource
import com.mapbox.maps.extension.style.sources.getSourceAs

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

import org.maplibre.geojson.FeatureCollection

class MapboxCarMapDataDelegate(carMap: CarMap) : CarMapDataDelegate(carMap) {

    /**
     * SupervisorJob keeps one failed update from cancelling the scope, so later updates still run.
     */
    private val scope: CoroutineScope = CoroutineScope(Dispatchers.Default + SupervisorJob())

    val mapboxMap: MapboxMap?
        get() = (carMap as? MapboxCarMap)?.getMapboxMap()


    val style: Style?
        get() = mapboxMap?.getStyle()

    /**
     * Runs later on the main thread, so the style is read when the coroutine runs, not at call
     * time; an unknown source id is ignored.
     */
    override fun updateSource(sourceId: String, featureCollection: FeatureCollection) {
        scope.launch(Dispatchers.Main) {
            style?.let { style ->
                val source = style.getSourceAs<GeoJsonSource>(sourceId)
                source?.featureCollection(featureCollection.toMapboxFeatureCollection())
            }
        }
    }

    /**
     * Starts the source empty; updateSource and clearSource only act on sources added here first.
     */
    override fun addSource(sourceId: String) {
        style?.addSource(GeoJsonSource.Builder(sourceId).build())
    }

    /**
     * Runs at once on the caller's thread, unlike updateSource, so an update launched earlier can
     * still refill the source after this clear.
     */
    override fun clearSource(sourceId: String) {
        style?.let { style ->
            val source = style.getSourceAs<GeoJsonSource>(sourceId)
            source?.featureCollection(com.mapbox.geojson.FeatureCollection.fromFeatures(emptyList()))
        }
    }

    override fun addImage(imageId: String, bitmap: Bitmap){
        style?.addImage(imageId, bitmap)
    }

    /**
     * Layers typed as anything other than a Mapbox Layer are ignored. If the reference layer is
     * missing, the layer is put on top of the whole stack.
     */
    override fun addLayerAbove(layer: Any, aboveId: String) {
        (layer as? Layer)?.let {
            if(style?.getLayer(aboveId) != null) {
                style?.addLayerAbove(it,  aboveId)
            } else {
                style?.addLayer(it)
            }
        }
    }

    /**
     * If belowId is missing, the fallback also puts the layer on top, not at the bottom.
     */
    override fun addLayerBelow(layer: Any, belowId: String) {
        (layer as? Layer)?.let {
            if(style?.getLayer(belowId) != null) {
                style?.addLayerBelow(it,  belowId)
            } else {
                style?.addLayer(it)
            }
        }
    }
}
