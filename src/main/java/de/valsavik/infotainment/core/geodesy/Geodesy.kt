/*
 * Computes approximate distances in metres, between two coordinates and from a coordinate to a
 * polyline, by projecting latitude and longitude onto a flat plane. Both kinds of distance go
 * through toCartesian with a chosen reference latitude and then take the plane distance with
 * hypot. The polyline distance checks each pair of consecutive points as a segment. It can skip
 * segments whose initial bearing differs too much from a given heading, and it keeps the smallest
 * remaining distance.
 */
package de.valsavik.infotainment.core.geodesy

import de.valsavik.infotainment.core.model.LatLng
import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.hypot
import kotlin.math.max
import kotlin.math.min
import kotlin.math.sin

object Geodesy {
    private const val DEGREES_IN_HALF_CIRCLE = 180.0

    /**
     * The mean latitude of the two points scales longitude for both of them. For example, two
     * points on one meridian 0.001° apart come out at about 111.19 m.
     */
    fun pointToPointDistanceMeters(pointA: LatLng, pointB: LatLng): Double {
        val referenceLatitude = (pointA.latitude + pointB.latitude) / 2.0
        val cartesianA = toCartesian(pointA, referenceLatitude).asPair()
        val cartesianB = toCartesian(pointB, referenceLatitude).asPair()
        return hypot(cartesianB.first - cartesianA.first, cartesianB.second - cartesianA.second)
    }

    fun getDistanceToPolylineInMeters(
        point: LatLng,
        heading: Double?,
        polyline: List<LatLng>,
        maxHeadingDifference: Double?,
    ): Double? {
        if (polyline.size < 2) return null

        // This stays null when the heading filter rejects every segment.
        var best: Double? = null
        for (i in 0 until polyline.size - 1) {
            val segment = Segment(polyline[i], polyline[i + 1])
            val candidate = distanceToSegmentInMeters(point, segment, heading, maxHeadingDifference)
            if (candidate != null) {
                best = best?.let { min(it, candidate) } ?: candidate
            }
        }
        return best
    }

    private fun distanceToSegmentInMeters(
        point: LatLng,
        segment: Segment,
        heading: Double?,
        maxHeadingDifference: Double?,
    ): Double? {
        val segmentHeading = computeHeading(segment.start, segment.end)
        // The filter applies only when both values are given. Segments point from start to end, so
        // moving against a segment gives a difference near 180°.
        if (heading != null && maxHeadingDifference != null) {
            val difference = headingDifference(heading, segmentHeading)
            if (difference > maxHeadingDifference) return null
        }

        val p = toCartesian(point, point.latitude).asPair()
        val a = toCartesian(segment.start, point.latitude).asPair()
        val b = toCartesian(segment.end, point.latitude).asPair()
        val dx = b.first - a.first
        val dy = b.second - a.second

        // A zero-length segment would make the projection below divide by zero, so the distance to
        // its start is used instead.
        if (dx == 0.0 && dy == 0.0) return hypot(p.first - a.first, p.second - a.second)

        // Projection of the point onto the segment, clamped to its ends
        val t = max(
            0.0,
            min(
                1.0,
                ((p.first - a.first) * dx + (p.second - a.second) * dy) / (dx * dx + dy * dy),
            ),
        )
        // A point beyond the segment's end clamps to t = 1 and is measured to the end point. A t
        // of 0.5 measures to the midpoint.
        val projectionX = a.first + t * dx
        val projectionY = a.second + t * dy
        return hypot(p.first - projectionX, p.second - projectionY)
    }

    private fun computeHeading(from: LatLng, to: LatLng): Double {
        val startLat = toRadians(from.latitude)
        val endLat = toRadians(to.latitude)
        val deltaLng = toRadians(to.longitude - from.longitude)

        val y = sin(deltaLng) * cos(endLat)
        val x = cos(startLat) * sin(endLat) - sin(startLat) * cos(endLat) * cos(deltaLng)
        // atan2 gives -180 to 180 degrees, and this shifts the result into 0 up to but not
        // including 360. For example, -90 becomes 270.
        return (toDegrees(atan2(y, x)) + 360.0) % 360.0
    }

    private fun headingDifference(a: Double, b: Double): Double {
        val absolute = abs(a - b) % 360.0
        // For example, headings of 350 and 10 give 340, which folds to 20.
        return if (absolute > DEGREES_IN_HALF_CIRCLE) 360.0 - absolute else absolute
    }

    // Equirectangular projection on a sphere with a radius of 6371 km
    private fun toCartesian(latLng: LatLng, referenceLatitude: Double): CartesianCoordinate {
        // Longitude shrinks by the cosine of the reference latitude, which halves it at 60°.
        val x = toRadians(latLng.longitude) * 6.371E06 * cos(toRadians(referenceLatitude))
        val y = toRadians(latLng.latitude) * 6.371E06
        return CartesianCoordinate(x, y)
    }

    private fun toRadians(degrees: Double): Double = degrees * PI / DEGREES_IN_HALF_CIRCLE

    private fun toDegrees(radians: Double): Double = radians * DEGREES_IN_HALF_CIRCLE / PI

    private data class Segment(val start: LatLng, val end: LatLng)

    private data class CartesianCoordinate(val x: Double, val y: Double) {
        fun asPair(): Pair<Double, Double> = x to y
    }
}
