package net.ixdavel.multiplatform.core.math.linear

/**
 * A matrix of doubles, indexed from 0 by row and column.
 */
interface RealMatrix {
    val rowDimension: Int
    val columnDimension: Int

    fun getEntry(row: Int, column: Int): Double
    fun setEntry(row: Int, column: Int, value: Double)

    fun add(m: RealMatrix): RealMatrix
    fun subtract(m: RealMatrix): RealMatrix
    fun multiply(m: RealMatrix): RealMatrix
    fun transpose(): RealMatrix
}
