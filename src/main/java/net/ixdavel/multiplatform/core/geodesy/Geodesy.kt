package net.ixdavel.multiplatform.core.geodesy

import kotlin.math.abs
import kotlin.math.absoluteValue
import kotlin.math.asin
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.min
import kotlin.math.sin
import kotlin.math.sqrt
import net.ixdavel.multiplatform.core.model.LatLng
import net.ixdavel.multiplatform.core.units.Length

object Geodesy {

    const val EARTH_RADIUS_METER = 6371008.8
    /**
     * Degrees of latitude per meter: 180 / (π · EARTH_RADIUS_METER) ≈ 8.9932e-6, so 1000 m north
     * adds about 0.00899°.
     */
    const val METERS_NORTH_TO_LATITUDE = 8.99320363724538e-06

    /**
     * A meter east spans more longitude as latitude rises. At 60° cos is 0.5, giving about
     * 1.80e-5° per meter.
     */
    private fun metersEastToLongitude(latitude: Double) = METERS_NORTH_TO_LATITUDE / cos(latitude.toRadians())

    data class Segment(val start: LatLng, val end: LatLng)

    fun shiftByPolarInDegrees(position: LatLng, meters: Length, heading: Double) = shiftByPolarInRadians(position, meters, heading.toRadians())

    /**
     * Heading 0 is north and the angle runs clockwise. North takes cos and east takes sin, so a
     * heading of π/2 shifts only east.
     */
    fun shiftByPolarInRadians(position: LatLng, meters: Length, heading: Double): LatLng =
        shiftByCartesian(position, meters.meters() * cos(heading), meters.meters() * sin(heading))

    fun shiftByCartesian(position: LatLng, shift: DoubleArray): LatLng = shiftByCartesian(position, shift[0], shift[1])

    /**
     * Flat approximation: the east scale uses the start latitude only, so long shifts drift from
     * true geodesic positions.
     */
    fun shiftByCartesian(position: LatLng, metersNorth: Double, metersEast: Double): LatLng {
        val latitude = position.latitude
        val longitude = position.longitude + metersEast * metersEastToLongitude(latitude)
        return LatLng(metersNorth * METERS_NORTH_TO_LATITUDE + latitude, longitude)
    }

    fun pointToPointDistance(start: LatLng, end: LatLng): Length {
        // Equal points return zero without running the ellipsoidal calculation. Both points are
        // taken at altitude 0.
        if (start == end) return Length.ZERO
        return Length.fromMeters(
            GeodeticCalculator().calculateGeodeticCurve(
                Ellipsoid.WGS84, GlobalPosition(start.latitude, start.longitude, 0.0),
                GlobalPosition(end.latitude, end.longitude, 0.0)
            ).ellipsoidalDistance
        )
    }

    fun pointToPointDistanceHaversine(start: LatLng, end: LatLng) =
        pointToPointDistanceHaversine(start.latitude, start.longitude, end.latitude, end.longitude)

    fun pointToPointDistanceHaversine(aLat: Double, aLon: Double, bLat: Double, bLon: Double): Double {
        val radius = EARTH_RADIUS_METER
        val deltaPhi = Math.PI * (bLat - aLat) / 180 / 2
        val deltaLambda = Math.PI * (bLon - aLon) / 180 / 2
        val a = sin(deltaPhi) * sin(deltaPhi) +
                cos(Math.PI * aLat / 180) * cos(Math.PI * bLat / 180) * sin(deltaLambda) * sin(deltaLambda)
        // Rounding can push sqrt(a) slightly above 1. Clamping keeps asin from returning NaN for
        // near-antipodal points.
        val c: Double = 2 * asin(min(1.0, sqrt(a)))
        // The result is in meters as a plain Double, not a Length.
        return radius * c
    }

    fun distanceMetersNorth(src: LatLng, dst: LatLng): Double = (dst.latitude - src.latitude) / METERS_NORTH_TO_LATITUDE

    fun distanceMetersEast(src: LatLng, dst: LatLng): Double =
        (dst.longitude - src.longitude) / metersEastToLongitude(src.latitude)

    fun calculateShiftDistance(src: LatLng, dst: LatLng): DoubleArray =
        doubleArrayOf(distanceMetersNorth(src, dst), distanceMetersEast(src, dst))

    fun Double.toRadians() = this * Math.PI / 180

    fun Double.toDegrees() = this * 180 / Math.PI

    fun projectPointOntoLine(base: LatLng, start: LatLng, end: LatLng): LatLng {
        val baseShift = calculateShiftDistance(start, base)
        val lineShift = calculateShiftDistance(start, end)
        val projectionShift = Cartesian.projectVectorOntoVector(baseShift, lineShift)
        return shiftByCartesian(start, projectionShift)
    }

