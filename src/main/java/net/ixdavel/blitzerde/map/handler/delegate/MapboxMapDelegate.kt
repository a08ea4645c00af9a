/*
 * Declares the map operations that map-handling code runs against, typed with map SDK classes for
 * sources, layers, expressions and features and with the multiplatform LatLng for coordinates.
 * MapLibreMapDelegate carries them out on a MapboxMap and its current Style.
 */
package net.ixdavel.blitzerde.map.handler.delegate

import android.graphics.Bitmap
import android.graphics.PointF

import com.mapbox.geojson.Feature
import com.mapbox.geojson.FeatureCollection
import com.mapbox.mapboxsdk.maps.Style
import com.mapbox.mapboxsdk.style.expressions.Expression
import com.mapbox.mapboxsdk.style.layers.Layer
import com.mapbox.mapboxsdk.style.sources.GeoJsonOptions
import com.mapbox.mapboxsdk.style.sources.Source
import com.mapbox.mapboxsdk.style.sources.TileSet

import net.ixdavel.multiplatform.core.model.LatLng

/**
 * The Boolean results of removeSource, updateSource and clearSource report whether the change
 * reached a source, and the nullable getters leave room for a map with no style or value to read.
 */
interface MapboxMapDelegate {
    fun addSource(sourceId: String)
    fun addSource(sourceId: String, geoJsonOptions: GeoJsonOptions)
    fun addSource(sourceId: String, tileSet: TileSet)
    fun addSource(source: Source)

    fun getImage(id: String): Bitmap?
    fun addImage(name: String, bitmap: Bitmap)
    fun removeImage(id: String)

    fun hasLayer(layerId: String): Boolean
    fun addLayer(layer: Layer)
    fun addLayerAbove(layer: Layer, aboveLayerId: String)
    fun addLayerBelow(layer: Layer, belowLayerId: String)
    fun addLayerAt(layer: Layer, insertIndex: Int)
    fun getLayer(layerId: String): Layer?
    fun removeLayer(layerId: String)
    fun removeSource(sourceId: String): Boolean

    fun showLayer(layerId: String)
    fun hideLayer(layerId: String)

    fun getSourceIds(): List<String>
    fun updateSource(sourceId: String, featureCollection: FeatureCollection): Boolean
    fun clearSource(sourceId: String): Boolean

    fun getMetersPerPixelAtLatitude(latitude: Double): Double?
    fun getCameraPositionTilt(): Double?

    fun getStyle(): Style?

    fun setFilter(layerId: String, filter: Expression)
    fun setProperty(layerId: String, property: String, expression: Expression)

    fun toScreenLocation(latLng: LatLng): PointF?
    fun queryFeatures(layerIds: List<String>, latLng: LatLng): List<Feature>
    fun queryFeatures(layerIds: List<String>, point: PointF): List<Feature>

    /**
     * Property names written as style-spec strings, ready to pass as the property argument of
     * setProperty, for example setProperty(layerId, ICON_SIZE, expression) to scale a symbol
     * layer's icons.
     */
    companion object {
        const val ICON_IMAGE = "icon-image"
        const val ICON_SIZE = "icon-size"
        const val TEXT_SIZE = "text-size"
        const val CIRCLE_RADIUS = "circle-radius"
    }
}
