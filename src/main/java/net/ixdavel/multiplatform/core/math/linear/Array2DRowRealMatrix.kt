/*
 * Stores a RealMatrix as one DoubleArray per row. Add, subtract, multiply and transpose never
 * change this matrix or the argument; instead they fill a new one cell by cell through build. The
 * argument is read only through getEntry, so any RealMatrix implementation works. Mismatched
 * dimensions throw IllegalArgumentException before anything is built.
 */
package net.ixdavel.multiplatform.core.math.linear

/**
 * [RealMatrix] kept in a two-dimensional array; a new matrix is all zeros.
 */
class Array2DRowRealMatrix(override val rowDimension: Int, override val columnDimension: Int) : RealMatrix {

    private val data = Array(rowDimension) { DoubleArray(columnDimension) }

    /**
     * Indices outside the dimensions throw ArrayIndexOutOfBoundsException.
     */
    override fun getEntry(row: Int, column: Int): Double = data[row][column]

    override fun setEntry(row: Int, column: Int, value: Double) {
        data[row][column] = value
    }

    override fun add(m: RealMatrix): RealMatrix {
        checkSameDimensions(m)
        return build(rowDimension, columnDimension) { row, column -> getEntry(row, column) + m.getEntry(row, column) }
    }

    override fun subtract(m: RealMatrix): RealMatrix {
        checkSameDimensions(m)
        return build(rowDimension, columnDimension) { row, column -> getEntry(row, column) - m.getEntry(row, column) }
    }

    override fun multiply(m: RealMatrix): RealMatrix {
        if (columnDimension != m.rowDimension) {
            throw IllegalArgumentException("$rowDimension x $columnDimension can not be multiplied by ${m.rowDimension} x ${m.columnDimension}")
        }
        // Entry (r, c) is the dot product of row r with column c: a 2×3 times a 3×4 gives a 2×4
        // whose entries each sum three products.
        return build(rowDimension, m.columnDimension) { row, column ->
            (0 until columnDimension).sumOf { getEntry(row, it) * m.getEntry(it, column) }
        }
    }

    /**
     * A 2×3 becomes a 3×2.
     */
    override fun transpose(): RealMatrix = build(columnDimension, rowDimension) { row, column -> getEntry(column, row) }

    private fun checkSameDimensions(m: RealMatrix) {
        if (rowDimension != m.rowDimension || columnDimension != m.columnDimension) {
            throw IllegalArgumentException("$rowDimension x $columnDimension does not match ${m.rowDimension} x ${m.columnDimension}")
        }
    }

    /**
     * Prints rows in braces, e.g. {{1.0, 2.0}, {3.0, 4.0}} for a 2×2.
     */
    override fun toString(): String = data.joinToString(prefix = "{", postfix = "}") { it.joinToString(prefix = "{", postfix = "}") }

    companion object {
        internal fun build(rows: Int, columns: Int, entry: (Int, Int) -> Double): RealMatrix =
            Array2DRowRealMatrix(rows, columns).also { matrix ->
                for (row in 0 until rows) {
                    for (column in 0 until columns) {
                        matrix.setEntry(row, column, entry(row, column))
                    }
                }
            }
    }
}
