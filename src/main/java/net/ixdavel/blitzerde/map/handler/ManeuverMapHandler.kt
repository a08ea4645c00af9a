/*
 * Shows one turn icon on the map at the next maneuver's position. drawManeuver filters the
 * maneuver, builds a key from its position and turn command, and does nothing if that key is
 * already drawn. Otherwise it cancels any pending job and starts a coroutine. The coroutine reuses
 * or creates a bitmap off the main thread, registers it under one shared image id and pushes a
 * one-feature collection to the source. onAttach must run first so the source and the symbol layer
 * exist, and clear or a null maneuver empties the source and resets the key.
 */
package net.ixdavel.blitzerde.map.handler

import android.content.Context
import androidx.collection.LruCache
import com.mapbox.geojson.Feature
import com.mapbox.geojson.Point
import com.mapbox.mapboxsdk.style.expressions.Expression
import com.mapbox.mapboxsdk.style.layers.PropertyFactory
import com.mapbox.mapboxsdk.style.layers.SymbolLayer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import net.ixdavel.blitzerde.map.handler.delegate.MapboxMapDelegate
import net.ixdavel.multiplatform.core.logging.GMLog
import net.ixdavel.multiplatform.core.model.LatLng
import net.ixdavel.multiplatform.core.units.Length
import net.ixdavel.multiplatform.navigation.model.Maneuver
import net.ixdavel.multiplatform.navigation.model.TurnCommand
import net.ixdavel.multiplatform.navigation.model.TurnInfo
import net.ixdavel.multiplatform.navigation.ui.maneuver.ManeuverMapIconCreator

