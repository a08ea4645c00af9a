package net.ixdavel.multiplatform.core.geodesy

import kotlin.math.max
import kotlin.math.min
import kotlin.math.sqrt

object Cartesian {

    /**
     * Calculate the norm (length) of a vector.
     */
    fun norm(vector: DoubleArray): Double =
        sqrt(vector.fold(0.0) { sqrSum, element -> sqrSum + element * element })

    /**
     * Calculate the vector scaled by a scalar.
     */
    fun scale(scalar: Double, vector: DoubleArray) = DoubleArray(vector.size) { i -> vector[i] * scalar }

    /**
     * Calculate the sum of two vectors.
     */
    fun add(vectorA: DoubleArray, vectorB: DoubleArray): DoubleArray {
        // Mismatched dimensions throw instead of truncating to the shorter array.
        if (vectorA.size != vectorB.size) throw RuntimeException("Points are of different dimensions. Addition can not be performed.")
        return DoubleArray(vectorA.size) { i -> vectorA[i] + vectorB[i] }
    }

    /**
     * Calculate the difference between two vectors.
     */
    fun subtract(vectorA: DoubleArray, vectorB: DoubleArray): DoubleArray {
        if (vectorA.size != vectorB.size) throw RuntimeException("Points are of different dimensions. Subtraction can not be performed.")
        return DoubleArray(vectorA.size) { i -> vectorA[i] - vectorB[i] }
    }

    /**
     * Calculate the dot product between two vectors.
     */
    fun dotProduct(vectorA: DoubleArray, vectorB: DoubleArray): Double {
        if (vectorA.size != vectorB.size) throw RuntimeException("Points are of different dimensions. Subtraction can not be performed.")
        return vectorA.indices.fold(0.0) { sum, index -> sum + vectorA[index] * vectorB[index] }
    }

    /**
     * Calculate the orthogonal projection of vector onto vector.
     */
    fun projectVectorOntoVector(vectorA: DoubleArray, vectorB: DoubleArray): DoubleArray {
        if (vectorA.size != vectorB.size) throw RuntimeException("Points are of different dimensions. Projection can not be performed.")
        // If vectorB has zero length this is 0/0, so callers must pass a non-degenerate direction.
        val scalar = dotProduct(vectorA, vectorB) / dotProduct(vectorB, vectorB)
        return scale(scalar, vectorB)
    }

    /**
     * Calculate the distance between two points.
     */
    fun distancePointToPoint(pointA: DoubleArray, pointB: DoubleArray): Double = norm(subtract(pointA, pointB))

    /**
     * Calculate the orthogonal projection of a point onto the line defined by the two points.
     */
    fun projectPointOntoLine(point: DoubleArray, linePointA: DoubleArray, linePointB: DoubleArray): DoubleArray {
        // Vector from A to the point
        val pointVectorA = subtract(point, linePointA)

        // Vector from A to B (direction of the line)
        val lineDirection = subtract(linePointB, linePointA)

        // Projection
        val pointOnLine = projectVectorOntoVector(pointVectorA, lineDirection)

        // Add projection to the vector to A to obtain the coordinate of the projected point
        return add(linePointA, pointOnLine)
    }

    /**
     * Calculate the distance of one point to the orthogonal projection onto a line defined by the two given points.
     */
    fun distanceFromPointToLine(point: DoubleArray, linePointA: DoubleArray, linePointB: DoubleArray): Double =
        norm(subtract(point, projectPointOntoLine(point, linePointA, linePointB)))

    /**
     * Calculate the orthogonal projection of a point onto a segment through two given points.
     * This might be the orthogonal projection onto the line if it falls onto the segment
     * or one of the endpoints of the segment if the orthogonal projection to the line falls outside the segment.
     */
    fun projectPointOntoSegment(point: DoubleArray, linePointA: DoubleArray, linePointB: DoubleArray): DoubleArray {
        // Compute projection scalar
        val directionDifference = subtract(point, linePointA)
        // Expects linePointA != linePointB, otherwise the denominator is 0.
        val directionVector = subtract(linePointB, linePointA)
        val denominator = dotProduct(directionVector, directionVector)

        // Assure scalar is within [0, 1]
        val numerator = dotProduct(directionDifference, directionVector)
        // Clamping pins the result to an endpoint. Example: A=(0,0), B=(2,0), point=(3,1) gives
        // 6/4=1.5, clamped to 1, so the result is (2,0).
        val scalar: Double = min(1.0, max(0.0, numerator / denominator))

        // Compute scaled projection vector
        val projection = scale(scalar, directionVector)

        // Add projection vector to point A to obtain the coordinate of the projected point
        return add(linePointA, projection)
    }

    /**
     * Calculate the distance of one point to the orthogonal projection onto a segment defined by the two given points.
     * This might be the orthogonal distance to the line if the orthogonal projection onto the line falls on the segment
     * or be the distance from the point to one of the end points of the segment.
     */
    fun distanceFromPointToSegment(point: DoubleArray, linePointA: DoubleArray, linePointB: DoubleArray): Double =
        norm(subtract(point, projectPointOntoSegment(point, linePointA, linePointB)))

    /**
     * Calculate the intersection point between two lines in two dimensions.
     * Each line is defined by two points.
     * The intersection is a single point if it exists.
     */
    fun intersection2d(p0: DoubleArray, p1: DoubleArray, p2: DoubleArray, p3: DoubleArray): DoubleArray? {
        // Only the first two components are read, and the lines are treated as infinite, not as
        // segments. Example: (0,0)-(1,1) and (0,1)-(1,0) give denominator -2 and the point
        // (0.5,0.5).
        val x0 = p0[0]
        val y0 = p0[1]

        val x1 = p1[0]
        val y1 = p1[1]

        val x2 = p2[0]
        val y2 = p2[1]

        val x3 = p3[0]
        val y3 = p3[1]

        val tDenominator = (x0 - x1) * (y2 - y3) - (y0 - y1) * (x2 - x3)

        // Check if the lines are parallel or overlapping
        if (tDenominator == 0.0) return null

        // Nearly parallel lines give a tiny denominator and very large coordinates. Only an exact
        // 0.0 returns null.
        val x = ((x0 * y1 - y0 * x1) * (x2 - x3) - (x0 - x1) * (x2 * y3 - y2 * x3)) / tDenominator
        val y = ((x0 * y1 - x1 * y0) * (y2 - y3) - (y0 - y1) * (x2 * y3 - y2 * x3)) / tDenominator

        return doubleArrayOf(x, y)
    }
}
