/*
 * Finds the tile warning icon layers: the style's symbol layers whose id contains
 * "warnings-in-tiles", with any other layer type dropped.
 */
package net.ixdavel.blitzerde.map.layer

import com.mapbox.mapboxsdk.maps.Style
import com.mapbox.mapboxsdk.style.layers.SymbolLayer

object WarningLayerHelper {
    fun getWarningIconLayers(style: Style): List<SymbolLayer> {
        return style.layers
            .filter { layer -> layer.id.contains("warnings-in-tiles") }
            .mapNotNull { layer -> layer as? SymbolLayer }
    }
}
