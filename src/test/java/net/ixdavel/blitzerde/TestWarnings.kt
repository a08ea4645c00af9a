/*
 * Builds Warning objects at coordinates derived from offsets in meters, using a flat
 * approximation: a fixed number of meters per degree of latitude, scaled by the cosine of the
 * latitude for longitude. east and north move a point, and box pads the extent of some points by a
 * margin in meters to form a warning's bounding box. pointWarning gives two concentric circles
 * facing direction 90 with a 1000 m box. lineWarning splits a road polyline into two halves that
 * share the middle point, each carrying its distance to the road's end.
 */
package net.ixdavel.blitzerde

import net.ixdavel.blitzerde.geodesy.Geodesy
import net.ixdavel.blitzerde.model.LatLng
import net.ixdavel.blitzerde.model.Length
import net.ixdavel.blitzerde.model.Partition
import net.ixdavel.blitzerde.model.Speed
import net.ixdavel.blitzerde.model.Warning

/**
 * Warnings shaped like the backend sends them (see the BFF stand-in): a point warning alerts in an
 * inner circle (level 1, 400 m) and an outer one (level 2, 1000 m) for a car heading towards it; a
 * line warning alerts along the road leading to it, the far half at level 2, the near half at level 1.
 */
object TestWarnings {
    /**
     * Meters in one degree of latitude; multiplied by cos(latitude) it gives the meters in one
     * degree of longitude.
     */
    private const val METERS_PER_DEGREE_LAT = 111_195.0

    /**
     * Example: at latitude 52.37 the cosine is about 0.611, so one degree of longitude is about 67
     * 900 m and 700 m is about 0.0103 degrees.
     */
    private fun lngDegrees(meters: Double, lat: Double) = meters / (METERS_PER_DEGREE_LAT * Math.cos(Math.toRadians(lat)))

    /** The point [meters] east (negative: west) of [from]. */
    fun east(from: LatLng, meters: Double) = LatLng(from.latitude, from.longitude + lngDegrees(meters, from.latitude))

    /**
     * Changes only the latitude; negative meters move south.
     */
    fun north(from: LatLng, meters: Double) = LatLng(from.latitude + meters / METERS_PER_DEGREE_LAT, from.longitude)

    /**
     * Both longitude margins use the first point's latitude. An empty list makes minOf throw
     * NoSuchElementException.
     */
    private fun box(points: List<LatLng>, margin: Double) = Warning.AlertInfo.BoundingBox(
        LatLng(points.minOf { it.latitude } - margin / METERS_PER_DEGREE_LAT, points.minOf { it.longitude } - lngDegrees(margin, points[0].latitude)),
        LatLng(points.maxOf { it.latitude } + margin / METERS_PER_DEGREE_LAT, points.maxOf { it.longitude } + lngDegrees(margin, points[0].latitude)),
    )

    fun pointWarning(
        id: String,
        at: LatLng,
        type: Warning.Type = Warning.Type.FixedSpeedCamera(Speed.fromKmh(50.0)),
        partition: Long = 1L,
        priority: Int = 1,
        confirmation: Warning.AlertInfo.ConfirmationCondition? = null,
    ): Warning {
        // Level 1 covers 400 m and level 2 covers 1000 m, both with direction 90 and maxAlignment
        // 45. WarningFinderTest expects headings 90 and 130 to match, and 0 and 270 not to.
        val circles = listOf(400.0 to 1, 1000.0 to 2).map { (radius, level) ->
            Warning.AlertInfo.Type.PointAlert.Circle(
                center = at,
                alertLevel = level,
                radius = Length.fromMeters(radius),
                direction = 90.0,
                maxAlignment = 45.0,
                notificationType = Warning.AlertInfo.Type.NotificationType.ACOUSTIC,
            )
        }
        // The box pads the single point by 1000 m, the outer radius, so a car farther away lies
        // outside it.
        return Warning(
            id = id,
            rating = 3,
            priority = priority,
            latLng = at,
            type = type,
            alertInfo = Warning.AlertInfo(listOf(Warning.AlertInfo.Type.PointAlert(circles)), box(listOf(at), 1000.0), confirmation),
            partitions = listOf(Partition(partition)),
            updatedOn = 0L,
        )
    }

    /** A line warning at the end of [road]. */
    fun lineWarning(id: String, road: List<LatLng>, partition: Long = 1L, priority: Int = 1): Warning {
        // For a three-point road, middle is 1: the far half is points 0..1 at level 2 and the near
        // half is points 1..2 at level 1. Because both halves include the middle point, the
        // polylines join without a gap.
        val middle = road.size / 2
        // distanceToWarning runs from each half's last point to the road's end. For a straight 680
        // m road split at 340 m, that is 340 m for the far half and 0 for the near half. Segment
        // ids are the warning id plus the level, e.g. "section-2".
        val segments = listOf(road.subList(0, middle + 1) to 2, road.subList(middle, road.size) to 1).map { (line, level) ->
            Warning.AlertInfo.Type.LineAlert.Segment(
                id = "$id-$level",
                polyline = line,
                alertLevel = level,
                distanceToWarning = Geodesy.pointToPointDistance(line.last(), road.last()),
                maxDistance = Length.fromMeters(40.0),
                maxAlignment = 45.0,
                notificationType = Warning.AlertInfo.Type.NotificationType.ACOUSTIC,
            )
        }
        // The warning sits at the road's last point. The line alert carries the whole road's
        // length, and the box pads every road point by 100 m.
        return Warning(
            id = id,
            rating = 3,
            priority = priority,
            latLng = road.last(),
            type = Warning.Type.SectionControlStart(Speed.fromKmh(60.0)),
            alertInfo = Warning.AlertInfo(
                listOf(Warning.AlertInfo.Type.LineAlert(segments, Geodesy.lineDistance(road))),
                box(road, 100.0),
            ),
            partitions = listOf(Partition(partition)),
            updatedOn = 0L,
        )
    }
}
