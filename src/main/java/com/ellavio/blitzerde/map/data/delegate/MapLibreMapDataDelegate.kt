/*
 * Adapts a MapLibreMap to the MapDataDelegate interface, reading the map's current style on each
 * call and silently doing nothing when there is none. Sources and layers are added only if their
 * id is not already in the style, so repeated adds are harmless. updateSource and clearSource then
 * replace a GeoJSON source's contents, with clearing done by setting an empty feature collection.
 * Layer ordering calls fall back to adding on top when the reference layer is missing. A few
 * helpers expose projection data such as meters per pixel and viewport containment.
 */
package com.ellavio.blitzerde.map.data.delegate

import android.graphics.Bitmap

import com.ellavio.blitzerde.shared.logging.AppLogger
import com.ellavio.blitzerde.shared.map.data.MapDataDelegate

import net.ixdavel.blitzerde.model.LatLng

import org.maplibre.android.maps.MapLibreMap
import org.maplibre.android.maps.Style
import org.maplibre.android.style.expressions.Expression
import org.maplibre.android.style.layers.Layer
import org.maplibre.android.style.layers.PropertyValue
import org.maplibre.android.style.sources.GeoJsonOptions
import org.maplibre.android.style.sources.GeoJsonSource
import org.maplibre.android.style.sources.Source
import org.maplibre.geojson.FeatureCollection

class MapLibreMapDataDelegate(private val mapLibreMap: MapLibreMap) : MapDataDelegate {

    /**
     * Not cached, so a style that is swapped or not yet loaded is picked up, or yields null, at
     * the moment of each call.
     */
    private val style: Style?
        get() = mapLibreMap.style

    override fun addSource(sourceId: String) {
        addSource(GeoJsonSource(sourceId))
    }

    fun addSource(sourceId: String, geoJsonOptions: GeoJsonOptions) {
        addSource(GeoJsonSource(sourceId, geoJsonOptions))
    }

    private fun addSource(source: Source) {
        style?.apply {
            // A second add with an existing id is a no-op, so the first source's options stay in
            // effect.
            if (getSource(source.id) == null) {
                addSource(source)
            }
        }
    }

    override fun addImage(imageId: String, bitmap: Bitmap) {
        style?.apply {
            // Images offered before the style is fully loaded are dropped, not queued, so callers
            // must add them again later.
            if (isFullyLoaded) {
                addImage(imageId, bitmap)
            }
        }
    }

    fun addLayer(layer: Layer) {
        style?.apply {
            if (getLayer(layer.id) == null) {
                addLayer(layer)
            }
        }
    }

    override fun addLayerAbove(layer: Any, aboveId: String) {
        style?.apply {
            // Typed as Any to fit the interface; a non-Layer argument returns without adding
            // anything.
            val layerAdded = layer as? Layer ?: return
            if (getLayer(aboveId) != null) {
                addLayerAbove(layerAdded, aboveId)
            } else {
                AppLogger.d { "[$aboveId] not found -> adding [${layerAdded.id}] on top" }
                addLayer(layerAdded)
            }
        }
    }

    override fun addLayerBelow(layer: Any, belowId: String) {
        style?.apply {
            val layerAdded = layer as? Layer ?: return
            if (getLayer(belowId) != null) {
                addLayerBelow(layerAdded, belowId)
            } else {
                AppLogger.d { "[$belowId] not found -> adding [${layerAdded.id}] on top" }
                addLayer(layerAdded)
            }
        }
    }

    override fun updateSource(sourceId: String, featureCollection: FeatureCollection) {
        // If no source with this id exists, the data is dropped, so addSource must run before
        // updates.
        style?.getSourceAs<GeoJsonSource>(sourceId)?.setGeoJson(featureCollection)
    }

    override fun clearSource(sourceId: String) {
        // Keeps the source and its layers in place and only empties their features.
        updateSource(sourceId, FeatureCollection.fromFeatures(emptyList()))
    }

    fun getMetersPerPixelAtLatitude(latitude: Double): Double {
        // Depends on the current zoom, so the value changes as the user zooms.
        return mapLibreMap.projection.getMetersPerPixelAtLatitude(latitude)
    }

    fun setProperty(layerId: String, property: String, expression: Expression) {
        // Does nothing if the layer is absent.
        style?.getLayer(layerId)?.setProperties(PropertyValue(property, expression))
    }

    fun isInViewPort(latLng: LatLng): Boolean {
        // The test uses the bounding box of the visible region, so with rotation or tilt a point
        // just off screen can still count as in view.
        return mapLibreMap.projection
            .visibleRegion
            .latLngBounds
            .contains(org.maplibre.android.geometry.LatLng(latLng.latitude, latLng.longitude))
    }
}
