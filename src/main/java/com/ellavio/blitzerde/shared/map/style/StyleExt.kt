/*
 * Lists the IDs of a style's layers in order, and finds every ID that contains a substring,
 * case-sensitively.
 */
package com.ellavio.blitzerde.shared.map.style

import org.maplibre.android.maps.Style

val Style.layerIds get() = layers.map { it.id }
fun Style.findLayers(query: String) = layerIds.filter { it.contains(query) }
