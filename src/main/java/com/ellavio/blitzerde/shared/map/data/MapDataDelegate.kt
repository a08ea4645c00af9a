/*
 * Abstracts map style changes behind string ids: registering sources and images, placing layers
 * relative to existing layers, and replacing or clearing source features.
 */
package com.ellavio.blitzerde.shared.map.data

import android.graphics.Bitmap
import org.maplibre.geojson.FeatureCollection

interface MapDataDelegate {

    fun updateSource(sourceId: String, featureCollection: FeatureCollection)

    fun clearSource(sourceId: String)

    fun addImage(imageId: String, bitmap: Bitmap)

    fun addSource(sourceId: String)

    fun addLayerAbove(layer: Any, aboveId: String)

    fun addLayerBelow(layer: Any, belowId: String)
}
