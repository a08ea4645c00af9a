/*
 * Holds the source, layer and property keys used to look up map style elements, and finds the
 * symbol layers whose ids mark them as warning icons supplied in tiles.
 */
package net.ixdavel.blitzerde.map.layer

import com.mapbox.mapboxsdk.maps.Style
import com.mapbox.mapboxsdk.style.layers.Layer
import com.mapbox.mapboxsdk.style.layers.SymbolLayer

object MapStyleProperties {
    /**
     * The source and the icon layer share the same key string.
     */
    const val WARNING_ICONS_SOURCE_KEY = "warnings-in-skd_icons"
    const val WARNING_ICONS_LAYER_KEY = "warnings-in-skd_icons"
    const val WARNING_LINES_LAYER_KEY = "warnings-in-skd_alert-lines"
    const val WARNING_SHIELDS_LAYER_KEY = "warnings-in-sdk_shields"
    private const val WARNINGS_IN_TILES_PREFIX = "warnings-in-tiles"
    const val GARVIDEX_URL_PROPERTY_KEY = "garvidexDetailsUrl"
    const val TRAFFIC_LAYER = "ixdavel-traffic-layer"
    const val BUILDING_LAYER = "building"
    const val SECTION_CONTROL_PREFIX = "SectionControl"
    const val SECTION_CONTROL_MIDDLE_POINT_TYPE = "SectionControlMiddlePoint"

    fun getWarningIconLayers(style: Style): List<SymbolLayer> {
        // Matches the marker anywhere in the id, not only at its start, and drops matching layers
        // that are not SymbolLayer instances.
        return style.layers.filter { it.id.contains(WARNINGS_IN_TILES_PREFIX) }.mapNotNull { it as? SymbolLayer }
    }
}
