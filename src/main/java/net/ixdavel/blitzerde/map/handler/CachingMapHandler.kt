/*
 * Extends MapHandler so that each source update the base class reports as successful is remembered
 * by source id, and forgotten when that source is cleared. clear() then empties every source held
 * in that cache.
 */
package net.ixdavel.blitzerde.map.handler

import com.mapbox.geojson.FeatureCollection

abstract class CachingMapHandler : MapHandler() {

    /**
     * Protected so subclasses can read the last collection pushed to each source.
     */
    protected val featureCollections = mutableMapOf<String, FeatureCollection>()

    override fun updateSource(sourceId: String, featureCollection: FeatureCollection): Boolean {
        val sourceUpdated = super.updateSource(sourceId, featureCollection)
        // Caching only on success keeps the map limited to data that reached the map.
        if (sourceUpdated) {
            featureCollections[sourceId] = featureCollection
        }
        return sourceUpdated
    }

    override fun clearSource(sourceId: String) {
        super.clearSource(sourceId)
        featureCollections.remove(sourceId)
    }

    override fun clear() {
        // Copies the keys first, because clearSource removes entries from this same map while the
        // loop runs.
        for (sourceId in featureCollections.keys.toList()) {
            clearSource(sourceId)
        }
    }
}
