/*
 * Builds identity matrices and inverts square matrices into new Array2DRowRealMatrix instances;
 * inverse works on copied arrays, so its input is never changed.
 */
package net.ixdavel.multiplatform.core.math.utils

import kotlin.math.abs
import net.ixdavel.multiplatform.core.math.linear.Array2DRowRealMatrix
import net.ixdavel.multiplatform.core.math.linear.RealMatrix

object MatrixUtils {

    fun createRealIdentityMatrix(dimension: Int): RealMatrix =
        Array2DRowRealMatrix(dimension, dimension).also { matrix ->
            for (i in 0 until dimension) matrix.setEntry(i, i, 1.0)
        }

    /**
     * Inverse of a square matrix by Gauss-Jordan elimination with partial pivoting. A singular
     * matrix throws.
     */
    fun inverse(matrix: RealMatrix): RealMatrix {
        val n = matrix.rowDimension
        if (n != matrix.columnDimension) throw IllegalArgumentException("Matrix is not square")
        // Working copy of the input, with the identity built beside it. Every row operation below
        // is applied to both, so once the copy becomes the identity the second array holds the
        // inverse.
        val a = Array(n) { row -> DoubleArray(n) { column -> matrix.getEntry(row, column) } }
        val inverse = Array(n) { row -> DoubleArray(n) { column -> if (row == column) 1.0 else 0.0 } }
        for (column in 0 until n) {
            // Picks the row with the largest absolute value in this column at or below the
            // diagonal; the range is never empty, so !! cannot fail. For [[0, 1], [1, 0]], column
            // 0 picks row 1.
            val pivot = (column until n).maxByOrNull { abs(a[it][column]) }!!
            // Only an exact 0 counts as singular; a tiny pivot is divided by as it is.
            if (a[pivot][column] == 0.0) throw ArithmeticException("Matrix is singular")
            a[column] = a[pivot].also { a[pivot] = a[column] }
            inverse[column] = inverse[pivot].also { inverse[pivot] = inverse[column] }
            val factor = a[column][column]
            for (k in 0 until n) {
                a[column][k] /= factor
                inverse[column][k] /= factor
            }
            // Clears this column in every other row, so after the last column the left side is the
            // identity.
            for (row in 0 until n) {
                if (row != column && a[row][column] != 0.0) {
                    val scale = a[row][column]
                    for (k in 0 until n) {
                        a[row][k] -= scale * a[column][k]
                        inverse[row][k] -= scale * inverse[column][k]
                    }
                }
            }
        }
        return Array2DRowRealMatrix(n, n).also { result ->
            for (row in 0 until n) for (column in 0 until n) result.setEntry(row, column, inverse[row][column])
        }
    }
}
