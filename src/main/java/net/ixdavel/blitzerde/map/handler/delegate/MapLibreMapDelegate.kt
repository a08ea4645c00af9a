/*
 * Wraps a MapboxMap and passes style, source, layer, image, projection and query calls through to
 * it, so callers never handle the SDK map directly. Most methods read the current style first and
 * do nothing, or return null, false or an empty list, when no style is set. Add calls skip ids
 * that already exist, and above/below insertion falls back to adding on top when the reference
 * layer is missing. Source data changes go through updateSource, which clearSource reuses with an
 * empty collection.
 */
package net.ixdavel.blitzerde.map.handler.delegate

import android.graphics.Bitmap
import android.graphics.PointF

import com.mapbox.geojson.Feature
import com.mapbox.geojson.FeatureCollection
import com.mapbox.mapboxsdk.maps.MapboxMap
import com.mapbox.mapboxsdk.maps.Style
import com.mapbox.mapboxsdk.style.expressions.Expression
import com.mapbox.mapboxsdk.style.layers.CircleLayer
import com.mapbox.mapboxsdk.style.layers.Layer
import com.mapbox.mapboxsdk.style.layers.LineLayer
import com.mapbox.mapboxsdk.style.layers.PropertyFactory
import com.mapbox.mapboxsdk.style.layers.PropertyValue
import com.mapbox.mapboxsdk.style.layers.SymbolLayer
import com.mapbox.mapboxsdk.style.sources.GeoJsonOptions
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource
import com.mapbox.mapboxsdk.style.sources.Source
import com.mapbox.mapboxsdk.style.sources.TileSet
import com.mapbox.mapboxsdk.style.sources.VectorSource

import net.ixdavel.multiplatform.core.logging.GMLog
import net.ixdavel.multiplatform.core.model.LatLng

/**
 * Keeps only the map reference and looks up the style again on every call, so a style set later is
 * used without creating a new delegate.
 */
class MapLibreMapDelegate(private val mapboxMap: MapboxMap) : MapboxMapDelegate {

    override fun getStyle(): Style? {
        return mapboxMap.style
    }

    /**
     * The id-based overloads build a GeoJsonSource or VectorSource and hand it to
     * addSource(Source), so they share its no-style and existing-id checks.
     */
    override fun addSource(sourceId: String) {
        addSource(GeoJsonSource(sourceId))
    }

    override fun addSource(sourceId: String, geoJsonOptions: GeoJsonOptions) {
        addSource(GeoJsonSource(sourceId, geoJsonOptions))
    }

    override fun addSource(sourceId: String, tileSet: TileSet) {
        addSource(VectorSource(sourceId, tileSet))
    }

    /**
     * The id check makes repeated adds do nothing instead of asking the style to register a second
     * source under the same id.
     */
    override fun addSource(source: Source) {
        getStyle()?.let {
            if (it.getSource(source.id) == null) it.addSource(source)
        }
    }

    override fun addImage(name: String, bitmap: Bitmap) {
        // Images are added only when the style reports fully loaded; a call made earlier is
        // dropped, so the caller has to add the image again later.
        getStyle()?.let { style ->
            if (style.isFullyLoaded) {
                style.addImage(name, bitmap)
            }
        }
    }

    override fun hasLayer(layerId: String): Boolean {
        return getStyle()?.getLayer(layerId) != null
    }

    override fun addLayer(layer: Layer) {
        getStyle()?.let {
            if (it.getLayer(layer.id) == null) {
                it.addLayer(layer)
            }
        }
    }

    override fun removeSource(sourceId: String): Boolean {
        // Returns false both when no style is set and when the style reports that nothing was
        // removed.
        return getStyle()?.removeSource(sourceId) ?: false
    }

    override fun getImage(id: String): Bitmap? {
        return getStyle()?.getImage(id)
    }

    override fun removeImage(id: String) {
        getStyle()?.removeImage(id)
    }

    override fun addLayerAbove(layer: Layer, aboveLayerId: String) {
        getStyle()?.let {
            // If the reference layer is missing, the layer is added on top instead of being
            // dropped, and the debug log records the fallback.
            if (it.getLayer(aboveLayerId) != null) {
                it.addLayerAbove(layer, aboveLayerId)
            } else {
                GMLog.d("[$aboveLayerId] not found -> adding [${layer.id}] on top")
                it.addLayer(layer)
            }
        }
    }

