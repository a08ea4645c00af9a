/*
 * Mirrors the repository's warnings onto the map through bucketed GeoJSON sources. onAttach
 * creates a point source and a line source per bucket index, plus copies of the base line, shield
 * and icon layers bound to them, then starts an update. Every attach, repository change or
 * preference change calls launchUpdate, which cancels the running update and starts a new one. An
 * update filters the current warnings, hashes each id into a bucket, and converts warnings to
 * point features and their line alerts to line features on a background dispatcher. It then writes
 * each bucket's two collections back on the main thread.
 */
package com.ellavio.blitzerde.map.handler

import android.content.Context
import android.content.SharedPreferences

import com.ellavio.blitzerde.map.handler.delegate.MapboxMapDelegate
import com.ellavio.blitzerde.map.style.copy
import com.ellavio.blitzerde.shared.warning.filter.FilterProvider
import com.mapbox.geojson.Feature
import com.mapbox.geojson.FeatureCollection
import com.mapbox.geojson.LineString
import com.mapbox.geojson.Point
import com.mapbox.mapboxsdk.style.layers.LineLayer
import com.mapbox.mapboxsdk.style.layers.SymbolLayer
import com.mapbox.mapboxsdk.style.sources.GeoJsonOptions

import java.util.SortedMap

import kotlin.math.abs
import kotlin.math.roundToInt

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import net.ixdavel.blitzerde.BaseRepository
import net.ixdavel.blitzerde.model.Warning
import net.ixdavel.blitzerde.warnings.WarningRepository
import net.ixdavel.multiplatform.core.logging.GMLog

// We do not want to add a single point to a source, since this would result in significant overhead.
// Instead, the warnings are split into buckets by the hash of their id and each bucket gets its own source.


/**
 * The [TrackedWarningMapHandler] is responsible to show the warnings of the [WarningRepository] on the map,
 * filtered by the [FilterProvider].
 */
