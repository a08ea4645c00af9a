/*
 * Shows one turn icon on the map at the upcoming maneuver. onAttach must run first: it creates the
 * GeoJSON source and a symbol layer, then replays the collection last stored under that source id.
 * drawManeuver decides between clearing and drawing. To draw, it builds a key from position and
 * turn command, skips the work when that key is already shown, and otherwise launches a coroutine.
 * The coroutine creates or reuses a cached bitmap off the main thread, registers it on the main
 * thread and pushes a one-feature collection into the source.
 */
package com.ellavio.blitzerde.map.data

import android.content.Context
import androidx.collection.LruCache
import com.ellavio.blitzerde.map.data.delegate.MapLibreMapDataDelegate
import com.ellavio.blitzerde.shared.logging.AppLogger
import com.ellavio.blitzerde.shared.map.toPoint
import com.ellavio.blitzerde.shared.toLatLng
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import net.ixdavel.blitzerde.model.LatLng
import net.ixdavel.multiplatform.core.units.Length
import net.ixdavel.multiplatform.navigation.model.Maneuver
import net.ixdavel.multiplatform.navigation.model.TurnCommand
import net.ixdavel.multiplatform.navigation.model.TurnInfo
import net.ixdavel.multiplatform.navigation.ui.maneuver.ManeuverMapIconCreator
import org.maplibre.android.style.expressions.Expression
import org.maplibre.android.style.layers.PropertyFactory
import org.maplibre.android.style.layers.SymbolLayer
import org.maplibre.geojson.Feature

class ManeuverMapDataHandler(
    private val maneuverMapIconCreator: ManeuverMapIconCreator,
    private val iconSize: Float = 0.9f
) : CachingMapDataHandler() {

    private companion object {
        const val MANEUVER_SOURCE = "maneuver-source"
        const val MANEUVER_MAP_ICON_ID = "maneuver-map-icon-id"
        const val MANEUVER_ICON = "maneuver-icon"
        const val MANEUVER_ICON_ANCHOR = "maneuver-icon-anchor"
        const val MANEUVER_LAYER = "maneuver-layer"

        /**
         * Maneuvers at 5 m or closer are treated as reached, so drawManeuver clears the icon
         * instead of drawing it.
         */
        const val MIN_DISTANCE_TO_MANEUVER_METERS = 5.0
    }

    /**
     * Holds up to 16 icons keyed by generateMapIconKey strings, so a repeated position and turn
     * skips icon creation.
     */
    private val maneuverMapIconCache = LruCache<String, ManeuverMapIconCreator.ManeuverMapIcon>(16)

    /**
     * Key of the icon now on the map. Null means nothing is drawn, and it forces the next matching
     * draw to run.
     */
    private var lastUsedManeuverMapIcon: String? = null

    /**
     * Cancelled before each new launch so a slower, older job cannot overwrite a newer maneuver.
     */
    private var maneuverIconJob: Job? = null

    override fun onAttach(context: Context, mapLibreMapDataDelegate: MapLibreMapDataDelegate) {
        super.onAttach(context, mapLibreMapDataDelegate)
        iniSource()
        initLayer()

        // Reset after each attach so the next drawManeuver call redraws even when its key equals
        // the one used before.
        lastUsedManeuverMapIcon = null
        // load the latest feature collection
        featureCollections[MANEUVER_SOURCE]?.let { latestFeatureCollection ->
            updateSource(MANEUVER_SOURCE, latestFeatureCollection)
        }
    }

    private fun initLayer() {
        val delegate = mapLibreMapDataDelegate ?: return
        val maneuverLayer = SymbolLayer(MANEUVER_LAYER, MANEUVER_SOURCE).withProperties(
            PropertyFactory.iconImage(MANEUVER_ICON),
            PropertyFactory.iconSize(iconSize),
            PropertyFactory.iconAnchor(Expression.get(MANEUVER_ICON_ANCHOR))
        )
        // Below zoom 10 the icon is hidden even though the source still holds the feature.
        maneuverLayer.minZoom = 10f
        delegate.addLayer(maneuverLayer)
    }

    private fun iniSource() {
        addSource(MANEUVER_SOURCE)
    }

    /**
     * For example, a right turn 120 m ahead is drawn, while one 4 m ahead, or a DESTINATION
     * command, clears the map.
     */
    fun drawManeuver(maneuver: Maneuver?) {
        val latestManeuver = maneuver
            ?.takeIf { it.remainingDistance > Length.fromMeters(MIN_DISTANCE_TO_MANEUVER_METERS) }
        val turnInfo = latestManeuver?.turnInfo
            ?.takeIf { it.turnCommand != TurnCommand.DESTINATION }

        if (latestManeuver == null || turnInfo == null) {
            // clear source
            maneuverIconJob?.cancel()
            lastUsedManeuverMapIcon = null
            clearSource(MANEUVER_SOURCE)
        } else {
            val stringKey = generateMapIconKey(latestManeuver.latLng.toLatLng(), latestManeuver.turnInfo)
            // Repeated calls for the same maneuver only log, so no job is relaunched.
            if (lastUsedManeuverMapIcon == stringKey) {
                AppLogger.d { "Maneuver[${turnInfo.turnCommand}] already drawn" }
            } else {
                AppLogger.d { "Drawing maneuver icon for [${turnInfo.turnCommand}]" }
                maneuverIconJob?.cancel()
                maneuverIconJob = updatingMapIcon(latestManeuver, turnInfo, stringKey)
            }
        }
    }

    /**
     * The job runs on the main-thread scope and only hops to Default for creation. When creation
     * yields null, neither the key nor the source changes, so the previous icon stays.
     */
    private fun updatingMapIcon(
        latestManeuver: Maneuver,
        turnInfo: TurnInfo,
        stringKey: String
    ) = scope.launch {
        withContext(Dispatchers.Default) {
            createManeuverFeature(latestManeuver.latLng.toLatLng(), turnInfo, stringKey)
        }?.also {
            lastUsedManeuverMapIcon = stringKey
            updateSource(MANEUVER_SOURCE, it)
        }
    }

    internal suspend fun createManeuverFeature(
        latLng: LatLng,
        turnInfo: TurnInfo,
        iconId: String
    ): Feature? {
        // A cache hit skips the creator. A null from the creator aborts with null, and nothing is
        // cached.
        val maneuverMapIcon = maneuverMapIconCache[iconId] ?: maneuverMapIconCreator.create(turnInfo, true)
            ?.also { maneuverMapIconCache.put(iconId, it) } ?: return null
        // Every icon is registered under the single id MANEUVER_ICON, which the layer's iconImage
        // reads.
        withContext(Dispatchers.Main) {
            addImage(MANEUVER_ICON, maneuverMapIcon.bitmap)
        }
        val feature = Feature.fromGeometry(latLng.toPoint())
        feature.addStringProperty(MANEUVER_MAP_ICON_ID, iconId)
        // Any anchor other than "bottom-left" becomes "bottom-right".
        feature.addStringProperty(
            MANEUVER_ICON_ANCHOR,
            if (maneuverMapIcon.anchor == "bottom-left") "bottom-left" else "bottom-right"
        )
        return feature
    }

    /**
     * The same LatLng text and turn command always give the same key, which drawManeuver uses to
     * detect duplicates.
     */
    private fun generateMapIconKey(latLon: LatLng, turnInfo: TurnInfo?): String =
        "$latLon${turnInfo?.turnCommand}".hashCode().toString()

    /**
     * Calling drawManeuver(null) after the base clear cancels any pending icon job and empties the
     * maneuver source.
     */
    override fun clear() {
        super.clear()
        drawManeuver(null)
    }
}
