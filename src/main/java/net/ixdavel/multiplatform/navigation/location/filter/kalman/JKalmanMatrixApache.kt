package net.ixdavel.multiplatform.navigation.location.filter.kalman

import net.ixdavel.multiplatform.core.math.linear.RealMatrix
import net.ixdavel.multiplatform.core.math.utils.MatrixUtils

/**
 * [JKalmanMatrix] over a [RealMatrix].
 */
class JKalmanMatrixApache(val matrix: RealMatrix) : JKalmanMatrix<JKalmanMatrixApache> {
    override fun add(other: JKalmanMatrixApache) = JKalmanMatrixApache(matrix.add(other.matrix))
    override fun subtract(other: JKalmanMatrixApache) = JKalmanMatrixApache(matrix.subtract(other.matrix))
    override fun multiply(other: JKalmanMatrixApache) = JKalmanMatrixApache(matrix.multiply(other.matrix))
    override fun transpose() = JKalmanMatrixApache(matrix.transpose())
    override fun inverse() = JKalmanMatrixApache(MatrixUtils.inverse(matrix))
    override fun identity() = JKalmanMatrixApache(MatrixUtils.createRealIdentityMatrix(matrix.rowDimension))

    override fun toString(): String = matrix.toString()
}
