/*
 * Applies style changes requested by the car data handlers (GeoJSON sources, images and layers) to
 * the MapLibre style of the car map. Every call goes through the style getter, so when the map is
 * not a MapLibre map or has no style yet, each operation does nothing.
 */
package com.ellavio.blitzerde.androidauto.core.map.maplibre.data

import android.graphics.Bitmap
import com.ellavio.blitzerde.androidauto.core.map.CarMap
import com.ellavio.blitzerde.androidauto.core.map.data.CarMapDataDelegate
import com.ellavio.blitzerde.androidauto.core.map.maplibre.MapLibreCarMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import org.maplibre.android.maps.Style
import org.maplibre.android.style.layers.Layer
import org.maplibre.android.style.sources.GeoJsonSource
import org.maplibre.geojson.FeatureCollection

class MapLibreCarMapDataDelegate(
    carMap: CarMap
) : CarMapDataDelegate(carMap) {

    private val scope = MainScope()

    val style: Style?
        get() = (carMap as? MapLibreCarMap)?.mapLibreMap?.style

    override fun updateSource(sourceId: String, featureCollection: FeatureCollection) {
        // Deferred to the main thread, so callers on any thread can update; unlike the other
        // operations, the write happens after this returns.
        scope.launch(Dispatchers.Main) {
            style?.getSourceAs<GeoJsonSource>(sourceId)?.setGeoJson(featureCollection)
        }
    }

    override fun addSource(sourceId: String) {
        style?.addSource(GeoJsonSource(sourceId))
    }

    override fun clearSource(sourceId: String) {
        style?.getSourceAs<GeoJsonSource>(sourceId)?.setGeoJson(FeatureCollection.fromFeatures(listOf()))
    }

    override fun addImage(imageId: String, bitmap: Bitmap) {
        style?.addImage(imageId, bitmap)
    }

    override fun addLayerAbove(layer: Any, aboveId: String) {
        (layer as? Layer)?.let {
            // If the anchor layer is missing, the layer is added on top of the stack instead; a
            // non-Layer argument is ignored.
            if (style?.getLayer(aboveId) != null) {
                style?.addLayerAbove(it, aboveId)
            } else {
                style?.addLayer(it)
            }
        }
    }

    override fun addLayerBelow(layer: Any, belowId: String) {
        (layer as? Layer)?.let {
            if (style?.getLayer(belowId) != null) {
                style?.addLayerBelow(it, belowId)
            } else {
                style?.addLayer(it)
            }
        }
    }
}
