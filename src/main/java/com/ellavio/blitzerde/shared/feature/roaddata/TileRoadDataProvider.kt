/*
 * Works out which road the device is on from nearby map features and publishes that road's data as
 * state flows. Each location fix first passes a time throttle. It then starts a query on the
 * main-thread scope: the subclass supplies features, each line string becomes a Road, and the
 * nearest one is chosen on a background dispatcher. A new query cancels the running one.
 * Subclasses can also publish a road directly.
 */
package com.ellavio.blitzerde.shared.feature.roaddata

import android.content.Context
import android.graphics.RectF

import com.ellavio.blitzerde.shared.logging.AppLogger
import com.ellavio.blitzerde.shared.map.toLatLngs
import com.ellavio.blitzerde.shared.utils.getDistanceToLine
import com.ellavio.blitzerde.shared.utils.mph
import com.ellavio.blitzerde.shared.utils.normalize

import kotlin.time.Duration.Companion.seconds

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

import net.ixdavel.blitzerde.geodesy.Geodesy
import net.ixdavel.blitzerde.location.LocationUpdateListener
import net.ixdavel.blitzerde.model.LatLng
import net.ixdavel.blitzerde.model.Location
import net.ixdavel.blitzerde.model.Speed
import net.ixdavel.blitzerde.model.Timestamp

import org.maplibre.geojson.Feature
import org.maplibre.geojson.LineString
import org.maplibre.geojson.MultiLineString

