/*
 * Tracks the name of the road nearest the current position and tells registered listeners when it
 * changes. The constructor subscribes the provider to the SDK's location updates. Each update is
 * passed to the subclass's updateRoadName, which collects candidate roads and can use getRoadLabel
 * to pick the road whose polyline passes closest to the point. Assigning roadLabel records the
 * time, which drives updateRequired, and sends the new label to listeners on the main thread.
 */
package com.ellavio.blitzerde.shared.feature.roadlabel

import android.content.Context

import com.ellavio.blitzerde.shared.R
import com.ellavio.blitzerde.shared.feature.statusbar.RoadLabelProvider
import com.ellavio.blitzerde.shared.utils.normalize

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import net.ixdavel.blitzerde.BlitzerdeSdk
import net.ixdavel.multiplatform.core.geodesy.Geodesy
import net.ixdavel.multiplatform.core.location.Location
import net.ixdavel.multiplatform.core.model.LatLng
import net.ixdavel.multiplatform.core.units.Duration
import net.ixdavel.multiplatform.core.units.Length

abstract class BaseRoadLabelProvider(
    protected val context: Context,
    private val blitzerdeSdk: BlitzerdeSdk
) : RoadLabelProvider {
    /**
     * Millisecond timestamp of the last label assignment; the initial zero makes updateRequired
     * true on the first check.
     */
    private var lastRoadLabelUpdate : Long = 0
    private val roadNameUpdateListeners = mutableSetOf<RoadLabelProvider.RoadNameUpdateListener>()

    init {
        // Registration happens during base-class construction, before any subclass property
        // initializers have run.
        blitzerdeSdk.addLocationUpdateListener(this)
    }

    override var roadLabel: String = context.getString(R.string.error_no_street_matching_possible)
        protected set(value) {
            // An empty name is replaced by the "no street name available" message, so listeners
            // never receive an empty label.
            field = value.ifEmpty { context.getString(R.string.error_no_streetname_available) }
            lastRoadLabelUpdate = System.currentTimeMillis()

            // Captured in a local so the launched coroutine sends the value set here, even if a
            // later assignment changes field before it runs.
            val label = field
            MainScope().launch {
                roadNameUpdateListeners.forEach { listener ->
                    listener.onRoadNameChanged(label)
                }
            }
        }

    /**
     * Returns [true], if the street name should be updated or if there has been no update yet
     */
    protected val updateRequired: Boolean
        get() = System.currentTimeMillis() - lastRoadLabelUpdate >= Duration.fromSeconds(ROAD_LABEL_UPDATE_INTERVAL_SEC).inWholeMilliseconds()

    override fun onLocationUpdated(location: Location) {
        updateRoadName(location)
    }

    abstract fun updateRoadName(location: Location)

    fun calculateAreaOffset(zoom: Double): Float {
        val zoomInNormalized: Float = normalize(zoom, MIN_ZOOM_LEVEL.toInt()..18)

        // The offset falls linearly from 60 px at a normalized zoom of 0 to 10 px at 1; for
        // example, 0.5 gives 10 + 50 × 0.5 = 35.
        val diffInPixel = AREA_OFFSET_PIXEL_RANGE[1] - AREA_OFFSET_PIXEL_RANGE[0]
        return AREA_OFFSET_PIXEL_RANGE[0] + (diffInPixel * (1 - zoomInNormalized))
    }

    /**
     * Returns the name of the road closest to the given [location]. If there is no road,
     * the "no street matching possible" message is returned.
     */
    protected suspend fun getRoadLabel(roads: List<Road>, location: LatLng): String {
        val match = getClosestRoad(roads, location)
        return match?.name ?: context.getString(R.string.error_no_street_matching_possible)
    }

    private suspend fun getClosestRoad(roads: List<Road>, location: LatLng): Road? {
        // Distances are computed on the Default dispatcher; an empty road list yields null, which
        // getRoadLabel turns into the no-matching message.
        return withContext(Dispatchers.Default) {
            roads.minByOrNull { road ->
                getDistanceToRoad(location, road.path)
            }
        }
    }

    /**
     * Returns the distance between the [location] and the [path].
     */
    private fun getDistanceToRoad(location: LatLng, path: List<LatLng>): Length {
        // Takes the minimum over consecutive point pairs; a path with fewer than two points gives
        // an empty range, and minOf then throws NoSuchElementException.
        return (1..< path.size).minOf { i ->
            Geodesy.distanceFromPointOntoSegment(location, path[i - 1], path[i])
        }
    }

    override fun addRoadNameUpdateListener(roadNameUpdateListener: RoadLabelProvider.RoadNameUpdateListener) {
        roadNameUpdateListeners.add(roadNameUpdateListener)
    }

    override fun removeRoadNameUpdateListener(roadNameUpdateListener: RoadLabelProvider.RoadNameUpdateListener) {
        if (roadNameUpdateListeners.contains(roadNameUpdateListener)) {
            roadNameUpdateListeners.remove(roadNameUpdateListener)
        }
    }

    data class Road(val path: List<LatLng>, val name: String)

    companion object {
        const val PROPERTY_REF = "ref"
        const val PROPERTY_BUNDESSTRASSE = "rectangle-yellow"
        const val PROPERTY_MOTORWAY = "de-motorway"
        const val PROPERTY_SHIELD = "shield"
        const val PROPERTY_STREET_NAME = "label"
        const val LAYER_ID = "all_roads"
        const val MULTI_LINE_STRING = "MultiLineString"
        const val LINE_STRING = "LineString"
        const val MIN_ZOOM_LEVEL = 11f

        /**
         * A label counts as stale two seconds after its last assignment.
         */
        const val ROAD_LABEL_UPDATE_INTERVAL_SEC = 2L

        private val AREA_OFFSET_PIXEL_RANGE = arrayOf(10f, 60f)
    }
}
