package net.ixdavel.multiplatform.navigation.location.filter.kalman

/**
 * The matrix operations the Kalman steps need, on one matrix implementation [T].
 */
interface JKalmanMatrix<T : JKalmanMatrix<T>> {
    fun add(other: T): T
    fun subtract(other: T): T
    fun multiply(other: T): T
    fun transpose(): T
    fun inverse(): T
    /** Identity matrix of this matrix's row count. */
    fun identity(): T
}
