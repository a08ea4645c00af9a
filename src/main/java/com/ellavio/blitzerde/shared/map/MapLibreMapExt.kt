/*
 * Clears the map's style, swallowing any exception setStyle throws.
 */
package com.ellavio.blitzerde.shared.map

import org.maplibre.android.maps.MapLibreMap

fun MapLibreMap.clearStyle() {
    runCatching { setStyle("null") }
}
