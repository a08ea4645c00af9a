/*
 * Records the latest feature collection pushed to each source, keyed by source id, so subclasses
 * can read back what they last drew.
 */
package com.ellavio.blitzerde.map.data

import org.maplibre.geojson.FeatureCollection

/**
 * This MapDataHandler collects all FeatureCollections as they are set.
 */
abstract class CachingMapDataHandler : MapDataHandler() {

    protected val featureCollections: MutableMap<String, FeatureCollection> = mutableMapOf()

    override fun updateSource(sourceId: String, featureCollection: FeatureCollection) {
        super.updateSource(sourceId, featureCollection)
        featureCollections[sourceId] = featureCollection
    }

    override fun clearSource(sourceId: String) {
        super.clearSource(sourceId)
        featureCollections.remove(sourceId)
    }

    override fun clear() {
        // Snapshots the keys first, since each clearSource call removes its entry from the very
        // map being walked.
        featureCollections.keys.toList().forEach { clearSource(it) }
    }

}