abstract class TileRoadDataProvider(protected val context: Context) :
    RoadLabelProvider, SpeedLimitProvider, RoadClassProvider, LocationUpdateListener {

    /**
     * The Main dispatcher means the state flows are written on the main thread. SupervisorJob
     * stops one failed query from cancelling the scope.
     */
    protected val scope = CoroutineScope(Dispatchers.Main + SupervisorJob())
    var rectF: RectF? = null
        protected set

    /**
     * Records when the last query started, not when it finished.
     */
    private var lastRoadLabelUpdate = Timestamp.fromDuration(0.seconds)

    private val _roadLabel = MutableStateFlow<String?>(null)
    override val roadLabel: StateFlow<String?> = _roadLabel.asStateFlow()

    private val _speedLimit = MutableStateFlow<Speed?>(null)
    override val speedLimit: StateFlow<Speed?> = _speedLimit.asStateFlow()

    private val _roadClass = MutableStateFlow(RoadClass.UNKNOWN)
    override val roadClass: StateFlow<RoadClass> = _roadClass.asStateFlow()

    private val _roadData = MutableStateFlow<Road?>(null)
    val roadData: StateFlow<Road?> = _roadData.asStateFlow()

    // Replacing the query job cancels the one still running
    private var queryJob: Job? = null
        set(value) {
            field.let {
                it?.cancel()
            }
            field = value
        }

    override fun onLocationUpdated(location: Location) {
        if (isUpdateRequired()) {
            updateRoadData(location)
        }
    }

    abstract suspend fun getFeaturesInArea(location: Location): List<Feature>

    /**
     * While no label is known, a query is allowed after more than 1 s. Once a label exists, it
     * waits more than 2 s, so finding a road is retried faster than refreshing one.
     */
    private fun isUpdateRequired(): Boolean {
        val updateDelay = when (roadLabel.value) {
            null -> FAST_ROAD_LABEL_UPDATE_DELAY_SEC.seconds
            else -> MAX_ROAD_LABEL_UPDATE_DELAY_SEC.seconds
        }
        return Timestamp.now().delta(lastRoadLabelUpdate) > updateDelay
    }

    private fun updateRoadData(
        location: Location,
    ) {
        // The time is stamped before launching, so fixes that arrive within the delay start
        // nothing while a slow query runs.
        lastRoadLabelUpdate = Timestamp.now()
        queryJob = scope.launch {
            val features = getFeaturesInArea(location)
            // The distance search over all paths runs off the main thread.
            val closestRoad = withContext(Dispatchers.Default) {
                getClosestRoad(getRoadsInArea(features), location.latLng)
            }
            // A query that a newer one cancelled during the search does not publish its result.
            if(isActive) {
                updateRoadData(closestRoad)
            }
        }
    }

    /**
     * A null road, which is also what an empty query result produces, clears the label and speed
     * limit to null and sets the class to UNKNOWN.
     */
    protected fun updateRoadData(road: Road?) {
        _roadData.value = road
        _roadLabel.value = getRoadLabel(road)
        _speedLimit.value = road?.speedLimit
        _roadClass.value = road?.roadClass ?: RoadClass.UNKNOWN
    }

    /**
     * The offset runs from 20 to 100 pixels: 80 × (1 − normalized zoom) + 20. A normalized zoom of
     * 0 gives 100 and 1 gives 20.
     */
    protected fun calculateOffsetByZoom(zoom: Double): Float {
        val zoomRange = 11..18
        val offsetFactor = 1 - zoom.normalize(zoomRange)
        val offsetRange = AREA_OFFSET_PIXEL_RANGE
        val rangeSpanFactor = offsetRange[1] - offsetRange[0]
        return rangeSpanFactor * offsetFactor + offsetRange[0]
    }

    /**
     * Reference and street name are joined with a space, so ref "A7" and label "Ring" give "A7
     * Ring". A blank result becomes null.
     */
    private fun getRoadsInArea(features: List<Feature>) = features.flatMap { feature ->
        val name = listOfNotNull(getReferenceName(feature), getRoadName(feature))
            .joinToString(" ")
            .trim()
            .ifBlank { null }

        val speedLimit = getSpeedLimit(feature)
        val roadClass = getRoadClass(feature)

        // Each part of a MultiLineString becomes its own Road with the same attributes, so the
        // nearest part decides.
        getLineStrings(feature).map { lineString ->
            Road(name, speedLimit, roadClass, lineString.toLatLngs())
        }
    }

    /**
     * Features with any other geometry produce no roads.
     */
    private fun getLineStrings(feature: Feature) = when (val geometry = feature.geometry()) {
        is LineString -> listOf(geometry)
        is MultiLineString -> geometry.lineStrings()
        else -> emptyList()
    }

    private fun getRoadName(feature: Feature) = feature.getProperty(PROPERTY_STREET_NAME)?.asString

    /**
     * Only these two shields produce a reference: "de-motorway" with ref 7 gives "A7", and
     * "rectangle-yellow" with ref 7 gives "B7". Any other shield, or a missing ref, gives null.
     */
    private fun getReferenceName(feature: Feature): String? {
        return feature.getProperty(PROPERTY_SHIELD)?.asString.let { shield ->
            when (shield) {
                PROPERTY_MOTORWAY -> feature.getProperty(PROPERTY_REF)?.asString?.let { "A$it" }
                PROPERTY_BUNDESSTRASSE -> feature.getProperty(PROPERTY_REF)?.asString?.let { "B$it" }
                else -> null
            }
        }
    }

    /**
     * An exception while reading the properties is logged and treated as no speed limit.
     */
    private fun getSpeedLimit(feature: Feature): Speed? = try {
        val value = feature.getProperty(PROPERTY_SPEED_LIMIT_VALUE)?.asNumber?.toDouble()
        val unit = feature.getProperty(PROPERTY_SPEED_LIMIT_UNIT)?.asString
        getSpeedLimit(value, unit)
    } catch (e: Exception) {
        AppLogger.e(e)
        null
    }

    /**
     * A unit other than kmh, mph or ms, or a missing value, gives null.
     */
    private fun getSpeedLimit(value: Double?, unit: String?): Speed? {
        return when (unit) {
            "kmh" -> value?.let { Speed.fromKmh(it) }
            "mph" -> value?.mph
            "ms" -> value?.let { Speed.fromMs(it) }
            else -> null
        }
    }

    /**
     * A missing or unmatched code gives null, which updateRoadData publishes as UNKNOWN. Code 0
     * matches UNKNOWN directly.
     */
    private fun getRoadClass(feature: Feature): RoadClass? {
        val roadClass = feature.getProperty(PROPERTY_ROAD_CLASS)?.asNumber?.toInt()
        return RoadClass.entries.firstOrNull { roadClass != null && it.value == roadClass }
    }

    private fun getRoadLabel(road: Road?): String? {
        return road?.name.takeUnless { it.isNullOrBlank() }
    }

    /**
     * Returns the road whose path lies nearest the fix. An empty list gives null.
     */
    private fun getClosestRoad(roads: List<Road>, currentLoc: LatLng) =
        roads.minByOrNull { Geodesy.getDistanceToLine(it.path, currentLoc) }

    companion object {
        const val FAST_ROAD_LABEL_UPDATE_DELAY_SEC = 1
        const val MAX_ROAD_LABEL_UPDATE_DELAY_SEC = 2
        /**
         * Minimum and maximum offset in pixels, read by index in calculateOffsetByZoom.
         */
        private val AREA_OFFSET_PIXEL_RANGE = arrayOf(20f, 100f)

        const val LAYER_ID = "all_roads"

        // Road Labels
        const val PROPERTY_STREET_NAME = "label"
        const val PROPERTY_REF = "ref"

        // Road Label Shields
        const val PROPERTY_SHIELD = "shield"
        const val PROPERTY_MOTORWAY = "de-motorway"
        const val PROPERTY_BUNDESSTRASSE = "rectangle-yellow"

        // Speed limits
        const val PROPERTY_SPEED_LIMIT_VALUE = "speedLimitValue"
        const val PROPERTY_SPEED_LIMIT_UNIT = "speedLimitUnit"

        // Road class
        const val PROPERTY_ROAD_CLASS = "roadclass"
    }
}