    fun getHeadingDelta(routeHeading: Double, probeHeading: Double): Double {
        val unsignedDelta = abs(routeHeading - probeHeading)
        // Takes the shorter way round the circle for inputs in [0, 360). For example, 350 and 10
        // give 340, which becomes 20.
        return if (unsignedDelta > 180) 360 - unsignedDelta else unsignedDelta
    }

    fun getHeading(start: LatLng, end: LatLng): Double = getHeadingInDegrees(start, end)

    fun isOrthogonallyProjectableOntoSegment(base: LatLng, segment: Segment): Boolean {
        // This is true only when the clamped segment projection exactly equals the line
        // projection, i.e. the foot of the perpendicular lies between start and end.
        val segmentPoint: LatLng = projectPointOntoSegment(base, segment.start, segment.end)
        val linePoint: LatLng = projectPointOntoLine(base, segment.start, segment.end)
        return segmentPoint == linePoint
    }

    /**
     * Returns the projection of the given point onto the given segment. If the projection falls outside the
     * segment, one of the two endpoints of the segment is returned. That means that the location returned
     * may not be a valid orthogonal projection of the point onto the segment if the orthogonal projection lies
     * outside the given segment.
     */
    fun projectPointOntoSegment(base: LatLng, start: LatLng, end: LatLng): LatLng {
        // Handle degenerate case of segment being a point
        if (start == end) return start.copy()
        // Positions become planar meter offsets around start. Because start == end returned above,
        // endShift is non-zero.
        val baseShift = calculateShiftDistance(start, base)
        val zeroShift = doubleArrayOf(0.0, 0.0)
        val endShift = calculateShiftDistance(start, end)
        val projectedImage = Cartesian.projectPointOntoSegment(baseShift, zeroShift, endShift)
        return shiftByCartesian(start, projectedImage)
    }

    fun projectPointOntoSegment(base: LatLng, segment: Segment): LatLng =
        projectPointOntoSegment(base, segment.start, segment.end)

    /**
     * Returns the distance from a given location to the given segment, by projecting the given point
     * onto the segment and calculating the distance from the given point to the projection.
     * If the projection lies outside of the segment, the distance to the relevant endpoint of the
     * segment is returned instead.
     */
    fun distanceFromPointOntoSegment(base: LatLng, start: LatLng, end: LatLng): Length {
        // Handle degenerate case of segment being a point
        if (start == end) return pointToPointDistance(base, start)
        // Planar approximation around start. The degenerate case above instead uses the
        // ellipsoidal distance.
        val baseShift = calculateShiftDistance(start, base)
        val zeroShift = doubleArrayOf(0.0, 0.0)
        val endShift = calculateShiftDistance(start, end)
        return Length.fromMeters(Cartesian.distanceFromPointToSegment(baseShift, zeroShift, endShift))
    }

    /**
     * @param start the coordinate of the start point on the line
     * @param end   the coordinate of the end point on the line
     * @return initial heading in degrees normalized to be between 0 and 360 degrees, clockwise from north
     */
    fun getHeadingInDegrees(start: LatLng, end: LatLng): Double =
        (getHeadingInRadians(start, end).toDegrees() + 360) % 360

    /**
     * atan2 returns a value in (-π, π]. getHeadingInDegrees maps negatives into [0, 360), e.g.
     * -90° becomes 270°.
     */
    fun getHeadingInRadians(src: LatLng, dst: LatLng): Double {
        val srcLat = src.latitude.toRadians()
        val srcLon = src.longitude.toRadians()

        val dstLat = dst.latitude.toRadians()
        val dstLon = dst.longitude.toRadians()

        val dlon = dstLon - srcLon
        val y = sin(dlon) * cos(dstLat)
        val x = (cos(srcLat) * sin(dstLat)) - (sin(srcLat) * cos(dstLat) * cos(dlon))
        return atan2(y, x)
    }

    /**
     * Wraps into [0, 360). For example, 350 + 20 gives 10, and 10 + (-30) gives 340.
     */
    fun addHeading(heading: Double, toAdd: Double) = ((heading.toRadians() + toAdd.toRadians()).toDegrees() + 360).rem(360).absoluteValue

    fun moveLocationOnLine(start: LatLng, end: LatLng, distance: Length): LatLng =
        shiftByPolarInDegrees(start, distance, getHeading(start, end))

    /**
     * Empty or single-point lines give Length.ZERO. Otherwise the ellipsoidal distances of
     * consecutive points are summed.
     */
    fun lineDistance(line: List<LatLng>): Length {
        var distance = Length.ZERO
        if (line.isNotEmpty()) {
            for (i in 1 until line.size) {
                distance = distance.plus(pointToPointDistance(line[i - 1], line[i]))
            }
        }
        return distance
    }
}
