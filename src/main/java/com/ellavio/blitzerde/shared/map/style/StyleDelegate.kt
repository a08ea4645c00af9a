/*
 * Contract for something that holds map layers by ID and can read and toggle their visibility and
 * set a filter on a symbol layer.
 */
package com.ellavio.blitzerde.shared.map.style

interface StyleDelegate {
    val layerIds: List<String>

    fun isVisible(layerId: String): Boolean
    fun setVisibility(layerId: String, visible: Boolean)
    fun setSymbolLayerFilter(layerId: String, filter: Any)
}
