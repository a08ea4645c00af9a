/*
 * Implements StyleDelegate against the current style of a MapLibreMap, looked up again on every
 * call so a swapped style is picked up. With no map or no style loaded, the id list is empty,
 * visibility reads as false and the setters do nothing.
 */
package com.ellavio.blitzerde.shared.map.style

import org.maplibre.android.maps.MapLibreMap
import org.maplibre.android.maps.Style
import org.maplibre.android.style.expressions.Expression
import org.maplibre.android.style.layers.PropertyFactory
import org.maplibre.android.style.layers.SymbolLayer

class MapLibreStyleDelegate() : StyleDelegate {

    var mapLibreMap: MapLibreMap? = null

    constructor(mapLibreMap: MapLibreMap) : this() {
        this.mapLibreMap = mapLibreMap
    }

    override val layerIds: List<String>
        get() = currentStyle?.layers?.map { it.id } ?: emptyList()

    override fun isVisible(layerId: String): Boolean {
        // A missing layer reads as hidden.
        return currentStyle?.getLayer(layerId)?.visibility?.value == "visible"
    }

    override fun setVisibility(layerId: String, visible: Boolean) {
        currentStyle?.getLayer(layerId)?.setProperties(
            PropertyFactory.visibility(if (visible) "visible" else "none")
        )
    }

    override fun setSymbolLayerFilter(layerId: String, filter: Any) {
        // Filters that are not MapLibre expressions, and layers that are not symbol layers, are
        // skipped without any error.
        val currentFilter = filter as? Expression ?: return
        (currentStyle?.getLayer(layerId) as? SymbolLayer)
            ?.setFilter(currentFilter)
    }

    private val currentStyle: Style?
        get() = mapLibreMap?.style
}
