package net.ixdavel.multiplatform.navigation.location.filter.kalman

/**
 * State vector and covariance matrix after a Kalman step.
 */
class KalmanPair<T>(private val xVec: T, private val pMat: T) {
    fun xVec(): T = xVec
    fun pMat(): T = pMat
}