class TrackedWarningMapHandler(
    private val warningRepository: WarningRepository,
    private val filterProvider: FilterProvider,
) :
    MapHandler(),
    BaseRepository.Listener<Warning>,
    SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Read from the repository on every access, so an update sees the data current when it starts,
     * not the list handed to the listener.
     */
    private val warnings: List<Warning>
        get() = warningRepository.data

    private var updateJob: Job? = null

    // Only the most recent update may write to the sources, so a running one is cancelled first.
    private fun launchUpdate() {
        // Cancellation is cooperative: the old job stops at its next withContext switch and may
        // already have written some buckets, which the new job then rewrites or clears.
        updateJob?.cancel()
        updateJob = MainScope().launch {
            updateSource()
        }
    }

    init {
        /*
         * Update the map source whenever the warnings of the warningRepository change.
         */
        warningRepository.addListener(this)
    }

    override fun onAttach(context: Context, mapboxMapDelegate: MapboxMapDelegate) {
        super.onAttach(context, mapboxMapDelegate)

        // Add all sources that we need
        for (i in NUMBER_OF_LAYERS downTo 0) {
            // The range is inclusive, so with NUMBER_OF_LAYERS = 6 seven pairs, indices 0 to 6,
            // are created. Only line sources get the max zoom and simplification tolerance.
            addSource(
                sourceId = "$LINE_LAYER-$i",
                sourceOptions = GeoJsonOptions()
                    .withMaxZoom(MAX_ZOOM)
                    .withTolerance(TOLERANCE)
            )
            addSource(sourceId = "$SYMBOL_LAYER-$i")
        }

        // Add layers for lines
        createAndAddBucketedLayers(baseLayerId = LINE_LAYER, sourceId = LINE_LAYER)

        // Add layers for icons
        createAndAddBucketedLayers(baseLayerId = SHIELD_LAYER, sourceId = SYMBOL_LAYER)
        // Sources are added before the layers so each copied layer names an existing source.
        // Shields and icons both read the same per-bucket point source, so one point feature feeds
        // both.
        createAndAddBucketedLayers(baseLayerId = SYMBOL_LAYER, sourceId = SYMBOL_LAYER)

        // Runs after the layers exist, so the first data lands in fully set-up buckets.
        launchUpdate()
    }

    private fun createAndAddBucketedLayers(baseLayerId: String, sourceId: String) {
        val mapboxMapDelegate = mapboxMapDelegate ?: return
        // Returns silently when detached or when the style lacks the prototype layer, leaving that
        // family without bucket layers.
        val sourcePrototype = mapboxMapDelegate.getLayer(baseLayerId) ?: return
        for (i in NUMBER_OF_LAYERS downTo 0) {
            val layerId = "$baseLayerId-$i"
            val layerSourceId = "$sourceId-$i"
            GMLog.d("Creating layer $layerId with source $layerSourceId")
            // Only symbol and line prototypes are copied; other layer types give null and are
            // skipped. For base LINE_LAYER and i = 2, both the layer and its source are named
            // LINE_LAYER-2.
            val symbolLayer = when (sourcePrototype) {
                is SymbolLayer -> sourcePrototype.copy(id = layerId, source = layerSourceId)
                is LineLayer -> sourcePrototype.copy(id = layerId, source = layerSourceId)
                else -> null
            }
            if (symbolLayer != null) {
                addLayerAbove(symbolLayer, baseLayerId)
            }
        }
    }

    /**
     * The passed list is ignored; the update reads warnings itself.
     */
    override fun onRepositoryUpdated(data: List<Warning>) {
        launchUpdate()
    }

    private suspend fun updateSource(
        warnings: List<Warning> = this.warnings,
    ) {
        GMLog.d("Updating map source with ${warnings.size} warnings")
        // Only an empty repository list clears. If the filter removes everything, the pre-filled
        // empty buckets still empty each written source.
        if (warnings.isEmpty()) {
            clear()
            return
        }
        // Filtering runs on the caller's thread before the switch to Dispatchers.Default.
        val filteredWarnings = warnings.filter { filterProvider.isEnabled(it) }
        withContext(Dispatchers.Default) {
            val buckets = createBuckets(filteredWarnings)

            for (bucket in buckets) {
                val warningPoints = bucket.value.map { it.convertWarning() }
                val warningLines = bucket.value.map { it.convertLines() }.flatten()
                // Writes to map sources go back to the main thread, one bucket's symbol and line
                // sources together.
                withContext(Dispatchers.Main) {
                    updateSource(
                        "$SYMBOL_LAYER-${bucket.key}",
                        FeatureCollection.fromFeatures(warningPoints)
                    )
                    updateSource(
                        "$LINE_LAYER-${bucket.key}",
                        FeatureCollection.fromFeatures(warningLines)
                    )
                }
            }
        }
    }

    private fun createBuckets(warnings: List<Warning>): SortedMap<Int, List<Warning>> {
        // Every key from 0 to NUMBER_OF_LAYERS - 1 starts empty, so an update also empties buckets
        // that lost all their warnings. Keys from tmp then overwrite these.
        val buckets = mutableMapOf<Int, List<Warning>>()
        for (i in 0 until NUMBER_OF_LAYERS) {
            buckets[i] = emptyList()
        }
        val tmp = mutableMapOf<Int, MutableList<Warning>>()
        warnings.forEach {
            val bucketKey = it.generateBucketKey()
            tmp.getOrPut(bucketKey) { mutableListOf() }.add(it)
        }
        tmp.forEach {
            buckets[it.key] = it.value
        }
        // Sorted so buckets are written in ascending key order.
        return buckets.toSortedMap()
    }

    // Spreads the warnings over the buckets by the hash of their id
    private fun Warning.generateBucketKey(): Int {
        // The same id always lands in the same bucket. Example: a hashCode of -13 gives abs 13,
        // and 13 % 6 = 1, so bucket 1.
        return abs(id.hashCode()) % NUMBER_OF_LAYERS
    }

    private fun Warning.convertWarning(): Feature {
        val feature = Feature.fromGeometry(Point.fromLngLat(latLng.longitude, latLng.latitude))
        feature.addStringProperty(WARNING_ID, id)
        // Stores the simple class name of the warning's type.
        feature.addStringProperty(TYPE, type::class.java.simpleName)
        detailsUrl?.let {
            feature.addStringProperty("garvidexDetailsUrl", it) }
        // Rounded km/h as text, e.g. 49.6 gives "50". An empty string when the type has no speed.
        val maxSpeed = type.speed?.inKmh?.roundToInt()?.toString() ?: ""
        feature.addStringProperty(MAX_SPEED, maxSpeed)
        // Added after the fixed keys, so a property with the same key replaces the earlier value.
        properties.forEach {
            feature.addStringProperty(it.key, it.value)
        }
        return feature
    }

    private fun Warning.convertLines(): List<Feature> {
        val lines = mutableListOf<Feature>()
        // Only LineAlert entries contribute, one feature per segment. A warning without line
        // alerts yields an empty list.
        val sections =
            alertInfo.types.filterIsInstance<Warning.AlertInfo.Type.LineAlert>()
        sections.forEach { section ->
            section.segments.forEach { alertLine ->
                lines.add(alertLine.convertAlertLine(id).also { lineFeature ->
                    detailsUrl?.let {
                        lineFeature.addStringProperty("garvidexDetailsUrl", it)
                    } })
            }
        }
        return lines
    }

    private fun Warning.AlertInfo.Type.LineAlert.Segment.convertAlertLine(warningId: String): Feature {
        val points = polyline.map { Point.fromLngLat(it.longitude, it.latitude) }
        val feature = Feature.fromGeometry(LineString.fromLngLats(points))
        // The segment's own id, kept apart from the owning warning's id below.
        feature.addStringProperty(ID, id)
        feature.addStringProperty(WARNING_ID, warningId)
        // Stored as a number, unlike the string properties elsewhere.
        feature.addNumberProperty(ALERT_LEVEL, alertLevel)
        return feature
    }

    override fun clear() {
        // Matches by substring, so the bucket sources of both prefixes, index NUMBER_OF_LAYERS
        // included, are cleared. Other sources stay.
        mapboxMapDelegate?.sourceIds?.filter {
            it.contains("$SYMBOL_LAYER-")
                    || it.contains("$LINE_LAYER-")
        }?.forEach {
            clearSource(it)
        }
    }

    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
        // Any key change, whatever the key, triggers a full update.
        launchUpdate()
    }

    private companion object {
        private const val LINE_LAYER = "warnings-in-skd_alert-lines"
        private const val SYMBOL_LAYER = "warnings-in-skd_icons"
        private const val SHIELD_LAYER = "warnings-in-sdk_shields"

        /**
         * Applied only to the line sources.
         */
        const val MAX_ZOOM = 16
        const val TOLERANCE = 2.5f

        const val ALERT_LEVEL = "alertLevel"
        const val TYPE = "type"
        const val MAX_SPEED = "maxSpeed"
        const val WARNING_ID = "warningId"
        const val ID = "id"
        /**
         * Modulus for the bucket keys. onAttach creates sources and layers for indices 0 through
         * this value inclusive.
         */
        const val NUMBER_OF_LAYERS = 6
    }
}
