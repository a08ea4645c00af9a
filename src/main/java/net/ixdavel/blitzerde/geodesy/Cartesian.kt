package net.ixdavel.blitzerde.geodesy

import kotlin.math.max
import kotlin.math.min

/**
 * Vector helpers on plain DoubleArrays of any dimension. Every result is a new array, and the
 * two-vector operations throw if the sizes differ.
 */
internal object Cartesian {

    /**
     * Provides the norm of a vector.
     *
     * @param vector Vector to measure.
     * @return Norm.
     */
    fun norm(vector: DoubleArray): Double {
        // An empty vector has norm 0.
        var sum = 0.0
        for (d in vector) {
            sum += d * d
        }
        return Math.sqrt(sum)
    }

    /**
     * Scales a vector.
     *
     * @param scalar Scalar to be multiplied.
     * @param vector Vector to scale.
     * @return Scaled vector.
     */
    fun scale(scalar: Double, vector: DoubleArray): DoubleArray {
        val returnVector = DoubleArray(vector.size)
        for (i in vector.indices) {
            returnVector[i] = vector[i] * scalar
        }
        return returnVector
    }

    /**
     * Adds two vectors.
     *
     * @param vectorA First vector.
     * @param vectorB Second vector.
     * @return Sum of two vectors.
     */
    fun add(vectorA: DoubleArray, vectorB: DoubleArray): DoubleArray {
        if (vectorA.size != vectorB.size)
            throw RuntimeException("Points are of different dimensions. Addition can not be performed.")
        val result = DoubleArray(vectorA.size)
        for (i in vectorA.indices)
            result[i] = vectorA[i] + vectorB[i]
        return result
    }

    /**
     * Subtracts one vector from another.
     *
     * @param vectorA First vector.
     * @param vectorB Second vector.
     * @return Difference of two vectors.
     */
    fun subtract(vectorA: DoubleArray, vectorB: DoubleArray): DoubleArray {
        if (vectorA.size != vectorB.size)
            throw RuntimeException("Points are of different dimensions. Subtraction can not be performed.")
        val result = DoubleArray(vectorA.size)
        for (i in vectorA.indices)
            result[i] = vectorA[i] - vectorB[i]
        return result
    }

    /**
     * Dot product of two vectors.
     *
     * @param vectorA Vector 1.
     * @param vectorB Vector 2.
     * @return Dot product of the vectors.
     */
    fun dotProduct(vectorA: DoubleArray, vectorB: DoubleArray): Double {
        if (vectorA.size != vectorB.size)
            throw RuntimeException("Points are of different dimensions. Subtraction can not be performed.")
        var result = 0.0
        for (i in vectorA.indices)
            result += vectorA[i] * vectorB[i]
        return result
    }

    /**
     * Provides the projection of a point onto a line segment.
     *
     * @param point       Point to be projected.
     * @param linePointA  Starting point of the line segment.
     * @param linePointB  Ending point of the line segment.
     * @return Projection of the point.
     */
    fun projectPointOntoSegment(point: DoubleArray, linePointA: DoubleArray, linePointB: DoubleArray): DoubleArray {
        // The projection parameter is t = (AP·AB)/(AB·AB), clamped to [0, 1] so the result never
        // leaves the segment. For example, with A=(0,0), B=(10,0) and P=(15,3), t=1.5 clamps to 1
        // and the projection is (10,0). A must differ from B, because otherwise the ratio is 0/0.
        val originPointToPoint = subtract(point, linePointA)
        val originPointToEndPoint = subtract(linePointB, linePointA)
        return add(
                linePointA,
                scale(
                        min(
                                1.0,
                                max(
                                        0.0,
                                        dotProduct(originPointToPoint, originPointToEndPoint)
                                                / dotProduct(originPointToEndPoint, originPointToEndPoint)
                                )
                        ),
                        originPointToEndPoint))
    }

    /**
     * Provides the distance between a point and the closest point on a line segment.
     *
     * @param point       Point to measure distance to.
     * @param linePointA  Starting point of the line segment.
     * @param linePointB  Ending point of the line segment.
     * @return Distance between the point and the line segment.
     */
    fun distanceFromPointToSegment(point: DoubleArray, linePointA: DoubleArray, linePointB: DoubleArray): Double {
        // Continuing the example, the distance is |(15,3)-(10,0)| = sqrt(25+9) ≈ 5.83.
        val projection = projectPointOntoSegment(point, linePointA, linePointB)
        return norm(subtract(point, projection))
    }
}
