/*
 * Keeps Mapbox map sources in sync with a warning repository, splitting warnings into hash-based
 * buckets that each get an icon source and an alert-line source. Attaching creates those sources,
 * copies existing style layers once per bucket, and then starts an update. Repository changes and
 * any preference change also start an update. Each update cancels the previous one, filters and
 * converts warnings off the main thread, and writes each bucket's feature collections back on
 * Main. An empty repository clears the bucket sources instead.
 */
package com.ellavio.blitzerde.map.handler

import android.content.Context
import android.content.SharedPreferences

import com.ellavio.blitzerde.map.handler.delegate.MapboxMapDelegate
import com.ellavio.blitzerde.map.style.copy
import com.ellavio.blitzerde.shared.logging.AppLogger
import com.ellavio.blitzerde.shared.map.handler.WarningMapPropertyConverter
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

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import net.ixdavel.blitzerde.BaseRepository
import net.ixdavel.blitzerde.model.Warning
import net.ixdavel.blitzerde.warnings.WarningRepository

class WarningMapHandler(
    private val warningRepository: WarningRepository,
    private val filterProvider: FilterProvider,
    private val scope: CoroutineScope = MainScope(),
) : MapHandler(), BaseRepository.Listener<Warning>,
    SharedPreferences.OnSharedPreferenceChangeListener {

    private companion object {
        const val WARNING_ID = "warningId"
        const val ID = "id"
        const val ALERT_LEVEL = "alertLevel"

        /**
         * The hashed bucket keys fall in 0 until this value, while the attach loops run over
         * 0..NUMBER_OF_LAYERS inclusive, seven ids from 6 down to 0.
         */
        const val NUMBER_OF_LAYERS = 6

        /**
         * MAX_ZOOM and TOLERANCE are applied only to the alert-line sources, through
         * GeoJsonOptions.
         */
        const val MAX_ZOOM = 16

        const val TOLERANCE = 2.5f
    }

    private var updateJob: Job? = null

    // Only the most recent update may write to the sources, so a running one is cancelled first.
    private fun launchUpdate() {
        updateJob?.cancel()
        updateJob = scope.launch {
            updateSource()
        }
    }

    init {
        // Registers for repository changes as soon as the handler is built, before any map is
        // attached.
        warningRepository.addListener(this)
    }

    private fun getWarnings(): List<Warning> {
        return warningRepository.data
    }

    override fun onAttach(context: Context, mapboxMapDelegate: MapboxMapDelegate) {
        super.onAttach(context, mapboxMapDelegate)

        // Sources are added from the highest bucket down
        for (bucket in (0..NUMBER_OF_LAYERS).reversed()) {
            addSource(
                "warnings-in-skd_alert-lines-$bucket",
                GeoJsonOptions().withMaxZoom(MAX_ZOOM).withTolerance(TOLERANCE)
            )
            addSource("warnings-in-skd_icons-$bucket")
        }

        // Layers are copied only after every bucket source exists, so each copy can point at its
        // "-bucket" source; the shield layers read the icon sources.
        createAndAddBucketedLayers(
            "warnings-in-skd_alert-lines",
            "warnings-in-skd_alert-lines"
        )
        createAndAddBucketedLayers("warnings-in-sdk_shields", "warnings-in-skd_icons")
        createAndAddBucketedLayers("warnings-in-skd_icons", "warnings-in-skd_icons")

        launchUpdate()

    }

    /**
     * Clones the style layer named baseLayerId once per bucket, each reading "$sourceId-$bucket"
     * and added above the base layer. Nothing happens when no delegate is attached or the base
     * layer is missing, and layer kinds other than symbol and line are skipped.
     */
    private fun createAndAddBucketedLayers(
        baseLayerId: String,
        sourceId: String,
    ) {
        val mapboxMapDelegate = mapboxMapDelegate ?: return
        val existingLayer = mapboxMapDelegate.getLayer(baseLayerId) ?: return
        for (bucket in (0..NUMBER_OF_LAYERS).reversed()) {
            val layerId = "$baseLayerId-$bucket"
            val layerSourceId = "$sourceId-$bucket"
            AppLogger.d { "Creating layer $layerId with source $layerSourceId" }
            when (existingLayer) {
                is SymbolLayer -> {
                    val layer = existingLayer.copy(layerId, layerSourceId)
                    addLayerAbove(layer, baseLayerId)
                }

                is LineLayer -> {
                    val layer = existingLayer.copy(layerId, layerSourceId)
                    addLayerAbove(layer, baseLayerId)
                }
            }
        }
    }

    override fun onRepositoryUpdated(data: List<Warning>) {
        launchUpdate()
    }

    private suspend fun updateSource(warnings: List<Warning> = getWarnings()) {
        AppLogger.d { "Updating map source with ${warnings.size} warnings" }

        // With no warnings at all, the sources are cleared rather than given empty collections.
        if (warnings.isEmpty()) {
            clear()
            return
        }

        // Disabled warnings land in no bucket, so rewriting their bucket's source drops them from
        // the map.
        val filteredWarnings = warnings.filter(filterProvider::isEnabled)
        // The suspension points here, one Main switch per bucket, let a cancelled update stop
        // between bucket writes.
        withContext(Dispatchers.Default) {
            val buckets = createBuckets(filteredWarnings)
            buckets.forEach { (bucket, warnings) ->
                val points = warnings.map(::convertWarning)
                val lines = warnings.map(::convertLines).flatten()
                withContext(Dispatchers.Main) {
                    updateSource("warnings-in-skd_icons-$bucket", FeatureCollection.fromFeatures(points))
                    updateSource(
                        "warnings-in-skd_alert-lines-$bucket",
                        FeatureCollection.fromFeatures(lines)
                    )
                }
            }
        }
    }

    /**
     * Every key from 0 to NUMBER_OF_LAYERS - 1 starts with an empty list. A bucket whose warnings
     * have all gone is still written, as an empty collection, and so loses its stale features. The
     * sorted map makes the writes run in bucket order.
     */
    private fun createBuckets(warnings: List<Warning>): SortedMap<Int, List<Warning>> {
        val buckets = mutableMapOf<Int, List<Warning>>()
        for (i in 0 until NUMBER_OF_LAYERS) {
            val bucketId = i
            buckets[bucketId] = emptyList()
        }
        val groupedWarnings = warnings.groupBy { it.generateBucketKey() }
        groupedWarnings.forEach { (bucket, warnings) ->
            buckets[bucket] = warnings
        }
        return buckets.toSortedMap()
    }

    /**
     * The same id always maps to the same bucket; for example, hash 13 gives 13 % 6 = 1, and hash
     * -20 gives 20 % 6 = 2.
     */
    private fun Warning.generateBucketKey() = abs(id.hashCode()) % NUMBER_OF_LAYERS

    /**
     * Builds a point at the warning's position and adds every converter pair to it as a string
     * property.
     */
    private fun convertWarning(warning: Warning): Feature {
        val feature = Feature.fromGeometry(
            Point.fromLngLat(
                warning.latLng.longitude,
                warning.latLng.latitude
            )
        )

        WarningMapPropertyConverter.convert(warning).forEach { (key, value) ->
            feature.addStringProperty(key, value)
        }

        return feature
    }

    /**
     * Produces one feature per segment of each line-alert type, so a warning with no line alerts
     * yields an empty list.
     */
    private fun convertLines(warning: Warning): List<Feature> {
        val lines = mutableListOf<Feature>()

        lines.addAll(
            warning.alertInfo.types
                .filterIsInstance<Warning.AlertInfo.Type.LineAlert>()
                .map { lineAlert ->
                    lineAlert.segments.map { segment ->
                        convertAlertLine(warning.id, segment).apply {
                            // The details URL is added only when present, so otherwise the
                            // property is absent.
                            warning.detailsUrl?.let {
                                addStringProperty("garvidexDetailsUrl", it)
                            }
                        }
                    }
                }
                .flatten()
        )

        return lines
    }

    /**
     * The line geometry follows the polyline's point order, and the properties link the segment
     * back to its warning.
     */
    private fun convertAlertLine(
        warningId: String,
        segment: Warning.AlertInfo.Type.LineAlert.Segment,
    ): Feature = segment.polyline.map {
        Point.fromLngLat(it.longitude, it.latitude)
    }.let { points ->
        Feature.fromGeometry(LineString.fromLngLats(points)).apply {
            addStringProperty(ID, segment.id)
            addStringProperty(WARNING_ID, warningId)
            addNumberProperty(ALERT_LEVEL, segment.alertLevel)
        }
    }

    /**
     * Empties every bucket source of both kinds by matching their id prefixes; does nothing when
     * no delegate is attached.
     */
    override fun clear() {
        val mapboxMapDelegate = mapboxMapDelegate
        mapboxMapDelegate?.sourceIds
            ?.filter {
                it.contains("warnings-in-skd_icons-") || it.contains("warnings-in-skd_alert-lines-")
            }
            ?.forEach { sourceId ->
                clearSource(sourceId)
            }
    }

    /**
     * The key is not checked, so any preference change reruns filtering and rewrites every bucket.
     */
    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
        launchUpdate()
    }
}