class ManeuverMapHandler(
        private val maneuverMapIconCreator: ManeuverMapIconCreator,
        private val iconSize: Float = 0.9f) : CachingMapHandler() {

    /*
    Properties and Functions
     */

    private val maneuverMapIconCache =
            LruCache<String, ManeuverMapIconCreator.ManeuverMapIcon>(16)

    /**
     * Key of the icon last pushed to the source, set only after the coroutine produced a feature,
     * so a cancelled or failed draw leaves it unchanged and the next call tries again.
     */
    private var lastUsedManeuverMapIcon: String? = null

    /**
     * Each new draw or clear cancels this job before acting, so an earlier request stops instead
     * of running alongside the new one.
     */
    private var maneuverIconJob: Job? = null

    /*
    Lifecycle
     */

    override fun onAttach(context: Context, mapboxMapDelegate: MapboxMapDelegate) {
        super.onAttach(context, mapboxMapDelegate)

        // The source is added before the layer because the layer is bound to this source id.
        iniSource()
        initLayer()

        // Reset so the first draw after attaching is not skipped as a duplicate of an icon shown
        // on an earlier map.
        lastUsedManeuverMapIcon = null

        // If the base class returns a stored collection for this source, it is pushed again to the
        // freshly added source.
        getFeatureCollections()[MANEUVER_SOURCE]?.let { it ->
            updateSource(MANEUVER_SOURCE, it)
        }
    }

    private fun initLayer() {
        mapboxMapDelegate?.also {
            // Every feature shows the single image registered as MANEUVER_ICON, while the anchor
            // is read per feature from its property, so each feature can lean bottom-left or
            // bottom-right.
            it.addLayer(SymbolLayer(MANEUVER_LAYER, MANEUVER_SOURCE).withProperties(
                    PropertyFactory.iconImage(MANEUVER_ICON),
                    PropertyFactory.iconSize(iconSize),
                    PropertyFactory.iconAnchor(Expression.get(MANEUVER_ICON_ANCHOR))
            ).apply {
                // The icon is hidden below zoom 10.
                setMinZoom(10.0f)
            })
        }
    }

    private fun iniSource() {
        addSource(MANEUVER_SOURCE)
    }

    /*
    Drawing
     */

    fun drawManeuver(maneuver: Maneuver?) {
        // A maneuver 4 m away fails the 5 m check and becomes null, so the icon is cleared rather
        // than drawn while the turn is being taken.
        val maneuverToDraw = maneuver
                ?.takeIf { it.remainingDistance > Length.fromMeters(MIN_DISTANCE_TO_MANEUVER_METERS) }
                ?.takeIf { it.turnInfo != null }

        // A DESTINATION command also yields null and clears the icon, so no turn icon is drawn at
        // the end of the route.
        val turnInfo = maneuverToDraw
                ?.turnInfo
                ?.takeIf { it.turnCommand != TurnCommand.DESTINATION }

        if (maneuverToDraw == null || turnInfo == null) {
            GMLog.d("Clearing maneuver icon")
            maneuverIconJob?.cancel()
            lastUsedManeuverMapIcon = null
            clearSource(MANEUVER_SOURCE)
            return
        }

        val iconId = generateMapIconKey(maneuverToDraw.latLng, maneuverToDraw.turnInfo)

        // The same position and turn command give the same key, so repeated updates for one
        // maneuver cost nothing.
        if (lastUsedManeuverMapIcon == iconId) {
            GMLog.d("Maneuver[${turnInfo.turnCommand}] already drawn")
            return
        } else {
            GMLog.d("Drawing maneuver icon for [${turnInfo.turnCommand}]")
            maneuverIconJob?.cancel()
            maneuverIconJob = updatingMapIcon(maneuverToDraw, turnInfo, iconId)
        }
    }

    private fun updatingMapIcon(maneuver: Maneuver, turnInfo: TurnInfo, iconId: String): Job {
        return MainScope().launch {
            // Bitmap work runs on the Default dispatcher, and the launch itself stays on Main, so
            // the state write and the source update happen on the main thread.
            val feature = withContext(Dispatchers.Default) { createManeuverFeature(maneuver.latLng, turnInfo, iconId) }
            feature?.let {
                lastUsedManeuverMapIcon = iconId
                updateSource(MANEUVER_SOURCE, it)
            }
        }
    }

    private suspend fun createManeuverFeature(latLng: LatLng, turnInfo: TurnInfo, iconId: String): Feature? {
        // Icons are cached by key, up to 16 entries. If the creator returns null, no feature is
        // returned and the source keeps its old content.
        val icon = maneuverMapIconCache[iconId] ?: maneuverMapIconCreator.create(turnInfo, true)?.also {
            maneuverMapIconCache.put(iconId, it)
        } ?: return null

        // Map style changes are made on the main thread, so only the image registration switches
        // back to Main.
        withContext(Dispatchers.Main) { addImage(MANEUVER_ICON, icon.bitmap) }

        return Feature.fromGeometry(Point.fromLngLat(latLng.longitude, latLng.latitude))
                .apply {
                    addStringProperty(MANEUVER_MAP_ICON_ID, iconId)
                    // Any anchor other than "bottom-left" is stored as "bottom-right".
                    addStringProperty(MANEUVER_ICON_ANCHOR, if (icon.anchor == "bottom-left") {
                        "bottom-left"
                    } else {
                        "bottom-right"
                    })
                }
    }

    /**
     * Concatenates the LatLng's string form with the turn command and hashes the result. Equal
     * pairs always give the same key, and a null turnInfo contributes "null".
     */
    private fun generateMapIconKey(latLng: LatLng, turnInfo: TurnInfo?): String {
        return StringBuilder()
                .append(latLng)
                .append(turnInfo?.turnCommand)
                .toString()
                .hashCode()
                .toString()
    }

    /*
    Cleanup
     */

    override fun clear() {
        super.clear()
        // Reuses the null path, which cancels the job, resets the key and empties the source.
        drawManeuver(null)
    }

    private companion object {
        /**
         * Compared in meters against the maneuver's remaining distance, and a maneuver must be
         * strictly farther away than this.
         */
        const val MIN_DISTANCE_TO_MANEUVER_METERS = 5.0

        const val MANEUVER_SOURCE = "maneuver-source"
        const val MANEUVER_LAYER = "maneuver-layer"
        const val MANEUVER_ICON = "maneuver-icon"
        const val MANEUVER_ICON_ANCHOR = "maneuver-icon-anchor"

        const val MANEUVER_MAP_ICON_ID = "maneuver-map-icon-id"
    }

}
