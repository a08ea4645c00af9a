/*
 * Base for road-data providers that turn SDK location updates into three observable state flows:
 * road label, speed limit and road class. The SDK calls onLocationUpdated, which hands the
 * location to the subclass's updateRoadData(location). The subclass can pick a road with
 * getClosestRoad and publish it through updateRoadData(road). That call also stamps the time that
 * updateRequired checks, so subclasses can limit work to one update per interval.
 */
package com.ellavio.blitzerde.shared.feature.roaddata

import android.content.Context
import com.ellavio.blitzerde.shared.R
import com.ellavio.blitzerde.shared.utils.mph
import com.ellavio.blitzerde.shared.utils.normalize
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.withContext
import net.ixdavel.blitzerde.BlitzerdeSdk
import net.ixdavel.blitzerde.geodesy.Geodesy
import net.ixdavel.blitzerde.location.LocationUpdateListener
import net.ixdavel.blitzerde.model.LatLng
import net.ixdavel.blitzerde.model.Length
import net.ixdavel.blitzerde.model.Location
import net.ixdavel.blitzerde.model.Speed
import kotlin.time.DurationUnit
import kotlin.time.toDuration

abstract class BaseRoadDataProvider(
    protected val context: Context,
    private val blitzerdeSdk: BlitzerdeSdk,
) : RoadLabelProvider, SpeedLimitProvider, RoadClassProvider, LocationUpdateListener {

  /**
   * Epoch millis of the last publish; zero makes updateRequired true on the first check.
   */
  private var lastRoadLabelUpdate: Long = 0

  init {
    blitzerdeSdk.addLocationUpdateListener(this)
  }

  /**
   * Starts with the no-match message, the same fallback getRoadLabel uses for a missing or blank
   * name.
   */
  private val _roadLabel =
      MutableStateFlow(context.getString(R.string.error_no_street_matching_possible))
  override val roadLabel = _roadLabel.asStateFlow()

  private val _speedLimit = MutableStateFlow<Speed?>(null)
  override val speedLimit = _speedLimit.asStateFlow()

  private val _roadClass = MutableStateFlow(RoadClass.UNKNOWN)
  override val roadClass = _roadClass.asStateFlow()

  /**
   * True once at least 2000 ms (UPDATE_INTERVAL_SEC in seconds) have passed since
   * updateRoadData(road) last ran.
   */
  protected val updateRequired: Boolean
    get() =
        System.currentTimeMillis() - lastRoadLabelUpdate >=
            UPDATE_INTERVAL_SEC.toDuration(DurationUnit.SECONDS).inWholeMilliseconds

  override fun onLocationUpdated(location: Location) {
    updateRoadData(location)
  }

  /**
   * Maps zoom linearly to a pixel offset between 10 and 60: a normalized zoom of 0 gives 10 + 50 *
   * 1 = 60 and a normalized zoom of 1 gives 10, so a higher normalized zoom yields a smaller
   * offset.
   */
  fun calculateAreaOffset(zoom: Double): Float {
    val normalizedZoomLevel = 1.0f - zoom.normalize(11..18)
    return ((AREA_OFFSET_PIXEL_RANGE[1] - AREA_OFFSET_PIXEL_RANGE[0]) * normalizedZoomLevel) +
        AREA_OFFSET_PIXEL_RANGE[0]
  }

  /**
   * Publishes all three flows together; a null road clears the speed limit, sets the class to
   * UNKNOWN and falls back to the no-match label.
   */
  fun updateRoadData(road: Road?) {
    _roadLabel.value = getRoadLabel(road)
    _speedLimit.value = road?.speedLimit
    _roadClass.value = road?.roadClass ?: RoadClass.UNKNOWN
    lastRoadLabelUpdate = System.currentTimeMillis()
  }

  abstract fun updateRoadData(location: Location)

  private fun getRoadLabel(road: Road?): String =
      road?.name?.takeIf { it.isNotBlank() }
          ?: context.getString(R.string.error_no_street_matching_possible)

  /** Runs on the default dispatcher; returns null for an empty list. */
  suspend fun getClosestRoad(roads: List<Road>, latLng: LatLng): Road? =
      withContext(Dispatchers.Default) {
        roads.minByOrNull { getDistanceToRoad(latLng, it.path) }
      }

  // Shortest distance from the point onto any segment of the path
  internal fun getDistanceToRoad(latLng: LatLng, latLngs: List<LatLng>): Length {
    // Takes the minimum over each consecutive pair of points; a path with fewer than two points
    // gives an empty range, on which minOf throws.
    return (1 until latLngs.size).minOf {
      Geodesy.distanceFromPointOntoSegment(
          base = latLng,
          start = latLngs[it - 1],
          end = latLngs[it],
      )
    }
  }

  /**
   * Converts by unit tag; a null value, or any unit other than kmh, mph or ms, gives null.
   */
  protected fun getSpeedLimit(value: Double?, unit: String?): Speed? =
      when (unit) {
        "kmh" -> value?.let { Speed.fromKmh(value) }
        "mph" -> value?.mph
        "ms" -> value?.let { Speed.fromMs(it) }
        else -> null
      }

  companion object {

    const val PROPERTY_ROAD_CLASS = "roadclass"
    const val PROPERTY_SHIELD = "shield"

    const val PROPERTY_REF = "ref"
    const val PROPERTY_STREET_NAME = "label"
    const val PROPERTY_MOTORWAY = "de-motorway"
    const val PROPERTY_BUNDESSTRASSE = "rectangle-yellow"
    const val LAYER_ID = "all_roads"
    const val MULTI_LINE_STRING = "MultiLineString"
    const val LINE_STRING = "LineString"

    const val UPDATE_INTERVAL_SEC = 2L
    const val MIN_ZOOM_LEVEL = 11f
    private val AREA_OFFSET_PIXEL_RANGE = arrayOf(10f, 60f)

    const val PROPERTY_SPEED_LIMIT_VALUE = "speedLimitValue"
    const val PROPERTY_SPEED_LIMIT_UNIT = "speedLimitUnit"
  }

  data class Road(
      val path: List<LatLng>,
      val name: String?,
      val speedLimit: Speed?,
      val roadClass: RoadClass?,
  )
}