    override fun addLayerBelow(layer: Layer, belowLayerId: String) {
        getStyle()?.let {
            if (it.getLayer(belowLayerId) != null) {
                it.addLayerBelow(layer, belowLayerId)
            } else {
                GMLog.d("[$belowLayerId] not found -> adding [${layer.id}] on top")
                it.addLayer(layer)
            }
        }
    }

    /**
     * The index counts from the bottom of the current layer list, and the new layer goes below the
     * layer at that index so that it takes that position. Example: with 5 layers, index 2 puts it
     * below layers[2] and it becomes the new index 2, while index 5 or higher goes through
     * addLayer and lands on top.
     */
    override fun addLayerAt(layer: Layer, insertIndex: Int) {
        getStyle()?.let {
            val layers = it.layers
            if (insertIndex >= layers.size) {
                addLayer(layer)
            } else {
                it.addLayerBelow(layer, layers[insertIndex].id)
            }
        }
    }

    override fun getLayer(layerId: String): Layer? {
        return getStyle()?.getLayer(layerId)
    }

    override fun removeLayer(layerId: String) {
        getStyle()?.let {
            if (it.getLayer(layerId) != null) {
                it.removeLayer(layerId)
            }
        }
    }

    override fun showLayer(layerId: String) {
        // Visibility is a layout property, so a hidden layer keeps its source and data and
        // showLayer brings it back unchanged.
        mapboxMap.style?.getLayer(layerId)?.setProperties(PropertyFactory.visibility("visible"))
    }

    override fun hideLayer(layerId: String) {
        mapboxMap.style?.getLayer(layerId)?.setProperties(PropertyFactory.visibility("none"))
    }

    override fun getSourceIds(): List<String> {
        return mapboxMap.style?.sources?.map { it.id } ?: emptyList()
    }

    /**
     * Returns true only when a style is set and a source is found under sourceId, and false
     * otherwise, so callers can tell whether the data was applied.
     */
    override fun updateSource(sourceId: String, featureCollection: FeatureCollection): Boolean =
        getStyle()
            ?.getSourceAs<GeoJsonSource>(sourceId)
            ?.let {
                it.setGeoJson(featureCollection)
                true
            } ?: false

    /**
     * Empties the source by setting an empty FeatureCollection, so the source and the layers that
     * read from it stay in the style.
     */
    override fun clearSource(sourceId: String): Boolean =
        updateSource(sourceId, FeatureCollection.fromFeatures(emptyList()))

    override fun getMetersPerPixelAtLatitude(latitude: Double): Double? =
        mapboxMap.projection.getMetersPerPixelAtLatitude(latitude)

    override fun getCameraPositionTilt(): Double =
        mapboxMap.cameraPosition.tilt

    override fun setFilter(layerId: String, filter: Expression) {
        // Only line, symbol and circle layers receive the filter; a missing layer or any other
        // layer type is left unchanged.
        when (val layer = getStyle()?.getLayer(layerId)) {
            is LineLayer -> layer.setFilter(filter)
            is SymbolLayer -> layer.setFilter(filter)
            is CircleLayer -> layer.setFilter(filter)
        }
    }

    override fun setProperty(layerId: String, property: String, expression: Expression) {
        // The property is given by its raw style name, such as the companion constants ICON_SIZE
        // or CIRCLE_RADIUS, together with the expression that computes its value.
        getStyle()?.getLayer(layerId)?.setProperties(
            PropertyValue(property, expression)
        )
    }

    /**
     * The multiplatform LatLng is converted to the SDK LatLng because the projection only takes
     * the SDK type.
     */
    override fun toScreenLocation(latLng: LatLng): PointF? =
        mapboxMap.projection.toScreenLocation(
            com.mapbox.mapboxsdk.geometry.LatLng(latLng.latitude, latLng.longitude)
        )

    override fun queryFeatures(layerIds: List<String>, latLng: LatLng): List<Feature> =
        queryFeatures(
            layerIds,
            mapboxMap.projection.toScreenLocation(
                com.mapbox.mapboxsdk.geometry.LatLng(latLng.latitude, latLng.longitude)
            )
        )

    /**
     * The layer id list is spread into the vararg, so the query covers only the listed layers at
     * that screen point.
     */
    override fun queryFeatures(layerIds: List<String>, point: PointF): List<Feature> =
        mapboxMap.queryRenderedFeatures(point, *layerIds.toTypedArray())
}
