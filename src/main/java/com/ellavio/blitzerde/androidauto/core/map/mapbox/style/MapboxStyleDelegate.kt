/*
 * Reads and changes layers in the current style of the MapboxMap assigned to mapboxMap. While the
 * map or its style is null, queries return an empty list or false and setters do nothing.
 */
package com.ellavio.blitzerde.androidauto.core.map.mapbox.style

import com.ellavio.blitzerde.shared.logging.AppLogger
import com.ellavio.blitzerde.shared.map.style.StyleDelegate
import com.mapbox.maps.MapboxMap
import com.mapbox.maps.extension.style.expressions.generated.Expression
import com.mapbox.maps.extension.style.layers.generated.SymbolLayer
import com.mapbox.maps.extension.style.layers.getLayer
import com.mapbox.maps.extension.style.layers.properties.generated.Visibility

class MapboxStyleDelegate : StyleDelegate {
    var mapboxMap: MapboxMap? = null

    override fun getLayerIds(): List<String> =
        mapboxMap?.style?.styleLayers?.map { it.id } ?: emptyList()

    override fun isVisible(layerId: String): Boolean {
        val layer = mapboxMap?.style?.getLayer(layerId)
        // A missing layer counts as not visible.
        return layer?.visibility == Visibility.VISIBLE
    }

    override fun setVisibility(layerId: String, visible: Boolean) {
        val layer = mapboxMap?.style?.getLayer(layerId)
        // Hiding uses NONE.
        layer?.visibility(if (visible) Visibility.VISIBLE else Visibility.NONE)
    }

    /**
     * Only Mapbox Expression filters are applied; any other type is logged and ignored, and a
     * layer that is missing or not a SymbolLayer is left unchanged.
     */
    override fun setSymbolLayerFilter(layerId: String, filter: Any) {
        val expr = filter as? Expression
        if (expr == null) {
            AppLogger.e {
                "Filter(${filter.javaClass}) is not of type ${Expression.Companion}"
            }
            return
        }
        (mapboxMap?.style?.getLayer(layerId) as? SymbolLayer)?.filter(expr)
    }
}
