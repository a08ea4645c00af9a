package net.ixdavel.blitzerde.geodesy

import net.ixdavel.blitzerde.model.LatLng
import net.ixdavel.blitzerde.model.Length
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin

object Geodesy {

    private const val EARTH_RADIUS_METER = 6371008.8
    /**
     * Degrees of latitude per meter, equal to 180/(π·EARTH_RADIUS_METER). That is about 111,195 m
     * per degree.
     */
    private const val METERS_NORTH_TO_LATITUDE = 8.99320363724538e-06
    /**
     * The east scale grows with 1/cos(latitude), so at 60° it is twice the north scale. Near ±90°
     * cos approaches 0 and the factor blows up, which is why the flat shifts are unsuitable near
     * the poles.
     */
    private fun metersEastToLongitude(latitude: Double) = METERS_NORTH_TO_LATITUDE / Math.cos(toRadians(latitude))


    /**
     * Calculates the position after a heading based step which is defined in polar coordinates.
     * It is important to note that positive steps along the y-axis
     * - equals zero degree heading - will lead to an increase in latitude only!
     *
     * @param position start position
     * @param meters step length
     * @param heading heading in degrees between 0.0 and 360.0
     * @return new position
     */
    fun shiftByPolarInDegrees(position: LatLng, meters: Length, heading: Double) =
            shiftByPolarInRadians(position, meters, toRadians(heading))

    /**
     * Calculates the position after a heading based step which is defined in polar coordinates.
     * It is important to note that positive steps along the y-axis
     * - equals zero degree heading - will lead to an increase in latitude only!
     *
     * @param position start position
     * @param meters step length
     * @param heading heading in radians between 0.0 and 2*pi
     * @return new position
     */
    fun shiftByPolarInRadians(position: LatLng, meters: Length, heading: Double): LatLng =
            shiftByCartesian(position, meters.inMeters * cos(heading), meters.inMeters * sin(heading))


    /**
     * Quick conversion for cases that are sufficiently far away from the polar regions.
     *
     * @param position start position
     * @param metersNorth distance to move in positive northern direction
     * @param metersEast distance to move in positive eastern direction
     * @return new position
     */
    fun shiftByCartesian(position: LatLng, metersNorth: Double, metersEast: Double): LatLng {
        // Only the start latitude sets the east scale, so a long step with a large north component
        // is less accurate east-west.
        return LatLng(
                position.latitude + metersNorth * METERS_NORTH_TO_LATITUDE,
                position.longitude + metersEast * metersEastToLongitude(position.latitude))
    }

    fun pointToPointDistance(start: LatLng, end: LatLng): Length {
        // Identical points skip the iterative ellipsoid calculation and return exactly zero.
        if (start == end) {
            return Length.ZERO
        }

        // A new calculator is made per call and the distance is measured on the WGS84 ellipsoid.
        // The flat helpers below use a sphere instead, so the two kinds of result differ slightly.
        val geodeticCalculator = GeodeticCalculator()
        val from = GlobalCoordinates(start.latitude, start.longitude)
        val to = GlobalCoordinates(end.latitude, end.longitude)
        val earthGeodeticCurve = geodeticCalculator.calculateGeodeticCurve(Ellipsoid.WGS84, from, to)
        return Length.fromMeters(earthGeodeticCurve.ellipsoidalDistance)
    }

    fun distanceMetersNorth(src: LatLng, dst: LatLng): Double {
        val latitudeDiff = dst.latitude - src.latitude
        return latitudeDiff / METERS_NORTH_TO_LATITUDE
    }

    fun distanceMetersEast(src: LatLng, dst: LatLng): Double {
        val longitudeDiff = dst.longitude - src.longitude
        // The scale uses src latitude, so swapping src and dst changes the magnitude slightly when
        // the latitudes differ.
        return longitudeDiff / metersEastToLongitude(src.latitude)
    }

    /**
     * Returns [north, east] in meters. Both points of a segment must use the same src so that they
     * share one local plane.
     */
    fun calculateShiftDistance(src: LatLng, dst: LatLng) = doubleArrayOf(distanceMetersNorth(src, dst), distanceMetersEast(src, dst))

    fun getHeadingDelta(routeHeading: Double, probeHeading: Double): Double {
        // Assumes both headings lie in [0, 360), which gives a result in [0, 180]. For example,
        // 350 and 10 give abs 340, so the delta is 20.
        val abs = Math.abs(routeHeading - probeHeading)
        return if (abs > 180) 360 - abs else abs
    }

    fun getHeading(start: LatLng, end: LatLng): Double {
        return getHeadingInDegrees(start, end)
    }

    fun distanceFromPointOntoSegment(base: LatLng, start: LatLng, end: LatLng): Length {
        // Equal endpoints would make the segment projection divide 0/0, so the plain point
        // distance is used instead.
        if (start == end) {
            return pointToPointDistance(base, start)
        } else {
            // Builds a flat local plane with its origin at start. This is only accurate for short
            // segments away from the poles.
            val probePoint = calculateShiftDistance(start, base)
            val startPoint = doubleArrayOf(0.0, 0.0)
            val endPoint = calculateShiftDistance(start, end)
            return Length.fromMeters(Cartesian.distanceFromPointToSegment(probePoint, startPoint, endPoint))
        }
    }

    /**
     * atan2 yields (-180°, 180°]. Adding 360 and taking modulo 360 maps this into [0, 360), so
     * -90° becomes 270°.
     */
    fun getHeadingInDegrees(start: LatLng, end: LatLng) =
            (toDegrees(getHeadingInRadians(start, end)) + 360) % 360

    fun lineDistance(line: List<LatLng>): Length {
        var length = Length.ZERO
        // An empty or one-point line has length zero.
        if (line.isNotEmpty()) {
            (1 until line.size).forEach { i ->
                val start = line[i - 1]
                val next = line[i]
                length += Geodesy.pointToPointDistance(start, next)
            }
        }
        return length
    }

    /**
     * Initial great-circle bearing on a sphere, measured clockwise from north. y is the east
     * component and x the north component.
     */
    fun getHeadingInRadians(src: LatLng, dst: LatLng): Double {
        val srcLatRad = toRadians(src.latitude)
        val srcLonRad = toRadians(src.longitude)
        val dstLatRad = toRadians(dst.latitude)
        val dstLonRad = toRadians(dst.longitude)

        val dLon = dstLonRad - srcLonRad
        val y = sin(dLon) * cos(dstLatRad)
        val x = cos(srcLatRad) * sin(dstLatRad) - sin(srcLatRad) * cos(dstLatRad) * cos(dLon)
        return atan2(y, x)
    }

    fun toDegrees(radians: Double) = radians * 180 / Math.PI
    fun toRadians(degrees: Double) = degrees * Math.PI / 180

}
